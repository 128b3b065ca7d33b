// Stand-in for the engine's sprite-sheet registry: records each sheet; frames are not read, so none is found.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;
import java.util.Map;

public class ZwoptexManager {
	static final Map<String, Texture2D> sheets = new HashMap<String, Texture2D>();

	public static void addZwoptex(String name, int rawId, boolean override, Texture2D texture) {
		sheets.put(name, texture);
	}

	public static SpriteFrame getSpriteFrame(String frameName) {
		return null;
	}
}
