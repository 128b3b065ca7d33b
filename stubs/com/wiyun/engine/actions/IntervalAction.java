// Stand-in for the engine's action that lasts a given number of seconds.
package com.wiyun.engine.actions;

public abstract class IntervalAction extends FiniteTimeAction {
	final float duration;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	float getDuration() {
		return duration;
	}

	/** The opposite action; one with no opposite gives itself. */
	public IntervalAction reverse() {
		return this;
	}
}
