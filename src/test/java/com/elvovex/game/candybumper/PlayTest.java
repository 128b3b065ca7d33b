/*
 * Tests play on the board, a 7 by 6 grid of ints in the game state, bottom row first, mirrored by
 * a grid of sprites. Values 1 to 5 are plain colours and 100 is a magic candy. Higher values are
 * specials whose colour is v % 6, for example 7, 13 and 19 all of colour 1. The tests drive the
 * level intro, swaps, clears, scoring, cascades, specials, the frenzy, hints, reshuffles and the
 * score bar, reading the grid and sprites after idling the main looper.
 */
package com.elvovex.game.candybumper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleSystem;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

public class PlayTest extends GameTest {

	/**
	 * Counts the cleared (0) cells per column; it is called right after a clear, before the
	 * refill.
	 */
	int[] zerosPerColumn() {
		int[] zeros = new int[6];
		for (int[] row : g().screen)
			for (int c = 0; c < 6; c++)
				if (row[c] == 0)
					zeros[c]++;
		return zeros;
	}

	/**
	 * Settled means no empty cell and every sprite's texture matching its value.
	 */
	void assertSettled() {
		for (int r = 0; r < 7; r++)
			for (int c = 0; c < 6; c++) {
				assertTrue(g().screen[r][c] != 0);
				// A magic candy's texture is made afresh on each lookup.
				if (g().screen[r][c] != 100)
					assertSame(PubTextureManager.getPictures(g().screen[r][c]), g().sprites[r][c].getTexture());
			}
	}

	/**
	 * 720dp wide, so the middle of the screen is at 360.
	 */
	@Test
	@Config(qualifiers = "w720dp-h1200dp")
	public void theLevelOpensWithTipsThenThePanelThenTheBoardWhoseRunsClearByThemselves() {
		// (0,0) is already 1, as (0+0) % 5 + 1 = 1, so setting (0,1) and (0,2) to 1 makes a run
		// that clears with no swap.
		LayerGame game = startLevel(board(0, 1, 1, 0, 2, 1));
		idle(1);
		assertTrue(game.sStartStageTip.isVisible());
		assertEquals("the stage tip stops in the middle", 360, game.sStartStageTip.getPositionX(), 0.01);
		assertEquals("1", text(game.numberStartLevel));
		assertEquals("2300", text(game.numberStartTarget));
		idle(2.5);
		assertFalse(game.sStartStageTip.isVisible());
		assertFalse(game.sStartTargetTip.isVisible());
		// The panel starts above its target rect and slides down to its middle within the next
		// second.
		assertTrue(game.sPanelGame.getPositionY() > game.rPanelGame.maxY());
		idle(1);
		assertEquals(game.rPanelGame.midY(), game.sPanelGame.getPositionY(), 0.01);
		assertNull(g().sprites);

		idle(0.6);
		Set<Object> colours = new HashSet<Object>();
		for (Sprite[] row : g().sprites)
			for (Sprite s : row)
				colours.add(s.getTexture());
		assertEquals(5, colours.size());
		assertEquals(0, g().score_current);
		idle(0.5);
		// Three cells for 60: 10 each at the first clear's ×2.
		assertEquals("the bottom run of three cleared", 60, g().score_current);
		idle(2);
		assertFalse(game.isFlip2 || game.isstop || game.isKeyDown);
		assertSettled();
	}

	@Test
	public void aSwapThatLinesUpThreeClearsScoresSpendsAMoveAndRefills() {
		LayerGame game = playLevel(board(THREE));
		swap(1, 2, 0, 2);
		idle(0.3);
		assertEquals(60, g().score_current);
		assertEquals(29, g().gameflip);
		boolean shown = false;
		for (AtlasLabel label : findAll(game, AtlasLabel.class))
			shown |= "60".equals(text(label));
		assertTrue(shown);
		idle(1);
		// (1,0) is (1+0) % 5 + 1 = 2 and drops into the cleared corner.
		assertEquals("the candy above fell", 2, g().screen[0][0]);
		assertSettled();
		assertFalse(game.isFlip2);
	}

