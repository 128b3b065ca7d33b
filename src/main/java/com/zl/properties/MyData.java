/*
 * Supplies ad and app identifiers by overriding MyBaseData's local initialisation hook, which
 * assigns fields inherited from that base class rather than declaring new ones.
 */
package com.zl.properties;

import com.play.ads.MyBaseData;

public class MyData extends MyBaseData {
    @Override
    public void initLocal() {
        AD_UNIT_ID_SPOT = "YOUR_AD_UNIT_ID_SPOT";
        AD_UNIT_ID_BANNER = "YOUR_AD_UNIT_ID_BANNER";
        APP_SID = "YOUR_APP_SID";
        APP_SEC = "YOUR_APP_SEC";
        DIANLE_ID = "YOUR_DIANLE_ID";
        APPWALL_ID = "YOUR_APPWALL_ID";
        APP_DAN = "YOUR_APP_DAN";
        APP_GM = "YOUR_APP_GM";
        CB_ID = "YOUR_CB_ID";
        CB_SIGNATURE =  "YOUR_CB_SIGNATURE";
        GDT_APPID = "YOUR_GDT_APPID";
        GDT_AID = "YOUR_GDT_AID";
        GDT_AID_SPOT = "YOUR_GDT_AID_SPOT";
        // DJOY_APPID takes a number, unlike every other identifier set here, which are all
        // strings.
        DJOY_APPID = 0;
        DJOY_APPKEY = "YOUR_DJOY_APPKEY";//app的key
    }
}
