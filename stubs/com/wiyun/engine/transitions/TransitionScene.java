// Stand-in for the engine's transition scene: it holds the scene it leads to; there is no animation.
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class TransitionScene extends Scene {
	protected TransitionScene(Scene scene) {
		addChild(scene);
	}
}
