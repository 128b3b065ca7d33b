// Stand-in for the engine's sequence: runs its parts one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	final FiniteTimeAction[] parts;

	protected Sequence(float duration, FiniteTimeAction[] parts) {
		super(duration);
		this.parts = parts;
	}

	public static Sequence make(FiniteTimeAction... parts) {
		float duration = 0;
		for (FiniteTimeAction part : parts)
			duration += part.getDuration();
		return new Sequence(duration, parts);
	}

	@Override
	void perform(Node target, Runnable done) {
		runFrom(0, target, done);
	}

	private void runFrom(final int i, final Node target, final Runnable done) {
		if (i == parts.length) {
			done.run();
			return;
		}
		parts[i].run(target, new Runnable() {
			@Override
			public void run() {
				runFrom(i + 1, target, done);
			}
		});
	}
}
