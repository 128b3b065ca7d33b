// Stand-in for the engine's sprite-sheet frame; sheets are not read, so none is ever made.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;

public class SpriteFrame extends BaseWYObject {
	float duration;

	public void setDuration(float duration) {
		this.duration = duration;
	}
}
