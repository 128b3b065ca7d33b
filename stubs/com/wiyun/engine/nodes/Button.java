// Stand-in for the engine's button: takes a touch that goes down inside it and fires its selector on a release inside.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	/** How far a touch may move, in pixels, before a scrollable layer behind the button takes it. */
	private static final float SLOP = 10;

	final Node normal;
	final TargetSelector selector;
	float clickScale = 1;
	private MotionEvent down;

	protected Button(Node normal, TargetSelector selector) {
		this.normal = normal;
		this.selector = selector;
		setContentSize(normal.getWidth(), normal.getHeight());
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selector);
	}

	public void setClickScale(float clickScale) {
		this.clickScale = clickScale;
	}

	private boolean inside(MotionEvent event) {
		WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
		return getBoundingBoxRelativeToWorld().containsPoint(p);
	}

	@Override
	boolean touchBegan(MotionEvent event) {
		if (!inside(event))
			return false;
		down = MotionEvent.obtain(event);
		return true;
	}

	@Override
	Node touchMoved(MotionEvent event) {
		if (Math.hypot(event.getX() - down.getX(), event.getY() - down.getY()) > SLOP) {
			for (Node n = parent; n != null; n = n.parent) {
				if (n instanceof ScrollableLayer && n.touchBegan(down))
					return n.touchMoved(event);
			}
		}
		return this;
	}

	@Override
	void touchEnded(MotionEvent event) {
		if (inside(event))
			selector.invoke();
	}
}
