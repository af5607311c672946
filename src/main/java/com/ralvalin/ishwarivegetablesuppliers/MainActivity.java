/*
 * Hosts the start screen with a white-titled toolbar that shows the app name. It also turns the
 * options menu into a launcher: each known menu item id starts one screen through an explicit
 * Intent and returns true. Any other id is passed to the superclass.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The start screen: MainFragment's table, and a menu that opens every other screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed with setSupportActionBar before getSupportActionBar is
        // called. Without that call, there is no action bar for the title to go on.
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The drawer_menu resource supplies the items of this options menu, so its ids are the
        // ones the switch below matches.
        getMenuInflater().inflate(R.menu.drawer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case starts a screen and returns true to mark the item handled. Any id not listed
        // here gets the superclass's default handling.
        switch (item.getItemId()) {
            case R.id.nav_add_vendor:
                startActivity(new Intent(this, AddVendorActivity.class));
                return true;
            case R.id.nav_set_veggies:
                startActivity(new Intent(this, SetVeggies.class));
                return true;
            case R.id.nav_weight_set:
                startActivity(new Intent(this, AddWeight.class));
                return true;
            case R.id.nav_edit_bills:
                startActivity(new Intent(this, AddWeightNew.class));
                return true;
            case R.id.nav_previous_bills:
                startActivity(new Intent(this, ViewBillsActivity.class));
                return true;
            case R.id.nav_total_amount:
                startActivity(new Intent(this, DateWiseWeightActivity.class));
                return true;
            case R.id.nav_vendor_bills:
                startActivity(new Intent(this, ManageHotelsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
