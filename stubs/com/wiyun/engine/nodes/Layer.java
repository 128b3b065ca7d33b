// Stand-in for the engine's layer: a node that takes touches and keys once they are enabled.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class Layer extends Node {
	boolean touchEnabled, keyEnabled;

	protected Layer() {
		relativeAnchorPoint = false;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}

	@Override
	boolean touchBegan(MotionEvent event) {
		return touchEnabled && wyTouchesBegan(event);
	}

	@Override
	Node touchMoved(MotionEvent event) {
		wyTouchesMoved(event);
		return this;
	}

	@Override
	void touchEnded(MotionEvent event) {
		wyTouchesEnded(event);
	}

	@Override
	boolean keyDown(KeyEvent event) {
		return super.keyDown(event) || visible && keyEnabled && wyKeyDown(event);
	}

	@Override
	boolean hasKeyLayer() {
		return keyEnabled || super.hasKeyLayer();
	}
}
