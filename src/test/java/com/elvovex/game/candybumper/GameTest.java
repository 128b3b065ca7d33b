package com.elvovex.game.candybumper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvovex.game.candybumper.util.Util;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYRect;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Launches the game as the launcher does and plays it through its view: taps, drags and keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<SameStarActivity> controller;
	SameStarActivity activity;

	@Before
	public void freshDevice() {
		// Statics that outlive one launch in this JVM, as they would not outlive a process.
		ReflectionHelpers.setStaticField(Util.class, "share", null);
		SameStarActivity.toast = null;
		// The device can play every track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void closeGame() {
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Starts the game and waits until the main menu shows. */
	StartKater launch() {
		controller = Robolectric.buildActivity(SameStarActivity.class).setup();
		activity = controller.get();
		idle(1);
		return find(StartKater.class);
	}

	void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	Node runningScene() {
		List<Node> scenes = ReflectionHelpers.getField(Director.getInstance(), "scenes");
		return scenes.get(scenes.size() - 1);
	}

	/** The first node of this type in the running scene, or null. */
	<T> T find(Class<T> type) {
		return find(runningScene(), type);
	}

	static <T> T find(Node node, Class<T> type) {
		if (type.isInstance(node))
			return type.cast(node);
		List<Node> children = ReflectionHelpers.getField(node, "children");
		for (Node child : children) {
			T found = find(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A touch at a point in the engine's coordinates (origin bottom-left). */
	void touch(int action, float x, float y) {
		float height = Director.getInstance().getWindowSize().height;
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, height - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(Node node) {
		WYRect box = node.getBoundingBoxRelativeToWorld();
		tapAt(box.midX(), box.midY());
	}

	void drag(float x, float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, fromY);
		for (int i = 1; i <= 4; i++)
			touch(MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4);
		touch(MotionEvent.ACTION_UP, x, toY);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
