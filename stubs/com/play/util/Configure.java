// Stand-in for the SDK's configuration: the channel from the manifest; no offer wall.
package com.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Configure {
	/** The application's manifest meta-data "channel", or null. */
	public static String getChannel(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString("channel");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isOpenPoint(Activity activity) {
		return false;
	}
}
