// Stand-in for the engine's bitmap-font label: keeps its text, digit strip and character map.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class AtlasLabel extends Node {
	String text;
	Texture2D texture;
	CharMap map;

	protected AtlasLabel(String text, Texture2D texture, CharMap map) {
		this.text = text;
		this.texture = texture;
		this.map = map;
	}

	public static AtlasLabel make(String text, Texture2D texture, CharMap map) {
		return new AtlasLabel(text, texture, map);
	}

	public void setText(String text) {
		this.text = text;
	}
}
