/*
 * Runs the play screen of a swap-and-match candy game: it builds the HUD, the board panel and the
 * result panel, turns touches into swaps of adjacent cells, and drives the clear, fall and refill
 * cascade until the board settles. Board state lives in g.screen (cell values) and g.sprites (one
 * sprite per cell, row 0 at the bottom), both held by GameStateManager and rewritten here. Steps
 * are chained through delayed targetSelector calls: a swap goes to moveswap2, then detent, which
 * calls ClearScreen, which schedules updateData, then added, which schedules detent again until no
 * match remains. detent then chooses between the end-of-level bonus (PartyStarted and ClearFlip),
 * the result panel, re-enabling input, or reshuffling a board with no moves. Two scheduler timers
 * run only between startTiming and endTiming: one decays the combo multiplier, the other pulses a
 * hint pair found by isDetect.
 */
package com.elvovex.game.candybumper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.play.ads.MySDK;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.elvovex.game.candybumper.util.DataConfig;
import com.elvovex.game.candybumper.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its INodeVirtualMethods hooks (jDraw and the rest) are left empty; all behaviour comes from
 * touch, key and scheduled callbacks.
 */
public class LayerGame extends PubLayer implements INodeVirtualMethods {

	public Sprite sTop, sLableScore,sTxtFailure,sButtonShare;
	
	public Sprite sLableWin,sLableFailure;
	public WYRect rPanelGame, rLableScore,rTop;
	public WYRect rMain, rgamept;
	public Sprite sPanelResult;
	/**
	 * Progress bar whose fill resetNumberShow sets from the score.
	 */
	ProgressTimer gamept;
	public Sprite sPanelGame, sFanaticism;
	public WYRect rPanelResult, rLableWin, rLableFailure;
	public Sprite sButtonNext, sButtonBack,sLableScoreR,sLableBestR;
	public WYRect rButtonNext, rButtonBack,rButtonShare;
	
	public Sprite sStartStageTip,sStartTargetTip;
	public WYRect rStartStageTip,rStartTargetTip;
	
	WYRect rEffectCenterLabel;
	WYRect rstar;

	/**
	 * Edge length of one board cell, computed once in createPanelResult from the column count at
	 * construction; ClearScreen declares a local of the same name.
	 */
	float size;

	float xitemc = 0.0f;
	/**
	 * Particle rings left where stars 1 to 3 land on the progress bar, stored at star index minus
	 * one and removed when Next is tapped.
	 */
	ParticleSystem[] pss = new ParticleRing[3];
	/**
	 * Set false by startTiming and true by endTiming; while true the back key is swallowed and
	 * onTiming2 skips the hint pulse.
	 */
	boolean isstop = true;// true is stop Timing

	/**
	 * Seconds added by onTiming in 0.2 s steps since the last reset; once past 1.5 s it ends the
	 * combo chain.
	 */
	float stoptime = 0f;

	/**
	 * The two picked cells as "row,col" strings, first pick then second; "" means no pick.
	 */
	String[] xy = new String[] { "", "" };

	/**
	 * When true, onTouchMain ignores board touches; Stop sets it and startTiming clears it.
	 */
	boolean isFlip2 = true;
	/**
	 * When true, the back key does nothing; ClearScreen sets it and startTiming clears it.
	 */
	boolean isKeyDown = true;

	/**
	 * Points per cleared cell are 10 times this; a new pick sets it to 1, each clear in a chain
	 * raises it, and it tops out at 10.
	 */
	float multiple = 1;
	/**
	 * How many progress stars have already been shown this level; ClearScreen compares it with
	 * score_current / score_target.
	 */
	int starcount = 0;
	/**
	 * Number of clears in the current chain; the eighth one starts the frenzy overlay.
	 */
	int batterCount;

	float boxlength;
	float boxlength1;
	float coastTime;

	GameStateManager g;

	boolean isCurrentEnd;

	boolean isEnabled;

	boolean blcd = false;

	boolean isLockNumber;

	AtlasLabel numberLevel, numberTime, numberEndLevel, numberEndScore,
			numberEndBast, numberScore, numberTarget, numberStartLevel,
			numberStartTarget;

	SharedPreferences share;

	/**
	 * sStar1 to sStar3 are the result-panel stars, sStar_l1 to sStar_l3 the lit overlays on the
	 * same spots, and sStar5 the star that flies to the progress bar.
	 */
	Sprite sStar1, sStar2, sStar_l1, sStar_l2, sStar_l3, sStar3, sStar5;
	WYRect rStar1, rStar2, rStar3, rStar5;

	/**
	 * Combo labels played by playEffect types 5 and 6.
	 */
	Sprite sprite_combo_3, sprite_combo_4;

	public boolean ib_can_exit_and_savegame;
	/**
	 * Hint move from isDetect as {row1, col1, row2, col2}; -1 marks no cell, and a magic candy
	 * fills only the first pair.
	 */
	int[] xys = new int[] { -1, -1, -1, -1 };

	/**
	 * Last tag given out by get_tag; tags for temporary nodes count up from here.
	 */
	int ii_tag_last = 10000;

	public LayerGame(GameStateManager main) {
		showFree();

		g = main;
		share = Util.getSharedPreferences(g.actMain);

		boxlength = 10;

		xitemc = 0 * fw;
		showFree();
		WYRect rbg = WYRect.make(0, 0, ws.width, ws.height);
		// Full-screen background drawn first so everything else sits above it.
		of_create_label_sprite(rbg, PubTextureManager.bg_game, 0);
		// Resets the board values before any sprite exists; the sprites are created later by
		// LoadCany.
		this.begin(false);
		// Order matters: createPanelResult creates the start-tip sprites that createNumberShow
		// (via loadLable) attaches labels to, and resetNumberShow needs the progress timer that
		// loadLable builds.
		createPanelResult();

		loadLable();

		resetNumberShow();

		setTouchEnabled(true);
		setKeyEnabled(true);

		g.gamestate = 0;

		// Combo-decay timer firing onTiming every 0.2 s once startTiming schedules it.
		myTarget = new Timer(new TargetSelector(this, "onTiming(float)",
				new Object[] { 0.2f }), 0.2f);

		// Hint timer firing onTiming2 every 5 s; 0.5f is only the argument passed to it.
		myTarget2 = new Timer(new TargetSelector(this, "onTiming2(float)",
				new Object[] { 0.5f }), 5.0f);

		isKeyDown = true;
		isFlip2 = true;
		// Parks the board panel just above the top edge so startPal can slide it down.
		sPanelGame.setPosition(rPanelGame.midX(), ws.height
				+ rPanelGame.size.height * 0.5f);

		// Intro: start tips at 0.1 s, then the panel and board at 4 s, after the tips (about 3 s
		// long) have left.
		targetSelector(this, "showStarTip(float)", new Object[] { 0 }, 0.1f);

		targetSelector(this, "startPal(float)", new Object[] { 0 }, 4.0f);

	}

	/**
	 * Plays the level intro. The stage tip slides in from the left after 0.3 s, holds 2 s and
	 * leaves to the right (3.0 s in all); the target tip slides in from the right, blinks through
	 * five 0.3 s fades between alpha 50 and 255, and leaves to the left (2.8 s). Both end hidden
	 * and start with Show, so GameRestart can replay them.
	 */
	public void showStarTip(float dt) {
		numberStartLevel.setText(String.format("%d", g.gamelevel));
		numberStartTarget.setText(String.format("%d", g.score_target));
		DelayTime dt3 = (DelayTime) DelayTime.make(0.3f).autoRelease();

		DelayTime dt2 = (DelayTime) DelayTime.make(2.0f).autoRelease();

		// Starting points are reset on every call, because the previous run left each tip off the
		// opposite side.
		sStartStageTip.setPosition(-rStartStageTip.size.width * 0.5f,
				rStartStageTip.midY());
		sStartTargetTip.setPosition(ws.width + rStartTargetTip.size.width
				* 0.5f, rStartTargetTip.midY());

		MoveTo mt1 = (MoveTo) MoveTo.make(0.5f, -rStartStageTip.size.width
				* 0.5f, rStartStageTip.midY(), rStartStageTip.midX(),
				rStartStageTip.midY()).autoRelease();

		MoveTo mt2 = (MoveTo) MoveTo.make(0.2f, rStartStageTip.midX(),
				rStartStageTip.midY(), rStartStageTip.size.width * 0.5f
						+ ws.width, rStartStageTip.midY()).autoRelease();

		Sequence seq0 = (Sequence) Sequence.make(
				(Show) Show.make().autoRelease(), dt3, mt1, dt2, mt2,
				(Hide) Hide.make().autoRelease()).autoRelease();
		sStartStageTip.runAction(seq0);

		MoveTo mt01 = (MoveTo) MoveTo.make(0.5f, ws.width
				+ rStartTargetTip.size.width * 0.5f, rStartTargetTip.midY(),
				rStartTargetTip.midX(), rStartTargetTip.midY()).autoRelease();

		MoveTo mt02 = (MoveTo) MoveTo.make(0.2f, rStartTargetTip.midX(),
				rStartTargetTip.midY(), -rStartTargetTip.size.width * 0.5f,
				rStartTargetTip.midY()).autoRelease();

		FadeTo fht0 = (FadeTo) FadeTo.make(0.3f, 50, 255, true).autoRelease();
		Sequence seq02 = (Sequence) Sequence
				.make((Show) Show.make().autoRelease(), dt3, mt01, fht0,
						(FadeTo) fht0.reverse().autoRelease(), fht0, (FadeTo) fht0.reverse().autoRelease(), fht0, dt3, mt02,
						(Hide) Hide.make().autoRelease()).autoRelease();

		sStartTargetTip.runAction(seq02);

	}

