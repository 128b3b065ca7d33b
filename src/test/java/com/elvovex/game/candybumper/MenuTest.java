/*
 * Tests the main menu. The music and sound toggles write their keys through PubFun3 and change
 * textures and playback. Start opens the level map, Exit and back finish the activity, and the
 * Info button appears only when the app's "channel" metadata is "mmw". Pausing and resuming the
 * activity stops and restarts the music when it is on.
 */
package com.elvovex.game.candybumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.wiyun.engine.nodes.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MenuTest extends GameTest {

	@Test
	public void musicButtonTurnsMusicOffAndOnAndTheNextLaunchKeepsIt() {
		StartKater menu = launch();
		// Turning music off updates the static flag and the stored "ibmusic" key, and stops the
		// player.
		tap(menu.sButtonMusic);
		assertFalse(PubSoundPool.ib_music);
		assertFalse(PubFun3.of_get_key(activity, "ibmusic"));
		assertFalse(PubSoundPool.mp.isPlaying());
		assertSame(PubTextureManager.button_music_no, menu.sButtonMusic.getTexture());

		// A fresh launch reads the stored key, so music stays off.
		menu = launch();
		assertSame(PubTextureManager.button_music_no, menu.sButtonMusic.getTexture());
		assertFalse(PubSoundPool.mp.isPlaying());

		tap(menu.sButtonMusic);
		assertTrue(PubFun3.of_get_key(activity, "ibmusic"));
		assertTrue(PubSoundPool.mp.isPlaying());
		assertEquals(R.raw.bg, PubSoundPool.ii_current_backmusic);
		assertSame(PubTextureManager.button_music_yes, menu.sButtonMusic.getTexture());
	}

	@Test
	public void soundButtonSilencesTheEffects() {
		StartKater menu = launch();
		// The press sounds while sound is still on; the release turns it off.
		tap(menu.sButtonSound);
		// The press sound plays because sound is still on when the button goes down.
		assertTrue(shadowOf(PubSoundPool.spool).wasResourcePlayed(R.raw.sound_button_press));
		assertFalse(PubFun3.of_get_key(activity, "ibsound"));
		assertSame(PubTextureManager.button_sound_no, menu.sButtonSound.getTexture());

		// Cleared so the second tap's check sees only its own plays: sound is off at that press,
		// so nothing plays.
		shadowOf(PubSoundPool.spool).clearPlayed();
		tap(menu.sButtonSound);
		assertFalse(shadowOf(PubSoundPool.spool).wasResourcePlayed(R.raw.sound_button_press));
		assertTrue(PubFun3.of_get_key(activity, "ibsound"));
		assertSame(PubTextureManager.button_sound_yes, menu.sButtonSound.getTexture());
	}

	@Test
	public void startOpensTheLevelMapOverTheMenu() {
		tap(launch().sButtonStart);
		assertNotNull(find(GameStage.class));
		assertNull(find(StartKater.class));
	}

	@Test
	public void exitButtonAndBackKeyLeaveTheGame() {
		tap(launch().sButtonExit);
		assertTrue(activity.isFinishing());

		launch();
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void infoIsOffScreenOutsideTheMmwChannel() {
		// Without the channel metadata the button sits left of the screen.
		assertTrue(launch().sButtonInfo.getBoundingBoxRelativeToWorld().maxX() < 0);
	}

	@Test
	public void infoDialogBlocksTheMenuAndClosesByOkShareOrBack() {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putString("channel", "mmw");
		// The channel is set in the app's metadata before launch, since the menu reads it when it
		// is built.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		StartKater menu = launch();

		tap(menu.sButtonInfo);
		assertTrue(menu.sDialog.isVisible());
		// The dialog takes the touch, so Start underneath does nothing.
		tap(menu.sButtonStart);
		assertNull("the menu under the dialog doesn't react", find(GameStage.class));
		List<Button> buttons = findAll(menu.sDialog, Button.class);
		tap(buttons.get(0));
		assertFalse(menu.sDialog.isVisible());
		assertFalse(menu.sTranslucent.isVisible());

		tap(menu.sButtonInfo);
		assertTrue(menu.sDialog.isVisible());
		// Back closes the dialog instead of leaving the game.
		back();
		assertFalse(menu.sDialog.isVisible());
		assertFalse(activity.isFinishing());

		tap(menu.sButtonInfo);
		tap(buttons.get(1));
		assertFalse(menu.sDialog.isVisible());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent, so the second dialog button shares.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void pausingStopsTheMusicAndResumingPlaysItWhenMusicIsOn() {
		StartKater menu = launch();
		controller.pause();
		assertFalse(PubSoundPool.mp.isPlaying());
		controller.resume();
		assertTrue(PubSoundPool.mp.isPlaying());

		// Music off: resuming must not start the player again.
		tap(menu.sButtonMusic);
		controller.pause();
		controller.resume();
		assertFalse(PubSoundPool.mp.isPlaying());
	}
}
