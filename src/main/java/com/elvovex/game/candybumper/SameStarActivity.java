/*
 * Hosts the engine and makes one GameStateManager before the splash layer, so every later scene
 * shares it. Toast requests from engine code go through a Handler. Background music stops when the
 * director pauses and starts again when it resumes.
 */
package com.elvovex.game.candybumper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.transitions.TransitionScene;

public class SameStarActivity extends PubWiEngineActivity {
	/**
	 * The Handler is built on the thread that creates the activity, so showToast can be called
	 * from engine callbacks and the toast still shows on that thread.
	 */
	public Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				// The static toast is made once and then reused, so a new message replaces the
				// text on screen instead of queueing another toast.
				if (toast == null) {
					toast = Toast.makeText(getApplicationContext(), mss,
							Toast.LENGTH_LONG);
				}
				toast.setText(mss);
				toast.show();
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected Layer createLayer() {
		gameStateManager = new GameStateManager(this);
		return new PubLayerSplash(this);
	}

	public void showToast(float time, String str) {
		mss = str;
		hand.sendEmptyMessage(200);
	}

	public void unlock(float time, int id, int price, Object contro) {
		this.obj = contro;
		this.id = id;
		this.jiage = price;
		hand.sendEmptyMessage(100);
	}

	static Toast toast;

	int jiage;

	int id;

	Object obj;

	String mss;
	
	GameStateManager gameStateManager;

	@Override
	public void onDirectorResumed() {
		// Music resumes only when the music flag is on and the state manager and its actMain
		// exist.
		if(PubSoundPool.ib_music && gameStateManager!=null&&gameStateManager.actMain!=null){
			PubSoundPool.play(gameStateManager.actMain,PubSoundPool.ii_current_backmusic);
		}
		
	}
	
	@Override
	public void onDirectorPaused() {
		PubSoundPool.stop();
	}

	public void ts_openMainLayer(float time, int t) {
		Scene s = Scene.make();
		s.addChild(new StartKater(gameStateManager), 0);
		s.autoRelease(true);
		// A zero-length cross fade with replaceScene drops the splash, so the menu becomes the
		// base scene.
		TransitionScene scene = (TransitionScene) CrossFadeTransition.make_2(0.0f, s)
				.autoRelease();
		Director.getInstance().replaceScene(scene);
	}
	int time=0;
	@Override
	protected void onDestroy() {

		
		super.onDestroy();
	}
}
