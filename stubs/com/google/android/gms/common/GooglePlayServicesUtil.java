// Stand-in for Google Play services' GooglePlayServicesUtil, which is not served. Play services
// count as available when their package is installed on the device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        // errorCode and requestCode are ignored, and the dialog has no button. Google Play
        // services' dialog offers a button that starts the install or update.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services must be installed or updated.")
                .setCancelable(true)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
