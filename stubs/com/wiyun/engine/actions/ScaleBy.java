// Stand-in for the engine's scale by a factor.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class ScaleBy extends IntervalAction {
	final float by;

	protected ScaleBy(float duration, float by) {
		super(duration);
		this.by = by;
	}

	public static ScaleBy make(float duration, float by) {
		return new ScaleBy(duration, by);
	}

	@Override
	Runnable start(final Node target) {
		return new Runnable() {
			@Override
			public void run() {
				target.scale(by);
			}
		};
	}

	@Override
	public ScaleBy reverse() {
		return new ScaleBy(duration, 1 / by);
	}
}
