// Stand-in for the engine's scene-graph node: keeps what the game sets and gives it back; nothing draws.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node extends BaseWYObject {
	private static final Map<Integer, WeakReference<Node>> pointers = new HashMap<Integer, WeakReference<Node>>();
	private static int lastPointer;

	/**
	 * Pointers here are counted up from 1 for each node created, not native addresses as in the
	 * engine; from maps a pointer back to its node only while that node is still reachable.
	 */
	protected final int pointer = ++lastPointer;
	protected float x, y, width, height, scaleX = 1, scaleY = 1, rotation;
	protected float anchorX = 0.5f, anchorY = 0.5f;
	protected boolean relativeAnchorPoint = true, visible = true;
	protected int alpha = 255, tag = -1, z;
	protected Node parent;
	protected final List<Node> children = new ArrayList<Node>();
	private INodeVirtualMethods virtualMethods;
	private final List<Runnable> actions = new ArrayList<Runnable>();
	private final List<Runnable> selectors = new ArrayList<Runnable>();

	protected Node() {
		pointers.put(pointer, new WeakReference<Node>(this));
	}

	static Node from(int pointer) {
		WeakReference<Node> ref = pointers.get(pointer);
		return ref == null ? null : ref.get();
	}

	public void addChild(Node child) {
		addChild(child, child.z);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(Node child, int z, int tag) {
		child.z = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z)
			i--;
		children.add(i, child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			if (cleanup)
				child.cleanupTree();
		}
	}

	public void removeChild(int tag, boolean cleanup) {
		for (Node child : children) {
			if (child.tag == tag) {
				removeChild(child, cleanup);
				return;
			}
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node child : new ArrayList<Node>(children))
			removeChild(child, cleanup);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchorPoint = relative;
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	/** Multiplies the current scale. */
	public void scale(float by) {
		scaleX *= by;
		scaleY *= by;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/** A point of this node's content box in its parent's space; rotation is left out. */
	WYPoint toParent(float px, float py) {
		float ox = x - anchorX * width * scaleX + (relativeAnchorPoint ? 0 : anchorX * width);
		float oy = y - anchorY * height * scaleY + (relativeAnchorPoint ? 0 : anchorY * height);
		return WYPoint.make(ox + px * scaleX, oy + py * scaleY);
	}

	WYPoint toWorld(float px, float py) {
		WYPoint p = toParent(px, py);
		return parent == null ? p : parent.toWorld(p.x, p.y);
	}

	private static WYRect box(WYPoint a, WYPoint b) {
		return WYRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	public WYRect getBoundingBoxRelativeToParent() {
		return box(toParent(0, 0), toParent(width, height));
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		return box(toWorld(0, 0), toWorld(width, height));
	}

	public WYPoint getAbsolutePosition() {
		return parent == null ? WYPoint.make(x, y) : parent.toWorld(x, y);
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	void enter(boolean transitionFinished) {
		for (Node child : new ArrayList<Node>(children))
			child.enter(transitionFinished);
		if (virtualMethods != null) {
			if (transitionFinished)
				virtualMethods.jOnEnterTransitionDidFinish();
			else
				virtualMethods.jOnEnter();
		}
	}

	void exit() {
		for (Node child : new ArrayList<Node>(children))
			child.exit();
		if (virtualMethods != null)
			virtualMethods.jOnExit();
	}

	/** Engine loop: runs the task after delay seconds unless stopAllActions (for an action) or cleanup cancels it. */
	public void post(final Runnable task, float delay, boolean action) {
		final List<Runnable> list = action ? actions : selectors;
		Runnable run = new Runnable() {
			@Override
			public void run() {
				list.remove(this);
				task.run();
			}
		};
		list.add(run);
		// The delay runs on the main Looper's clock, which Director.pause does not stop, unlike
		// the engine's scheduler, which holds scheduled tasks and actions while the Director is
		// paused.
		Director.getInstance().handler.postDelayed(run, Math.round(delay * 1000));
	}

	private static void cancel(List<Runnable> list) {
		for (Runnable run : list)
			Director.getInstance().handler.removeCallbacks(run);
		list.clear();
	}

	public void scheduleOnce(final TargetSelector selector, float delay) {
		post(new Runnable() {
			@Override
			public void run() {
				selector.invoke();
			}
		}, delay, false);
	}

	public void runAction(Action action) {
		action.run(this, null);
	}

	public void stopAllActions() {
		cancel(actions);
	}

	public void cleanup() {
		cancel(actions);
		cancel(selectors);
	}

	void cleanupTree() {
		cleanup();
		for (Node child : children)
			child.cleanupTree();
	}

	/** The topmost visible node under this one that takes the touch: children first, the higher z first. */
	Node touchTarget(MotionEvent event) {
		if (!visible)
			return null;
		for (int i = children.size() - 1; i >= 0; i--) {
			Node target = children.get(i).touchTarget(event);
			if (target != null)
				return target;
		}
		return touchBegan(event) ? this : null;
	}

	boolean touchBegan(MotionEvent event) {
		return false;
	}

	/** Returns the node that takes the rest of the touch. */
	Node touchMoved(MotionEvent event) {
		return this;
	}

	void touchEnded(MotionEvent event) {
	}

	boolean keyDown(KeyEvent event) {
		if (!visible)
			return false;
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.get(i).keyDown(event))
				return true;
		}
		return false;
	}

	boolean hasKeyLayer() {
		for (Node child : children) {
			if (child.hasKeyLayer())
				return true;
		}
		return false;
	}
}
