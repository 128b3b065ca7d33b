package com.elvovex.game.candybumper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvovex.game.candybumper.util.Util;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Launches the game as the launcher does and plays it through its view: taps, drags and keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<SameStarActivity> controller;
	SameStarActivity activity;

	@Before
	public void freshDevice() {
		// Statics that outlive one launch in this JVM, as they would not outlive a process.
		ReflectionHelpers.setStaticField(Util.class, "share", null);
		SameStarActivity.toast = null;
		// The device can play every track; an hour long, as the simulated player multiplies its
		// events each time a looping track comes round.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@After
	public void closeGame() {
		// A test may already have finished and destroyed the activity itself. Such an activity is
		// skipped.
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Starts the game and waits until the main menu shows. */
	StartKater launch() {
		// Some tests launch twice. The earlier activity is closed first, so only one uses the
		// Director.
		closeGame();
		controller = Robolectric.buildActivity(SameStarActivity.class).setup();
		activity = controller.get();
		// One second is enough for loading to reach 100% and the menu to replace the splash.
		idle(1);
		return find(StartKater.class);
	}

	void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	Node runningScene() {
		List<Node> scenes = ReflectionHelpers.getField(Director.getInstance(), "scenes");
		// The last of the Director's scenes is the one running.
		return scenes.get(scenes.size() - 1);
	}

	/** The first node of this type in the running scene, or null. */
	<T> T find(Class<T> type) {
		List<T> found = findAll(runningScene(), type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The nodes of this type under node, in the order they were added. */
	static <T> List<T> findAll(Node node, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// This is depth first with each node before its children, so find returns the first match
		// in that order.
		if (type.isInstance(node))
			found.add(type.cast(node));
		List<Node> children = ReflectionHelpers.getField(node, "children");
		for (Node child : children)
			found.addAll(findAll(child, type));
		return found;
	}

	SharedPreferences share() {
		return Util.getSharedPreferences(activity);
	}

	GameStateManager g() {
		return activity.gameStateManager;
	}

	static String text(Object label) {
		return ReflectionHelpers.getField(label, "text");
	}

	View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A touch at a point in the engine's coordinates (origin bottom-left). */
	void touch(int action, float x, float y) {
		float height = Director.getInstance().getWindowSize().height;
		// MotionEvent y counts from the top. On a 1200-high window, engine y 100 becomes 1100.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, height - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	void tapAt(float x, float y) {
		WYSize window = Director.getInstance().getWindowSize();
		// Off-screen nodes, such as the info button outside its channel, must fail here rather
		// than be hit.
		assertTrue("a player can only touch the screen", x >= 0 && x <= window.width && y >= 0 && y <= window.height);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(Node node) {
		WYRect box = node.getBoundingBoxRelativeToWorld();
		tapAt(box.midX(), box.midY());
	}

	void drag(float x, float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, fromY);
		for (int i = 1; i <= 4; i++)
			touch(MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4);
		touch(MotionEvent.ACTION_UP, x, toY);
	}

	GameStage openMap() {
		tap(launch().sButtonStart);
		return find(GameStage.class);
	}

	/** The button of a level (from 1) on the map. */
	static Button levelButton(GameStage map, int level) {
		// This relies on every Button in map.layer being a level button, added in level order.
		return findAll(map.layer, Button.class).get(level - 1);
	}

	/** Rows from the bottom: ((row + column) % 5) + 1, five colours with no run and no move; then (row, column, value) triples. */
	static int[][] board(int... changes) {
		// The board is 7 rows of 6. The bottom row reads 1 2 3 4 5 1. Equal values only touch
		// diagonally, so there is no run and no move.
		int[][] board = new int[7][6];
		for (int r = 0; r < 7; r++)
			for (int c = 0; c < 6; c++)
				board[r][c] = (r + c) % 5 + 1;
		for (int i = 0; i < changes.length; i += 3)
			board[changes[i]][changes[i + 1]] = changes[i + 2];
		return board;
	}

	/** One move: swapping (1,2) down onto (0,2) lines up three 1s at the bottom left. */
	static final int[] THREE = { 0, 1, 1, 1, 2, 1 };

	/** Starts level 1 from the map with this board, before the board comes in. */
	LayerGame startLevel(int[][] board) {
		tap(levelButton(openMap(), 1));
		// These are set after the tap and before the board comes in, so they replace the generated
		// board.
		g().screen = board;
		g().imgs = Arrays.asList(1, 2, 3, 4, 5);
		// A fixed seed makes refills the same on every run.
		g().r = new Random(7);
		return find(LayerGame.class);
	}

	/** Starts level 1 with this board and waits until the board takes input. */
	LayerGame playLevel(int[][] board) {
		LayerGame game = startLevel(board);
		// This waits past the tips and the panel until the board accepts input.
		idle(7.1);
		return game;
	}

	/** Taps a candy, then another. */
	void swap(int r1, int c1, int r2, int c2) {
		Sprite[][] sprites = g().sprites;
		tap(sprites[r1][c1]);
		tap(sprites[r2][c2]);
	}

	void back() {
		// Only the down action is sent. The game reacts to it alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
