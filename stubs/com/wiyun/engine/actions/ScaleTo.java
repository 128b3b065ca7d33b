// Stand-in for the engine's scale from one value to another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class ScaleTo extends IntervalAction {
	final float from, to;

	protected ScaleTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ScaleTo make(float duration, float from, float to) {
		return new ScaleTo(duration, from, to);
	}

	@Override
	Runnable start(final Node target) {
		target.setScale(from);
		return new Runnable() {
			@Override
			public void run() {
				target.setScale(to);
			}
		};
	}

	@Override
	public ScaleTo reverse() {
		return new ScaleTo(duration, to, from);
	}
}
