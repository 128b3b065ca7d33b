/*
 * Holds screen-derived layout sizes and game tables as statics shared across the program.
 * Initialization needs an Activity context and runs initWH first, because InitGameRect reads the
 * gamemarh and wCoefficient it sets. It also collects drawable resource ids into imgs. getitems
 * renders a drawable at the current items size, and ClearanceReward and getTime give per-level
 * values.
 */
package com.elvovex.game.candybumper.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.elvovex.game.candybumper.PubTextureManager;

import java.util.ArrayList;
import java.util.List;

public class DataConfig {
	public static int widthPixels;//屏幕宽
	public static int heightPixels;//屏幕高
	public static Rect gameRect;//游戏边框
	/**
	 * Screen size relative to a 480x800 layout; e.g. a screen 720 pixels wide gives 1.5.
	 */
	public static float wCoefficient;//宽转换因子对游戏内部元素
	public static float hCoefficient;//高转换因子对游戏内部元素
	public static int gamemarh = 150;//游戏高 上面的空间
	public static int items = 100;//元素尺寸
	public static int row = 4;//行，即纵向块个数
	public static int cols = 4;//列，即横向块个数
	public static int jianxi = 10;//匹配元素间距
	/**
	 * One pair per level, 27 pairs in all, each pair repeated for three consecutive levels.
	 */
	public static int[][] guankashu = {{4,4},{4,4},{4,4},{4,5},{4,5},{4,5}
	,{5,4},{5,4},{5,4},{5,5},{5,5},{5,5},{5,6},{5,6},{5,6},{6,4},{6,4},{6,4}
	,{6,5},{6,5},{6,5},{6,6},{6,6},{6,6},{6,7},{6,7},{6,7}};
	public final static int itemsize = 100;//元素尺寸对应生成图



	/**
	 * qz and keys are parallel: each key is "guanka_" plus the qz entry at the same index.
	 */
	public static String[] qz = {"a","d","c","b","e","f"};

	public static String[] keys = {"guanka_a","guanka_d","guanka_c","guanka_b","guanka_e","guanka_f"};


	public static List<Integer> imgs;
	public static Bitmap card;


	/**需要数据:
	 * 屏幕宽*/
	public static void Initialization(Context context){
		initWH(context);
		InitImgs(context);
		InitGameRect();
	}

	public static void initWH(Context context)
	{
		// context must be an Activity, or the cast below throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		wCoefficient = widthPixels/480f;
		hCoefficient = heightPixels/800f;
		// The gap shrinks as row grows, and the item size fills the screen width after the gaps,
		// e.g. width 480, 4 rows and 4 columns give gap 8 and size 110.
		jianxi = 10-row/2;
		items = (widthPixels-(cols+1)*jianxi)/cols;
		// Only screens narrower than 480 shrink the top margin, e.g. 360 wide gives 75; wider
		// screens keep the current value.
		if(wCoefficient<1)
		{
			gamemarh = (int)(wCoefficient*100);
		}
	}


	public static Rect InitGameRect() 
	{
		int i = gamemarh+DataConfig.items*DataConfig.row+(DataConfig.row+1)*DataConfig.jianxi;
		// Spans the full width from gamemarh down to 80 scaled pixels above the bottom; e.g.
		// 480x800 gives (0,150,480,720).
		gameRect = new Rect(0, gamemarh, widthPixels,(int)(heightPixels-80*wCoefficient));
		return gameRect;
	}

	/**随机游戏内元素*/
	public static List<Integer> getGameItems(int col){
		int s = col;
		List<Integer> ys = new ArrayList<Integer>();
		while (ys.size()<s){
			// Takes a random value modulo pictures.length and skips 0 and repeats, so col must be
			// below pictures.length or the loop never ends.
			int i = Util.getRandom(1, 10000)%PubTextureManager.pictures.length;
			if(i !=0  && !ys.contains(i)){
				ys.add(i);
			}
		}
		return ys;
	}
	
	public static List<Integer> InitImgs(Context mContext)
	{
		if(imgs!=null)
			imgs.clear();
		imgs= new ArrayList<Integer>();
		// Tries banner0 to banner23 and food0 to food23, alternating for each i. getIdentifier
		// gives 0 for a missing name and getResId gives -1 on an exception, and the > 1 check
		// skips both.
		for (int i = 0; i < 24; i++) {
			int kj = DataConfig.getResId("banner"+i, mContext);
			int kj2 = DataConfig.getResId("food"+i, mContext);
			if(kj>1)
				imgs.add(kj);
			if(kj2>1)
				imgs.add(kj2);
		}
		return imgs;
	}
	
	public static Bitmap getitems(Context mContext,int id)
	{
		Drawable draw = mContext.getResources().getDrawable(id);
		draw.setBounds(0,0,items,items);
		// Drawn at items x items in ARGB_4444, so the size follows whatever initWH last set.
		Bitmap bit = Bitmap.createBitmap(items, items, Config.ARGB_4444);
		Canvas canvas = new Canvas(bit);
		draw.draw(canvas);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bit;
	}
	
	private static int getResId(String name,Context mContext)  
	{
		int i=-1;
		try 
		{
			i = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
		} catch (Exception e) {}

		return i;
	}

	
	/**过关奖励
	 * @param lv 关数
	 * @param star 基数
	 * */
	public static int ClearanceReward(int lv ,int star){
		// e.g. level 7 gives 7/3+1 = 3 whatever star is; levels 10 to 21 return star unchanged;
		// level 25 with star 3 gives 6.
		if (lv < 10) {//前10关 按关数计算
			star = lv / 3 + 1;
		} else if (lv >= 22) {//22关及以上 乘以2
			star = star * 2;
		}
		return star;
	}

	public static int getTime(int lv) {//返回时间
		// Every level gets 50, and lv is not read.
		int time = 50;
		return time;
	}
	
}
