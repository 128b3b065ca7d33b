/*
 * Keeps all game audio in static state: one looping MediaPlayer for background music, and a
 * SoundPool of short effects whose sample IDs sit in the public int fields. preLoad must run
 * before effects can play; it fills the pool, reports each request to the LoadCall set by setCall,
 * and sets ib_ready. ib_music and ib_sound gate music and effects separately, so play and
 * playAction do nothing while their flag is false.
 */
package com.elvovex.game.candybumper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class PubSoundPool {
	/**
	 * Notified once for each sound requested in load; must be set before preLoad.
	 */
	static LoadCall loadCall = null;
	public static boolean ib_music = false;
	public static int ii_current_backmusic ;
	public static boolean ib_ready = false ;
	public static boolean ib_sound = false;
	public static int sound_button_press ;
	public static int sound_button_release ;
	public static int sound_button_start ;
	public static int perfect;
	public static int sound_menu ;
	
	public static int sound_level_update1,sound_level_unlocked1,combo_1,combo_2,combo_3,combo_4,combo_5,combo_6,combo_7,
					  combo_8,combo_9,combo_10,sound_clear,stripes_sound,colorcolor,
					  sound_gameover,sound_target_achieved,sound_isgreat;
	public static SoundPool spool;
	public static AudioManager mgr;
	/**
	 * Upper bound of the music stream volume, used to turn the current level into a gain from 0 to
	 * 1.
	 */
	public static float streamVolumeMax;
	public static MediaPlayer mp ;
	public static Context c;
	
	public static boolean get_sound(){
		return ib_sound;
	}
	
	/**
	 * Only acts when ib_music is set. It stops and releases any current track first, then loops
	 * the new one. Any failure is ignored and leaves the music silent.
	 */
	public static void play(Context context, int resid) {
		if(ib_music){
			try  
		    {  
		    	stop();
		    	if(mp!=null)
		    		mp.release();
		    	mp = MediaPlayer.create(context, resid);
				ii_current_backmusic = resid;
				mp.setLooping(true);
				mp.start();
		    }  
		    catch(Exception e)  
		    {  
		      
		    }
		}
	}

	public static void preLoad(Context context){
		c = context;
		mgr = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		try {
			// Up to 20 effects can play at once on the music stream.
			spool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
			
			sound_button_press 			= load(c,R.raw.sound_button_press,0);
			perfect 					= load(c,R.raw.perfect,0);
			combo_1 					= load(c,R.raw.combo_1,0);
			combo_2 					= load(c,R.raw.combo_2,0);
			combo_3 					= load(c,R.raw.combo_3,0);
			combo_4 					= load(c,R.raw.combo_4,0);
			combo_5 					= load(c,R.raw.combo_5,0);
			combo_6 					= load(c,R.raw.combo_6,0);
			combo_7 					= load(c,R.raw.combo_7,0);
			combo_8 					= load(c,R.raw.combo_8,0);
			combo_9 					= load(c,R.raw.combo_9,0);
			combo_10 					= load(c,R.raw.combo_10,0);
			sound_clear			 		= load(c,R.raw.sound_clear,0);
			sprite_combo_1 				= load(c,R.raw.sprite_combo_1,0);
			sprite_combo_2 				= load(c,R.raw.sprite_combo_2,0);
			sprite_combo_3 				= load(c,R.raw.sprite_combo_3,0);
			stripes_sound	 			= load(c,R.raw.stripes_sound,0);
			
			colorcolor 					= load(c,R.raw.colorcolor,0);
			sound_target_achieved 		= load(c,R.raw.sound_target_achieved,0);
			sound_button_start 			= load(c,R.raw.sound_button_start,0);
			sound_gameover 				= load(c,R.raw.sound_gameover,0);
			
			// Reached only if every load call returned; any exception leaves effects disabled
			// through ib_ready.
			ib_ready = true ;
		} catch (Exception e) {
			ib_ready = false ;
		}
	}
	public static void setCall(LoadCall call){
		loadCall = call ;
	}
	 /**
	  * Reports the request before asking the pool, so the count reflects sounds queued rather than
	  * finished decoding. Returns the pool's sample ID, which playAction later expects.
	  */
	 static int load(Context context, final int resId, int priority) {
         loadCall.call(1);
		 return spool.load(context, resId, priority);
	 }

	public static void stop() {
		if(mp!=null){
			try  
		    {  
				
				// Only a playing player is paused and stopped; mp stays assigned, so the next play
				// releases it.
				if ( mp.isPlaying() ){
					mp.pause();
					mp.stop();
				}
		    }  
		    catch(Exception e)  
		    {  
		      
		    }
		}
		
	}
	
	  
           public static void playAction(int soundID) {  
                 if (ib_sound && ib_ready && spool != null) {  
                      // Gain follows the device's music volume: level 9 of 15 plays at 0.6, and if
                      // the maximum reads 0, 0.8 is used.
                      float audioCurrentVolume = (streamVolumeMax > 0) ? mgr  
                      .getStreamVolume(AudioManager.STREAM_MUSIC) /streamVolumeMax : 0.8f;     
                      // Priority 0, no repeat (loop 0) and normal rate 1.
                      spool.play(soundID, audioCurrentVolume, audioCurrentVolume, 0, 0, 1);  
                 }  
          } 
           
           public static int sprite_combo_1,sprite_combo_2,sprite_combo_3;
           
           public static void playCombo (int i ){
                 // Streaks above 10 reuse combo_10, so 14 plays combo_10; 0 or less matches no
                 // case and stays silent.
                 if(i > 10 )i = 10 ;
        	   switch (i) {
				case 1:
					playAction(PubSoundPool.combo_1);
					break;
				case 2:
					playAction(PubSoundPool.combo_2);
					break;
				case 3:
					playAction(PubSoundPool.combo_3);
					break;
				case 4:
					playAction(PubSoundPool.combo_4);
					break;
				case 5:
					playAction(PubSoundPool.combo_5);
					break;
				case 6:
					playAction(PubSoundPool.combo_6);
					break;
				case 7:
					playAction(PubSoundPool.combo_7);
					break;
				case 8:
					playAction(PubSoundPool.combo_8);
					break;
				case 9:
					playAction(PubSoundPool.combo_9);
					break;
				case 10:
					playAction(PubSoundPool.combo_10);
					break;
				 }
           }
           
           public static void setSound (boolean b ){
           	ib_sound = b ;
           }
}
