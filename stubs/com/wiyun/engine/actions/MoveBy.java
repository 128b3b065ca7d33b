// Stand-in for the engine's move by an offset.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends IntervalAction {
	final float dx, dy;

	protected MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	Runnable start(final Node target) {
		return new Runnable() {
			@Override
			public void run() {
				target.setPosition(target.getPositionX() + dx, target.getPositionY() + dy);
			}
		};
	}

	@Override
	public MoveBy reverse() {
		return new MoveBy(duration, -dx, -dy);
	}
}
