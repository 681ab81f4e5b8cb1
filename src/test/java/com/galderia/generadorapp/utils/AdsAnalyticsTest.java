/*
 * Checks, under Robolectric, that the ad and analytics singletons pass SDK events on to the app's
 * own listener interfaces and log analytics events in the expected form. Each ad test builds its
 * listener with recorder, a dynamic proxy that appends each invoked method's name to heard and
 * keeps any CustomRewardItem passed as the first argument. The stub ad classes post their
 * callbacks to the main looper, so a test idles that looper before asserting. fresh calls finApp
 * on both singletons before and after every test.
 */
package com.galderia.generadorapp.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galderia.generadorapp.interfaces.CustomAdListener;
import com.galderia.generadorapp.interfaces.CustomRewardedAdListener;
import com.galderia.generadorapp.utils.admob.AdsSingleton;
import com.galderia.generadorapp.utils.admob.CustomRewardItem;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Kept in call order, so the interstitial test can compare the exact sequence of calls.
   */
  private final List<String> heard = new ArrayList<>();
  /**
   * Stays null unless some callback receives a CustomRewardItem, so the rewarded test fails with a
   * NullPointerException if onRewarded never fires.
   */
  private CustomRewardItem reward;

  @Before
  @After
  public void fresh() {
    AdsSingleton.finApp();
    AnalyticsSingleton.finApp();
  }

  private <T> T recorder(Class<T> type) {
    // Returning null suits void methods only: a proxied method with a primitive return type, such
    // as hashCode, would throw NullPointerException when the null is unboxed.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
      heard.add(m.getName());
      // args is null for methods with no parameters, and only the first argument is inspected.
      if (args != null && args[0] instanceof CustomRewardItem) {
        reward = (CustomRewardItem) args[0];
      }
      return null;
    }));
  }

  @Test
  public void rewardedVideoHandsTheRewardToTheListener() {
    AdsSingleton.getInstance(app).getRewardedVideo("r", recorder(CustomRewardedAdListener.class));
    // Until the looper runs, the posted callbacks have not fired and heard is empty.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, heard.stream().filter("onRewarded"::equals).count());
    // 10 and "coins" are the reward that the stub RewardedVideoAd grants on show.
    assertEquals(10, reward.getAmount());
    assertEquals("coins", reward.getType());
  }

  @Test
  public void interstitialListenerHearsClosedAfterShown() {
    AdsSingleton.getInstance(app).getInterstitial("i", recorder(CustomAdListener.class));
    shadowOf(Looper.getMainLooper()).idle();
    // The whole list must match, so any extra call on the proxy, even toString, fails the test.
    assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed"), heard);
  }

  @Test
  public void enviarAnalyticsLogsOneSelectContentEvent() {
    AnalyticsSingleton.getInstance(app).enviarAnalytics("Info", "Juego", "Nivel 3 superado");
    // No idle is needed here because the stub FirebaseAnalytics writes its log line synchronously
    // inside logEvent.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
    assertEquals(1, logs.size());
    String msg = logs.get(0).msg;
    assertTrue(msg, msg.startsWith("select_content "));
    // Parameters are checked with contains, not one exact string, because the stub appends them in
    // Bundle.keySet order, which is not insertion order.
    for (String part : new String[] {"content_type=Info", "item_id=Juego", "item_name=Nivel 3 superado"}) {
      assertTrue(msg, msg.contains(part));
    }
  }
}
