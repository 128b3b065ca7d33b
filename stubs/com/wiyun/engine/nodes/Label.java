// Stand-in for the engine's text label: keeps its text, font size and colour.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

public class Label extends Node {
	String text;
	float fontSize;
	WYColor3B color;

	protected Label(String text) {
		this.text = text;
	}

	public static Label make(String text) {
		return new Label(text);
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}
}
