package com.apps.puzzlepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.apps.puzzlepic.utils.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherOpensMainScreenWithItsButtons() throws Exception {
		Activity activity = AppStart.launch().get();
		assertEquals(PuzzleMainActivity.class, activity.getClass());
		assertTrue(activity.getApplication() instanceof AppGlobal);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btGame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btSocialMedia).getVisibility());
		assertTrue(PuzzleMainActivity.width > 0 && PuzzleMainActivity.height > 0);
	}
}
