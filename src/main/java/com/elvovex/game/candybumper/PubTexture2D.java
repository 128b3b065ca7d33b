/*
 * Looks up a resource key through Assets, logs the name and path, and builds an engine texture
 * from that path.
 */
package com.elvovex.game.candybumper;

import com.play.log.MyLog;
import com.wiyun.engine.opengl.Texture2D;

public class PubTexture2D extends Texture2D {
	public static Texture2D make(String resID){
		String s = Assets.get(resID);
		MyLog.d("", ">>>>>>>>>>>>>>>>>>>path:"+s+"   name:"+resID);
		return Texture2D.make(s);
	}
}
