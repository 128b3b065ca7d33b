// Stand-in for the engine's instant show.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Show extends FiniteTimeAction {
	public static Show make() {
		return new Show();
	}

	@Override
	Runnable start(Node target) {
		target.setVisible(true);
		return null;
	}
}
