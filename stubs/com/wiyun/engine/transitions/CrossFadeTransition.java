// Stand-in for the engine's cross-fade: it stands for its scene at once, whatever the duration.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class CrossFadeTransition extends TransitionScene {
	protected CrossFadeTransition(Scene scene) {
		super(scene);
	}

	public static CrossFadeTransition make_2(float duration, Scene scene) {
		return new CrossFadeTransition(scene);
	}
}