	/**
	 * Flies the big star from screen centre to slot index (1 to 3) on the progress bar: scale 0 to
	 * 3 in 0.4 s, a 0.5 s move, then a shrink to about 27·fw wide. Slots end 27·fw left of the
	 * one-third mark, the two-thirds mark and the right end of rgamept; index 3, or any other
	 * value, uses the right end.
	 */
	void showstar(final int index) {
		sStar5.scale(0.0f);
		sStar5.setPosition(rStar5.midX(), rStar5.midY());
		IntervalAction a01 = ScaleTo.make(0.4f, 0.0f, 3f);
		IntervalAction a02 = ScaleTo.make(0.4f, 3f, (27 * fw)
				/ rStar5.size.width);

		rstar = WYRect.make(rgamept.maxX() - 27 * fw, rgamept.minY(), 27 * fw,
				28 * fw);
		if (index == 2)
			rstar = WYRect.make(rgamept.minX() + 2 * (rgamept.size.width / 3)
					- 27 * fw, rgamept.minY(), 27 * fw, 28 * fw);
		if (index == 1)
			rstar = WYRect.make(rgamept.minX() + (rgamept.size.width / 3)
					- 27 * fw, rgamept.minY(), 27 * fw, 28 * fw);

		MoveTo mt2 = (MoveTo) MoveTo.make(0.5f, rStar5.midX(), rStar5.midY(),
				rstar.midX(), rgamept.midY()).autoRelease();

		Sequence seq0 = (Sequence) Sequence.make(
				(Show) Show.make().autoRelease(), a01, mt2, a02,
				(Hide) Hide.make().autoRelease()).autoRelease();
		sStar5.runAction(seq0);
		// When the shrink ends, a particle ring is left at the slot and kept in pss[index - 1].
		// rstar is a field, so the ring uses whatever slot the latest showstar call set, and an
		// index outside 1 to 3 makes the store throw.
		a02.setCallback(new Action.Callback() {
			@Override
			public void onUpdate(int callbackType, float t) {
			}

			@Override
			public void onStop(int callbackType) {
				ParticleSystem ps = ParticleRing.make();
				ps.autoRelease(true);
				ps.setPosition(rstar.midX(), rgamept.midY());
				ps.setAutoRemoveOnFinish(true);
				addChild(ps, 100);
				pss[index - 1] = ps;
			}

			@Override
			public void onStart(int callbackType) {
			}
		});
	}

	/**
	 * Slides the board panel into place over 0.5 s and calls g.calculateClearDown2, then builds
	 * and drops the candies after 1 s and opens play after 3 s.
	 */
	public void startPal(float dt) {
		MoveTo mt = (MoveTo) MoveTo.make(0.5f, rPanelGame.midX(), ws.height
				+ rPanelGame.size.height * 0.5f, rPanelGame.midX(),
				rPanelGame.midY()).autoRelease();
		sPanelGame.runAction(mt);
		g.calculateClearDown2();
		targetSelector(this, "LoadCany(float)", new Object[] { 0 }, 1.0f);
		targetSelector(this, "startTiming(float)", new Object[] { 0 }, 3.0f);

	}

	/**
	 * Slides the panel below the bottom edge in 0.2 s; GameRestart calls it before the intro
	 * replays.
	 */
	public void hidGamePal(float dt) {
		MoveTo mt = (MoveTo) MoveTo.make(0.2f, rPanelGame.midX(),
				rPanelGame.midY(), rPanelGame.midX(),
				-rPanelGame.size.height * 0.5f).autoRelease();
		sPanelGame.runAction(mt);

	}

	/**
	 * First board load: one sprite per cell, a drop-in animation, then detent after 0.5 s so
	 * matches already on the new board cascade. ib_can_exit_and_savegame is set only once sprites
	 * exist.
	 */
	public void LoadCany(float dt) {
		initSprites(false);
		ib_can_exit_and_savegame = true;
		playScreenInit();
		targetSelector(this, "detent(float)", new Object[] { 0 }, 0.5f);
	}

	/**
	 * Load after a reshuffle: reuses the existing sprites, refreshes them from the regenerated
	 * g.screen and grows them out of the board centre.
	 */
	public void LoadCany2(float dt) {
		restSprites();
		ib_can_exit_and_savegame = true;
		playScreenInit2();
		targetSelector(this, "detent(float)", new Object[] { 0 }, 0.5f);
	}

	/**
	 * Opens input and starts both timers; restSprites first cleans up every cell sprite and
	 * restores its slot and image, which ends any hint pulse.
	 */
	public void startTiming(float dt) {
		isstop = false;
		isFlip2 = false;
		isKeyDown = false;
		restSprites();
		// myTarget is scheduled and unscheduled only while the frenzy overlay is hidden, so the
		// combo does not decay during frenzy.
		if (!sFanaticism.isVisible())
			Scheduler.getInstance().schedule(myTarget);
		Scheduler.getInstance().schedule(myTarget2);
	}

	/**
	 * Stops both timers and any hint pulse; with isstop true, the back key and the hint pulse stay
	 * inert until startTiming.
	 */
	public void endTiming() {
		isstop = true;
		cleanupSprite();
		if (!sFanaticism.isVisible())
			Scheduler.getInstance().unschedule(myTarget);
		Scheduler.getInstance().unschedule(myTarget2);
	}

	/**
	 * Combo-decay and hint timers created in the constructor; startTiming schedules them and
	 * endTiming unschedules them.
	 */
	Timer myTarget, myTarget2;

	/**
	 * Combo decay: every 0.2 s while the result panel is hidden, stoptime grows; once it passes
	 * 1.5 s (the eighth tick) while multiple is below 10, the chain resets to multiple 0 and
	 * batterCount 0. Once multiple is 10, only EndFanaticism resets it.
	 */
	public void onTiming(float gf) {
		if (!sPanelResult.isVisible()) {
			stoptime += 0.2f;
			if (multiple < 10 && stoptime > 1.5f) {
				g.gamestate = 1;
				stoptime = 0;
				multiple = 0;
				batterCount = 0;
				sFanaticism.cleanup();
			}
		}
	}

	/**
	 * Every 5 s restSprites undoes the previous pulse; then, while timing runs and isDetect stored
	 * a move, each hinted cell pulses three times (scale ×1.3 and back, 0.2 s each way).
	 */
	public void onTiming2(float gf) {
		restSprites();
		if (!isstop && xys[0] != -1) {
			IntervalAction a = (IntervalAction) ScaleBy.make(0.2f, 1.3f)
					.autoRelease();
			IntervalAction r = (IntervalAction) a.reverse().autoRelease();
			Action as = (Action) Repeat.make(
					(Sequence) Sequence.make(a, r).autoRelease(), 3)
					.autoRelease();
			g.sprites[xys[0]][xys[1]].runAction(as);

			if (xys[2] != -1) {
				IntervalAction a2 = (IntervalAction) ScaleBy.make(0.2f, 1.3f)
						.autoRelease();
				IntervalAction r2 = (IntervalAction) a2.reverse().autoRelease();
				Action as2 = (Action) Repeat.make(
						(Sequence) Sequence.make(a2, r2).autoRelease(), 3)
						.autoRelease();
				g.sprites[xys[2]][xys[3]].runAction(as2);
			}
		}
	}

	/**
	 * Runs 5 s after frenzy starts; hides the overlay and resets the chain the same way onTiming
	 * does.
	 */
	public void EndFanaticism(float gf) {
		sFanaticism.cleanup();
		sFanaticism.setVisible(false);
		g.gamestate = 1;
		stoptime = 0;
		multiple = 0;
		batterCount = 0;
	}

	/**
	 * Lays out the sprites that do not depend on the score: board panel, combo labels, frenzy
	 * overlay, the result panel with its buttons, numbers and stars, the flying star and the two
	 * start tips. Sizes are design pixels scaled by fw, and by fh for the board's y.
	 */
	void createPanelResult() {
		rEffectCenterLabel = WYRect.make(0, 0.75f * ws.height,
				ws.width, 0.6f * ws.width);

		rPanelGame = WYRect.make(0.5f * (ws.width - 457 * fw), 80 * fw,
				457 * fw, 550 * fw);
		// Leaves 10·fw of margin on each side: with a 457·fw panel and 6 columns, (457 - 20)·fw /
		// 6 ≈ 72.8·fw per cell.
		size = (rPanelGame.size.width - 20 * fw) / g.columncount;
		sPanelGame = of_create_label_sprite(rPanelGame, PubTexture2D
				.make("panel_game"), 1);

		// Touch area of the board; wyTouchesBegan forwards only touches inside it.
		rMain = WYRect.make(38 * fw, 80 * fh, size * g.columncount,
				size * g.rowcount);

		WYRect combo_3 = WYRect.make(ws.width - 420 * fw, (ws.height - 135
				* fw) / 2f, 420 * fw, 135 * fw);

		sprite_combo_3 = of_create_label_sprite(combo_3,
				PubTextureManager.label_combo_3);
		sprite_combo_4 = of_create_label_sprite(rEffectCenterLabel,
				PubTextureManager.label_combo_4);
		sprite_combo_4.setPosition(ws.width / 2f, ws.height / 2f);
		
		WYRect rFanaticism = WYRect.make((ws.width - 477 * fw) / 2.0f, 20 * fw,
				477 * fw, 697 * fw);
		// Frenzy overlay, first frame of fanaticisms, shown by ClearScreen on the eighth clear of
		// a chain.
		sFanaticism = of_create_label_sprite(rFanaticism,
				PubTextureManager.fanaticisms[0], 3);
		sFanaticism.setVisible(false);

		float ff = 0.5f;
		// combo_4 is drawn at half its texture size.
		sprite_combo_4.setContentSize(PubTextureManager.label_combo_4
				.getWidth()
				* ff, PubTextureManager.label_combo_4.getHeight() * ff);

		sprite_combo_4.setVisible(false);
		sprite_combo_3.setVisible(false);

		rPanelResult = WYRect.make((ws.width - 467 * fw) / 2.0f,
				(ws.height - 469 * fw) / 2.0f, 467 * fw, 549 * fw);

		// Result buttons sit in one row: back, share and next, 116.75·fw apart.
		rButtonNext = WYRect.make(318.25f * fw, 74 * fw, 64 * fw, 65 * fw);
		rButtonShare = WYRect.make(201.50f * fw, 74 * fw, 64 * fw, 65 * fw);
		rButtonBack = WYRect.make(84.75f * fw, 74 * fw, 64 * fw, 65 * fw);

		WYRect lsr = WYRect.make(70.75f * fw, 205 * fw, 92 * fw, 26 * fw);
		WYRect nsr = WYRect.make(70.75f * fw, 153 * fw, 92 * fw, 26 * fw);

		WYRect lbr = WYRect.make(304.25f * fw, 205 * fw, 70 * fw, 26 * fw);
		WYRect nbr = WYRect.make(304.25f * fw, 153 * fw, 70 * fw, 26 * fw);

		WYRect rTxtFailure = WYRect.make((ws.width - 388 * fw) / 2.0f, 233 * fw,
				388 * fw, 107 * fw);

		sPanelResult = of_create_label_sprite(rPanelResult, PubTexture2D
				.make("panelresult"), 4);

		sTxtFailure = of_create_label_sprite(sPanelResult, rTxtFailure,
				PubTexture2D.make("label_failure"));
		sLableScoreR = of_create_label_sprite(sPanelResult, lsr,
				PubTextureManager.label_score);

		sLableBestR = of_create_label_sprite(sPanelResult, lbr,
				PubTextureManager.label_best);

		numberEndScore = of_create_atlasLabel(sPanelResult, nsr, "2342",
				PubTexture2D.make("number_scoree"), getCM());
		numberEndBast = of_create_atlasLabel(sPanelResult, nbr, "2342",
				PubTexture2D.make("number_scoree"), getCM());

		sButtonShare = of_create_label_sprite(sPanelResult, rButtonShare,
				PubTexture2D.make("btn_share"));
		sButtonNext = of_create_label_sprite(sPanelResult, rButtonNext,
				PubTextureManager.button_next);
		sButtonBack = of_create_label_sprite(sPanelResult, rButtonBack,
				PubTexture2D.make("btnback"));

		sPanelResult.setVisible(false);

		rLableWin = WYRect.make(rPanelResult.size.width / 2.0f - 120 * fw,
				rPanelResult.size.height - 101 * fw, 240 * fw, 114 * fw);

		WYRect rnl = WYRect.make(rPanelResult.size.width / 2.0f + 40 * fw,
				rPanelResult.size.height - 101 * fw, 90 * fw, 31 * fw);
		rLableFailure = WYRect.make(rPanelResult.size.width / 2.0f - 120 * fw,
				rPanelResult.size.height - 98 * fw, 240 * fw, 98 * fw);

		numberEndLevel = of_create_atlasLabel(sPanelResult, rnl, "" + g.gamelevel,
				PubTexture2D.make("number_scored"), getCM_D());
		sLableWin = of_create_label_sprite(sPanelResult, rLableWin,
				PubTextureManager.label_win);

		sLableFailure = of_create_label_sprite(sPanelResult, rLableFailure,
				PubTextureManager.label_failure);

		// Middle result star sits 32·fw above the two side stars, which are centred on the quarter
		// widths.
		rStar2 = WYRect.make(rPanelResult.size.width / 2.0f - 32.5f * fw,
				290 * fw, 65 * fw, 64 * fw);
		rStar1 = WYRect.make(rPanelResult.size.width / 4.0f - 32.5f * fw,
				258 * fw, 65 * fw, 64 * fw);
		rStar3 = WYRect
				.make(rPanelResult.size.width - rPanelResult.size.width / 4.0f
						- 32.0f * fw, 258 * fw, 65 * fw, 64 * fw);

		rStar5 = WYRect.make((ws.width - 77 * fw) / 2.0f,
				(ws.height - 74 * fw) / 2.0f, 65 * fw, 64 * fw);

		sStar1 = of_create_label_sprite(sPanelResult, rStar1,
				PubTextureManager.star);
				
		sStar2 = of_create_label_sprite(sPanelResult, rStar2,
				PubTextureManager.star);
		
		
		
		sStar3 = of_create_label_sprite(sPanelResult, rStar3,
				PubTextureManager.star);
		sStar5 = of_create_label_sprite(rStar5, PubTextureManager.star2, 3);

		// Lit overlays on the same rectangles, revealed by SetPanelResult as the score count
		// passes each multiple of the target.
		sStar_l1 = of_create_label_sprite(sPanelResult, rStar1,
				PubTextureManager.star2);
		sStar_l2 = of_create_label_sprite(sPanelResult, rStar2,
				PubTextureManager.star2);
		sStar_l3 = of_create_label_sprite(sPanelResult, rStar3,
				PubTextureManager.star2);
	
		// The tips start off-screen (set below) and slide in to their rectangles' centres.
		rStartStageTip = WYRect.make(0.5f * (ws.width - 360 * fw),
				ws.height * 0.6f, 360 * fw, 60 * fw);
		
		rStartTargetTip = WYRect.make(0.5f * (ws.width - 360 * fw) + 50 * fw,
				rStartStageTip.minY() - 60 * fw, 360 * fw, 43 * fw);

		sStartStageTip = of_create_label_sprite(rStartStageTip,
				PubTexture2D.make("stagetip"));

		sStartTargetTip = of_create_label_sprite(rStartTargetTip,
				PubTexture2D.make("targettip"));
		
		sStartStageTip.setPosition(-rStartStageTip.size.width * 0.5f,
				rStartStageTip.midY());
		sStartTargetTip.setPosition(ws.width + rStartTargetTip.size.width
				* 0.5f, rStartTargetTip.midY());

		sStar5.setVisible(false);
	}

