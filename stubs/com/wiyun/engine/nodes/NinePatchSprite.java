// Stand-in for the engine's nine-patch sprite: a sprite that keeps its stretch rectangle.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Sprite {
	WYRect patchRect;

	protected NinePatchSprite(Texture2D texture, WYRect patchRect) {
		super(texture);
		this.patchRect = patchRect;
	}

	public static NinePatchSprite make(Texture2D texture, WYRect patchRect) {
		return new NinePatchSprite(texture, patchRect);
	}
}
