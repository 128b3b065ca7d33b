// Stand-in for the SDK's ad-id holder that the app's MyData fills in.
package com.play.ads;

public abstract class MyBaseData {
	public String AD_UNIT_ID_SPOT, AD_UNIT_ID_BANNER, APP_SID, APP_SEC, DIANLE_ID, APPWALL_ID, APP_DAN, APP_GM;
	public String CB_ID, CB_SIGNATURE, GDT_APPID, GDT_AID, GDT_AID_SPOT, DJOY_APPKEY;
	public int DJOY_APPID;

	public abstract void initLocal();
}
