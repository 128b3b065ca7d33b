/*
 * Creates and holds every shared game texture in static fields, lists and arrays, reached through
 * a lazily built single instance. preLoad must run once before any field is read. Each texture it
 * creates goes through make, which first notifies the LoadCall set by setCall, giving the splash
 * screen 66 counts per run. getPictures then maps a piece code to a texture across four candy sets
 * built here.
 */
package com.elvovex.game.candybumper;

import android.content.Context;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ResourceDecoder;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.List;

public class PubTextureManager implements ResourceDecoder {

	public static Texture2D
		r1,
		r2,
		r3,
		r4,
		r5,
		gametop	,

		line1	,line2	,line3	,line4	,line5	,
		
		btn_normal,	btn_normal1,	btn_normal2,	btn_normal3,
		btn_lock,
		
		sprite_start1,		
		bg_menu,bg_game,
		panel_game,
		button_start,
		button_start1,
		button_exit,
		button_next		,
		button_restart	,
		button_share	,
		
		label_win,
		label_failure,
		
		button_music_yes, button_music_no,
		button_sound_yes, button_sound_no,

		label_score,
		label_best,
        label_combo_1,
        label_combo_2,
        label_combo_3,
        label_combo_4,
		
		notclear,
		
		bg_s,
		bg_s_c,
		star,
		star2,
		
		help_1,
		help_2,
		help_3;
	
	
	public static Texture2D[] pictures;
	public static Texture2D particle_baozha;
	/**
	 * pictures_av, pictures_at and pictures_b each mirror pictures: entry 0 is the shared pic_none
	 * texture, and entries 1 to 5 are candy variants.
	 */
	public static List<Texture2D> pictures_av;
	public static List<Texture2D> pictures_at;
	public static List<Texture2D> pictures_b;
	
	private static PubTextureManager manager;
	LoadCall call ;
	/**
	 * Builds the instance on first use; the splash sets its callback on this same object before
	 * calling preLoad.
	 */
	public static PubTextureManager get(){
		if(manager==null)
			manager = new PubTextureManager();
		return manager;
	}
	
	public static Texture2D[]  fanaticisms;
	
