package com.ralvalin.ishwarivegetablesuppliers;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress dialog at a time: a second show replaces the first, and a dismiss with none
 * showing does nothing.
 */
public class MyCustomProgressDialog {
    private static ProgressDialog progressDialog;

    public static void showDialog(Context context, String message) {
        dismissDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissDialog(Context context) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
