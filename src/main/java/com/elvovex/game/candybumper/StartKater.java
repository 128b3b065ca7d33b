/*
 * Builds the main menu layer: background, title, start and exit buttons, music and sound toggles,
 * and an info button, each placed in a rectangle scaled by fw and fh. A touch-down only animates
 * the pressed button, and the touch-up runs its action. While the info dialog is open, touches are
 * swallowed, and the isShowDialog flag is shared by the touch, back-key and dialog handlers. Music
 * and sound choices go to PubSoundPool and are saved through PubFun3, and the toggle textures are
 * refreshed from those flags.
 */
package com.elvovex.game.candybumper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.play.ads.MySDK;
import com.play.util.Configure;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.elvovex.game.candybumper.util.Util;

public class StartKater extends PubLayer implements INodeVirtualMethods {

	WYRect rBg;
	public WYRect rTitle;
	public WYRect rButtonStart;
	public WYRect rButtonExit;
	public WYRect rButtonMusic;
	public WYRect rButtonSound;
	public WYRect rButtonInfo;
	public Sprite sTitle;
	public Sprite sButtonStart;
	public Sprite sButtonExit;
	public Sprite sButtonMusic;
	public Sprite sButtonSound;
	public Sprite sButtonInfo;
	Sprite sTranslucent;
	Sprite sDialog;
	GameStateManager gameStateManager;
	boolean isShowDialog;
	SharedPreferences share;
	
	
   
	
	public   StartKater(GameStateManager gameStateManager) {
		
		this.gameStateManager=gameStateManager;
		
		this.share = Util.getSharedPreferences(gameStateManager.actMain);
		this.showFree();
		this.rBg = WYRect.make(0, 0, ws.width, ws.height);
		
		of_create_label_sprite(rBg, PubTextureManager.bg_menu);

		init_button();
		this.setTouchEnabled(true);
		setKeyEnabled(true);

		// LOCK_1 reads true when it has never been written, so the first menu visit stores false
		// and later visits skip the write.
		if (share.getBoolean("LOCK_1", true)) {
			share.edit().putBoolean("LOCK_1", false).commit();
		}
		// Music starts only when the music flag is on, and then both toggle textures are synced to
		// the current flags.
		if (PubSoundPool.ib_music) {

			PubSoundPool.play(gameStateManager.actMain,R.raw.bg);
		}
		of_set_button_pic_by_status();

	}

	

	void init_button() {

		float width = 308.0f;// 期望显示的长度
		float hight = 162.0f;

		// Widths and heights use fw only, so shapes stay in proportion, while y positions use fh
		// to follow screen height; with fw 1.5 the title is 462 by 243.
		rTitle = WYRect.make(83.0f * fw, 457.0f * fh, width * fw, hight * fw);
		sTitle = of_create_label_sprite(rTitle,
				PubTexture2D.make("load_title"));

		// This centres the 267-wide buttons: on a 480-wide screen with fw 1, x is (480-267)/2 =
		// 106.5.
		float x = (ws.width - 267.0f * fw) / 2.0f;// 中间
		rButtonStart = WYRect.make(x, 285.0f * fh, 267.0f * fw, 72.0f * fw);// 乘以fw保证比例
		rButtonExit = WYRect.make(x, 188.0f * fh, 267.0f * fw, 72.0f * fw);// 乘以fw保证比例

		rButtonMusic = WYRect.make(20.0f * fw, ws.height - 63.0f * fw,
				50.0f * fw, 53.0f * fw);// 乘以fw保证比例
		rButtonSound = WYRect.make(rButtonMusic.maxX() + 20.0f * fw,
				rButtonMusic.minY(), //
				50.0f * fw, 53.0f * fw);// 乘以fw保证比例

		// Only the mmw channel puts the info button beside the sound toggle. Elsewhere its
		// rectangle lies wholly at negative x, so no on-screen touch falls inside it.
		if ("mmw".equals(Configure.getChannel(gameStateManager.actMain))) {
			rButtonInfo = WYRect.make(rButtonSound.maxX() + 20.0f * fw,
					rButtonMusic.minY(), //
					50.0f * fw, 53.0f * fw);// 乘以fw保证比例
		} else {
			//设置图标在屏幕之外
			rButtonInfo = WYRect.make(-(rButtonSound.maxX() + 20.0f * fw),
					rButtonMusic.minY(), //
					50.0f * fw, 53.0f * fw);// 乘以fw保证比例
		}

		sButtonStart = of_create_label_sprite(rButtonStart,
				PubTextureManager.button_start1);
		sButtonExit = of_create_label_sprite(rButtonExit,
				PubTextureManager.button_exit);
		sButtonMusic = of_create_label_sprite(rButtonMusic,
				PubTextureManager.button_music_yes);
		sButtonSound = of_create_label_sprite(rButtonSound,
				PubTextureManager.button_sound_yes);
		sButtonInfo = of_create_label_sprite(rButtonInfo,
				PubTexture2D.make("button_info"));

	}

