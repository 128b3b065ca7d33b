// Stand-in for the engine's scheduler: runs each scheduled timer on the engine loop until it is unscheduled.
package com.wiyun.engine.nodes;

public class Scheduler {
	private static final Scheduler instance = new Scheduler();

	public static Scheduler getInstance() {
		return instance;
	}

	/** A timer that is already scheduled stays as it is. */
	public void schedule(final Timer timer) {
		if (timer.task != null)
			return;
		timer.task = new Runnable() {
			@Override
			public void run() {
				Director.getInstance().handler.postDelayed(this, Math.round(timer.interval * 1000));
				timer.selector.invoke();
			}
		};
		Director.getInstance().handler.postDelayed(timer.task, Math.round(timer.interval * 1000));
	}

	public void unschedule(Timer timer) {
		if (timer.task != null)
			Director.getInstance().handler.removeCallbacks(timer.task);
		timer.task = null;
	}
}
