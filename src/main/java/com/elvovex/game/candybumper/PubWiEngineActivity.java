package com.elvovex.game.candybumper;

import android.app.Activity;
import android.os.Bundle;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

/**
 * Hosts the engine: puts its view on screen, runs a first scene holding createLayer() and hands
 * the activity's pause, resume and destroy to the Director.
 */
public abstract class PubWiEngineActivity extends Activity implements Director.IDirectorLifecycleListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine draws into this view. It takes focus so that key presses reach it.
		WYGLSurfaceView view = new WYGLSurfaceView(this);
		setContentView(view);
		view.requestFocus();
		// The listener is registered before the first scene runs, so no director pause or resume
		// is missed.
		Director.getInstance().addLifecycleListener(this);
		Scene scene = Scene.make();
		scene.addChild(createLayer());
		scene.autoRelease(true);
		Director.getInstance().runWithScene(scene);
	}

	protected abstract Layer createLayer();

	@Override
	protected void onPause() {
		super.onPause();
		Director.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine ends with the activity. The next launch starts it again from onCreate.
		Director.getInstance().end();
	}

	@Override
	public void onDirectorPaused() {
	}

	@Override
	public void onDirectorResumed() {
	}
}
