/*
 * Shows a loading screen: a full-screen background, a title, a progress frame with a progress
 * timer drawn over it, and a loading label. After the entry transition finishes, loading starts.
 * PubSoundPool and PubTextureManager each report every resource they start through a LoadCall, and
 * both callbacks advance one shared count. At 87 counts the activity is asked to open the main
 * layer 0.3 seconds later.
 */
package com.elvovex.game.candybumper;

import android.util.Log;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

public class PubLayerSplash extends PubLayer implements INodeVirtualMethods {
	/**
	 * Shared by the sound and texture callbacks; one full preload brings it to 87.
	 */
	int loadedCount =0;
	SameStarActivity activity;
	public PubLayerSplash(SameStarActivity main){
		 super();
		this.activity = main;
		of_create_label_sprite(WYRect.make(0,0, ws.width,ws.height), PubTexture2D.make("background_menu"), 0);
		this.setJavaVirtualMethods(this);
		autoRelease(true);
		load();
	}
	
	WYRect titleRect;
    WYRect progressRect;
    WYRect loadingRect;
    Sprite titleSprite;
    Sprite loadingSprite;
    ProgressTimer progressBar;
	float startTime;
	void load(){
        titleRect = WYRect.make(83*fw, 457*fh, 308*fw, 162*fw);

        titleSprite = of_create_label_sprite(titleRect, PubTexture2D.make("load_title"));
        
        // Centred horizontally: with a 480-wide screen and fw of 1, x = (480-414)/2 = 33. Its y
        // sits 145*fw below the title's minY.
        progressRect = WYRect.make((ws.width-414*fw)/2, titleRect.minY()-145*fw, 414*fw, 85*fw);
        
        loadingRect = WYRect.make((ws.width-156*fw)/2, progressRect.minY()-47*fw, 156*fw, 26*fw);
        
        of_create_label_sprite(progressRect, PubTexture2D.make("schedule_bg"));
        
        loadingSprite = of_create_label_sprite(loadingRect, PubTexture2D.make("loading"));

        progressBar = ProgressTimer.make(PubTexture2D.make("schedule"));
		progressBar.autoRelease(); 
		progressBar.setPosition(progressRect.midX(), progressRect.midY());

		// Narrower than the 414*fw frame so the bar fits inside it, centred on the frame's
		// midpoint.
		progressBar.setContentSize(381*fw, 85*fw);

		progressBar.setStyle(3);

		progressBar.setPercentage(0);

		progressBar.setAnchorX(0.5f);
		
		addChild(progressBar, 2);

	}
	 
	 public void stardLoad (){
		 Director.getInstance().runThread(new Runnable() {
				@Override
				public void run() {
					startTime = System.currentTimeMillis();
					// every loaded sound (21) or texture (66) advances the progress bar by one of 87 steps
					PubSoundPool.setCall(new LoadCall(){
						@Override
						public void call(int index) {
							loadedCount++;
							progressBar.setPercentage(((float)loadedCount)/(21+66)*100);
							// Example: after 60 counts the bar shows 60/87*100, about 69; only the
							// 87th count gives exactly 100 and triggers the switch.
							if(((float)loadedCount)/(21+66)*100>=100.0f){
								targetSelector (activity, "ts_openMainLayer(float,int)",new Object[]{0,5},0.3f);
							}
						}
					});
					PubTextureManager.get().setCall(new LoadCall(){
						@Override
						public void call(int index) {
							loadedCount++;
							Log.d("",">>>>>>>>>>>>>>>>>  "+loadedCount);
							progressBar.setPercentage(((float)loadedCount)/(21+66)*100);
							if(((float)loadedCount)/(21+66)*100>=100.0f){
								targetSelector (activity, "ts_openMainLayer(float,int)",new Object[]{0,5},0.3f);
							}
						}
		            });
					// Sounds are requested first, so the first 21 counts come from them; both
					// callbacks must be set before these two calls.
					PubSoundPool.preLoad(Director.getInstance().getContext());
					PubTextureManager.get().preLoad(Director.getInstance().getContext());
				}
			});
	 }

	 @Override public void jDraw		(){ }
	 @Override public void jOnEnter		(){
		 Log.d("loading",">>>>>>>>>>jOnEnter");}
	 @Override
	 public void jOnEnterTransitionDidFinish(){
		 Log.d("loading",">>>>>>>>>>>jOnEnterTransitionDidFinish");
		 stardLoad();
	 }
	 @Override public void jOnExit		(){ Log.d("loading",">>>>>>>>>>>>jOnExit");}
}
