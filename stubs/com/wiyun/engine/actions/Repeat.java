// Stand-in for the engine's repeat: runs an action a given number of times.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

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
		runFrom(0, target, done);
	}

	private void runFrom(final int i, final Node target, final Runnable done) {
		if (i == times) {
			done.run();
			return;
		}
		action.run(target, new Runnable() {
			@Override
			public void run() {
				runFrom(i + 1, target, done);
			}
		});
	}
}
