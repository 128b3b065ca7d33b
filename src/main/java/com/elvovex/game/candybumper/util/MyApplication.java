/*
 * Keeps the running Application in a static field and, in onCreate, replaces the 480x800 defaults
 * with the display's real pixel size. getInstance returns null until onCreate has run.
 */
package com.elvovex.game.candybumper.util;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class MyApplication extends Application
{
	private static MyApplication application;
	
    public static int width = 480;
    public static int height = 800;
	
	public static MyApplication getInstance()
	{
		return application;
	}
	
	

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		
		application = this;
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕分辨率
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		height = outMetrics.heightPixels;
		width = outMetrics.widthPixels;
        
	}
}
