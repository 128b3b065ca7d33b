// Stand-in for the engine's move between two points.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveTo extends IntervalAction {
	final float fromX, fromY, toX, toY;

	protected MoveTo(float duration, float fromX, float fromY, float toX, float toY) {
		super(duration);
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public static MoveTo make(float duration, float fromX, float fromY, float toX, float toY) {
		return new MoveTo(duration, fromX, fromY, toX, toY);
	}

	@Override
	Runnable start(final Node target) {
		target.setPosition(fromX, fromY);
		return new Runnable() {
			@Override
			public void run() {
				target.setPosition(toX, toY);
			}
		};
	}

	@Override
	public MoveTo reverse() {
		return new MoveTo(duration, toX, toY, fromX, fromY);
	}
}
