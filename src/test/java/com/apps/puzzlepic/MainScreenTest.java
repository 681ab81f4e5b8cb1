/*
 * Checks the launcher screen: that the manifest's launcher is PuzzleMainActivity under the
 * AppGlobal application, that its buttons show and the screen size is recorded, and which intents
 * the rate, more apps and wallpaper buttons start. The last test turns on activity checking, so an
 * intent that no installed app handles fails, and it expects an error toast for rating.
 */
package com.apps.puzzlepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.apps.puzzlepic.utils.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherOpensMainScreenWithItsButtons() throws Exception {
		Activity activity = AppStart.launch().get();
		assertEquals(PuzzleMainActivity.class, activity.getClass());
		assertTrue(activity.getApplication() instanceof AppGlobal);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btGame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btSocialMedia).getVisibility());
		// width and height are static fields set during launch, and other tests use them to size
		// cells.
		assertTrue(PuzzleMainActivity.width > 0 && PuzzleMainActivity.height > 0);
	}

	private static Intent clicked(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns and consumes the next intent the click started, or null if it started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rateMoreAppsAndWallpaperStartTheirIntents() throws Exception {
		Activity activity = AppStart.launch().get();
		Intent rate = clicked(activity, R.id.btRateApp);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.google_play_market) + activity.getPackageName()), rate.getData());
		Intent moreApps = clicked(activity, R.id.btMoreApps);
		assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.url_similar_apps_google_play)), moreApps.getData());
		assertEquals(Intent.ACTION_SET_WALLPAPER, clicked(activity, R.id.btWallpaper).getAction());
	}

	@Test
	public void rateWithoutAStoreSaysSo() throws Exception {
		Activity activity = AppStart.launch().get();
		// With checkActivities on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, as on a device without a store.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btRateApp).performClick();
		assertEquals(activity.getString(R.string.error_open_market), ShadowToast.getTextOfLatestToast());
	}
}