	/**
	 * Builds the HUD: the top bar with level, flips and score, the bottom bar, and the progress
	 * bar, whose full width stands for three times the target.
	 */
	void loadLable() {
		rTop = WYRect.make((ws.width - 480 * fw) / 2.0f, ws.height - 124
				* fw, 480 * fw, 124 * fw);
		WYRect rbottom = WYRect.make((ws.width - 480 * fw) / 2.0f, 0,
				480 * fw, 70 * fw);

		sTop = of_create_label_sprite(rTop, PubTextureManager.gametop);
		
		of_create_label_sprite(rbottom, PubTexture2D
				.make("gamebottom"));
		
		rLableScore = WYRect.make(110 * fw, 56 * fw, 97 * fw, 21 * fw);

		sLableScore = of_create_label_sprite(sTop, rLableScore,
				PubTexture2D.make("txtscore"));
		
		

		createNumberShow();

		// Progress bar placed under the top bar, centred horizontally.
		rgamept = WYRect.make((ws.width - 344 * fw) / 2.0f, rTop.minY()
				- ((70 * fh - 37 * fw) / 2.0f + 37 * fw) , 344 * fw, 41
				* fw);

		of_create_label_sprite(rgamept, PubTexture2D
				.make("gameptbg"), 0);

		of_create_label_sprite(rgamept,
				PubTexture2D.make("gamept"), 0);

		// Fill layer over the bar background; it starts empty and resetNumberShow sets its
		// percentage.
		gamept = ProgressTimer.make(PubTexture2D.make("gamept2"));
		gamept.autoRelease();
		gamept.setPosition(rgamept.midX(), rgamept.midY());
		gamept.setContentSize(rgamept.size.width, rgamept.size.height);
		gamept.setStyle(3);
		gamept.setPercentage(0);
		gamept.setAnchorX(0.5f);
		addChild(gamept, 1);

		// Target number over the bar, created but kept hidden; resetNumberShow still updates its
		// text.
		numberTarget = AtlasLabel.make(String.format("%d", g.score_target),
				PubTexture2D.make("number_scorew"), getCM_W());
		numberTarget.autoRelease();
		numberTarget.setPosition(rgamept.midX(), rgamept.midY());
		numberTarget.setScale(0.5f);
		addChild(numberTarget, 1);
		numberTarget.setVisible(false);
	}

	/**
	 * Creates atlas-label numbers on the top bar and on the two start tips, so the tips must
	 * already exist. The stage number's first text is replaced by showStarTip before the tip is
	 * shown.
	 */
	private void createNumberShow() {

		Texture2D numberScorea = PubTexture2D.make("number_scorea");
		WYRect rLevel = WYRect.make(10 * fw, 45 * fw, 60 * fw, 40 * fw);

		numberLevel = of_create_atlasLabel(sTop, rLevel, String.format("%d",
				g.gamelevel), numberScorea, getCM_A());

		WYRect rbushu = WYRect.make(418 * fw, 52 * fw, 60 * fw, 30 * fw);
		numberTime = of_create_atlasLabel(sTop, rbushu, String.format("%d",
				g.gameflip), numberScorea, getCM_A());

		WYRect rScore = WYRect.make(218 * fw, 55 * fw, 106 * fw, 27 * fw);
		
		
		numberScore = of_create_atlasLabel(sTop, rScore, String.format("%d",
				g.score_current), PubTexture2D.make("number_scorec"), getCM_C());

		
		
		
		
		
				
				
		WYRect lvr = WYRect.make(127.5f * fw, 0, 105 * fw, 60 * fw);
		numberStartLevel = of_create_atlasLabel(sStartStageTip, lvr, String
				.format("%d", 21), numberScorea, getCM_A());

		WYRect tar = WYRect.make(125 * fw, 0, 150 * fw, 43 * fw);
		numberStartTarget = of_create_atlasLabel(sStartTargetTip, tar, String
				.format("%d", g.score_target), numberScorea, getCM_A());

		numberTime.setScale(0.45f);
		numberLevel.setScale(0.6f);
		numberScore.setScale(0.7f);
		numberStartTarget.setScale(0.8f);
	}

	/**
	 * Discards any existing sprites through clearupSprites, which also regenerates g.screen; with
	 * isContinue false it also clears ibPassCurrentAim and calls resetScreen2. beginLoad follows
	 * after 0.5 s.
	 */
	public void begin(boolean isContinue) {
		if (g.sprites != null)
			clearupSprites();

		if (!isContinue) {
			g.ibPassCurrentAim = false;
			g.resetScreen2();
		}
		targetSelector(this, "beginLoad(float,boolean)", new Object[] { 0,
				isContinue }, 0.5f);
	}

	/**
	 * Saves the stage score through g, marks the level as not ended and sets gamestate 1.
	 */
	public void beginLoad(float v, boolean isload) {
		g.saveCurrentStageScore();
		isCurrentEnd = false;
		g.gamestate = 1;
	}

	/**
	 * Refreshes the HUD numbers and the progress bar. A full bar means three times the target:
	 * with target 3000, a score of 4500 gives 50 %, and 9000 or more caps at 100 and calls Stop,
	 * which locks input and stops the timers.
	 */
	public void resetNumberShow() {
		this.numberLevel.setText(String.format("%d", g.gamelevel));
		this.numberTime.setText(String.format("%d", g.gameflip));
		this.numberTarget.setText(String.format("%d", g.score_target));
		this.numberScore.setText(String.format("%d", g.score_current));

		float tage = (g.score_current / (g.score_target * 3f)) * 100f;

		if (tage >= 100) {
			Stop();
			tage = 100;
		}

		gamept.setPercentage(tage);
	}

	/**
	 * Empties every cell, hides its sprite and drops the sprite array, then regenerates g.screen.
	 * Sprites are hidden, not removed from the layer, and g.sprites must match g.screen in shape.
	 */
	public void clearupSprites() {

		int r = g.screen.length;
		int c = g.screen[0].length;

		for (int k = 0; k < r; k++)
			for (int l = 0; l < c; l++) {
				g.screen[k][l] = 0;
				g.sprites[k][l].setTexture(PubTextureManager.pictures[0]);
				g.sprites[k][l].setVisible(false);
				g.sprites[k][l] = null;
			}
		g.resetScreen2();
		g.sprites = null;
	}

	/**
	 * Creates one sprite per cell from g.screen at z 1; row k sits at rMain.minY + k·size, so row
	 * 0 is the bottom row.
	 */
	public void initSprites(boolean isload) {

		if (g.sprites != null)
			clearupSprites();

		g.sprites = new Sprite[g.rowcount][g.columncount];

		// Left edge of column 0: half the panel's spare width plus the panel's x, which puts it
		// 10·fw inside the panel edge.
		float lef = (rPanelGame.size.width - size * g.columncount) / 2 + rPanelGame.minX();

		for (int k = 0; k < g.rowcount; k++) {
			float t = rMain.minY() + size * k;
			for (int l = 0; l < g.columncount; l++) {
				
				float left = size * l + lef;
				WYRect itemRect = WYRect.make(left, t, size, size);

				g.sprites[k][l] = Sprite.make(PubTextureManager
						.getPictures(g.screen[k][l]));

				g.sprites[k][l].setPosition(itemRect.midX(), itemRect.midY());
				g.sprites[k][l].setContentSize(size, size);
				g.sprites[k][l].setAutoFit(true);
				addChild(g.sprites[k][l], 1);

			}
		}
	}

