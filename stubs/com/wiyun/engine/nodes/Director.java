// Stand-in for the engine's Director: the scene stack, the engine loop on Android's main Looper, and input for the running scene.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

public class Director {
	public interface IDirectorLifecycleListener {
		void onDirectorPaused();

		void onDirectorResumed();
	}

	private static Director instance;

	final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Scene> scenes = new ArrayList<Scene>();
	private final List<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	private Context context;
	private Node touchTarget;

	public static Director getInstance() {
		if (instance == null)
			instance = new Director();
		return instance;
	}

	/** Set by the engine's view. */
	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return WYSize.make(dm.widthPixels, dm.heightPixels);
	}

	/** A view point (origin top-left) in the engine's coordinates (origin bottom-left). */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, getWindowSize().height - y);
	}

	private Scene running() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	private void enter(Scene scene) {
		scene.enter(false);
		scene.enter(true);
	}

	private void leave(boolean cleanup) {
		Scene old = scenes.remove(scenes.size() - 1);
		old.exit();
		if (cleanup)
			old.cleanupTree();
		touchTarget = null;
	}

	public void runWithScene(Scene scene) {
		pushScene(scene);
	}

	public void pushScene(Scene scene) {
		if (running() != null) {
			running().exit();
			touchTarget = null;
		}
		scenes.add(scene);
		enter(scene);
	}

	public void replaceScene(Scene scene) {
		leave(true);
		scenes.add(scene);
		enter(scene);
	}

	public void popScene() {
		leave(true);
		if (running() != null)
			enter(running());
	}

	public void runThread(Runnable runnable) {
		handler.post(runnable);
	}

	public void printMemoryUsage() {
		Runtime rt = Runtime.getRuntime();
		Log.d("Director", "memory used: " + (rt.totalMemory() - rt.freeMemory()) / 1024 + " KB");
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	public void pause() {
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorPaused();
	}

	public void resume() {
		for (IDirectorLifecycleListener l : listeners)
			l.onDirectorResumed();
	}

	/** Stops the engine loop and forgets the scenes; the next getInstance() starts afresh. */
	public void end() {
		handler.removeCallbacksAndMessages(null);
		instance = null;
	}

	/** Called by the engine's view for each touch. */
	public boolean dispatchTouch(MotionEvent event) {
		Scene scene = running();
		if (scene == null)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchTarget = scene.touchTarget(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchTarget != null)
				touchTarget = touchTarget.touchMoved(event);
			break;
		case MotionEvent.ACTION_UP:
			if (touchTarget != null)
				touchTarget.touchEnded(event);
			touchTarget = null;
			break;
		default:
			touchTarget = null;
		}
		return true;
	}

	/** Called by the engine's view for each key press; true while the running scene has a key-enabled layer. */
	public boolean dispatchKey(KeyEvent event) {
		Scene scene = running();
		if (scene == null || !scene.hasKeyLayer())
			return false;
		scene.keyDown(event);
		return true;
	}
}
