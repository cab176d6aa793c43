/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil.
 * Play services counts as available when the package com.google.android.gms is installed on the
 * device (PackageManager lookup); otherwise it is missing, which the user can mend by installing
 * it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil {
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			// Any installed version counts here; Play services also reports update-required,
			// disabled and invalid states.
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING;
	}

	/**
	 * A plain dialog; its button asks the store to install Play services, and the outcome comes
	 * back to the activity under requestCode.
	 */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
		// A dialog comes for any code here; the library gives null when there is no dialog for the
		// error.
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is missing (code " + errorCode + ").")
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE)), requestCode);
					}
				})
				.create();
	}
}