	/**
	 * Snaps every cell sprite back to its slot and sets its look from g.screen after cleanup stops
	 * its actions. 100, the magic candy, is tested first; values whose quotient by pictures.length
	 * is 1 or 2 (the ones ClearScreen sends to RowClear or ColumnClear) loop their frames every
	 * 0.2 s; anything else gets a still texture.
	 */
	public void restSprites() {
		float lef = (rPanelGame.size.width - size * g.columncount) / 2 + rPanelGame.minX();

		for (int k = 0; k < g.rowcount; k++) {
			float t = rMain.minY() + size * k;
			for (int l = 0; l < g.columncount; l++) {

				float left = size * l + lef;
				WYRect itemRect = WYRect.make(left, t, size, size);

				g.sprites[k][l].cleanup();
				int b = g.screen[k][l] / PubTextureManager.pictures.length;

				if (g.screen[k][l] == 100) {
					g.sprites[k][l].setTexture(PubTexture2D.make("magic"));
				} else if (b == 2 || b == 1) {
					Animation anim = (Animation) new Animation(0, 0.2f,
							PubTextureManager.getPictures(g.screen[k][l]))
							.autoRelease();
					Animate a = (Animate) Animate.make(anim).autoRelease();
					g.sprites[k][l].runAction((Action) RepeatForever.make(a)
							.autoRelease());
				} else {
					g.sprites[k][l].setTexture(PubTextureManager
							.getPictures(g.screen[k][l]));
				}

				g.sprites[k][l].setPosition(itemRect.midX(), itemRect.midY());
			}
		}
	}

	/**
	 * While the result panel is up, touch-down only animates the pressed button and the action
	 * waits for touch-up; otherwise a touch inside the board starts a pick.
	 */
	public boolean wyTouchesBegan(final MotionEvent event) {
		WYPoint location = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (sPanelResult.isVisible()) {
			if (sButtonBack.getBoundingBoxRelativeToWorld().containsPoint(
					location)) {
				of_button_down_imitate(sButtonBack);
			}
			if (sButtonNext.getBoundingBoxRelativeToWorld().containsPoint(
					location)) {
				of_button_down_imitate(sButtonNext);
			}
			if (sButtonShare.getBoundingBoxRelativeToWorld().containsPoint(
					location)) {
				of_button_down_imitate(sButtonShare);
			}
		} else {
			if (rMain.containsPoint(location)) {
				onTouchMain(location);
			}
		}
		return true;
	}