	public void setCall(LoadCall call) {
		this.call = call;
	}
	
	
	public static String particle_menu = "particle_menu" ;
	
	
	static int keyLength =0 ;
	public void preLoad(Context context){
		int i ;
	    index = 0;

		keyLength = "123456".length();
		
		particle_baozha = makePNG("baozha");
		pictures = new Texture2D[6];
		pictures[0] = makePNG("pic_none");
		pictures[1] = makePNG("candy01");
		pictures[2] = makePNG("candy02");
		pictures[3] = makePNG("candy03");
		pictures[4] = makePNG("candy04");
		pictures[5] = makePNG("candy05");
		
		fanaticisms = new Texture2D[2];
		fanaticisms[0] = makePNG("fanaticism1");
		// Some textures are loaded at once with loadTexture(); the others are only created here.
		fanaticisms[0].loadTexture();
		fanaticisms[1] = makePNG("fanaticism2");
		fanaticisms[1].loadTexture();
		
		pictures_b = new ArrayList<Texture2D>();
		pictures_b.add(pictures[0]);		
		pictures_b.add(makePNG("candy012"));
		pictures_b.get(1).loadTexture();
		
		pictures_b.add(makePNG("candy022"));
		pictures_b.get(2).loadTexture();
		
		pictures_b.add(makePNG("candy032"));
		pictures_b.get(3).loadTexture();
		
		pictures_b.add(makePNG("candy042"));
		pictures_b.get(4).loadTexture();
		
		pictures_b.add(makePNG("candy052"));
		pictures_b.get(5).loadTexture();
		

		bg_menu			= makeJPG("background_menu");
		bg_game			= makeJPG("background_main");
		panel_game		= makePNG("panel_game");
		button_start	= makePNG("button_start");
		// Both start buttons share one texture object, so this line adds no count.
		button_start1	= button_start;
		button_exit		= makePNG("button_exit");
		button_next		= makePNG("btn_next");
		button_restart	= makePNG("btnrestart");
		button_share	= makePNG("btn_share");
		
		r1 = makePNG("r1");
		r2 = makePNG("r2");
		r3 = makePNG("r3");
		r4 = makePNG("r4");
		r5 = makePNG("r5");
		gametop = makePNG("gametop");
		
		star= makePNG("star");
		star2= makePNG("star2");
		star2.loadTexture();
		line5 = makePNG("line5");
		line5.loadTexture();
		line4 = makePNG("line4");
		line4.loadTexture();
		line3 = makePNG("line3");
		line3.loadTexture();
		line2 = makePNG("line2");
		line2.loadTexture();
		line1 = makePNG("line1");
		line1.loadTexture();
		btn_normal = makePNG("btn_normal");
		btn_normal.loadTexture();
		btn_normal1 = makePNG("btn_normal1");
		btn_normal1.loadTexture();
		btn_normal2 = makePNG("btn_normal2");
		btn_normal2.loadTexture();
		btn_normal3 = makePNG("btn_normal3");
		btn_normal3.loadTexture();
		btn_lock = makePNG("btn_lock");
		
		
		sprite_start1 = makePNG("sprite_start1");
		sprite_start1.loadTexture();
		
		label_win = makePNG("txt_win");
		label_failure = makePNG("txt_failure");
		
		button_music_yes= makePNG("music_yes");
		button_music_no	= makePNG("music_no");
		button_sound_yes= makePNG("sound_yes");
		button_sound_no	= makePNG("sound_no");
		
		label_score 	= makePNG("label_score");
		label_best	 	= makePNG("label_best");
		label_combo_1	= makePNG("sprite_combo_1");
		label_combo_2	= makePNG("sprite_combo_2");
		label_combo_3	= makePNG("sprite_combo_3");
		label_combo_4	= makePNG("sprite_combo_4");
		
		notclear			= makePNG("notclear");

		bg_s  = makePNG("background_s");
		bg_s_c = makePNG("background_s_c");

		pictures_at = new ArrayList<Texture2D>();
		pictures_at.add(pictures[0]);	
		// Builds the names candy010 to candy050; the loop variable supplies the middle digit.
		for ( i = 1 ; i<6 ;i ++)
			pictures_at.add(makePNG("candy0"+i+"0"));
		
		pictures_av = new ArrayList<Texture2D>();
		pictures_av.add(pictures[0]);		
		for ( i = 1 ; i<6 ;i ++)
			pictures_av.add(makePNG("candy0"+i+"1"));
    	// Registers the sprite-sheet data from Assets.getRaw under the key baozha, paired with the
    	// particle_baozha texture made above.
    	ZwoptexManager.addZwoptex("baozha", Assets.getRaw("baozha"), false, particle_baozha);
	}
	
	
	@Override
	public byte[] decode(byte[] data) {
		return null;
	}
	
	
	private int index;
	public Texture2D makePNG(  String resName   ){
		return make (resName,true);
	}
	
	public Texture2D makeJPG(  String resName   ){
		return make (resName,false);
	}
	
	/**
	 * Counts and reports each texture before building it; both branches resolve the name the same
	 * way through PubTexture2D.make.
	 */
	public Texture2D make( String resName , boolean png ){
		index++;
		if ( call != null )
			call.call(1);

		if ( png ){
			return PubTexture2D.make(resName);
		}else {
			return PubTexture2D.make(resName);
		}
	}
	/**
	 * Needs preLoad to have run. A code of 100 goes through PubTexture2D.make for magic on every
	 * call, outside the counted load. Otherwise i/6 chooses the set and i%6 the candy: 0 to 5 read
	 * pictures, 6 to 11 read pictures_at, 12 to 17 read pictures_av, and 18 to 23 read pictures_b.
	 * Example: 9 gives pictures_at.get(3), which is candy030, and 20 gives pictures_b.get(2),
	 * which is candy022. Any other code from 24 up falls back to pictures, so 25 yields candy01.
	 */
	public static Texture2D getPictures(int i){
		if ( i == 100 )
			return PubTexture2D.make("magic");
		if ( (i /pictures.length) == 1 )
		return pictures_at.get(i%pictures.length);
		if ( (i /pictures.length) == 2 )
			return pictures_av.get(i%pictures.length);
		if ( (i /pictures.length) == 3 )
			return pictures_b.get(i%pictures.length);
		return pictures[i%pictures.length];
	}

}
