/*
 * Static helpers that keep persistent values in one private SharedPreferences file named by
 * CONFIG_NAME: all-time and per-day best scores per mode, boolean flags, plain integers and a
 * running counter under "times". Per-day keys embed a yyyymmdd number from of_get_today_number, so
 * each new day reads as 0 without clearing older entries. The score and leaderboard calls are
 * gated by ib_use_result_list, and of those only the mode 3 branch of of_submit_award stores
 * anything.
 */
package com.elvovex.game.candybumper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.wiyun.engine.nodes.Director;

public class PubFun3 {

	/**
	 * Picks a height from width by descending thresholds; width 540 fails 600 but passes 480,
	 * giving 75, and anything under 320 gets 38.
	 */
	public static float of_get_ad_height(float width) {
		float fy = 38;
		if (width >= 600)
			fy = 100;
		else if (width >= 480)
			fy = 75;
		else if (width >= 320)
			fy = 50;
		else
			fy = 38;

		return fy;
	}

	public static int of_read_maxscore(Context context, int mode) {
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		int maxScore = settings.getInt("maxscore." + mode, 0);
		return maxScore;
	}

	public static int of_read_maxscore_today(Context context, int mode) {
		int date = of_get_today_number();
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		int maxScore = settings.getInt("maxscore_today." + mode + "." + date, 0);
		return maxScore;
	}

	/**
	 * Writes only when score strictly beats the stored best, so a tie or lower score leaves
	 * storage untouched; returns the best after the call, e.g. stored 500 and score 300 returns
	 * 500.
	 */
	public static int of_save_maxscore(Context context, int mode,
			int score) {
		int maxScore = 0;
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		maxScore = settings.getInt("maxscore." + mode, 0);
		if (score > maxScore) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("maxscore." + mode, score);
			editor.commit();
			maxScore = score;
		}
		return maxScore;
	}

	/**
	 * Same rule as of_save_maxscore but keyed by today's date, so the first score of a new day is
	 * compared against 0.
	 */
	public static int of_save_maxscore_today(Context context, int mode,
			int score) {
		int date = of_get_today_number();

		int maxScore = 0;

		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);

		maxScore = settings
				.getInt("maxscore_today." + mode + "." + date, 0);

		if (score > maxScore) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("maxscore_today." + mode + "." + date, score);
			editor.commit();
			maxScore = score;
		}

		return maxScore;
	}

	public static boolean of_get_key(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		// A key never saved reads as true.
		boolean status = settings.getBoolean(key, true);
		return status;
	}

	public static void of_save_key(Context context, String key,
			boolean status) {
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefseditor = settings.edit();
		prefseditor.putBoolean(key, status);
		prefseditor.commit();
	}

	public static int of_get_int(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		int status = settings.getInt(key, 0);
		return status;
	}

	public static void of_save_int(Context context, String key,
			int status) {
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefseditor = settings.edit();
		prefseditor.putInt(key, status);
		prefseditor.commit();
	}

	// 获取当前日期为  年月日。
	public static int of_get_today_number() {

		Time today = new Time();
		today.setToNow();

		int number = today.year * 10000;
		// Time.month is zero-based, hence the +1; March 5 adds 3 * 100 + 5 = 305 to year * 10000.
		number += (today.month + 1) * 100;
		number += today.monthDay;
		return number;
	}

	public static int of_read_times(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		int status = settings.getInt("times", 0);
		return status;
	}

	public static int of_save_times(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		// Reads, increments and writes back, returning the new total; with nothing stored the
		// first call returns 1.
		int status = settings.getInt("times", 0) + 1;

		SharedPreferences.Editor prefseditor = settings.edit();
		prefseditor.putInt("times", status);
		prefseditor.commit();
		return status;
	}

	public static void of_submit_score(int mode, int score) {
		if (!ib_use_result_list)
			return;
	}

	/**
	 * While false, of_submit_score, of_submit_award and both leaderboard methods return at once.
	 */
	public static boolean ib_use_result_list = false;

	public static void of_submit_award(int mode, int score) {
		if (!ib_use_result_list)
			return;

		String[] id_array = new String[] { "AWARD_ID_1",
				"AWARD_ID_2", "AWARD_ID_3", "AWARD_ID_4",
				"AWARD_ID_5" };

		// Stays 0 for a score under the mode's lowest threshold and for modes other than 1 to 3.
		int score_level = 0;

		if (mode == 1) {
			if (score >= 300 * 1000)
				score_level = 4;
			else if (score >= 150 * 1000)
				score_level = 3;
			else if (score >= 100 * 1000)
				score_level = 2;
			else if (score >= 20 * 1000)
				score_level = 1;
		}
		if (mode == 2) {
			if (score >= 150 * 1000)
				score_level = 4;
			else if (score >= 100 * 1000)
				score_level = 3;
			else if (score >= 50 * 1000)
				score_level = 2;
			else if (score >= 10 * 1000)
				score_level = 1;
		}
		if (mode == 3) {
			if (score >= 50 * 1000)
				score_level = 4;
			else if (score >= 30 * 1000)
				score_level = 3;
			else if (score >= 20 * 1000)
				score_level = 2;
			else if (score >= 5 * 1000)
				score_level = 1;

			// Only mode 3 keeps a result, through the Director's context: score_level + 1 is
			// stored, so even level 0 writes 1, and the value only grows; score 25000 gives level
			// 2 and stores 3 unless 3 or more is already saved.
			Context context = Director.getInstance().getContext();
			int level_save = of_get_int(context, "wiyun_award_last");
			if (score_level + 1 > level_save) {
				of_save_int(context, "wiyun_award_last", score_level + 1);
			}
		}
	}

	public static void of_init_leaderboats(Activity activity) {
		if (!ib_use_result_list)
			return;

		return;
	}

	public static void of_open_leaderboats() {
		if (!ib_use_result_list)
			return;
	}

	public static String CONFIG_NAME = "config_name_save_v1";
}
