// Stand-in for the engine's action: no interpolation; its end state lands on the node when its duration has passed.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseWYObject {
	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float t);
	}

	Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	float getDuration() {
		return 0;
	}

	/** Called as the action starts on the node; returns what lands at its end, or null. */
	Runnable start(Node target) {
		return null;
	}

	void perform(final Node target, final Runnable done) {
		final Runnable end = start(target);
		Runnable finish = new Runnable() {
			@Override
			public void run() {
				if (end != null)
					end.run();
				done.run();
			}
		};
		if (getDuration() > 0)
			target.post(finish, getDuration(), true);
		else
			finish.run();
	}

	/** Engine: runs the action on the node, then the given task (may be null). */
	public void run(Node target, final Runnable then) {
		if (callback != null)
			callback.onStart(0);
		perform(target, new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.onStop(0);
				if (then != null)
					then.run();
			}
		});
	}
}
