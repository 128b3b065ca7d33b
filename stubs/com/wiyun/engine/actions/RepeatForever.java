// Stand-in for the engine's endless repeat: runs an action again each time it ends, until stopped.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	final IntervalAction action;

	protected RepeatForever(IntervalAction action) {
		this.action = action;
	}

	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever(action);
	}

	@Override
	void perform(final Node target, Runnable done) {
		action.run(target, new Runnable() {
			@Override
			public void run() {
				perform(target, null);
			}
		});
	}
}
