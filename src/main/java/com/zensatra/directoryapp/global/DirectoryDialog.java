/*
 * Static helpers for the app's dialogs. A static field holds a single blocking progress dialog,
 * which each show replaces and each dismiss clears. A one-button alert covers the no-network case.
 */
package com.zensatra.directoryapp.global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zensatra.directoryapp.R;

public class DirectoryDialog {

    /**
     * The one progress dialog on screen; null when none is showing.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity, String message) {
        // Any earlier dialog is closed first, so at most one is tracked and none is left orphaned
        // on screen.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // Not cancelable, so back does not close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so a second dismiss
            // does nothing.
            progressDialog = null;
        }
    }

    public static void noNetworkDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // The OK button runs the given listener and then closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.txt_no_network))
                .setMessage(activity.getString(R.string.txt_check_network))
                .setPositiveButton(activity.getString(R.string.txt_ok), listener)
                .show();
    }
}
