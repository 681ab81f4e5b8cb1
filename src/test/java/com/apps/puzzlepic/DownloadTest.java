/*
 * Drives the download screen end to end against a local HTTP image server. Each test seeds the
 * last passed level in preferences, launches the main screen, follows its downloads button to the
 * grid, taps cells and waits for toasts. Pictures are served from a temporary folder, so a cell
 * whose file exists downloads and a cell whose file is missing gets an error. The tests check the
 * saved bytes, each cell's icon, cancellation mid-transfer, the intro overlay's show-again choice,
 * the empty state and the client's picture listing.
 */
package com.apps.puzzlepic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.puzzlepic.utils.AppGlobal;
import com.apps.puzzlepic.utils.WebClient;
import com.sun.net.httpserver.HttpServer;

import imageserver.ImageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// The server has the pictures of levels 0 and 1, not 2.
		for (int n = 1; n >= 0; n--) {
			FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), n + ".png"));
			// The widths 5 and 4 make the two files' bytes differ, so the byte comparison in the
			// save test would catch the wrong picture being stored.
			Bitmap.createBitmap(4 + n, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		server = ImageServer.start(folder.getRoot(), ImageServer.PORT);
	}

	@After
	public void stopServer() {
		// stop(0) closes the server at once without waiting for open exchanges, and this frees the
		// fixed port for the next test.
		server.stop(0);
	}

	/**
	 * Goes the user's way rather than building DownloadActivity directly. It stores passed in
	 * MYPREFS, clicks btDownloads on the launcher screen, checks that the started intent names
	 * DownloadActivity, then builds the activity from that exact intent, so any extras the main
	 * screen adds reach it.
	 */
	private DownloadActivity open(int passed) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
				.edit().putInt("lastPassedLevel", passed).commit();
		Activity main = AppStart.launch().get();
		main.findViewById(R.id.btDownloads).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(new ComponentName(main, DownloadActivity.class), intent.getComponent());
		return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
	}

	/**
	 * Clears earlier toasts so that a null latest toast means none yet, then clicks the cell. It
	 * polls up to 200 times, sleeping 25 ms and advancing the main looper 25 ms each round, about
	 * 5 s in all, because the download posts its toast back later; it returns null if no toast
	 * came.
	 */
	private static String tap(DownloadActivity activity, int position) throws Exception {
		ShadowToast.reset();
		GridView grid = activity.findViewById(R.id.gvImages);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Reads which drawable resource the cell's lock image was created from, so the tests can
	 * compare it with R.drawable ids instead of bitmaps.
	 */
	private static int lockOf(DownloadActivity activity, int position) {
		View cell = ((GridView) activity.findViewById(R.id.gvImages)).getChildAt(position);
		return shadowOf(((ImageView) cell.findViewById(R.id.ivLock)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainScreenButtonOpensGridOfPassedLevels() throws Exception {
		DownloadActivity activity = open(3);
		GridView grid = activity.findViewById(R.id.gvImages);
		// Three passed levels give three cells, each a third of PuzzleMainActivity.width wide, and
		// none of them downloaded yet.
		assertEquals(3, grid.getChildCount());
		assertEquals(PuzzleMainActivity.width / 3, grid.getChildAt(0).getLayoutParams().width);
		assertEquals(R.drawable.ic_downloadable, lockOf(activity, 0));
	}

	@Test
	public void tappedCellDownloadsSavesAndMarksPicture() throws Exception {
		DownloadActivity activity = open(3);
		// Cell 1 maps to 1.png on the server; the saved file must match the served one byte for
		// byte, the icon must switch to downloaded, and a second tap gets the already-downloaded
		// toast.
		assertEquals(activity.getString(R.string.image_saved), tap(activity, 1));
		assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "1.png").toPath()),
				Files.readAllBytes(AppGlobal.getOutputMediaFile("1", "png").toPath()));
		assertEquals(R.drawable.ic_downloaded, lockOf(activity, 1));
		assertEquals(activity.getString(R.string.already_downloaded), tap(activity, 1));
	}

	@Test
	public void pictureMissingOnServerToastsError() throws Exception {
		DownloadActivity activity = open(3);
		// The folder holds no 2.png, so this download fails; no file may be left behind, and the
		// cell keeps its downloadable icon.
		assertEquals(activity.getString(R.string.download_error), tap(activity, 2));
		assertFalse(AppGlobal.getOutputMediaFile("2", "png").exists());
		assertEquals(R.drawable.ic_downloadable, lockOf(activity, 2));
	}

	@Test
	public void cancelledDownloadLeavesNoPictureBehind() throws Exception {
		// Level 2's picture comes in two halves, the second only once the download is cancelled.
		final CountDownLatch cancelledDialog = new CountDownLatch(1);
		// This context serves the one path with a declared length of 4096 bytes but sends only the
		// first half until the latch is released.
		server.createContext("/images/2.png", exchange -> {
			exchange.sendResponseHeaders(200, 4096);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[2048]);
			out.flush();
			try {
				// The wait is capped at 10 s, so the handler still finishes if the test never
				// cancels.
				cancelledDialog.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			out.write(new byte[2048]);
			out.close();
		});
		DownloadActivity activity = open(3);
		GridView grid = activity.findViewById(R.id.gvImages);
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		File picture = AppGlobal.getOutputMediaFile("2", "png");
		// Waits, up to about 5 s, until the first half has reached the output file, so the cancel
		// below lands mid-download.
		for (int i = 0; i < 200 && picture.length() == 0; i++)
			Thread.sleep(25);
		// Cancels the most recently shown dialog, and idling the main looper runs the cancel
		// handling before the server is allowed to send the rest.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		cancelledDialog.countDown();
		// The file is removed off the test thread, so this polls for it to disappear instead of
		// checking once.
		for (int i = 0; i < 200 && picture.exists(); i++)
			Thread.sleep(25);
		assertFalse(picture.exists());
		// A freshly opened screen must still show level 2 as downloadable, so the cancelled
		// partial file does not count as a download.
		assertEquals(R.drawable.ic_downloadable, lockOf(open(3), 2));
	}

	@Test
	public void introOverlayHidesForGoodOnlyWhenTicked() throws Exception {
		DownloadActivity activity = open(1);
		View overlay = activity.findViewById(R.id.rlDialogDownloads);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		activity.findViewById(R.id.btContinue).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		activity = open(1);
		overlay = activity.findViewById(R.id.rlDialogDownloads);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Ticking cbShowAgain before continuing is what keeps the overlay hidden on later opens; a
		// plain continue only hides it for that visit.
		activity.findViewById(R.id.cbShowAgain).performClick();
		activity.findViewById(R.id.btContinue).performClick();
		assertEquals(View.GONE, overlay.getVisibility());

		assertEquals(View.GONE, open(1).findViewById(R.id.rlDialogDownloads).getVisibility());
	}

	@Test
	public void noPassedLevelShowsEmptyText() throws Exception {
		// With no passed level the adapter is empty, so GridView hands over to its empty view: the
		// grid goes GONE and the no_images text shows.
		DownloadActivity activity = open(0);
		GridView grid = activity.findViewById(R.id.gvImages);
		TextView empty = (TextView) grid.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(activity.getString(R.string.no_images), empty.getText().toString());
	}

	@Test
	public void webClientListsServerPictures() throws Exception {
		// The folder holds only 0.png and 1.png, and the list must name them in that order.
		assertEquals(Arrays.asList("0.png", "1.png"),
				new WebClient(RuntimeEnvironment.getApplication()).getImageList());
	}
}
