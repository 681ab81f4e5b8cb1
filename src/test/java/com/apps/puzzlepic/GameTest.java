/*
 * Plays the puzzle through its real screens. Each test stores a last passed level, launches the
 * main screen, follows the play button into GameActivity, then taps the level grid and the board
 * through helpers that idle the main looper after each step. solve reads a level's piece files
 * from assets and swaps board cells by a sample pixel colour until they sit in file order, which
 * the game counts as solved. The tests cover locked levels and the share overlay, the solved
 * overlay with its next, repeat, share and home buttons, the sample picture, back navigation, the
 * banner height and the board shape for each piece count.
 */
package com.apps.puzzlepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.apps.puzzlepic.utils.AppGlobal;
import com.apps.puzzlepic.utils.AppGlobalTest;
import com.apps.puzzlepic.utils.RowsAndColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private Activity main;
	private GameActivity game;

	/**
	 * Advances the main looper clock by 500 ms and runs everything posted in that simulated time.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private void startGame(int lastPassedLevel) throws Exception {
		// A new process starts with the share overlays' flags cleared.
		LevelFragment.dialogVisible = NextLevelFragment.dialogVisible = false;
		// Progress is seeded before launch, so positions up to this value are open; for example 1
		// leaves positions 0 and 1 open and 2 locked.
		RuntimeEnvironment.getApplication().getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
				.edit().putInt("lastPassedLevel", lastPassedLevel).commit();
		main = AppStart.launch().get();
		main.findViewById(R.id.btGame).performClick();
		// The game activity is built from the intent the main screen started, not from one made
		// here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		idle();
	}

	private void tap(int gridId, int position) {
		GridView grid = (GridView) game.findViewById(gridId);
		// Only rows on screen have child views, so the position is made relative to the first
		// visible one; for a cell off screen, a fresh view from the adapter stands in.
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		grid.performItemClick(cell != null ? cell : grid.getAdapter().getView(position, null, grid), position, 0);
		idle();
	}

	private int colourAt(int position) {
		GridView grid = (GridView) game.findViewById(R.id.gridview);
		// A new view from the adapter, rather than a child, works for cells off screen and
		// reflects the adapter's current order.
		ImageView piece = (ImageView) grid.getAdapter().getView(position, null, grid);
		// Pixel (1,1) serves as each piece's colour key, so solve relies on every piece of a level
		// having a distinct colour there.
		return ((BitmapDrawable) piece.getDrawable()).getBitmap().getPixel(1, 1);
	}

	/** Swaps pieces into the order of their files in assets, by colour, with real taps. */
	private void solve(String level) throws Exception {
		// The files in the level's assets folder, in listed order, give the target order of the
		// board.
		String[] pieces = game.getAssets().list(level);
		for (int i = 0; i < pieces.length; i++) {
			int colour = BitmapFactory.decodeStream(game.getAssets().open(level + "/" + pieces[i])).getPixel(1, 1);
			// Scans forward from i for the cell holding the target colour and swaps it in with two
			// taps, j then i. Cells before i are already placed, so only j above i is searched,
			// and the loop ends as soon as cell i matches.
			for (int j = i + 1; colourAt(i) != colour; j++) {
				if (colourAt(j) == colour) {
					tap(R.id.gridview, j);
					tap(R.id.gridview, i);
				}
			}
		}
	}

	private void keepPlaying() {
		game.findViewById(R.id.btKeepPlaying).performClick();
		idle();
	}

	/**
	 * Grid positions start at 0 while asset folders start at level1, so position 0 plays level1.
	 */
	private void pass(int position) throws Exception {
		tap(R.id.gvLevels, position);
		solve("level" + (position + 1));
		keepPlaying();
	}

	private String shownLevel() {
		// Reads the level argument of the fragment tagged GameFragment, for example level2 after
		// opening position 1.
		return game.getSupportFragmentManager().findFragmentByTag("GameFragment").getArguments().getString("level");
	}

	/**
	 * Shares go through a chooser, and the actual send intent travels in its EXTRA_INTENT.
	 */
	private static String sharedText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void playOpensTheLevelGrid() throws Exception {
		startGame(0);
		GridView levels = (GridView) game.findViewById(R.id.gvLevels);
		// All thirty levels are listed even when only the first is open.
		assertEquals(30, levels.getAdapter().getCount());
	}

	@Test
	public void shareSendsTheMarketLinkWithThePackageName() throws Exception {
		main = AppStart.launch().get();
		main.findViewById(R.id.btSocialMedia).performClick();
		assertEquals(main.getString(R.string.google_play_market) + main.getPackageName(),
				sharedText(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void lockedLevelStartsNoPuzzleAndOpenOneStartsItsPuzzle() throws Exception {
		startGame(1);
		GridView levels = (GridView) game.findViewById(R.id.gvLevels);
		ImageView lock = (ImageView) levels.getChildAt(2).findViewById(R.id.ivLock);
		// Position 2 is past lastPassedLevel 1, so its cell shows a lock drawable.
		assertTrue(lock.getDrawable() != null);
		tap(R.id.gvLevels, 2);
		// Tapping a locked level opens no board.
		assertNull(game.findViewById(R.id.gridview));
		tap(R.id.gvLevels, 1);
		assertEquals("level2", shownLevel());
		// level2 has nine pieces, which makes a 3x3 board.
		assertEquals(9, ((GridView) game.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	/** Taps btShareApp, checks the chooser's intent, and hands back the chooser's result. */
	private void shareThroughWhatsapp() {
		game.findViewById(R.id.btShareApp).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
		// The chooser wraps an intent aimed at com.whatsapp, which only works after
		// AppGlobalTest.install has registered that package.
		assertEquals("com.whatsapp", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		assertEquals(game.getString(R.string.google_play_market) + game.getPackageName(), sharedText(chooser.intent));
		// Handing RESULT_OK back as the chooser's result is what opens the locked level.
		shadowOf(game).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		idle();
	}

	@Test
	public void lockedLevelOffersTheShareOverlayWhoseResultOpensIt() throws Exception {
		// Registers com.whatsapp for text/plain, so the game has a share target to aim at.
		AppGlobalTest.install("com.whatsapp");
		startGame(1);
		View overlay = game.findViewById(R.id.rlDialogShareApp);
		tap(R.id.gvLevels, 2);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Back first closes the overlay and leaves the activity running.
		game.onBackPressed();
		assertEquals(View.GONE, overlay.getVisibility());
		assertFalse(game.isFinishing());
		tap(R.id.gvLevels, 2);
		shareThroughWhatsapp();
		assertEquals("level3", shownLevel());
	}

	@Test
	public void lockedNextLevelOffersTheShareOverlayWhoseResultOpensIt() throws Exception {
		AppGlobalTest.install("com.whatsapp");
		startGame(0);
		pass(0);
		// Passing level 1 raised the static progress to 1; setting it back to 0 makes level2 count
		// as locked, so next level offers the overlay.
		GameActivity.lastPassedLevel = 0;
		game.findViewById(R.id.btNextLevel).performClick();
		View overlay = game.findViewById(R.id.rlDialogShareApp);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		game.onBackPressed();
		assertEquals(View.GONE, overlay.getVisibility());
		game.findViewById(R.id.btNextLevel).performClick();
		shareThroughWhatsapp();
		assertEquals("level2", shownLevel());
	}

	@Test
	public void solvedPuzzleShowsTheOverlayAndTakesNoMoreTaps() throws Exception {
		startGame(0);
		tap(R.id.gvLevels, 0);
		View overlay = game.findViewById(R.id.rlDialogBackground);
		assertEquals(View.GONE, overlay.getVisibility());
		solve("level1");
		assertEquals(View.VISIBLE, overlay.getVisibility());
		GridView board = (GridView) game.findViewById(R.id.gridview);
		// performItemClick returns false when no item click listener runs, so a solved board no
		// longer handles taps.
		assertFalse(board.performItemClick(board.getChildAt(0), 0, 0));
	}

	@Test
	public void secondTapOnTheSamePieceOnlyClearsTheSelection() throws Exception {
		startGame(0);
		tap(R.id.gvLevels, 0);
		GridView board = (GridView) game.findViewById(R.id.gridview);
		int colour = colourAt(0);
		tap(R.id.gridview, 0);
		// A selected piece is dimmed to alpha 0.4; a second tap restores alpha 1 and leaves the
		// piece where it was.
		assertEquals(0.4f, board.getChildAt(0).getAlpha(), 0.01f);
		tap(R.id.gridview, 0);
		assertEquals(1f, board.getChildAt(0).getAlpha(), 0.01f);
		assertEquals(colour, colourAt(0));
	}

	@Test
	public void samplePictureHidesAndShowsAgain() throws Exception {
		startGame(0);
		tap(R.id.gvLevels, 0);
		View sample = game.findViewById(R.id.rlSampleImage);
		View down = game.findViewById(R.id.btSampleImageDown);
		assertEquals(View.VISIBLE, sample.getVisibility());
		assertTrue(((ImageView) game.findViewById(R.id.ivSampleImage)).getDrawable() != null);
		// Up hides the sample and shows the down button, down brings the sample back, and any
		// board tap hides it again.
		game.findViewById(R.id.btSampleImageUp).performClick();
		assertEquals(View.GONE, sample.getVisibility());
		assertEquals(View.VISIBLE, down.getVisibility());
		down.performClick();
		idle();
		assertEquals(View.VISIBLE, sample.getVisibility());
		assertEquals(View.GONE, down.getVisibility());
		tap(R.id.gridview, 0);
		assertEquals(View.GONE, sample.getVisibility());
	}

	@Test
	public void keepPlayingSavesProgressAndReachesTheNextLevelScreen() throws Exception {
		startGame(0);
		pass(0);
		// Passing position 0 stores 1 as lastPassedLevel.
		assertEquals(1, game.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getInt("lastPassedLevel", 0));
		assertEquals(View.VISIBLE, game.findViewById(R.id.btNextLevel).getVisibility());
		game.findViewById(R.id.btNextLevel).performClick();
		idle();
		assertEquals("level2", shownLevel());
	}

	@Test
	public void homeLeavesAndShareNamesThePassedLevel() throws Exception {
		startGame(0);
		pass(0);
		game.findViewById(R.id.btShare).performClick();
		// The shared text ends with the passed level counted from 1, here " 1!!!".
		assertTrue(sharedText(shadowOf(game).getNextStartedActivity()).endsWith(
				game.getString(R.string.just_passed_level) + " 1!!!"));
		game.findViewById(R.id.btHome).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void repeatReplaysThePassedLevelAndNextFollowsIt() throws Exception {
		startGame(0);
		pass(0);
		game.findViewById(R.id.btRepeatLevel).performClick();
		idle();
		assertEquals("level1", shownLevel());
		solve("level1");
		keepPlaying();
		// Replaying a passed level leaves lastPassedLevel at 1 instead of moving it back to 0.
		assertEquals(1, GameActivity.lastPassedLevel);
		game.findViewById(R.id.btNextLevel).performClick();
		idle();
		assertEquals("level2", shownLevel());
	}

	@Test
	public void nextIsHiddenAfterTheLastLevel() throws Exception {
		startGame(29);
		// Position 29 is the thirtieth and last level, so next is hidden and progress stays at 29.
		pass(29);
		assertEquals(View.GONE, game.findViewById(R.id.btNextLevel).getVisibility());
		assertEquals(29, GameActivity.lastPassedLevel);
	}

	@Test
	public void backKeyGoesFromEachScreenToTheGridAndLeavesFromIt() throws Exception {
		startGame(0);
		tap(R.id.gvLevels, 0);
		// Back from the board returns to the level grid, back from the passed screen does too, and
		// only back on the grid finishes the activity.
		game.onBackPressed();
		idle();
		assertTrue(game.findViewById(R.id.gvLevels) != null);
		pass(0);
		game.onBackPressed();
		idle();
		assertTrue(game.findViewById(R.id.gvLevels) != null);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void bannerShowsOnceLoadedAndIsLeftOutOfTheCells() throws Exception {
		startGame(0);
		View banner = game.findViewById(R.id.bannerAdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getHeight() > 0);
		// GameActivity.BANNER_HEIGHT must equal the banner's laid-out height.
		assertEquals(banner.getHeight(), GameActivity.BANNER_HEIGHT);
		tap(R.id.gvLevels, 0);
		GridView board = (GridView) game.findViewById(R.id.gridview);
		// Board cells share the screen height left below the banner; level1 has three rows, so
		// each cell is (height minus banner) divided by 3.
		assertEquals((PuzzleMainActivity.height - banner.getHeight()) / 3, board.getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void boardShapesMatchThePieceCounts() {
		// Each triple is a piece count followed by the expected columns and rows; 10 has no shape
		// and gives 0 by 0.
		int[][] shapes = {{9, 3, 3}, {12, 3, 4}, {16, 4, 4}, {20, 4, 5}, {24, 4, 6}, {25, 5, 5}, {30, 5, 6}, {36, 6, 6}, {10, 0, 0}};
		for (int[] shape : shapes) {
			RowsAndColumns board = AppGlobal.getRowsAndColumnsNumber(shape[0]);
			assertEquals(shape[1], board.getColumnNumber());
			assertEquals(shape[2], board.getRowNumber());
		}
	}
}
