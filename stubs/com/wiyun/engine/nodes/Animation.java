// Stand-in for the engine's frame animation: its frames and the delay between them.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Animation extends BaseWYObject {
	final float delay;
	final List<Object> frames = new ArrayList<Object>();

	public Animation(int id, float delay, Texture2D... textures) {
		this.delay = delay;
		frames.addAll(Arrays.asList(textures));
	}

	public void addFrame(SpriteFrame frame) {
		frames.add(frame);
	}

	public float getDuration() {
		return delay * frames.size();
	}

	/** The texture that shows once the animation has run, or null. */
	public Texture2D getLastTexture() {
		Object last = frames.isEmpty() ? null : frames.get(frames.size() - 1);
		return last instanceof Texture2D ? (Texture2D) last : null;
	}
}
