/*
 * Tests the launch sequence: the loading screen counts its loads and fills its bar, then gives way
 * to the main menu with music playing. It also covers a device that cannot play the track and the
 * toast reusing one instance.
 */
package com.elvovex.game.candybumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.wiyun.engine.nodes.ProgressTimer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends GameTest {

	@Test
	public void launchLoadsEverythingThenShowsTheMainMenu() {
		// Built directly rather than through launch() so the loading screen can be seen before any
		// idling.
		controller = Robolectric.buildActivity(SameStarActivity.class).setup();
		activity = controller.get();
		PubLayerSplash splash = find(PubLayerSplash.class);
		assertNotNull("the loading screen shows first", splash);
		// Every load is counted: 21 + 66 = 87 steps.
		assertEquals(21 + 66, splash.loadedCount);
		float percentage = ReflectionHelpers.getField(find(ProgressTimer.class), "percentage");
		assertEquals("each load is one step, so the bar ends full", 100, percentage, 0.01);
		assertNull(find(StartKater.class));

		// The menu replaces the loading screen only after the main looper runs on.
		idle(0.3);
		StartKater menu = find(StartKater.class);
		assertNotNull("the main menu shows at 100%", menu);
		assertNull(find(PubLayerSplash.class));
		assertSame(PubTextureManager.button_music_yes, menu.sButtonMusic.getTexture());
		assertSame(PubTextureManager.button_sound_yes, menu.sButtonSound.getTexture());
		assertTrue(PubSoundPool.mp.isPlaying());
		assertEquals(R.raw.bg, PubSoundPool.ii_current_backmusic);
	}

	@Test
	public void aTrackTheDeviceCannotPlayLeavesTheGameSilent() {
		// A null media info makes every track unplayable; the player stays null and no crash
		// follows, while the button still shows music as on.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		StartKater menu = launch();
		assertNotNull(menu);
		assertNull(PubSoundPool.mp);
		assertSame(PubTextureManager.button_music_yes, menu.sButtonMusic.getTexture());
	}

	@Test
	public void aSecondToastReplacesTheTextOfTheFirst() {
		launch();
		activity.showToast(0, "first");
		idle(0);
		Toast first = ShadowToast.getLatestToast();
		assertEquals("first", ShadowToast.getTextOfLatestToast());
		// The second call reuses the first toast, changing its text instead of showing a new one.
		activity.showToast(0, "second");
		idle(0);
		assertSame(first, ShadowToast.getLatestToast());
		assertEquals("second", ShadowToast.getTextOfLatestToast());
	}
}
