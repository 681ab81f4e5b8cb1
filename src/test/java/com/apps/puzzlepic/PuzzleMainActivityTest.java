/*
 * Gives the connectivity manager an active Wi-Fi network in a chosen state, or no network at all,
 * and checks that isNetworkAvailable is true only when connected.
 */
package com.apps.puzzlepic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PuzzleMainActivityTest {

	private final PuzzleMainActivity activity = Robolectric.buildActivity(PuzzleMainActivity.class).create().get();

	private boolean availableWith(NetworkInfo.State state) {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// A null state leaves no active network, not a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
		return activity.isNetworkAvailable();
	}

	@Test
	public void networkAvailableFollowsTheConnectivityState() {
		assertTrue(availableWith(NetworkInfo.State.CONNECTED));
		assertFalse(availableWith(NetworkInfo.State.DISCONNECTED));
		assertFalse(availableWith(null));
	}
}
