// Stand-in for the engine's scrollable layer: a drag moves the container of its scrollable children.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class ScrollableLayer extends Layer {
	public interface IScrollableLayerCallback {
		void onScrollOffsetChanged(int layerId);

		void onStartFling(int layerId);

		void onEndFling(int layerId);

		void onScrollableChildNotVisible(int layerId, int localTag);
	}

	final Node container = new Node();
	float offsetX, offsetY;
	boolean vertical;
	IScrollableLayerCallback callback;
	private WYPoint last;
	private boolean dragged;

	protected ScrollableLayer() {
		touchEnabled = true;
		container.setRelativeAnchorPoint(false);
		addChild(container);
	}

	public static ScrollableLayer make_3(WYColor4B color) {
		return new ScrollableLayer();
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public void setCallback(IScrollableLayerCallback callback) {
		this.callback = callback;
	}

	public void addScrollableChild(Node child) {
		container.addChild(child);
	}

	public void addScrollableChild(Node child, int z) {
		container.addChild(child, z);
	}

	public void removeScrollableChild(Node child, boolean cleanup) {
		container.removeChild(child, cleanup);
	}

	/** Offset 0 shows the content's left edge; a larger one scrolls right, up to the content's right edge. */
	public void setOffsetX(float offset) {
		offsetX = offset;
		layout();
	}

	/** Offset 0 shows the content's top edge; a larger one scrolls down, up to the content's bottom edge. */
	public void setOffsetY(float offset) {
		offsetY = offset;
		layout();
	}

	private void layout() {
		WYRect content = WYRect.make(0, 0, 0, 0);
		if (!container.children.isEmpty()) {
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
			for (Node child : container.children) {
				WYRect r = child.getBoundingBoxRelativeToParent();
				minX = Math.min(minX, r.minX());
				minY = Math.min(minY, r.minY());
				maxX = Math.max(maxX, r.maxX());
				maxY = Math.max(maxY, r.maxY());
			}
			content = WYRect.make(minX, minY, maxX - minX, maxY - minY);
		}
		offsetX = Math.max(0, Math.min(offsetX, content.size.width - width));
		offsetY = Math.max(0, Math.min(offsetY, content.size.height - height));
		container.setPosition(-content.minX() - offsetX, height - content.maxY() + offsetY);
	}

	private WYPoint point(MotionEvent event) {
		return Director.getInstance().convertToGL(event.getX(), event.getY());
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		last = point(event);
		dragged = false;
		return getBoundingBoxRelativeToWorld().containsPoint(last);
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = point(event);
		// The content follows the finger: the move in this layer's own (scaled) space.
		if (vertical)
			offsetY += (p.y - last.y) / scaleY;
		else
			offsetX -= (p.x - last.x) / scaleX;
		last = p;
		dragged = true;
		layout();
		if (callback != null)
			callback.onScrollOffsetChanged(pointer);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// No fling follows a drag here: both callbacks come at once and the offset stays where the
		// finger left it, unlike the engine.
		if (dragged && callback != null) {
			callback.onStartFling(pointer);
			callback.onEndFling(pointer);
		}
		return true;
	}
}