	/**
	 * Pushes the game scene over the menu with a half-second cross fade, so popping that scene
	 * returns to this menu.
	 */
	public void onButtonSart() {

		Scene s = Scene.make();
		s.addChild(new GameStage(gameStateManager), 0);
		s.autoRelease(true);

		TransitionScene scene = (TransitionScene) CrossFadeTransition.make_2(0.5f, s).autoRelease();
		Director.getInstance().pushScene(scene);
	}

	public void of_set_button_pic_by_status() {
		if (PubSoundPool.ib_music) {
			sButtonMusic
					.setTexture(PubTextureManager.button_music_yes);
		} else {
			sButtonMusic.setTexture(PubTextureManager.button_music_no);
		}


		if (PubSoundPool.get_sound()) {
			sButtonSound
					.setTexture(PubTextureManager.button_sound_yes);
		} else {
			sButtonSound
					.setTexture(PubTextureManager.button_sound_no);

		}

	}

	/**
	 * Flips the music flag, saves it under ibmusic, and stops or restarts the bg track to match.
	 */
	public void onButtonMusicClicked() {
		if (PubSoundPool.ib_music) {
			PubSoundPool.ib_music = false;
			PubFun3.of_save_key(gameStateManager.actMain,"ibmusic", false);

			PubSoundPool.stop();
		} else {
			PubSoundPool.ib_music = true;
			PubFun3.of_save_key(gameStateManager.actMain,"ibmusic", true);
			PubSoundPool.play(gameStateManager.actMain,R.raw.bg);
		}

		of_set_button_pic_by_status();

	}

	/**
	 * Only the sound flag and its saved ibsound key change; no sound is started or stopped here.
	 */
	public void onButtonSoundClicked() {
		if (PubSoundPool.get_sound()) {
			PubSoundPool.setSound(false);
			PubFun3.of_save_key(gameStateManager.actMain,"ibsound", false);
		} else {
			PubSoundPool.setSound(true);
			PubFun3.of_save_key(gameStateManager.actMain,"ibsound", true);
		}

		of_set_button_pic_by_status();
	}

	/**
	 * Opens a system chooser with a plain-text send intent that carries the app name.
	 */
	public void onButtonShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		intent.putExtra(Intent.EXTRA_SUBJECT, "share from SimpleNotes");
		intent.putExtra(Intent.EXTRA_TEXT, "share from"
				+ gameStateManager.actMain.getResources()
						.getString(R.string.app_name));

