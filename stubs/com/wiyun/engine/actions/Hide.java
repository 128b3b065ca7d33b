// Stand-in for the engine's instant hide.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Hide extends FiniteTimeAction {
	public static Hide make() {
		return new Hide();
	}

	@Override
	Runnable start(Node target) {
		target.setVisible(false);
		return null;
	}
}
