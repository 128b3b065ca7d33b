// Stand-in for the engine's fade to transparent.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeOut extends IntervalAction {
	protected FadeOut(float duration) {
		super(duration);
	}

	public static FadeOut make(float duration) {
		return new FadeOut(duration);
	}

	@Override
	Runnable start(final Node target) {
		return new Runnable() {
			@Override
			public void run() {
				target.setAlpha(0);
			}
		};
	}
}
