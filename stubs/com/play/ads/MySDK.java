// Stand-in for the maker's ad SDK: it shows no ad; exit finishes the activity, share and rate open their intents.
package com.play.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.play.log.MyLog;

public class MySDK {
	private static MySDK sdk;
	final MyBaseData data;

	private MySDK(MyBaseData data) {
		this.data = data;
	}

	/** The one SDK; the first call loads the app's ad ids from com.zl.properties.MyData. */
	public static MySDK getSDK() {
		if (sdk == null) {
			try {
				MyBaseData data = (MyBaseData) Class.forName("com.zl.properties.MyData").newInstance();
				data.initLocal();
				sdk = new MySDK(data);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return sdk;
	}

	public void exitAd(Activity activity, boolean fromBackKey) {
		activity.finish();
	}

	public void showPopAd(Activity activity, boolean b1, boolean b2) {
		MyLog.d("MySDK", "showPopAd: no ad in this build");
	}

	public void toShare(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public void toRate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
