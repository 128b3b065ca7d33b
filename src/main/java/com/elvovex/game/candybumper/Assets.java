package com.elvovex.game.candybumper;

import android.content.Context;

import com.wiyun.engine.nodes.Director;

/**
 * Names of the game's images and raw data: an image name gives its asset path, a raw name its
 * R.raw id.
 */
public class Assets {

	public static String get(String name) {
		return name + ".png";
	}

	public static int getRaw(String name) {
		Context context = Director.getInstance().getContext();
		// getIdentifier gives 0 when no raw resource has this name. It reads the Director's
		// context, so that context must already be set.
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
}
