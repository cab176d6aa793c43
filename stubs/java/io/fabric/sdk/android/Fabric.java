/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric: Fabric.with keeps the application context
 * and the kits it is given. Nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
	private static Fabric singleton;

	private final Context context;
	private final List<Kit> kits;

	private Fabric(Context context, Kit[] kits) {
		this.context = context.getApplicationContext();
		// The kits are kept but never started; Fabric initializes each one.
		this.kits = Arrays.asList(kits);
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		if (singleton == null) {
			singleton = new Fabric(context, kits);
		}
		return singleton;
	}
}
