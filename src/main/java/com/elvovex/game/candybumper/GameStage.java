/*
 * Builds a vertically scrolling level-select map, with one button per entry of arrayTile, a line
 * sprite between each pair of consecutive levels, and a bobbing marker on the chosen level. Each
 * time the entry transition finishes, the layer is rebuilt from the SharedPreferences keys
 * "LOCK_n", "STAR_n" and "NOTLOCKMAX". addGuanKa fills maps, ptSelect and arrays, which drawLine
 * and move then read, so buttons must exist before lines and the marker are placed. Tapping a
 * playable level resets the shared game state and pushes a game scene with a cross-fade, while
 * scroll callbacks detach and reattach the marker's particle effect.
 */
package com.elvovex.game.candybumper;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.elvovex.game.candybumper.util.DataConfig;
import com.elvovex.game.candybumper.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏关卡主界面（显示地图，选关）
 *
 */
public class GameStage extends PubLayer implements INodeVirtualMethods,
		ScrollableLayer.IScrollableLayerCallback {
	/**
	 * Shared game state: gamelevel is read to place the marker and is overwritten when a level is
	 * clicked.
	 */
	GameStateManager g;
	WYRect rOptions;
	WYRect rStar, rbox;
	/**
	 * Written by move and read later in its onStop callback; createStageLayer declares a local
	 * with the same name, which shadows it.
	 */
	float[] stage50;
	int cont = 0;
	/**
	 * Maps a 1-based level number to its arrayTile row, the same array object, so it holds
	 * unscaled and already shifted coordinates.
	 */
	Map<Integer, float[]> maps = new HashMap<Integer, float[]>();
	/**
	 * Unscaled map position of each level in play order, where index i is level i+1; its 108
	 * entries split into exactly 18 rows of 6 in createStageLayer.
	 */
	float[][] arrayTile = { { 20, 110 }, { 120, 60 }, { 220, 60 },
			{ 310, 110 }, { 420, 110 }, { 420, 210 }, { 330, 210 },
			{ 210, 160 }, { 110, 210 }, { 20, 210 }, { 20, 310 }, { 120, 310 },
			{ 210, 360 }, { 310, 410 }, { 420, 460 }, { 420, 590 },
			{ 330, 640 }, { 220, 640 }, { 110, 640 }, { 20, 690 }, { 20, 790 },
			{ 120, 840 }, { 220, 840 }, { 330, 840 }, { 420, 840 },
			{ 420, 970 }, { 320, 1000 }, { 230, 920 }, { 120, 970 },
			{ 20, 970 }, { 20, 1070 }, { 120, 1070 }, { 230, 1070 },
			{ 320, 1120 }, { 420, 1120 }, { 420, 1240 }, { 330, 1290 },
			{ 230, 1350 }, { 120, 1420 }, { 20, 1470 }, { 20, 1570 },
			{ 130, 1570 }, { 220, 1620 }, { 320, 1670 }, { 420, 1620 },
			{ 420, 1720 }, { 330, 1770 }, { 230, 1720 }, { 120, 1760 },
			{ 20, 1820 }, { 20, 1920 }, { 130, 1920 }, { 240, 1920 },
			{ 340, 1970 }, { 420, 1970 }, { 420, 2070 }, { 310, 2070 },
			{ 220, 2120 }, { 110, 2170 }, { 20, 2220 }, { 20, 2320 },
			{ 130, 2370 }, { 230, 2420 }, { 340, 2420 }, { 420, 2470 },
			{ 420, 2570 }, { 310, 2520 }, { 210, 2520 }, { 110, 2570 },
			{ 20, 2620 }, { 20, 2720 }, { 120, 2770 }, { 240, 2770 },
			{ 330, 2820 }, { 420, 2870 }, { 420, 2970 }, { 330, 2950 },
			{ 240, 3020 }, { 130, 3070 }, { 20, 3120 }, { 20, 3220 },
			{ 130, 3220 }, { 240, 3220 }, { 330, 3270 }, { 420, 3320 },
			{ 420, 3420 }, { 330, 3440 }, { 230, 3470 }, { 110, 3420 },
			{ 20, 3470 }, { 20, 3570 }, { 120, 3570 }, { 220, 3620 },
			{ 330, 3620 }, { 420, 3670 }, { 420, 3770 }, { 320, 3770 },
			{ 220, 3720 }, { 120, 3720 }, { 20, 3770 }, { 20, 3870 },
			{ 120, 3870 }, { 220, 3870 }, { 330, 3920 }, { 420, 3970 },
			{ 420, 4070 }, { 310, 4070 }, { 200, 4120 } };
	Sprite sPriceInfo, sFtitle, sFlogo;
	SharedPreferences share;
	int value1, rowcount, colcount;
	float poor, interval;// 间隔
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	List<int[]> ptSelect = new ArrayList<int[]>();
	Label aStageInfo;
	Texture2D textPlay;
	NinePatchSprite lock, normal, normal1, normal2, normal3;
	Sprite play;
	WYRect[][] arrays = null;
	ScrollableLayer layer;

	public GameStage(GameStateManager g) {
		this.g = g;
		share = Util.getSharedPreferences(g.actMain);
		setTouchEnabled(true);
		// 关卡坐标整体上移
		for (int i = 0; i < arrayTile.length; i++) {
			// arrayTile is an instance field, so each GameStage gets a fresh copy and this shift
			// is applied only once per instance.
			arrayTile[i][1] += DP(50);
		}
		// The rectangles are set before any elements are created; setJavaVirtualMethods routes
		// jOnEnterTransitionDidFinish and the other j* hooks to this object.
		initRect();
		createElement();
		setJavaVirtualMethods(this);
	}

	public CharMap getCharMap() {
		CharMap mCharMap;
		mCharMap = CharMap.make();
		mCharMap.autoRelease();
		// 0-9
		mCharMap.mapChar(WYRect.make(0, 0, DP(30), DP(42)), '0');
		// Glyphs sit in one horizontal strip, with digit n starting at DP(30)*n; '1' is the
		// exception, a narrower glyph starting at DP(37).
		mCharMap.mapChar(WYRect.make(DP(37), 0, DP(16), DP(42)), '1');
		mCharMap.mapChar(WYRect.make(DP(30) * 2f, 0, DP(30), DP(42)), '2');
		mCharMap.mapChar(WYRect.make(DP(30) * 3f, 0, DP(30), DP(42)), '3');
		mCharMap.mapChar(WYRect.make(DP(30) * 4f, 0, DP(30), DP(42)), '4');
		mCharMap.mapChar(WYRect.make(DP(30) * 5f, 0, DP(30), DP(42)), '5');
		mCharMap.mapChar(WYRect.make(DP(30) * 6f, 0, DP(30), DP(42)), '6');
		mCharMap.mapChar(WYRect.make(DP(30) * 7f, 0, DP(30), DP(42)), '7');
		mCharMap.mapChar(WYRect.make(DP(30) * 8f, 0, DP(30), DP(42)), '8');
		mCharMap.mapChar(WYRect.make(DP(30) * 9f, 0, DP(30), DP(42)), '9');
		return mCharMap;
	}

	CharMap getCharMap1() {
		CharMap numMap = CharMap.make();
		// Smaller digit strip with glyphs DP(18) apart, where '1' is DP(12) wide, plus a ':' glyph
		// at DP(180).
		numMap.mapChar(WYRect.make(0, 0, DP(18), DP(22)), '0');
		numMap.mapChar(WYRect.make(DP(20), 0, DP(12), DP(22)), '1');
		numMap.mapChar(WYRect.make(DP(36), 0, DP(18), DP(22)), '2');
		numMap.mapChar(WYRect.make(DP(54), 0, DP(18), DP(22)), '3');
		numMap.mapChar(WYRect.make(DP(72), 0, DP(18), DP(22)), '4');
		numMap.mapChar(WYRect.make(DP(90), 0, DP(18), DP(22)), '5');
		numMap.mapChar(WYRect.make(DP(108), 0, DP(18), DP(22)), '6');
		numMap.mapChar(WYRect.make(DP(126), 0, DP(18), DP(22)), '7');
		numMap.mapChar(WYRect.make(DP(144), 0, DP(18), DP(22)), '8');
		numMap.mapChar(WYRect.make(DP(162), 0, DP(18), DP(22)), '9');
		numMap.mapChar(WYRect.make(DP(180), 0, DP(13), DP(22)), ':');
		return numMap;
	}

	public void initRect() {
		// Both rectangles are in design units multiplied by the scale factor fw.
		rbox = WYRect.make(32 * fw, 166 * fw, 411 * fw, 507 * fw);
		rStar = WYRect.make(0 * fw, 0 * fw, 22 * fw, 22 * fw);
	}

	/** 创建UI图标 */
	public void createElement() {
		// bg
		WYRect rBg = WYRect.make(0f, 0, ws.width, ws.height);
		of_create_label_sprite(rBg, PubTextureManager.bg_game, 0);
		// 标题
		WYRect wytop = WYRect.make(0, ws.height - 124 * fw, 480 * fw,
				124 * fw);
		of_create_label_sprite(wytop, PubTexture2D.make("map_top"));
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return super.wyTouchesBegan(event);
	}

	public void createStageLayer(int se) {
		// The alpha of 0 makes the scroll layer's background transparent.
		layer = ScrollableLayer.make_3(WYColor4B.make(255, 0, 0, 0));
		layer.autoRelease(true);
		layer.setContentSize(ws.width, ws.height - DP(50));
		layer.setRelativeAnchorPoint(true);// 锚点
		layer.setPosition(ws.width / 2, ws.height / 2 - DP(10));
		layer.setVertical(true);
		layer.setCallback(this);
		addChild(layer, 1);
		colcount = 6;
		// With 108 tiles and 6 columns this gives 18 rows, so every cell of arrays gets filled.
		rowcount = arrayTile.length / colcount;
		arrays = new WYRect[rowcount][colcount];
		// The list is cleared because the layer is rebuilt on each entry; maps needs no clearing
		// because put overwrites the same keys.
		ptSelect.clear();
		// One template per star count is shared by all buttons that show that state.
		normal = NinePatchSprite.make(PubTextureManager.btn_normal, WYRect.make(0, 0, DP(89),
				DP(93)));
		normal.setContentSize(DP(89), DP(93));
		normal.autoRelease();
		normal1 = NinePatchSprite.make(PubTextureManager.btn_normal1, WYRect.make(0, 0, DP(89),
				DP(93)));
		normal1.setContentSize(DP(89), DP(93));
		normal1.autoRelease();
		normal2 = NinePatchSprite.make(PubTextureManager.btn_normal2, WYRect.make(0, 0, DP(89),
				DP(93)));
		normal2.setContentSize(DP(89), DP(93));
		normal2.autoRelease();
		normal3 = NinePatchSprite.make(PubTextureManager.btn_normal3, WYRect.make(0, 0, DP(89),
				DP(93)));
		normal3.setContentSize(DP(89), DP(93));
		normal3.autoRelease();
		lock = NinePatchSprite.make(PubTextureManager.btn_lock, WYRect.make(0, 0, DP(89), DP(93)));
		lock.setContentSize(DP(89), DP(93));
		lock.autoRelease();
		for (int i = 0; i < arrayTile.length; i++) {
			addGuanKa(layer, i);
		}
		drawLine(layer);
		// se must be a level number from 1 to arrayTile.length, since maps holds only those keys;
		// -1 means use g.gamelevel instead.
		float[] stage50 = maps.get(se == -1 ? g.gamelevel : se);
		play = Sprite.make(PubTextureManager.sprite_start1);
		// Level 1 gets a DP(40) lift and other levels DP(120); for those other levels move
		// immediately animates the marker in from the previous level.
		play.setPosition(stage50[0] * fw + DP(10), stage50[1] * fw
				+ ((g.gamelevel == 1) ? DP(40) : DP(120)));
		play.autoRelease(true);
		layer.addScrollableChild(play);
		// Moves up DP(10) in 0.5 s and back down in 0.5 s, repeating forever.
		MoveBy mb = (MoveBy) MoveBy.make(0.5f, 0, DP(10)).autoRelease();
		MoveBy mb2 = (MoveBy) mb.reverse().autoRelease();
		RepeatForever rf = (RepeatForever) RepeatForever.make(
				(Sequence) Sequence.make(mb, mb2).autoRelease()).autoRelease();
		play.runAction(rf);
		// Scrolls so the level is in view: the lower the level's y, the larger the offset, because
		// 4120 is the top level's unshifted y.
		layer.setOffsetY((4120 - stage50[1]) * fw);
		layer.setOffsetX(stage50[0] * fw);
		// 解锁
		move(se == -1 ? share.getInt("NOTLOCKMAX", 1) : se);
		layer.setScaleY(0.9f);
	}

	/**
	 * Animates the marker over 1 second from level sg-1 to level sg. The guard checks g.gamelevel
	 * rather than sg, so nothing moves when the current level is 1 or at least the tile count.
	 */
	public void move(final int sg) {
		// 最后关也不准继续动
		if (g.gamelevel < arrayTile.length) {
			if (g.gamelevel != 1) {
				stage50 = maps.get(sg);
				// sg must be at least 2 here, because the previous level's coordinates are looked
				// up.
				float[] stage1 = maps.get(sg - 1);
				MoveTo mt = (MoveTo) MoveTo.make(1, stage1[0] * fw, stage1[1]
						* fw, stage50[0] * fw + DP(10), stage50[1] * fw + DP(30))
						.autoRelease();
				mt.setCallback(new Action.Callback() {
					@Override
					public void onUpdate(int actionTag, float progress) {

					}

					@Override
					public void onStop(int actionTag) {
						// Once the move ends, the view is re-centred on the target, the marker is
						// placed DP(29) above it, and a looping particle (duration -1) is attached
						// behind the marker at z -10.
						layer.setOffsetY((4120 - stage50[1]) * fw);
						layer.setOffsetX(stage50[0] * fw);
						float[] stage2 = maps.get(sg);
						play.setPosition(stage2[0] * fw + DP(10), stage2[1] * fw
								+ DP(29));
						QuadParticleSystem particle_menu = ParticleLoader
								.load(Assets.getRaw("particle_menu"));
						particle_menu.setDuration(-1);
						particle_menu.setPosition(play.getWidth() / 2 - DP(5),
								play.getHeight() / 2 - DP(29));
						particle_menu.autoRelease(true);
						particle_menu.setTexture(PubTexture2D
								.make(PubTextureManager.particle_menu));
						particle_menu.setScale(0.3f);
						play.addChild(particle_menu, -10);
					}

					@Override
					public void onStart(int actionTag) {
					}
				});
				play.runAction(mt);
			}
		}
	}

	private void addGuanKa(ScrollableLayer m, final int num1) {
		// num is the 1-based level number used in the preference keys and the button label.
		final int num = num1 + 1;
		Button bt;
		Label flag = Label.make(num + "");
		flag.autoRelease();
		flag.setPosition(DP(80) / 2, DP(80) / 2);
		flag.setFontSize(30 * fw);
		// Levels are locked unless LOCK_num has been stored as false.
		if (share.getBoolean("LOCK_" + num, true)) {
			bt = Button
					.make(lock, lock, null, null, new TargetSelector(this,
							"onButtonClicked(int)", new Object[] { num }));
			flag.setColor(WYColor3B.make(255, 255, 255));
		} else {
			// The star count picks the button art, and any count above 3 reuses the 3-star art.
			int star = share.getInt("STAR_" + num, 0);
			if (star == 0) {
				bt = Button.make(normal, normal, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { num }));
			} else if (star == 1) {
				bt = Button.make(normal1, normal1, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { num }));
			} else if (star == 2) {
				bt = Button.make(normal2, normal2, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { num }));
			} else if (star == 3) {
				bt = Button.make(normal3, normal3, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { num }));
			} else {
				bt = Button.make(normal3, normal3, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { num }));
			}
			// Unlocked labels are dark brown, while locked ones are white.
			flag.setColor(WYColor3B.make(56, 21,6));
		}
		float xy[] = arrayTile[num1];
		// The grid cell comes from the index in groups of 6; for example index 13 gives row 2,
		// column 1.
		int cols = num1 % colcount;
		int rows = (num1 / colcount) % rowcount;
		ptSelect.add(new int[] { rows, cols });
		maps.put(num, xy);
		bt.setScale(0.6f);
		bt.setClickScale(1.1f);
		bt.setPosition(xy[0] * fw + DP(10), xy[1] * fw);
		bt.autoRelease();
		bt.addChild(flag);
		m.addScrollableChild(bt);
		// Records the button's box in layer coordinates after scaling and positioning, so drawLine
		// can join button centres.
		arrays[rows][cols] = bt.getBoundingBoxRelativeToParent();
	}

	private void drawLine(ScrollableLayer node) {
		// Lines are drawn between consecutive entries of ptSelect, so addGuanKa must have run for
		// every level first.
		int i = ptSelect.size();
		// Line sprites from an earlier build are removed before new ones are added.
		for (Sprite sprite : spXianArray) {
			node.removeScrollableChild(sprite, true);
		}
		spXianArray.clear();
		int rows1 = 0, cols1 = 0, rows2 = 0, cols2 = 0;
		for (int j = 1; j < i; j++) {
			int[] p1 = ptSelect.get(j - 1);
			int[] p2 = ptSelect.get(j);
			rows1 = p1[0];
			cols1 = p1[1];
			rows2 = p2[0];
			cols2 = p2[1];
			WYRect wp1 = arrays[rows1][cols1];
			WYRect wp2 = arrays[rows2][cols2];
			Texture2D tex = PubTextureManager.line5;
			// The texture changes with the segment index: 1–9 use line1, 10–29 line2, 30–39 line3,
			// 40–59 line4, and the rest line5.
			if (j < 10) {
				tex = PubTextureManager.line1;
			} else if (j < 30) {
				tex = PubTextureManager.line2;
			} else if (j < 40) {
				tex = PubTextureManager.line3;
			} else if (j < 60) {
				tex = PubTextureManager.line4;
			}
			Sprite sprite = Sprite.make(tex);
			sprite.setPosition(wp1.midX(), wp1.midY());
			// Horizontal neighbours get a 90° turn and the midpoint x; for example, centres
			// (100,200) and (200,200) give x 150 at y 200.
			if (wp1.midY() == wp2.midY() && wp1.midX() != wp2.midX()) {
				sprite.setRotation(90);
				sprite.setPosition(wp1.midX() / 2 + wp2.midX() / 2,
						sprite.getPositionY());
			} else if (wp1.midY() != wp2.midY() && wp1.midX() != wp2.midX()) {
				// Diagonal neighbours are tilted ±60° by direction and placed at the midpoint of
				// both centres.
				if (wp1.midX() < wp2.midX()) {
					if (wp1.midY() < wp2.midY()) {
						sprite.setRotation(60);// 右上
					} else {
						sprite.setRotation(-60);// 右下
					}
				} else if (wp1.midX() > wp2.midX()) {
					if (wp1.midY() < wp2.midY()) {
						sprite.setRotation(-60);// 左上
					} else {
						sprite.setRotation(60);// 左下
					}
				}
				sprite.setPosition(wp1.midX() / 2 + wp2.midX() / 2, wp1.midY()
						/ 2 + wp2.midY() / 2);
			} else if (wp1.midX() == wp2.midX() && wp1.midY() != wp2.midY()) {
				sprite.setPosition(sprite.getPositionX(), wp1.midY() / 2
						+ wp2.midY() / 2);
			}
			// z -1 keeps the lines behind the level buttons.
			node.addScrollableChild(sprite, -1);
			sprite.autoRelease();
			spXianArray.add(sprite);
		}
	}

	public void buttonDownImitate(final Node sprite) {
		// Scales the node up by 1.5 over 0.2 s, then runs the reverse to bring it back.
		IntervalAction intervalAction = (IntervalAction) ScaleBy.make(0.2f,
				1.5f).autoRelease();
		IntervalAction intervalActionBack = (IntervalAction) intervalAction
				.reverse().autoRelease();
		sprite.runAction((IntervalAction) Sequence.make(intervalAction,
				intervalActionBack).autoRelease());
	}

	public void onButtonClicked(int state) {
		// Locked levels ignore taps, except level 1, which stays playable even when its lock key
		// was never cleared.
		if (share.getBoolean("LOCK_" + state, true)) {
			if (state != 1) {
				return;
			}
		}
		PubSoundPool.playAction(PubSoundPool.sound_button_press);
		g.gamemodel = 1;
		// gamelevel is set before DataConfig.getTime reads it to fetch the level's time.
		g.gamelevel = state;
		g.gamestate = 0;
		g.columncount = 6;
		g.rowcount = 7;
		g.score_current = 0;
		g.score_target = g.getTargerScore();
		g.isPass = false;
		g.gameflip = g.getFlip();
		g.gametime = DataConfig.getTime(g.gamelevel);
		Scene scene = Scene.make();
		LayerGame layer = new LayerGame(g);
		scene.addChild(layer, 0);
		scene.autoRelease(true);
		TransitionScene transitionScene = (TransitionScene) CrossFadeTransition
				.make_2(0.5f, scene).autoRelease();
		// pushScene keeps this map scene beneath the new game scene.
		Director.getInstance().pushScene(transitionScene);
		// Called after the push, passing the Director's context.
		PubFun3.of_save_times(Director.getInstance().getContext());
	}

	public void ts_gamePage(float value) {
	}

	public void toNext(float value) {

	}

	public void dialogClose(float value, int dialogID) {
	}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		return super.wyKeyDown(event);
	}

	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		// Discards the old layer, with its buttons, lines and marker, so that lock and star
		// changes show up in the rebuilt map.
		if (layer != null) {
			removeChild(layer, true);
		}
		createStageLayer(share.getInt("NOTLOCKMAX", 1));
	}

	@Override
	public void jOnExit() {
	}

	void spend(String actionCode, int point, String msg) {
	}

	public void successAdd() {
	}

	public void onEndFling(int layerId) {
		// When a fling ends, the particle removed at scroll start is recreated on the marker.
		QuadParticleSystem particle_menu = ParticleLoader.load(Assets
				.getRaw("particle_menu"));
		particle_menu.setRelativeAnchorPoint(false);
		particle_menu.setDuration(-1);
		particle_menu.setPosition(play.getWidth() / 2 - DP(5), play.getHeight()
				/ 2 - DP(30));
		particle_menu.autoRelease(true);
		particle_menu.setTexture(PubTexture2D.make(PubTextureManager.particle_menu));
		particle_menu.setScale(0.3f);
		play.addChild(particle_menu, -10);
	}

	public void onScrollOffsetChanged(int layerId) {
		// Any scroll removes every child of the marker, which in this code means only the particle
		// effects added by move and onEndFling.
		play.removeAllChildren(true);
	}

	public void onScrollableChildNotVisible(int layerId, int localTag) {
	}

	public void onStartFling(int layerId) {
		play.removeAllChildren(true);
	}
}
