// Stand-in for the engine's frame animation on a sprite: its last frame shows when it ends.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends IntervalAction {
	final Animation animation;

	protected Animate(Animation animation) {
		super(animation.getDuration());
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	Runnable start(final Node target) {
		return new Runnable() {
			@Override
			public void run() {
				if (target instanceof Sprite && animation.getLastTexture() != null)
					((Sprite) target).setTexture(animation.getLastTexture());
			}
		};
	}
}