	@Test
	public void cascadesRaiseTheMultiplier() {
		// THREE plus a 5 at (1,4), which the refill after the first clear can bring into line.
		playLevel(board(0, 1, 1, 1, 2, 1, 1, 4, 5));
		swap(1, 2, 0, 2);
		idle(1.5);
		// 3 cells at ×2, then the three 5s that fall into line at ×3.
		assertEquals(60 + 90, g().score_current);
	}

	@Test
	public void aSwapWithoutARunSlidesBackAndANonNeighbourBecomesTheSelection() {
		LayerGame game = playLevel(board(THREE));
		// Neighbours with no run: the board, the move count and the sprite's position come back
		// unchanged.
		float x = g().sprites[3][3].getPositionX();
		swap(3, 3, 3, 4);
		idle(0.5);
		assertArrayEquals(board(THREE), g().screen);
		assertEquals(30, g().gameflip);
		assertEquals(x, g().sprites[3][3].getPositionX(), 0.01);
		assertFalse(game.isFlip2);

		// (5,5) is selected, then (1,2), not its neighbour, replaces the selection, so the swap
		// still completes.
		tap(g().sprites[5][5]);
		swap(1, 2, 0, 2);
		idle(0.3);
		assertEquals(60, g().score_current);
	}

	@Test
	public void runsOfFourFiveAndSixLeaveAStripeABombAndAMagicCandy() {
		// With (0,0) at 1 the swap makes four 1s in row 0, which leave a row stripe (7) or a
		// column stripe (13) at the swapped cell.
		playLevel(board(0, 1, 1, 0, 3, 1, 1, 2, 1));
		swap(1, 2, 0, 2);
		idle(0.3);
		assertTrue(g().screen[0][2] == 7 || g().screen[0][2] == 13);

		// Five 1s across row 0; (0,5) is set to 2 so that it cannot make six. The result is a bomb
		// (19).
		playLevel(board(0, 1, 1, 0, 3, 1, 0, 4, 1, 0, 5, 2, 1, 2, 1));
		swap(1, 2, 0, 2);
		idle(0.3);
		assertEquals(19, g().screen[0][2]);
		assertSame(PubTextureManager.pictures_b.get(1), g().sprites[0][2].getTexture());

		// The swap joins four across row 1 and three down column 2 at (1,2), six cells in all,
		// which leave magic.
		playLevel(board(1, 0, 1, 1, 1, 1, 1, 3, 1, 0, 2, 1, 2, 2, 1, 3, 2, 1));
		swap(0, 2, 1, 2);
		idle(0.3);
		assertEquals(100, g().screen[1][2]);
	}

	@Test
	public void aStripeClearsItsLineABombItsNeighboursAndMagicItsColour() {
		playLevel(board(0, 1, 7, 1, 2, 1));
		swap(1, 2, 0, 2);
		idle(0.3);
		for (int zeros : zerosPerColumn())
			assertTrue("a row stripe clears the bottom row", zeros >= 1);

		playLevel(board(0, 1, 13, 1, 2, 1));
		swap(1, 2, 0, 2);
		idle(0.3);
		// A column stripe empties all 7 cells of column 1.
		assertEquals("a column stripe clears its column", 7, zerosPerColumn()[1]);

		playLevel(board(0, 1, 19, 1, 2, 1));
		swap(1, 2, 0, 2);
		idle(0.3);
		int[] zeros = zerosPerColumn();
		// A bomb at (0,1) clears two cells in each of columns 0 and 1 and leaves column 5 alone.
		assertTrue("a bomb clears the cells around it", zeros[0] == 2 && zeros[1] == 2 && zeros[5] == 0);

		// A bomb in the top row, with a row stripe below its right neighbour.
		playLevel(board(6, 1, 1, 6, 2, 19, 5, 3, 7));
		// (5,0) is 1, so moving it up lines up three of colour 1 in the top row, the bomb at (6,2)
		// among them.
		swap(5, 0, 6, 0);
		idle(0.3);
		assertArrayEquals(new int[] { 2, 2, 2, 2, 1, 1 }, zerosPerColumn());

		playLevel(board(0, 2, 100));
		swap(0, 2, 0, 3);
		idle(0.5);
		// The magic candy takes the 4 and every 4 on the board clears: nine cells.
		assertEquals(180, g().score_current);
		for (int[] row : g().screen)
			for (int v : row)
				assertTrue(v % 6 != 4);
	}

