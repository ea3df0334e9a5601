/*
 * Stateless static helpers for activities and fragments: a connectivity check and a fade
 * transition between screens.
 */
package com.zensatra.directoryapp.global;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Global {

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, which counts as offline
        // here.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Fades into the screen just started.
     */
    public static void activityTransition(Activity activity) {
        // Takes effect only when called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
