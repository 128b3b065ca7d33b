// Stand-in for the SDK's logger.
package com.play.log;

import android.util.Log;

public class MyLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
