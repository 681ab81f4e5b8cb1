/*
 * Starts whatever activity the merged manifest declares for MAIN and LAUNCHER in the app's own
 * package, the way the home screen would, then renders that activity's window to a PNG. The static
 * launch method is shared. The other tests call it to get a started, focused main screen before
 * they click through to further screens.
 */
package com.apps.puzzlepic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts the manifest's launcher activity as Android would, gives its window
 * focus, and draws the screen to target/screen.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	public static ActivityController<? extends Activity> launch() throws Exception {
		// setPackage limits the query to the app under test, and get(0) takes the first match, so
		// this throws if no launcher activity is declared.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0).activityInfo;
		intent.setClassName(info.packageName, info.name);
		// setup drives the activity through create, start, resume and visible, and
		// windowFocusChanged(true) then gives the window focus, so code that reacts to focus also
		// runs as it would on a device.
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
				.setup().windowFocusChanged(true);
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		View screen = activity.getWindow().getDecorView();
		// The decor view already has its size from setup's layout pass; the qualifiers fix a
		// 360x640 dp display at xhdpi (2x), so the window is at most 720x1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so it resolves against the working directory, which for a Maven
		// test run is the module root where target lives.
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + activity.getClass().getName() + ", screen drawn to " + file.getAbsolutePath());
	}
}
