/*
 * Shared helpers for the game: screen-based tile sizing, a message dialog, duration and date
 * formatting, lookup of numbered drawable resources, random values, toasts, preferences and text
 * sharing. The instance, the preferences and the toast are kept in static fields and created on
 * first use, so later calls reuse whatever the first caller's context produced.
 */
package com.elvovex.game.candybumper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.play.util.Configure;
import com.elvovex.game.candybumper.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 各种方法的集合
 */
public class Util {
    public static final int QUESTIONSCODE = 1;

    static SharedPreferences share;

    Map<String, Integer> peilv;
    //每个图块的边长
    float iconSize;
    static Toast tos;
    static Util util;
    //图片资源的文件夹
    public static final String FOLDER_QUESTIONS_PATH = "photo/question/";
    static final String DATA_SHARE_NAME = "samestar.save.memory";


    /**
     * Created on the first call and returned unchanged afterwards, so every caller shares the same
     * peilv and iconSize.
     */
    public static Util getUtil() {
        if (util == null)
            util = new Util();
        return util;
    }

    private void calIconSize(Activity cxt) {
        DisplayMetrics dm = new DisplayMetrics();
        cxt.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The division is done on ints before storing, so the fraction is dropped: a
        // 1080-pixel-wide screen gives 1080 / 13 = 83, stored as 83.0.
        iconSize = dm.widthPixels / 13;
    }

    public static void showAlertDialog(Context context, String strTitle, String strMess) {
        new AlertDialog.Builder(context)
                .setMessage(strMess)
                .setIcon(null)
                .setTitle(strTitle)
                .setPositiveButton(R.string.app_name,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
    }

    /**
     * Takes milliseconds and returns zero-padded minutes and seconds, e.g. 125000 becomes 125 s,
     * then 2 minutes and 5 seconds, giving "02:05".
     */
    public static String formatDuration(int duration) {

        String time = "";

        duration = duration / 1000;

        int hours = duration / 3600;

        int minutes = (duration % 3600) / 60;

        int seconds = duration % 60;


        if (minutes < 10)
            time += "0" + minutes + ":";
        else
            time += minutes + ":";

        if (seconds < 10)
            time += "0" + seconds;
        else
            time += seconds;

        return time;
    }


    public static String[] prefixs = new String[]{"one", "two", "three", "four", "five"};


    /**
     * 按每个前缀依次查找名为 前缀 + mAssetsString + 序号（从1开始）的 drawable 资源，
     * 直到找不到为止，返回所有找到的资源 id
     */
    public List<Integer> getData(String mAssetsString, Context mContext) {
        List<Integer> resids = new ArrayList<Integer>();
        // Prefixes are scanned in array order, so the list holds every "one" match before any
        // "two" match, each group in ascending number.
        for (String s : prefixs) {
            int i = 1;
            String find = s + mAssetsString;
            int rid = getResId((find) + i, mContext);
            // A missing number ends the scan for that prefix, so with items 1, 2 and 4 present
            // only 1 and 2 are collected.
            while (rid > 0) {
                resids.add(rid);
                rid = getResId((find + (++i)), mContext);
            }
        }
        return resids;
    }

    /**
     * 得到参数对应的资源的R值
     */
    private static int getResId(String find, Context mContext) {
        // getIdentifier yields 0 for an unknown name; -1 remains only if the lookup throws. Both
        // values stop the loop in getData, which needs a positive id.
        int rid = -1;
        try {
            rid = mContext.getResources().getIdentifier(find,
                    "drawable", mContext.getPackageName());
        } catch (Exception e) {
        }
        return rid;
    }


    /**
     * 约 3/38 的概率返回 true
     */
    public boolean GetIs() {
        boolean b = false;
        // Rounding maps 0..19 unevenly: the end values 0 and 19 each get half an interval, so 0
        // has odds 1/38 and 12 has odds 2/38.
        long length = Math.round(Math.random() * 19);
        if (length == 12 || length == 0) {
            b = true;
        }
        return b;

    }
 

    public boolean isOpenPoint(Activity act)
    {
    	return Configure.isOpenPoint(act);
    }
    public void showOpenPoint(Context context)
    {
    }


    /**
     * The first context builds the cached instance; contexts passed on later calls are not used.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (share == null)
            share = context.getSharedPreferences(DATA_SHARE_NAME,
                    Context.MODE_PRIVATE);
        return share;
    }

    public void showToast(Context cxt, int resid) {
        // One toast is reused, so a new message replaces the text of the one on screen. It is
        // built on the application context, so it does not hold the calling activity.
        if (tos == null)
            tos = Toast.makeText(cxt.getApplicationContext(), resid, Toast.LENGTH_SHORT);
        tos.setText(resid);
        tos.show();
    }

    public void showToast(Context cxt, String resid) {
        if (tos == null)
            tos = Toast.makeText(cxt.getApplicationContext(), resid, Toast.LENGTH_SHORT);
        tos.setText(resid);
        tos.show();
    }


    public static int getRandom(int iStart, int iEnd) {

        int min;
        int max;
        if (iStart > iEnd) {
            min = iEnd;
            max = iStart;
        } else {
            min = iStart;
            max = iEnd;
        }
        // Both ends are inclusive whatever the argument order: (3, 1) gives min 1 and max 3, then
        // 1 + 3 * random lies in [1, 4) and truncates to 1, 2 or 3.
        int ranData = (int) (min + (max - min + 1) * Math.random());

        return ranData;
    }

    public static void shareNote(String shareText, Activity ativity)
    {
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	
    	intent.setType("text/plain");
    	
    	intent.putExtra(Intent.EXTRA_SUBJECT, "share from SimpleNotes");
    	
    	// The app name is appended straight after "share from", with no space between them.
    	intent.putExtra(Intent.EXTRA_TEXT, shareText 
    	+ "share from"+ativity.getResources().getString(R.string.app_name));
    	
    	// Wrapping the intent in a chooser lets the user pick the receiving app each time.
    	ativity.startActivity(Intent.createChooser(intent, ""));
    	
    	}
    

    public static String getDateKey() {
        // Formats the local calendar date, so all calls made on the same day return the same key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());

    }
}