	/**
	 * The back key asks to quit only during live play; it is ignored while input is locked, the
	 * timers are stopped or the result panel shows.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isKeyDown || isstop || sPanelResult.isVisible())
				return true;
			g.actMain.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AlertDialog alertDialog = new AlertDialog.Builder(g.actMain).setTitle(R.string.isexit).setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Yes stops the two repeating timers before the scene is
									// popped.
									endTiming();
									Director.getInstance().popScene();
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create();
					alertDialog.show();
					
					// An ad appears on every second back press: the stored counter is 0 on the
					// first press and 1 on the second, and it is incremented each time.
					if(PrefUtil.getIntPref("pause_pop", 0) % 2 == 1){
						MySDK.getSDK().showPopAd(g.actMain, false,false);
					}
					
					PrefUtil.setIntPref("pause_pop", PrefUtil.getIntPref("pause_pop", 0) + 1);
				}
			});
		}
		return super.wyKeyDown(event);

	}

	/**
	 * Each move point goes to onTouchMain, so sliding from a candy onto a neighbour makes the
	 * second pick and the swap; isSelect turns points still on the first candy into no-ops.
	 */
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint location = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (!sPanelResult.isVisible())
			onTouchMain(location);
		return true;
	}

	/**
	 * Result-panel buttons act on touch-up. Next chooses by the texture SetPanelResult gave it:
	 * button_next advances with LevelUp, and button_restart restarts from level 1 on a 6×7 board
	 * with a 3000 target.
	 */
	public boolean wyTouchesEnded(MotionEvent event) {
		WYPoint location = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (sPanelResult.isVisible()) {

			if (sButtonBack.getBoundingBoxRelativeToWorld().containsPoint(
					location)) {
				ExitGame();
			}
			if (sButtonShare.getBoundingBoxRelativeToWorld().containsPoint(
					location)) {
				MySDK.getSDK().toShare(g.actMain);
			}
			if (sButtonNext.getBoundingBoxRelativeToWorld().containsPoint(
					location)) {

				// This level's star rings are removed before the panel leaves.
				for (int i = 0; i < pss.length; i++) {
					if (pss[i] != null)
						this.removeChild(pss[i], true);
				}
				isEnabled = false;

				hidePanelset(sPanelResult);
				starcount = 0;
				targetSelector(this, "hidPanelResult(float)",
						new Object[] { 0 }, 0.4f);

				if (sButtonNext.getTexture().equals(
						PubTextureManager.button_next)) {
					targetSelector(this, "LevelUp(float)", new Object[] { 0 },
							0.2f);
				}
				if (sButtonNext.getTexture().equals(
						PubTextureManager.button_restart)) {
					// Fresh-game values; the panel is hidden and GameRestart rebuilds the board
					// 0.5 s later.
					g.gamemodel = 1;
					g.gamelevel = 1;
					g.gamestate = 0;
					g.columncount = 6;
					g.rowcount = 7;
					g.score_current = 0;
					g.score_target = 3000;
					g.isPass = false;
					g.gameflip = g.getFlip();
					resetNumberShow();
					hidePanelset(sPanelResult);
					targetSelector(this, "GameRestart(float)",
							new Object[] { 0 }, 0.5f);
					targetSelector(this, "hidPanelResult(float)",
							new Object[] { 0 }, 0.4f);

				}
			}

		}
		return super.wyTouchesEnded(event);
	}

	/**
	 * Empties the whole board for a new level. Each cell is set to 0 and eliminated with its old
	 * value v, so the burst uses that candy's colour; no score is added. The chain resets and the
	 * level time is reloaded from DataConfig.
	 */
	public void On_ButtonRestart(float fg) {
		g.gamestate = 0;
		g.gametime = DataConfig.getTime(g.gamelevel);
		batterCount = 0;
		for (int i = 0; i < g.screen.length; i++)
			for (int j = 0; j < g.screen[0].length; j++) {

				int v =  g.screen[i][j];
				g.screen[i][j] = 0;
				g.sprites[i][j]
						.setTexture(PubTextureManager.pictures[g.screen[i][j]]);

				Eliminate(new int[] { i, j }, v);
			}
	}

	/**
	 * Collapse animation before a reshuffle: every sprite stops, moves to the board centre in 0.4
	 * s, shrinks to nothing and hides; GameRestart2 regenerates g.screen.
	 */
	public void On_ButtonRestart2(float fg) {
		g.gamestate = 0;
		g.gametime = DataConfig.getTime(g.gamelevel);
		batterCount = 0;
		for (int i = 0; i < g.screen.length; i++)
			for (int j = 0; j < g.screen[0].length; j++) {
				g.sprites[i][j].stopAllActions();

				WYPoint wp = g.sprites[i][j].getAbsolutePosition();

				MoveTo mt2 = (MoveTo) MoveTo.make(0.4f, wp.x, wp.y,
						rMain.midX(), rMain.midY()).autoRelease();
				ScaleTo st2 = ScaleTo.make(0.2f, 1.0f, 0.0f);

				Sequence seq0 = (Sequence) Sequence.make(
						(Show) Show.make().autoRelease(), mt2, st2,
						(Hide) Hide.make().autoRelease()).autoRelease();
				g.sprites[i][j].runAction(seq0);
			}
	}

	/**
	 * Ends a hint pulse: the hinted sprites stop and return to scale 1, since a ScaleBy cut off
	 * midway would leave them enlarged.
	 */
	void cleanupSprite() {
		if (xys[0] != -1) {
			g.sprites[xys[0]][xys[1]].stopAllActions();
			g.sprites[xys[0]][xys[1]].cleanup();
			g.sprites[xys[0]][xys[1]].setScale(1.0f);
		}
		if (xys[2] != -1) {
			g.sprites[xys[2]][xys[3]].stopAllActions();
			g.sprites[xys[2]][xys[3]].cleanup();
			g.sprites[xys[2]][xys[3]].setScale(1.0f);
		}
	}

	/**
	 * Turns a touch point into picks. It is ignored while the point is on a picked cell or while
	 * isFlip2 locks input, and empty cells (value 0) are skipped. A first pick stores "row,col"; a
	 * second pick that is an orthogonal neighbour swaps, and any other cell becomes the new first
	 * pick.
	 */
	public boolean onTouchMain(WYPoint location) {
		if (isSelect(location)) {

		} else if (isFlip2) {

		} else {

			if (xy[0] != "" && "" != xy[1]) {
				xy[1] = "";
				xy[0] = "";
			}

			for (int i = 0; i < g.rowcount; i++)
				for (int j = 0; j < g.columncount; j++) {

					Sprite s = g.sprites[i][j];
					if (s.getBoundingBoxRelativeToParent().containsPoint(
							location)) {
						if (g.screen[i][j] != 0) {

						} else
							continue;

						// A fresh pick starts a new chain at multiplier 1.
						multiple = 1;
						if ("".equals(xy[0])) {
							xy[0] = i + "," + j;
							return true;
						} else if ("".equals(xy[1])
								&& !"".equals(xy[0])) {
							int r1 = Integer.parseInt(xy[0].split(",")[0]);
							int c1 = Integer.parseInt(xy[0].split(",")[1]);

							// Neighbour test |dr| + |dc| = 1: with first pick 3,2, touching 3,3 or
							// 4,2 swaps, while 4,3 becomes the new first pick.
							if ((Math.abs(r1 - i) == 1 && Math.abs(c1 - j) == 0)
									|| (Math.abs(c1 - j) == 1 && Math.abs(r1
											- i) == 0)) {
								xy[1] = i + "," + j;
								// Stop locks input and halts the timers while the swap plays out;
								// moveswap or the cascade's detent restarts them.
								Stop();

								int vlues1 = g.screen[r1][c1];
								int vlues2 = g.screen[i][j];
								g.screen[r1][c1] = vlues2;
								g.screen[i][j] = vlues1;
								// The swap is tried in g.screen first, and
								// DetectScreenClear(false) reports the groups it would form.
								List<List<int[]>> ll = g
										.DetectScreenClear(false);
								// swap succeeds on a match, or when exactly one of the two is a magic candy
								if (ll.size() > 0
										|| ((vlues1 == 100 || vlues2 == 100) && vlues1 != vlues2)

								) {
									moveswap2(r1, i, c1, j);
								} else {
									// No match: the values are put back and the swap-and-return
									// animation plays.
									g.screen[r1][c1] = vlues1;
									g.screen[i][j] = vlues2;

									moveswap(g.sprites[r1][c1],
											g.sprites[i][j]);
								}




							} else
								xy[0] = i + "," + j;

							return false;
						} else
							break;
					}

				}

		}
		return true;
	}

	/**
	 * Failed-swap animation: each sprite goes to the other's spot and back, 0.15 s each way, after
	 * the values were already restored. Timing restarts after 0.4 s, once the bounce is over, and
	 * both picks are cleared.
	 */
	public void moveswap(Sprite s1, Sprite s2) {
		MoveTo mt1 = (MoveTo) MoveTo.make(0.15f, s1.getPositionX(), s1
				.getPositionY(), s2.getPositionX(), s2.getPositionY())
				.autoRelease();
		MoveTo mt2 = (MoveTo) mt1.reverse().autoRelease();
		Sequence seq1 = (Sequence) Sequence.make(mt1, mt2).autoRelease();
		s1.runAction(seq1);

		MoveTo mt3 = (MoveTo) MoveTo.make(0.15f, s2.getPositionX(), s2
				.getPositionY(), s1.getPositionX(), s1.getPositionY())
				.autoRelease();

		MoveTo mt4 = (MoveTo) mt3.reverse().autoRelease();
		Sequence seq2 = (Sequence) Sequence.make(mt3, mt4).autoRelease();
		s2.runAction(seq2);
		targetSelector(this, "startTiming(float )", new Object[] { 0 }, 0.4f);
		xy[0] = "";
		xy[1] = "";
	}

	/**
	 * Commits a valid swap: spends one flip and animates the two sprites to each other's spots in
	 * 0.15 s. g.sprites entries are not exchanged; detent's restSprites later snaps each sprite to
	 * its own slot with the image of its new value. A magic candy is resolved here; otherwise
	 * detent runs after 0.3 s.
	 */
	public void moveswap2(int x1, int x2, int y1, int y2) {
		g.gameflip--;
		resetNumberShow();
		Sprite s1 = g.sprites[x1][y1];
		Sprite s2 = g.sprites[x2][y2];

		float fx1 = s1.getPositionX();
		float fx2 = s2.getPositionX();
		float fy1 = s1.getPositionY();
		float fy2 = s2.getPositionY();

		MoveTo mt1 = (MoveTo) MoveTo.make(0.15f, fx1, fy1, fx2, fy2)
				.autoRelease();
		MoveTo mt2 = (MoveTo) MoveTo.make(0.15f, fx2, fy2, fx1, fy1)
				.autoRelease();
		s1.runAction(mt1);

		s2.runAction(mt2);

		int lenth = PubTextureManager.pictures.length;

		// Magic swap: the magic cell takes the partner's value v2, and v is the partner's colour,
		// its value mod pictures.length.
		if (g.screen[x1][y1] == 100 || g.screen[x2][y2] == 100) {
			PubSoundPool.playAction(PubSoundPool.colorcolor);
			int v = g.screen[x1][y1] % lenth;
			int v2 = g.screen[x1][y1];
			if (g.screen[x1][y1] == 100) {
				v = g.screen[x2][y2] % lenth;
				v2 = g.screen[x2][y2];
				g.screen[x1][y1] = v2;

				g.sprites[x1][y1].setTexture(PubTextureManager
						.getPictures(g.screen[x1][y1]));

			} else {
				g.screen[x2][y2] = v2;

				g.sprites[x2][y2].setTexture(PubTextureManager
						.getPictures(g.screen[x2][y2]));
			}

			// If the partner was a special candy (value above pictures.length), each cell holding
			// exactly v first becomes special too: a copy of v2 when v2 / pictures.length is 3,
			// otherwise v + pictures.length × (1 or 2). magic then clears colour v after 0.5 s.
			if (v2 > lenth) {
				for (int i = 0; i < g.rowcount; i++)
					for (int j = 0; j < g.columncount; j++) {

						if (v2 > lenth && v == g.screen[i][j]) {

							int t = Util.getRandom(1, 2);
							
							if(v2 / lenth == 3)
							{
								g.screen[i][j] = v2;
							}
							else
							{
								g.screen[i][j] = (v % lenth) + (lenth * t);
							}
							g.sprites[i][j]
									.setTexture(PubTextureManager.getPictures(g.screen[i][j]));
						}
					}
			}

			targetSelector(this, "magic(float,int)", new Object[] { 0, v },
					0.5f);

		} else {
			targetSelector(this, "detent(float)", new Object[] { 0.1f }, 0.3f);
		}
	}

	

	/**
	 * Drops the sprite from above the screen to rPanelResult's centre in 0.3 s; the start point is
	 * set before the action runs, so no frame shows it at its old place.
	 */
	void showPanelset(Sprite spr) {
		spr.setVisible(true);

		WYRect wy = spr.getBoundingBoxRelativeToWorld();
		MoveTo mt1 = (MoveTo) MoveTo.make(0.3f, ws.width / 2f, ws.height
				+ wy.midY(), ws.width / 2f, rPanelResult.midY()).autoRelease();

		Sequence seq0 = Sequence.make((Show) Show.make()
				.autoRelease(), mt1);
		spr.setPosition(ws.width / 2f, ws.height + wy.midY());
		spr.runAction(seq0);
	}

	/**
	 * Pops a star from near zero to full size in 0.2 s; the tiny scale is set before it becomes
	 * visible, so it never shows at full size first.
	 */
	void showStar(Sprite spr) {
		spr.setScale(0.0001f);
		spr.setVisible(true);
		ScaleTo st = ScaleTo.make(0.2f, 0.0f, 1.0f);

		Sequence seq0 = Sequence.make((Show) Show.make()
				.autoRelease(), st);

		spr.runAction(seq0);
	}

	/**
	 * Moves the sprite from screen centre up past the top edge in 0.3 s and then hides it.
	 */
	void hidePanelset(Sprite spr) {
		WYRect wy = spr.getBoundingBoxRelativeToWorld();
		MoveTo mt1 = (MoveTo) MoveTo.make(0.3f, ws.width / 2f, ws.height / 2.0f,
				ws.width / 2f, ws.height + wy.midY()).autoRelease();

		Sequence seq0 = Sequence.make(mt1, (Hide) Hide.make().autoRelease());
		spr.setPosition(ws.width / 2f, ws.height / 2f);
		spr.runAction(seq0);
	}

	/**
	 * Settling point of each cascade step. restSprites first aligns sprites with g.screen, then
	 * any match is cleared with special candies allowed. With no match the checks run in order:
	 * three times the target ends the level with the bonus; no flips left with the target reached
	 * also goes to the bonus; no flips left otherwise shows the failure panel; a possible move
	 * resumes play; else the board is reshuffled.
	 */
	public void detent(float l) {
		restSprites();
		List<List<int[]>> ll = g.DetectScreenClear(false);
		if (ll.size() > 0) {
			ClearScreen(ll, true);
		} else
		{
			float score_current = g.score_current;
			float score_three_stars = (g.score_target * 3);
			
			if(score_current / score_three_stars >= 1)
			{
				// isPass lets the celebration effect play once per level, since the bonus loop
				// comes back through detent many times.
				if (!g.isPass) {
					g.isPass = true;
					playEffect(6, 3);
				}
				targetSelector(this, "PartyStarted(float)", new Object[] { 0 },
						0.5f);
			}
			else if(g.gameflip <= 0 && g.score_current >= g.score_target)
			{
				// On the first pass the 1 s delay leaves room for the effect; later returns from
				// the bonus loop wait 0.5 s.
				if (!g.isPass) {
					g.isPass = true;
					playEffect(6, 3);

					targetSelector(this, "PartyStarted(float)", new Object[] { 0 },
							1.0f);
				} else {

					targetSelector(this, "PartyStarted(float)", new Object[] { 0 },
							0.5f);
				}
			}
			else if(g.gameflip <= 0)
			{
				SetPanelResult(false);
			}
			else if (isDetect()) {

				startTiming(0.0f);

			} else {

				// No move is left: the hint stops and is cleared, the not-clear label plays, and
				// the board is reshuffled after 1 s.
				cleanupSprite();
				xys = new int[] { -1, -1, -1, -1 };
				playEffect(7, 3);
				g.calculateClearDown2();
				targetSelector(this, "GameRestart2(float)",
						new Object[] { 0 }, 1f);
			}

		}
	}

	/**
	 * End-of-level bonus, one step per call. Scanning from the top row down, it fires the first
	 * special candy it finds (value above pictures.length) and returns; that clear's cascade ends
	 * in detent, which calls back here while the win condition holds. With no specials left,
	 * leftover flips go to ClearFlip, or the win panel opens.
	 */
	public void PartyStarted(float l) {
		List<List<int[]>> ll = new ArrayList<List<int[]>>();

		for (int i = g.rowcount - 1; i >= 0; i--) {
			for (int j = 0; j < g.columncount; j++) {
				if (g.screen[i][j] > PubTextureManager.pictures.length) {

					if (g.screen[i][j] == 100) {
						// Frames are every picture except index 0, the image that empty cells
						// show.
						Texture2D[] txt2 = new Texture2D[PubTextureManager.pictures.length - 1];

						for (int i2 = 1; i2 < PubTextureManager.pictures.length; i2++)
							txt2[i2 - 1] = PubTextureManager.pictures[i2];

						Animation anim = (Animation) new Animation(0, 0.1f,
								txt2).autoRelease();
						Animate a = (Animate) Animate.make(anim).autoRelease();
						g.sprites[i][j].runAction((Action) RepeatForever.make(a)
								.autoRelease());
						targetSelector(this,
								"Automaticmagic(float,int,int)",
								new Object[] { 0, i, j }, 1.0f);

						return;
					}

					List<int[]> ll2 = new ArrayList<int[]>();
					int bv = g.screen[i][j] / PubTextureManager.pictures.length;

					// Quotient 2 clears the candy's column and quotient 1 its row; any other
					// special is recognised by its sprite texture being in pictures_b, and it
					// explodes.
					if (bv == 2) {

						g.screen[i][j] = 0;

						g.ColumnClear(j, ll2);

						ll.add(ll2);

						ClearScreen(ll, false);

						return;
					}

					else if (bv == 1) {
						g.screen[i][j] = 0;
						g.RowClear(i, ll2);
						ll.add(ll2);
						ClearScreen(ll, false);
						return;
					} else if (PubTextureManager.pictures_b
							.contains(g.sprites[i][j].getTexture())) {
						g.screen[i][j] = 0;

						g.ExplosionClear(i, j, ll2);
						ll.add(ll2);
						ClearScreen(ll, false);
						return;
					}
				}
			}
		}

		if (g.gameflip > 0) {
			ClearFlip(0);

		} else {
			SetPanelResult(true);
		}
	}

	/**
	 * Turns leftover flips into points. Each step picks a random cell with value below
	 * pictures.length (0 included), makes it v mod pictures.length + pictures.length × (1 or 2),
	 * scores 500 and spends a flip. It repeats every 0.15 s while flips and candidates remain,
	 * then hands back to PartyStarted after 0.3 s to fire the new specials; 3 flips left give 1500
	 * points.
	 */
	public void ClearFlip(float l) {
		if (g.gameflip > 0) {
			int lenth = PubTextureManager.pictures.length;
			List<int[]> ll2 = new ArrayList<int[]>();
			for (int i = 0; i < g.screen.length; i++)
				for (int j = 0; j < g.screen[0].length; j++) {
					if (g.screen[i][j] < lenth)
						ll2.add(new int[] { i, j });
				}
			if (ll2.size() > 0) {
				PubSoundPool.playAction(PubSoundPool.sound_clear);
				int index = g.r.nextInt(ll2.size());
				int t = Util.getRandom(1, 2);
				int[] is = ll2.get(index);
				ll2.remove(index);
				g.screen[is[0]][is[1]] = (g.screen[is[0]][is[1]] % lenth)
						+ lenth * t;
				g.sprites[is[0]][is[1]].setTexture(PubTextureManager
						.getPictures(g.screen[is[0]][is[1]]));
				WYRect wyr = g.sprites[is[0]][is[1]]
						.getBoundingBoxRelativeToWorld();
				showAddScore(wyr, 500);
				g.score_current += 500;
				g.gameflip -= 1;
				resetNumberShow();
			}
			if (ll2.size() >= 1 && g.gameflip >= 1) {
				targetSelector(this, "ClearFlip(float)", new Object[] { 0 },
						0.15f);
			} else {
				targetSelector(this, "PartyStarted(float)", new Object[] { 0 },
						0.3f);
			}
		}
	}

	/**
	 * Resolves a magic candy during the bonus: picks colour 1 to 4 (nextInt(5) with 0 mapped to 1,
	 * so colour 1 is twice as likely), turns the cell into that plain candy and clears that colour
	 * 0.4 s later.
	 */
	public void Automaticmagic(float l, int i, int j) {
		g.sprites[i][j].stopAllActions();

		int v = g.r.nextInt(5);
		if (v == 0)
			v = 1;

		g.screen[i][j] = v;
		g.sprites[i][j].setTexture(PubTextureManager.pictures[v]);

		targetSelector(this, "magic(float,int)", new Object[] { 0, v }, 0.4f);

	}

	/**
	 * Clears every non-magic cell whose value mod pictures.length is v, as one extra group beside
	 * any ordinary matches; ClearScreen gets bl false, so no special candy is created.
	 */
	public void magic(float l, int v) {
		List<List<int[]>> ll = g.DetectScreenClear(false);
		List<int[]> ll2 = new ArrayList<int[]>();
		for (int i = 0; i < g.screen.length; i++)
			for (int j = 0; j < g.screen[0].length; j++) {
				if (g.screen[i][j] != 100
						&& g.screen[i][j] % PubTextureManager.pictures.length == v)
					ll2.add(new int[] { i, j });
			}

		ll.add(ll2);
		ClearScreen(ll, false);
	}

	/**
	 * Clears every cell as one extra group on top of any current matches, with no special candy
	 * created.
	 */
	public void EliminateAll(float l) {
		List<List<int[]>> ll = g.DetectScreenClear(false);
		List<int[]> ll2 = new ArrayList<int[]>();
		for (int i = 0; i < g.screen.length; i++)
			for (int j = 0; j < g.screen[0].length; j++) {
				ll2.add(new int[] { i, j });

			}

		ll.add(ll2);
		ClearScreen(ll, false);
	}

	Animation anim;
	Animation animsStar;

	/**
	 * Builds the frenzy frame animation once at 0.1 s per frame and reuses it afterwards.
	 */
	public Animation getFrameAnims() {
		if (anim == null)
			anim = (Animation) new Animation(0, 0.1f,
					PubTextureManager.fanaticisms).autoRelease();
		return anim;
	}

	/**
	 * Clears and scores groups of cells; ll holds the groups and bl says whether matches of four
	 * or more leave a special candy. Cell values: 0 is empty, below pictures.length a plain
	 * colour, quotient by pictures.length 1 or 2 a row- or column-clearing candy, 3 the candy a
	 * five-cell match makes, and 100 the magic candy; the colour is value mod pictures.length.
	 */
	public void ClearScreen(List<List<int[]>> ll, boolean bl) {
		isKeyDown = true;
		// Input and timers stay off for the whole cascade; detent's startTiming reopens them.
		endTiming();

		// Clears 1 to 7 of a chain raise multiple by one (a pick starts it at 1, so the first
		// clear scores ×2); from the eighth clear on it holds at 10 and stoptime is zeroed.
		batterCount++;
		if (batterCount <= 7 && !(multiple > 10))
			multiple += 1;
		else {
			stoptime = 0;
			multiple = 10;
		}

		// The eighth clear starts frenzy: the overlay plays its frames 17 times at 0.15 s each,
		// and EndFanaticism hides it after 5 s.
		if (batterCount == 8) {
			playEffect(5, 4);
			sFanaticism.setVisible(true);
			sFanaticism.cleanup();
			Animation frenzy = (Animation) new Animation(0, 0.15f,
					PubTextureManager.fanaticisms).autoRelease();
			Animate a = (Animate) Animate.make(frenzy).autoRelease();
			sFanaticism.runAction((Action) Repeat.make(a, 17).autoRelease());
			scheduleOnce(new TargetSelector(this, "EndFanaticism(float)",
					new Object[] { 0 }), 5.0f);

		}

		boolean isdaoju = false;

		// Unique "row,col" keys of every cell cleared in this call; their count is the score base.
		// It hides the hint field of the same name.
		List<String> xys = new ArrayList<String>();

		int[] xyss = new int[2];
		xyss[0] = xyss[1] = -1;
		for (List<int[]> ls : ll) {
			// A created special defaults to the group's middle cell, and v, that cell's value,
			// gives the new candy's colour and the burst colour.
			int[] is_tep = ls.get(ls.size() / 2);
			int v = g.screen[is_tep[0]][is_tep[1]];
			for (int[] is : ls) {

				if (!xys.contains(is[0] + "," + is[1]))
					xys.add(is[0] + "," + is[1]);

				if (ls.size() > 3
						&& (is[0] + "," + is[1]).equals(xy[0])
						|| (is[0] + "," + is[1]).equals(xy[1])) {
					v = g.screen[is[0]][is[1]];
					is_tep = is;
					xyss = is_tep;
				}
				// xyss records a picked cell in this group; the score popup is placed there.
				if ((is[0] + "," + is[1]).equals(xy[0])
						|| (is[0] + "," + is[1]).equals(xy[1])) {
					xyss = is;
				}

				List<int[]> lls = new ArrayList<int[]>();
				int bv = g.screen[is[0]][is[1]] / PubTextureManager.pictures.length;

				// A row, column or exploding candy caught in the clear is emptied first and its
				// cells collected in lls; those not yet counted are eliminated and counted as
				// well.
				if (bv == 2) {
					isdaoju = true;
					g.screen[is[0]][is[1]] = 0;
					g.ColumnClear(is[1], lls);
				}

				if (bv == 1) {
					isdaoju = true;
					g.screen[is[0]][is[1]] = 0;
					g.RowClear(is[0], lls);
				}
				if (PubTextureManager.pictures_b.contains(g.sprites[is[0]][is[1]]
						.getTexture())) {
					isdaoju = true;
					g.screen[is[0]][is[1]] = 0;
					g.ExplosionClear(is[0], is[1], lls);
				}

				for (int[] js : lls) {
					if (!xys.contains(js[0] + "," + js[1])) {
						Eliminate(js, v);
						xys.add(js[0] + "," + js[1]);
					}
				}
				Eliminate(is, v);
			}
			// With bl true, matches of four or more leave a special candy at the anchor: six or
			// more cells make magic (100), five make colour + 3 × pictures.length, four make
			// colour + pictures.length × (1 or 2). If pictures.length were 7, colour 3 would give
			// 10 or 17 for four cells and 24 for five.
			if (ls.size() > 3 && bl) {
				int lenth = PubTextureManager.pictures.length;
				int j = Util.getRandom(1, 2);
				if (ls.size() > 5)
					g.screen[is_tep[0]][is_tep[1]] = 100;
				else if (ls.size() > 4)
					g.screen[is_tep[0]][is_tep[1]] = v % lenth + lenth * 3;
				else
					g.screen[is_tep[0]][is_tep[1]] = (v % lenth) + (lenth * j);
				// A result with colour 0, for example when the anchor was already empty and v was
				// 0, leaves the cell empty.
				if (g.screen[is_tep[0]][is_tep[1]] % lenth == 0) {
					g.screen[is_tep[0]][is_tep[1]] = 0;
				}

				g.sprites[is_tep[0]][is_tep[1]].stopAllActions();

				if (g.screen[is_tep[0]][is_tep[1]] == 100) {
					g.sprites[is_tep[0]][is_tep[1]].setTexture(PubTexture2D
							.make("magic"));
				} else {

					g.sprites[is_tep[0]][is_tep[1]]
							.setTexture(PubTextureManager.getPictures(g.screen[is_tep[0]][is_tep[1]]));
				}
			}
		}

		// The popup falls back to a 68·fw square at screen centre when no picked cell was in a
		// group.
		float size = g.sprites[0][1].getWidth();
		WYRect wyr = WYRect.make((ws.width - size) * 0.5f,
				(ws.height - size) * 0.5f, 68 * fw, 68 * fw);
		if (xyss[0] != -1)
			wyr = g.sprites[xyss[0]][xyss[1]].getBoundingBoxRelativeToWorld();

		// Points are 10 × multiple per unique cell: 5 cells at multiple 3 give 150.
		showAddScore(wyr, (int) ((10 * multiple) * xys.size()));
		g.score_current += (int) ((10 * multiple) * xys.size());

		// Stars follow whole multiples of the target: target 3000 and score 6100 give 2 and
		// animate star 2; a jump from 0 to 2 animates only star 2.
		if ((g.score_current / g.score_target) > starcount && starcount < 4) {
			starcount = (g.score_current / g.score_target);

			if (starcount <= 3) {
				showstar(starcount);
			}
		}
		resetNumberShow();
		xy[1] = xy[0] = "";

		// g.calculateClearDown2 runs here, before updateData reads g.downs to animate the fall
		// 0.35 s later.
		g.calculateClearDown2();
		
		if (isdaoju) {
			PubSoundPool.playAction(PubSoundPool.stripes_sound);
		} else {
			// The combo sound is chosen by chain length; a clear that fired a special candy plays
			// the stripe sound instead.
			PubSoundPool.playCombo(batterCount);
		}
		scheduleOnce(new TargetSelector(this, "updateData(float)",
				new Object[] { 0 }), 0.35f);
	}

	/**
	 * Moves to the next level: clears the pass flag, score and chain, takes the new target and
	 * flip count from g, and replays the board intro after 0.5 s.
	 */
	public void LevelUp(float l) {
		g.isPass = false;
		g.gamelevel = g.gamelevel + 1;
		g.score_current = 0;
		g.score_target = g.getTargerScore();
		g.gameflip = g.getFlip();
		batterCount = 0;
		resetNumberShow();
		targetSelector(this, "GameRestart(float)", new Object[] { 0 }, 0.5f);
	}

	/**
	 * Looks for a playable move and stores it in xys for the hint; a magic candy counts at once.
	 * Otherwise each horizontal, then each vertical neighbour pair is swapped in g.screen, tested
	 * with DetectScreenClear(true) and swapped back before the result is read, so g.screen is
	 * unchanged on return. Returns false only when no swap forms a match.
	 */
	boolean isDetect() {

		for (int i = 0; i < g.rowcount; i++)
			for (int j = 0; j < g.columncount; j++) {
				if (g.screen[i][j] == 100) {
					xys[0] = i;
					xys[1] = j;
					xys[2] = -1;
					xys[3] = -1;
					return true;
				}
			}

		for (int i = 0; i < g.rowcount; i++)
			for (int j = 0; j < g.columncount - 1; j++) {

				int v1 = g.screen[i][j];

				g.screen[i][j] = g.screen[i][j + 1];
				g.screen[i][j + 1] = v1;
				List<List<int[]>> ll = g.DetectScreenClear(true);
				// Cell j now holds the old j+1 value, which goes back to j+1, and v1 returns to j.
				g.screen[i][j + 1] = g.screen[i][j];
				g.screen[i][j] = v1;
				if (ll.size() > 0) {
					xys[0] = i;
					xys[1] = j;
					xys[2] = i;
					xys[3] = j + 1;
					return true;
				}
			}

		for (int j = 0; j < g.columncount; j++)
			for (int i = 0; i < g.rowcount - 1; i++) {

				int v1 = g.screen[i][j];
				g.screen[i][j] = g.screen[i + 1][j];
				g.screen[i + 1][j] = v1;
				List<List<int[]>> ll = g.DetectScreenClear(true);
				g.screen[i + 1][j] = g.screen[i][j];
				g.screen[i][j] = v1;
				if (ll.size() > 0) {
					xys[0] = i;
					xys[1] = j;
					xys[2] = i + 1;
					xys[3] = j;
					return true;
				}
			}

		return false;
	}

	/**
	 * Level change: empties the board with bursts, moves the panel away at 0.7 s, replays the tips
	 * at 1.5 s and calls startPal at 3 s, which rebuilds the sprites.
	 */
	public void GameRestart(float f) {
		On_ButtonRestart(0f);
		targetSelector(this, "hidGamePal(float)", new Object[] { 0 }, 0.7f);
		targetSelector(this, "showStarTip(float)", new Object[] { 0 }, 1.5f);
		targetSelector(this, "startPal(float)", new Object[] { 0 }, 3.0f);
	}

	/**
	 * Reshuffle: sprites collapse to the centre while resetScreen2 builds a new board; LoadCany2
	 * grows them back at 1.3 s and play resumes at 2 s.
	 */
	public void GameRestart2(float f) {
		On_ButtonRestart2(0f);
		g.resetScreen2();
		g.calculateClearDown2();
		
		targetSelector(this, "LoadCany2(float)", new Object[] { 0 }, 1.3f);
		targetSelector(this, "startTiming(float)", new Object[] { 0 }, 2f);

	}

	/**
	 * Empties one cell: value 0, actions stopped, the empty image, and a particle burst at the
	 * sprite in colour v mod pictures.length. Scoring is left to the caller.
	 */
	void Eliminate(int[] is, int v) {
		int i = v % PubTextureManager.pictures.length;
		g.screen[is[0]][is[1]] = 0;
		g.sprites[is[0]][is[1]].stopAllActions();

		g.sprites[is[0]][is[1]].setTexture(PubTextureManager.getPictures(g.screen[is[0]][is[1]]));

		playAnimforRectStar(g.sprites[is[0]][is[1]].getPositionX(),
				g.sprites[is[0]][is[1]].getPositionY(), i);
		showFree();
	}

	/**
	 * Drop-in for a new board: row i starts i cells above the board top plus half a cell and falls
	 * to its slot in 0.15 s, so upper rows fall farther in the same time.
	 */
	public void playScreenInit() {

		float top = rMain.maxY() + size / 2.0f;
		for (int i = 0; i < g.rowcount; i++) {
			float offx = 0.15f;
			for (int j = 0; j < g.columncount; j++) {

				float x1 = g.sprites[i][j].getPositionX();
				float y1 = g.sprites[i][j].getPositionY();

				float y = top + i * size;
				float duration = offx;
				g.sprites[i][j].setPosition(x1, y);

				MoveTo moveto = (MoveTo) MoveTo.make(duration, x1, y, x1, y1)
						.autoRelease();
				g.sprites[i][j].runAction(moveto);

			}
		}
	}

	/**
	 * Grow-in after a reshuffle: each sprite jumps to the board centre with a zero-length move,
	 * scales from 0 to 1 in 0.2 s, then moves back to its slot in 0.2 s.
	 */
	public void playScreenInit2() {

		for (int i = 0; i < g.rowcount; i++)
			for (int j = 0; j < g.columncount; j++) {
				WYPoint wp = g.sprites[i][j].getAbsolutePosition();
				MoveTo mt1 = (MoveTo) MoveTo.make(0.0f, wp.x, wp.y,
						rMain.midX(), rMain.midY()).autoRelease();

				MoveTo mt2 = (MoveTo) MoveTo.make(0.2f, rMain.midX(),
						rMain.midY(), wp.x, wp.y).autoRelease();

				ScaleTo st2 = ScaleTo.make(0.2f, 0.0f, 1.0f);

				Sequence seq0 = (Sequence) Sequence.make(
						(Show) Show.make().autoRelease(), mt1, st2, mt2)
						.autoRelease();
				g.sprites[i][j].runAction(seq0);
			}
	}

	/**
	 * Animates the fall after a clear. Each g.downs entry holds a source cell in d[0],d[1] and a
	 * destination in d[2],d[3]. Sprites never change array slots: each cell takes the image of its
	 * new value, and a destination sprite jumps to its source sprite's position and slides back to
	 * its own in 0.1 s. added then fills the gaps.
	 */
	public void updateData(float f) {
		restSprites();
		Map<String, Integer> xy1 = new HashMap<String, Integer>();
		Map<String, int[]> xy0 = new HashMap<String, int[]>();
		for (int[] d : g.downs) {
			int c = d[0] - d[2];

			xy0.put(d[2] + "_" + d[3], new int[] { d[0], d[1] });
			xy1.put(d[2] + "_" + d[3], c);

		}

		for (int i = 0; i < g.rowcount; i++)
			for (int j = 0; j < g.columncount; j++) {

				g.sprites[i][j].setTexture(PubTextureManager.getPictures(g.screen[i][j]));

				String k = i + "_" + j;

				if (xy1.containsKey(k)) {
					int[] sxy = xy0.get(k);

					WYPoint fPoint = g.sprites[sxy[0]][sxy[1]].getAbsolutePosition();
					WYPoint tPoint = g.sprites[i][j].getAbsolutePosition();
					g.sprites[i][j].setPosition(fPoint.x, fPoint.y);
					MoveTo mt1 = (MoveTo) MoveTo.make(0.1f, fPoint.x, fPoint.y,
							tPoint.x, tPoint.y).autoRelease();

					g.sprites[i][j].runAction(mt1);
				}
			}
		added();
	}

	/**
	 * Refills empty cells with a random pick from the first five entries of g.imgs. In each column
	 * the k-th new candy, counted from the bottom, starts k cell heights above the top row and
	 * falls to its slot in 0.1 s; detent runs 0.15 s later to clear any match they formed.
	 */
	public void added() {
		Map<String, Integer> dowcont = new HashMap<String, Integer>();

		for (int i = 0; i < g.columncount; i++) {
			dowcont.put(i + "", 0);
		}

		for (int i = 0; i < g.rowcount; i++)
			for (int j = 0; j < g.columncount; j++) {
				if (g.screen[i][j] == 0) {
					g.screen[i][j] = g.imgs.get(g.r.nextInt(5));
					g.sprites[i][j].setTexture(PubTextureManager.getPictures(g.screen[i][j]));

					float x = g.sprites[i][j].getPositionX();
					float y = g.sprites[i][j].getPositionY();

					dowcont.put(j + "", dowcont.get("" + j) +1);

					// A column with two gaps starts its lower new candy one cell above the top row
					// and the upper one two cells above.
					float y2 = g.sprites[g.rowcount - 1][0]
							.getAbsolutePosition().y
							+ dowcont.get("" + j)
							* g.sprites[0][0].getHeight();

					g.sprites[i][j].setPosition(x, y2);
					MoveTo mt1 = (MoveTo) MoveTo.make(0.1f, x, y2, x, y)
							.autoRelease();

					g.sprites[i][j].runAction(mt1);

				}
			}
		targetSelector(this, "detent(float)", new Object[] { 0 }, 0.15f);

	}

	/**
	 * True when the touch is still on the first picked cell, so repeated move events over it
	 * change nothing.
	 */
	boolean isSelect(WYPoint wypoint) {
		if (xy[0] != null && !"".equals(xy[0])) {
			int r = Integer.parseInt(xy[0].split(",")[0]);
			int c = Integer.parseInt(xy[0].split(",")[1]);
			if (g.sprites[r][c].getBoundingBoxRelativeToParent().containsPoint(
					wypoint))
				return true;
		}
		if (xy[1] != null && !"".equals(xy[1])) {
			int r = Integer.parseInt(xy[0].split(",")[0]);
			int c = Integer.parseInt(xy[0].split(",")[1]);
			if (g.sprites[r][c].getBoundingBoxRelativeToParent().containsPoint(
					wypoint))
				return true;
		}
		return false;
	}

	/**
	 * Engine lifecycle hooks; nothing is done in them.
	 */
	public void jDraw() {
	}

	public void jOnEnter() {
	}

	public void jOnEnterTransitionDidFinish() {
	}

	public void jOnExit() {
	}

	/**
	 * Stops play and shows the failure panel.
	 */
	void showStop() {
		endTiming();
		SetPanelResult(false);
	}

	/**
	 * Freezes play: gamestate 2, board input locked, timers and hint stopped; a later startTiming
	 * or the end of the level must follow.
	 */
	void Stop() {
		g.gamestate = 2;
		isFlip2 = true;
		endTiming();
	}

	/**
	 * Stops play, runs effect type 100 (which picks no sprite) and leaves the scene 2 s later.
	 */
	public void gameover() {
		Stop();
		playEffect(100, 3);
		targetSelector(this, "onGameEnd(float)", new Object[] { 0 }, 2f);
	}

	/**
	 * Adds the colour-v burst at z 20, above the candies at z 1.
	 */
	private void playAnimforRectStar(float px, float py, int v) {
		ParticleSystem starExplorsion = of_get_particle_explorsion(v, WYPoint
				.make(px, py));
		addChild(starExplorsion, 20);
	}

	// schedules removal of the sprite behind the given native pointer

	public void removeByTimeSprite(float delay, int pointer) {

		scheduleOnce(new TargetSelector(this,
				"ts_removeChildBySprite(float,int)", new Object[] { 0,
						pointer }), delay);

	}

	/**
	 * Rebuilds the Java wrapper from the native pointer and removes that node with cleanup.
	 */
	public void ts_removeChildBySprite(float f, int pointer) {
		removeChild(Sprite.from_3(pointer), true);
	}

	/**
	 * Builds an animation from sprite frames named by formatting fmtName with k + 1 for k below
	 * size; names that ZwoptexManager cannot find are skipped, and each found frame gets duration
	 * fduration.
	 */
	private Animation getAnimforFrame(int size, String fmtName, float fduration) {
		Animation anims = new Animation(0, 0.08f);
		for (int k = 0; k < size; k++) {
			String name = String.format(fmtName, k + 1);

			SpriteFrame f = ZwoptexManager.getSpriteFrame(name.trim());
			if (f != null) {
				f.setDuration(fduration);
				anims.addFrame(f);
			}
		}
		return anims;
	}

	/**
	 * Plays a label effect. type picks the sprite: 5 the combo_3 label with a sound, 6 the combo_4
	 * label with a sound, 7 a newly created not-clear label, and any other type none, so no node
	 * runs the sequence. num picks the motion: 3 shrinks from 2.5× with bounces and then fades out
	 * over 1 s, 4 scales to 1.2× and back, and 1 and 2 slide in using positions set only for types
	 * above 10.
	 */
	public void playEffect(int type, int num) {

		Sprite currSprite = null;
		Label currAl = null;
		FiniteTimeAction delayTime = null;

		WYSize wySize = Director.getInstance().getWindowSize();

		FiniteTimeAction show = (FiniteTimeAction) Show.make().autoRelease();
		FiniteTimeAction hide = (FiniteTimeAction) Hide.make().autoRelease();
		Sequence sequence = null;

		float x = 0, y2 = 0, ycenter = 0;

		switch (type) {
		case 5:
			currSprite = sprite_combo_3;
			PubSoundPool.playAction(PubSoundPool.perfect);
			break;
		case 6:
			currSprite = sprite_combo_4;
			PubSoundPool.playAction(PubSoundPool.sprite_combo_3);
			break;
		case 7:
			currSprite = of_create_label_sprite(WYRect.make((ws.width - 420 * fw) / 2,
					(ws.height - 135 * fw) / 2, 420 * fw, 135 * fw), PubTextureManager.notclear);
			break;
		case 100:
			break;
		default:
			break;
		}

		if (type > 10) {
			delayTime = (FiniteTimeAction) DelayTime.make(2).autoRelease();
			x = rEffectCenterLabel.midX();
			y2 = rEffectCenterLabel.midY();
			ycenter = rEffectCenterLabel.size.height / 2;
		}

		switch (num) {
		case 1: // MoveTo
			MoveTo move1 = MoveTo.make(0.1f, x, -1 * ycenter, x, y2);
			sequence = Sequence.make(show, move1, delayTime, hide);
			break;
		case 2: // MoveTo
			MoveTo move2 = MoveTo.make(0.3f, x, wySize.height + ycenter, x, y2);
			sequence = Sequence.make(show, move2, delayTime, hide);
			break;
		case 3: // ScaleTo + FadeOut
			ScaleTo scaleTo1 = ScaleTo.make(0.2f, 2.5f, 0.8f);

			ScaleTo scaleTo2 = ScaleTo.make(0.2f, 0.8f, 1.5f);
			IntervalAction scale2Reverse = scaleTo2.reverse();

			ScaleTo scaleTo3 = ScaleTo.make(0.2f, 0.8f, 1.5f);
			ScaleTo scaleTo4 = ScaleTo.make(0.5f, 1.5f, 0.8f);

			FadeOut fadeOut = FadeOut.make(1.0f);

			sequence = (Sequence) Sequence.make(show, scaleTo1, scaleTo2,
					scale2Reverse, scaleTo3, scaleTo4, fadeOut, hide)
					.autoRelease();
			break;
		case 4:
			ScaleTo scto = (ScaleTo) ScaleTo.make(0.5f, 1f, 1.2f).autoRelease();
			IntervalAction scby = scto.reverse();
			sequence = (Sequence) Sequence.make(show, scto, scby, hide)
					.autoRelease();
			break;
		default:
			break;
		}

		if (currSprite != null) {
			currSprite.setAutoFit(true);
			// Alpha is reset because motion 3 ends with a fade-out.
			currSprite.setAlpha(255);
			currSprite.runAction(sequence);
		} else if (currAl != null) {
			currAl.runAction(sequence);
		}
		showFree();
	}

	public void hidPanelResult(float l) {
		sPanelResult.setVisible(false);
	}

	public void setBtnEnabled(float l) {
		isEnabled = true;
	}

	/**
	 * Fills and shows the result panel. A win saves the best score under BAST_level, unlocks the
	 * next level (LOCK_ and NOTLOCKMAX), stores score / target as the star count if higher (not
	 * capped at 3) and makes Next advance; a loss makes Next restart from level 1.
	 */
	void SetPanelResult(final boolean isWin) {
		sStar_l1.setVisible(false);
		sStar_l2.setVisible(false);
		sStar_l3.setVisible(false);
		
		// Above level 5, an ad shows on every second result, tracked by the end_pop counter.
		if(g.gamelevel > 5)
		{
			g.actMain.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(PrefUtil.getIntPref("end_pop", 0) % 2 == 1){
						MySDK.getSDK().showPopAd(g.actMain, false,false);
					}
					PrefUtil.setIntPref("end_pop", PrefUtil.getIntPref("end_pop", 0) + 1);
				}
			});
		}
		if (isWin) {
			if(g.gamelevel > 3)
			{
				// The runnables run on the UI thread in posting order, so this check sees end_pop
				// after the ad block raised it: at level 6 with the counter at 1, the ad shows,
				// the counter becomes 2 and the rate prompt follows.
				g.actMain.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(PrefUtil.getIntPref("end_pop", 0) % 2 == 0){
							MySDK.getSDK().toRate(g.actMain);
						}
					}
				});
			}
			
			
			PubSoundPool.playAction(PubSoundPool.sound_target_achieved);
			sLableFailure.setVisible(false);
			sTxtFailure.setVisible(false);
			this.sLableWin.setVisible(true);
			sStar1.setVisible(true);
			sStar2.setVisible(true);
			sStar3.setVisible(true);
			sLableBestR.setVisible(true);
			sLableScoreR.setVisible(true);
			this.numberEndBast.setVisible(true);
			this.numberEndScore.setVisible(true);
			this.numberEndLevel.setVisible(true);

			numberEndLevel.setText("" + g.gamelevel);

			int bast = share.getInt("BAST_" + g.gamelevel, 0);

			if (bast < g.score_current) {
				bast = g.score_current;
				share.edit().putInt("BAST_" + g.gamelevel, bast).commit();
			}
			numberEndBast.setText("" + bast);

			share.edit().putBoolean("LOCK_" + (g.gamelevel + 1), false)
					.commit();

			if (g.gamelevel + 1 > share.getInt("NOTLOCKMAX", 1)) {
				share.edit().putInt("NOTLOCKMAX", g.gamelevel + 1).commit();
			}

			sButtonNext.setTexture(PubTextureManager.button_next);

			int star = g.score_current / g.score_target;

			if (star > share.getInt("STAR_" + g.gamelevel, 0)) {
				share.edit().putInt("STAR_" + g.gamelevel, star).commit();
			}

			g.actMain.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Counts the score label up one by one; star n lights when the count reaches
					// exactly n × target, which happens only if the score reached it.
					for (int i = 1; i <= g.score_current; i++) {
						if (i == g.score_target) {
							showStar(sStar_l1);
						}
						if (i == g.score_target * 2) {
							showStar(sStar_l2);
						}
						if (i == g.score_target * 3) {
							showStar(sStar_l3);
						}
						numberEndScore.setText("" + i);
					}

				}
			});

		} else {
			PubSoundPool.playAction(PubSoundPool.sound_gameover);
			sStar1.setVisible(false);
			sStar2.setVisible(false);
			sStar3.setVisible(false);
			this.sLableWin.setVisible(false);
			sLableBestR.setVisible(false);
			sLableScoreR.setVisible(false);
			this.numberEndBast.setVisible(false);
			this.numberEndLevel.setVisible(false);
			this.numberEndScore.setVisible(false);
			sTxtFailure.setVisible(true);
			sLableFailure.setVisible(true);
			sButtonNext.setTexture(PubTextureManager.button_restart);

		}
		showPanelset(sPanelResult);
	}

	public void onGameEnd(float l) {
		ExitGame();
	}

	/**
	 * Stops the timers and pops the game scene.
	 */
	void ExitGame() {
		endTiming();
		Director.getInstance().popScene();
	}

	/**
	 * Unique tags for temporary nodes: counts up from 10001 and goes back to 10000 on reaching
	 * Integer.MAX_VALUE, so the increment never overflows.
	 */
	public int get_tag() {
		ii_tag_last++;
		if (ii_tag_last >= Integer.MAX_VALUE)
			ii_tag_last = 10000;
		return ii_tag_last;
	}

	public void ts_removeChildByTag(float f, int tag) {
		this.removeChild(tag, true);
	}

	public void ts_showScoreAdded(float f) {
		resetNumberShow();
	}

	/**
	 * 积分动画显示
	 */
	private void showAddScore(WYRect w, int addScore) {
		// The amount floats up DP(100) over 1 s from the rectangle's centre and is removed after 1
		// s by its unique tag.
		AtlasLabel label;
		label = AtlasLabel.make("" + addScore,
				PubTexture2D.make("number_scorew"), getCM_W());
		label.autoRelease();
		label.setScale(0.8f);
		label.setPosition(w.midX(), w.midY());
		MoveBy mb = (MoveBy) MoveBy.make(1, 0, DP(100)).autoRelease();
		label.runAction(mb);
		int tag = get_tag();
		addChild(label, 30, tag);
		removeByTime(1, tag);
	}
}
