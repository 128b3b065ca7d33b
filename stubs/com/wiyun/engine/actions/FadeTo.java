// Stand-in for the engine's fade from one alpha to another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeTo extends IntervalAction {
	final int from, to;
	final boolean fadeChildren;

	protected FadeTo(float duration, int from, int to, boolean fadeChildren) {
		super(duration);
		this.from = from;
		this.to = to;
		this.fadeChildren = fadeChildren;
	}

	public static FadeTo make(float duration, int from, int to, boolean fadeChildren) {
		return new FadeTo(duration, from, to, fadeChildren);
	}

	@Override
	Runnable start(final Node target) {
		target.setAlpha(from);
		return new Runnable() {
			@Override
			public void run() {
				target.setAlpha(to);
			}
		};
	}

	@Override
	public FadeTo reverse() {
		return new FadeTo(duration, to, from, fadeChildren);
	}
}