	@Test
	public void theEighthClearInAChainShowsTheFrenzyForFiveSeconds() {
		LayerGame game = playLevel(board(THREE));
		// Seven clears already counted, so this one is the eighth: 3 cells × 10 × 10 = 300.
		game.batterCount = 7;
		swap(1, 2, 0, 2);
		idle(0.3);
		assertEquals(10 * 10 * 3, g().score_current);
		assertTrue(game.sFanaticism.isVisible());
		assertTrue(shadowOf(PubSoundPool.spool).wasResourcePlayed(R.raw.combo_8));
		idle(5);
		assertFalse(game.sFanaticism.isVisible());
	}

	@Test
	public void everyFiveSecondsAMovablePairPulses() {
		LayerGame game = playLevel(board(THREE));
		// The hinted pair is (2,2) and (2,3); only those sprites may pulse, never a cell such as
		// (5,5).
		assertArrayEquals(new int[] { 2, 2, 2, 3 }, game.xys);
		Sprite hinted = g().sprites[2][2];
		boolean pulsed = false;
		for (int i = 0; i < 60; i++) {
			idle(0.1);
			pulsed |= (Float) ReflectionHelpers.getField(hinted, "scaleX") > 1.2f;
			assertEquals(1f, (Float) ReflectionHelpers.getField(g().sprites[5][5], "scaleX"), 0.001);
		}
		assertTrue(pulsed);
	}

	@Test
	public void withNoMoveLeftTheNoticeShowsAndTheBoardIsReshuffled() {
		// The plain board has no move, so the notice appears and the combo labels keep their
		// textures.
		LayerGame game = startLevel(board());
		idle(5.6);
		Sprite notice = null;
		for (Sprite s : findAll(game, Sprite.class))
			if (s.getTexture() == PubTextureManager.notclear)
				notice = s;
		assertNotNull(notice);
		assertTrue(notice.isVisible());
		assertSame(PubTextureManager.label_combo_4, game.sprite_combo_4.getTexture());
		assertSame(PubTextureManager.label_combo_3, game.sprite_combo_3.getTexture());

		idle(10);
		// After the reshuffle the grid differs from the plain board and takes input again.
		assertFalse(java.util.Arrays.deepEquals(board(), g().screen));
		assertSettled();
		assertFalse(game.isFlip2);
	}

	@Test
	public void theScoreBarFillsTowardThreeTimesTheTargetAndAStarFliesToIt() {
		LayerGame game = playLevel(board(THREE));
		g().score_current = 2290;
		swap(1, 2, 0, 2);
		idle(0.3);
		float percentage = ReflectionHelpers.getField(game.gamept, "percentage");
		// 2290 + 60 = 2350 out of 3 × 2300 = 6900, about 34%.
		assertEquals(2350 * 100f / 6900, percentage, 0.01);
		// Passing 2300 earns the first star, which flies to the bar and leaves a ring particle
		// once it lands.
		assertEquals(1, game.starcount);
		assertTrue(game.sStar5.isVisible());
		idle(2);
		assertFalse(game.sStar5.isVisible());
		assertTrue(game.pss[0] instanceof ParticleRing);
		assertTrue(findAll(game, ParticleSystem.class).contains(game.pss[0]));
	}
}
