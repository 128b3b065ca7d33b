/*
 * Tests the level map. The map builds its 108 level buttons from saved preferences: LOCK_n unlocks
 * level n, STAR_n picks the face by star count and NOTLOCKMAX is the highest unlocked level. It
 * also builds the 107 path segments between levels and a marker that walks to the current level
 * and sparkles there. Further tests cover tapping locked and unlocked levels, scrolling by drag
 * and refreshing the same map instance after returning from a level.
 */
package com.elvovex.game.candybumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MapTest extends GameTest {

	/**
	 * The button's normal face, which the map chooses from lock state and stars.
	 */
	static Object face(GameStage map, int level) {
		return ReflectionHelpers.getField(levelButton(map, level), "normal");
	}

	/**
	 * The colour of the first label under the button, the one showing the level number.
	 */
	static WYColor3B numberColour(GameStage map, int level) {
		return ReflectionHelpers.getField(findAll(levelButton(map, level), Label.class).get(0), "color");
	}

	@Test
	public void enteringBuildsTheLevelsFromSavedProgress() {
		StartKater menu = launch();
		// Levels 2 to 4 unlocked with 1, 2 and 3 stars, so their faces differ, and level 4 is the
		// highest unlocked.
		share().edit().putBoolean("LOCK_2", false).putInt("STAR_2", 1)
				.putBoolean("LOCK_3", false).putInt("STAR_3", 2).putBoolean("LOCK_4", false).putInt("STAR_4", 3)
				.putInt("NOTLOCKMAX", 4).commit();
		// The last played level; the marker starts here and walks to the highest unlocked level,
		// 4.
		g().gamelevel = 3;
		tap(menu.sButtonStart);
		GameStage map = find(GameStage.class);

		assertEquals(108, findAll(map.layer, Button.class).size());
		// No stars gives normal, and 1 to 3 stars give normal1 to normal3.
		assertSame(map.normal, face(map, 1));
		assertSame(map.normal1, face(map, 2));
		assertSame(map.normal2, face(map, 3));
		assertSame(map.normal3, face(map, 4));
		assertSame(map.lock, face(map, 5));
		assertSame(map.lock, face(map, 108));
		// The blue component tells a locked level's number (255) from a starred one's (6).
		assertEquals(255, numberColour(map, 5).b);
		assertEquals(6, numberColour(map, 4).b);

		// One segment fewer than levels; the texture changes along the path, for example between
		// index 8 and 9.
		assertEquals(107, map.spXianArray.size());
		assertSame(PubTextureManager.line1, map.spXianArray.get(8).getTexture());
		assertSame(PubTextureManager.line2, map.spXianArray.get(9).getTexture());
		assertSame(PubTextureManager.line3, map.spXianArray.get(29).getTexture());
		assertSame(PubTextureManager.line4, map.spXianArray.get(39).getTexture());
		assertSame(PubTextureManager.line5, map.spXianArray.get(59).getTexture());

		// Past level 1 the marker walks from level 3 to level 4 and sparkles once it is there.
		assertSame(PubTextureManager.sprite_start1, map.play.getTexture());
		assertTrue(findAll(map.play, ParticleSystem.class).isEmpty());
		idle(1.1);
		WYRect level4 = levelButton(map, 4).getBoundingBoxRelativeToWorld();
		WYRect marker = map.play.getBoundingBoxRelativeToWorld();
		assertTrue(marker.minY() > level4.minY() && Math.abs(marker.midX() - level4.midX()) < level4.size.width);
		assertEquals(1, findAll(map.play, ParticleSystem.class).size());
	}

	@Test
	public void tappingAnUnlockedLevelStartsItAndALockedOneDoesNothing() {
		StartKater menu = launch();
		share().edit().putBoolean("LOCK_2", false).commit();
		tap(menu.sButtonStart);
		GameStage map = find(GameStage.class);
		idle(1.1);
		assertTrue("at level 1 the marker stays still", findAll(map.play, ParticleSystem.class).isEmpty());

		// Level 3 is still locked: no game starts and the play count stays 0.
		tap(levelButton(map, 3));
		assertNull(find(LayerGame.class));
		assertEquals(0, PubFun3.of_read_times(activity));

		// Level 2 starts with its target of 2603, 30 moves and a play count of 1.
		tap(levelButton(map, 2));
		assertNotNull(find(LayerGame.class));
		GameStateManager g = g();
		assertEquals(2, g.gamelevel);
		assertEquals(2603, g.score_target);
		assertEquals(30, g.gameflip);
		assertEquals(1, PubFun3.of_read_times(activity));
	}

	@Test
	public void draggingScrollsTheMapAndTheSparkleWaitsForTheFlingToEnd() {
		GameStage map = openMap();
		WYRect before = levelButton(map, 2).getBoundingBoxRelativeToWorld();
		touch(MotionEvent.ACTION_DOWN, before.midX(), before.midY());
		// No sparkle appears while the finger is still down.
		touch(MotionEvent.ACTION_MOVE, before.midX(), before.midY() - 150);
		touch(MotionEvent.ACTION_MOVE, before.midX(), before.midY() - 300);
		assertTrue(findAll(map.play, ParticleSystem.class).isEmpty());
		touch(MotionEvent.ACTION_UP, before.midX(), before.midY() - 300);

		// The map follows the finger 300 points down, within half a point.
		assertEquals(before.minY() - 300, levelButton(map, 2).getBoundingBoxRelativeToWorld().minY(), 0.5);
		assertEquals(1, findAll(map.play, ParticleSystem.class).size());
		assertNull("a drag is no tap", find(LayerGame.class));
		// Level 16 is locked on a fresh device, so even a real tap starts nothing.
		tap(levelButton(map, 16));
		assertNull(find(LayerGame.class));
	}

	@Test
	public void comingBackFromALevelShowsNewUnlocksAndStarsOnTheSameMap() {
		StartKater menu = launch();
		share().edit().putBoolean("LOCK_30", false).putInt("NOTLOCKMAX", 30).commit();
		tap(menu.sButtonStart);
		GameStage map = find(GameStage.class);
		// Kept to check that the map's scroll survives the trip into the level and back.
		WYRect level30 = levelButton(map, 30).getBoundingBoxRelativeToWorld();
		tap(levelButton(map, 30));
		g().screen = board(THREE);
		idle(7.1);
		// Progress written while the level runs, so the refresh on return has to read it again.
		share().edit().putBoolean("LOCK_31", false).putInt("STAR_30", 2).commit();
		back();
		// The positive answer to the exit question leaves the level for the map.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);

		// The very same map instance comes back, now with level 30 at two stars and level 31
		// unlocked.
		assertSame(map, find(GameStage.class));
		assertSame(map.normal2, face(map, 30));
		assertSame(map.normal, face(map, 31));
		assertSame(map.lock, face(map, 32));
		assertEquals(107, map.spXianArray.size());
		assertEquals(level30.minY(), levelButton(map, 30).getBoundingBoxRelativeToWorld().minY(), 0.01);
	}
}
