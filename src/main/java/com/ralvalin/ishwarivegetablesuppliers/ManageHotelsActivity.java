/*
 * Activity that only sets its content to the activity_manage_hotels layout and adds no behaviour
 * of its own.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ManageHotelsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_hotels);
    }
}
