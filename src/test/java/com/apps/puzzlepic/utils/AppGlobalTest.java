/*
 * Tests AppGlobal's static helpers under Robolectric. They cover the shared level list kept in
 * preferences, the choice of a share app among those handling text/plain, the output folder for
 * saved pictures by storage state, and the media scan broadcast for a file.
 */
package com.apps.puzzlepic.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.apps.puzzlepic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppGlobalTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sharedLevelListComesBackFromMyPrefs() {
		AppGlobal.setSharedLevelList(Arrays.asList(3, 7));
		// The list is stored under the shared_level_list key in the PREF_NAME preferences, so it
		// outlives the process.
		assertTrue(app.getSharedPreferences(AppGlobal.PREF_NAME, Context.MODE_PRIVATE).contains("shared_level_list"));
		assertEquals(Arrays.asList(3, 7), AppGlobal.getSharedLevelList());
	}

	@Test
	public void sharedLevelListIsEmptyWhenNothingStored() {
		// Robolectric starts each test with fresh preferences, so nothing is stored here and an
		// empty list, not null, comes back.
		assertEquals(Arrays.asList(), AppGlobal.getSharedLevelList());
	}

	/** Registers each package as taking text/plain, in this order; GameTest uses it too. */
	public static void install(String... packages) {
		for (String pkg : packages) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			// Every call adds an entry for the same text/plain intent, so the package manager
			// lists the packages in the order given.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent().setType("text/plain"), info);
		}
	}

	@Test
	public void findIntentsPrefersWhatsappListedAfterFacebook() {
		// Whatsapp is chosen even though Facebook is listed before it.
		install("com.facebook.katana", "com.whatsapp");
		Intent intent = AppGlobal.findIntents();
		assertEquals("com.whatsapp", intent.getPackage());
		assertEquals("text/plain", intent.getType());
	}

	@Test
	public void findIntentsFallsBackToFacebook() {
		// Without Whatsapp, Facebook wins over any other app.
		install("com.example.mail", "com.facebook.katana");
		assertEquals("com.facebook.katana", AppGlobal.findIntents().getPackage());
	}

	@Test
	public void findIntentsIsNullWithoutEither() {
		install("com.example.mail");
		// The result is null when neither app is present, so callers must handle null.
		assertNull(AppGlobal.findIntents());
	}

	@Test
	public void outputMediaFileGoesToPicturesWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file lands in an app-named folder inside public Pictures, and the call creates that
		// folder.
		File file = AppGlobal.getOutputMediaFile("7", "png");
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
		assertEquals(new File(dir, "7.png"), file);
		assertTrue(dir.isDirectory());
	}

	@Test
	public void outputMediaFileGoesToFilesDirWhenUnmounted() {
		// Unmounted storage falls back to the app's private files dir, under the same app-named
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File dir = new File(app.getFilesDir(), app.getString(R.string.app_name));
		assertEquals(new File(dir, "12.jpg"), AppGlobal.getOutputMediaFile("12", "jpg"));
		assertTrue(dir.isDirectory());
	}

	@Test
	public void updateGalleryBroadcastsScanOfTheFile() {
		File file = new File(app.getFilesDir(), "3.png");
		AppGlobal.updateGallery(file);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the last broadcast is checked, since others may have been sent before it.
		Intent last = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, last.getAction());
		assertEquals(Uri.fromFile(file), last.getData());
	}
}