		gameStateManager.actMain.startActivity(Intent.createChooser(intent, ""));

	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// While the dialog is open, every touch is consumed and no button reacts.
		if(isShowDialog){
			return true;
		}else{
		WYPoint uiPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// Touch-down only gives press feedback; the action waits for touch-up. Start is hit-tested
		// against its sprite's world bounding box, and the other buttons against their rectangles.
		if (sButtonStart.getBoundingBoxRelativeToWorld().containsPoint(uiPoint)) {
			of_button_down_imitate(sButtonStart);
		} else if (rButtonMusic.containsPoint(uiPoint)) {
			of_button_down_imitate(sButtonMusic);
		} else if (rButtonSound.containsPoint(uiPoint)) {
			of_button_down_imitate(sButtonSound);
		} else if (rButtonInfo.containsPoint(uiPoint)) {
			of_button_down_imitate(sButtonInfo);
		} else if (rButtonExit.containsPoint(uiPoint)) {
			of_button_down_imitate(sButtonExit);
		}

		return true;
	}}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		boolean ib = true;
		// Only the first back press counts, and key repeats are ignored. An open dialog closes as
		// if OK were pressed; otherwise the exit ad is shown on the UI thread with true. Other
		// keys go to the parent layer.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if(isShowDialog){
				clickInfo(0, 0);
			}else{
			gameStateManager.actMain.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MySDK.getSDK().exitAd(gameStateManager.actMain, true);
				}
			});
			}
		} else {
			ib = super.wyKeyDown(event);
		}

		return ib;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if(isShowDialog){
			return true;
		}else{
		WYPoint uiPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// Actions fire when the touch ends inside a rectangle. SDK calls are posted with
		// runOnUiThread so they run on the Android UI thread.
		if (rButtonStart.containsPoint(uiPoint)) {
			onButtonSart();
		} else if (rButtonExit.containsPoint(uiPoint)) {
			gameStateManager.actMain.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MySDK.getSDK().exitAd(gameStateManager.actMain, false);
				}
			});
		} else if (rButtonInfo.containsPoint(uiPoint)) {
			showInfoDialog();
		} else if (rButtonMusic.containsPoint(uiPoint)) {
			onButtonMusicClicked();
		} else if (rButtonSound.containsPoint(uiPoint)) {
			onButtonSoundClicked();
		}

		return true;
		}
	}

	public void showInfoDialog() {
		// The flag is set before building, so touches and the back key are blocked at once.
		isShowDialog = true;
		// The first call builds the overlay and the dialog; later calls only show again what
		// clickInfo hid.
		if(sDialog==null){
			/**
			 * 半透明图层的大小是屏幕的大小。
			 */
			sTranslucent= of_create_label_sprite(rBg,
					PubTexture2D.make("translucent_bg"), 10);

			// This centres the 399 by 360 dialog: on a 480 by 800 screen with fw 1, its corner is
			// at (40.5, 220).
			WYRect rDialog = WYRect.make((ws.width-fw * 399.0f) * (0.5f),
					(ws.height-fw * 360.0f) * (0.5f) ,
					fw * 399.0f,
					fw * 360.0f);

			
			WYRect rDialogInfo = WYRect.make(0,
					0, 
					fw * 399.0f,
					fw * 360.0f);
			
			WYRect rButtonOk = WYRect.make(80.0f * fw, 40.0f * fw, 90.0f * fw,
					45.0f * fw);
			
			WYRect	rShare = WYRect.make(220.0f * fw, rButtonOk.minY(), 
						 90.0f * fw,
						45.0f * fw);
			
			// 窗口置于中间.
			sDialog=of_create_label_sprite(rDialog,
					PubTexture2D.make("dialog_bg_info"), 10);
			
			of_create_label_sprite(sDialog,rDialogInfo,
					PubTexture2D.make("dialog_info"));

			Sprite ok = Sprite.make(PubTexture2D.make("button_ok"));
			ok.autoRelease();
			ok.setContentSize(rButtonOk.size.width, rButtonOk.size.height);
			ok.setAutoFit(true);
			
			Sprite share = Sprite.make(PubTexture2D.make("button_share2"));
			share.autoRelease();
			share.setContentSize(rShare.size.width, rShare.size.height);
			share.setAutoFit(true);
		
			// Both buttons call clickInfo with time 0. OK passes type 0, which only closes the
			// dialog; share passes type 1, which closes it and starts sharing.
			of_create_button(sDialog, rButtonOk, ok, ok,
					new TargetSelector(this, 
					"clickInfo(float,int)", new Object[] { 0, 0 }));
			
			of_create_button(sDialog, rShare, share, share,
					new TargetSelector(this, 
					"clickInfo(float,int)", new Object[] { 0, 1 }));
	
		}else{
			sTranslucent.setVisible(true);
			sDialog.setVisible(true);
		}

	}

	/**
	 * Plays the press sound, clears the dialog flag, and hides both the overlay and the dialog.
	 * Type 1 also asks the SDK to share on the UI thread. showInfoDialog must have run first,
	 * because sTranslucent and sDialog stay null until then.
	 */
	public void clickInfo(float time, int type) {
		
		PubSoundPool.playAction(PubSoundPool.sound_button_press);
		isShowDialog = false;
		sTranslucent.setVisible(false);
		
		if (type == 0) {
			sDialog.setVisible(false);
		} else {
			sDialog.setVisible(false);
			
			gameStateManager.actMain.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MySDK.getSDK().toShare(gameStateManager.actMain);
				}
			});
		}
	}

	/**
	 * These engine callbacks have no work to do, because the constructor sets up the whole layer.
	 */
	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
	}

	@Override
	public void jOnExit() {

	}

}
