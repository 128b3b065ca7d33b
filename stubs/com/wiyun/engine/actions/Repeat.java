// Stand-in for the engine's repeat: runs an action a given number of times.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

import java.util.Arrays;

public class Repeat extends IntervalAction {
	final FiniteTimeAction action;
	final int times;

	protected Repeat(FiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		this.action = action;
		this.times = times;
	}

	public static Repeat make(FiniteTimeAction action, int times) {
		return new Repeat(action, times);
	}

	@Override
	void perform(Node target, Runnable done) {
		FiniteTimeAction[] parts = new FiniteTimeAction[times];
		Arrays.fill(parts, action);
		Sequence.make(parts).perform(target, done);
	}
}
