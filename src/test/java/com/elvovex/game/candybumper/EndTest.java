/*
 * Tests the end of a level: the result panel, the saved progress, the buttons on the panel, the
 * back key and the ad and rating prompts. Each test plays a real board through the GameTest
 * helpers, then sets score_current and gameflip directly so that a single swap ends the level at a
 * chosen score. Outcomes are read from the panel's nodes, from the preferences behind share() and
 * from the activity's started intents.
 */
package com.elvovex.game.candybumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class EndTest extends GameTest {

	/** Starts a level with the board of THREE and plays its last move, which scores 60, from the given score. */
	LayerGame lastMove(int scoreBefore) {
		LayerGame game = playLevel(board(THREE));
		playLastMove(scoreBefore);
		return game;
	}

	/** Plays the move of THREE as the last move, from the given score. */
	void playLastMove(int scoreBefore) {
		// With one move left and the THREE swap worth 60, the final score is scoreBefore + 60;
		// idle(3) waits until the result panel is up.
		g().score_current = scoreBefore;
		g().gameflip = 1;
		swap(1, 2, 0, 2);
		idle(3);
	}

	@Test
	public void reachingThreeTimesTheTargetFiresTheSpecialsAndTheMovesLeftThenShowsTheWinPanel() {
		// THREE plus an 8 in the top right corner, which must count as a special, since the test
		// later demands every cell be below 6.
		LayerGame game = playLevel(board(0, 1, 1, 1, 2, 1, 6, 5, 8));
		// 6840 + 60 = 6900, exactly three times level 1's target of 2300.
		g().score_current = 3 * 2300 - 60;
		// Three moves before the swap leaves two unused, which the assertion below expects to
		// become stripes: 6900 + 2 × 500 = 7900 at least.
		g().gameflip = 3;
		swap(1, 2, 0, 2);
		// Checked early, before the leftover moves and specials play out during the long idle
		// below.
		idle(0.4);
		assertTrue("reaching 3× stops the input", game.isFlip2);
		idle(30);

		assertTrue(game.sPanelResult.isVisible());
		assertTrue(game.sLableWin.isVisible());
		assertFalse(game.sTxtFailure.isVisible());
		assertEquals(0, g().gameflip);
		assertTrue("two moves left turned into stripes for 500 each", g().score_current >= 6900 + 1000);
		for (int[] row : g().screen)
			for (int v : row)
				assertTrue("every special fired", v < 6);
		assertEquals("1", text(game.numberEndLevel));
		assertTrue(game.numberEndLevel.isVisible() && (Float) ReflectionHelpers.getField(game.numberEndLevel, "scaleX") > 0);
		assertEquals("" + g().score_current, text(game.numberEndScore));
		assertTrue(game.sStar_l1.isVisible() && game.sStar_l2.isVisible() && game.sStar_l3.isVisible());
		assertSame(PubTextureManager.button_next, game.sButtonNext.getTexture());
		// The keys hold the best score, the unlock of level 2, the highest unlocked level and the
		// stars, here at least 7900 / 2300 = 3.
		assertEquals(g().score_current, share().getInt("BAST_1", 0));
		assertFalse(share().getBoolean("LOCK_2", true));
		assertEquals(2, share().getInt("NOTLOCKMAX", 1));
		assertEquals(g().score_current / 2300, share().getInt("STAR_1", 0));
	}

	@Test
	public void outOfMovesBelowTheTargetLosesAndWithItMetWinsKeepingTheBest() {
		// 0 + 60 is far below the target, so the level is lost and nothing is unlocked or saved.
		LayerGame game = lastMove(0);
		assertTrue(game.sPanelResult.isVisible());
		assertFalse(game.sLableWin.isVisible());
		assertTrue(game.sTxtFailure.isVisible() && game.sLableFailure.isVisible());
		assertSame(PubTextureManager.button_restart, game.sButtonNext.getTexture());
		assertTrue(share().getBoolean("LOCK_2", true));
		assertEquals(0, share().getInt("BAST_1", 0));

		// Progress already better than this win, so the win must leave the best score, stars and
		// highest level alone while still unlocking level 2.
		share().edit().putInt("BAST_1", 99999).putInt("STAR_1", 3).putInt("NOTLOCKMAX", 5).commit();
		// 2240 + 60 = 2300 meets the target exactly: a win with one star.
		game = lastMove(2300 - 60);
		assertTrue(game.sPanelResult.isVisible());
		assertTrue(game.sLableWin.isVisible());
		assertTrue(game.sStar_l1.isVisible());
		assertFalse(game.sStar_l2.isVisible());
		assertEquals("99999", text(game.numberEndBast));
		assertEquals(99999, share().getInt("BAST_1", 0));
		assertEquals(3, share().getInt("STAR_1", 0));
		assertEquals(5, share().getInt("NOTLOCKMAX", 1));
		assertFalse(share().getBoolean("LOCK_2", true));
	}

	@Test
	public void nextStartsTheNextLevelWithItsOwnTargetAndReplaysTheIntro() {
		// 2360 is a win, so the panel's button is Next rather than Restart.
		LayerGame game = lastMove(2300);
		tap(game.sButtonNext);
		idle(2.5);
		assertFalse(game.sPanelResult.isVisible());
		assertEquals(2, g().gamelevel);
		assertEquals(2603, g().score_target);
		assertEquals(30, g().gameflip);
		assertEquals(0, g().score_current);
		assertTrue(game.sStartStageTip.isVisible());
		assertEquals("2", text(game.numberStartLevel));
		assertEquals("2603", text(game.numberStartTarget));
		// The intro runs again; only after it does the board take input.
		idle(8);
		assertFalse(game.isFlip2);
	}

	@Test
	public void restartAfterALossStartsLevelOneAgain() {
		LayerGame game = lastMove(0);
		tap(game.sButtonNext);
		idle(2.5);
		assertFalse(game.sPanelResult.isVisible());
		assertEquals(1, g().gamelevel);
		assertEquals(3000, g().score_target);
		assertEquals(30, g().gameflip);
		assertEquals("3000", text(game.numberStartTarget));
		idle(8);
		assertFalse(game.isFlip2);
	}

	@Test
	public void shareOpensTheChooserAndBackReturnsToTheMap() {
		LayerGame game = lastMove(0);
		tap(game.sButtonShare);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertNotNull(find(LayerGame.class));
		tap(game.sButtonBack);
		assertNotNull(find(GameStage.class));
	}

	/**
	 * Ad requests are logged under the tag "MySDK", so the number of those lines counts them.
	 */
	int popAds() {
		return ShadowLog.getLogsForTag("MySDK").size();
	}

	@Test
	public void backKeyAsksTheExitQuestionAndEverySecondOneAsksForAnAd() {
		playLevel(board(THREE));
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.isexit), shadowOf(dialog).getTitle());
		assertEquals(0, popAds());
		// The negative answer closes the dialog and keeps the game running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertNotNull(find(LayerGame.class));

		back();
		assertEquals(1, popAds());
		// pause_pop counts back presses; the ad is asked on the second one.
		assertEquals(2, PrefUtil.getIntPref("pause_pop", 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertNotNull(find(GameStage.class));
	}

	@Test
	public void backKeyIsIgnoredWhileAMoveResolvesOrThePanelShows() {
		playLevel(board(THREE));
		// Back right after a swap, while the clear is still resolving, opens no dialog.
		swap(1, 2, 0, 2);
		back();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		lastMove(0);
		back();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pastLevelFiveEverySecondResultAsksForAnAdAndPastLevelThreeAWinAsksForARating() {
		playLevel(board(THREE));
		// The counter already at 1 makes the next result the second, yet level 1 still gets no ad.
		PrefUtil.setIntPref("end_pop", 1);
		playLastMove(2300 - 60);
		assertEquals("level 1: no ad", 0, popAds());
		assertNull("level 1: no rating", shadowOf(activity).getNextStartedActivity());

		playLevel(board(THREE));
		// Level 6 is past both thresholds, so one win asks for an ad and opens the store page for
		// a rating.
		g().gamelevel = 6;
		playLastMove(2300 - 60);
		assertEquals(1, popAds());
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
		assertEquals(2, PrefUtil.getIntPref("end_pop", 0));
	}
}
