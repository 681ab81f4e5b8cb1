/*
 * Exercises the shared base classes through empty subclasses of CustomActivity,
 * CustomFragmentActivity and CustomDialogFragment. Both activity types go through the same
 * permission helpers via method references, so each is checked alike. Other tests cover
 * cargarFragment's back stack rule, the fields the base classes fill for subclasses, and that
 * destroying an activity replaces the ads and analytics singletons.
 */
package com.galderia.generadorapp.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galderia.generadorapp.fragments.CustomDialogFragment;
import com.galderia.generadorapp.utils.admob.AdsSingleton;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.function.Consumer;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

  /**
   * These empty subclasses give Robolectric concrete activities and a dialog to start.
   */
  public static class Screen extends CustomActivity {}

  public static class FragmentScreen extends CustomFragmentActivity {}

  /**
   * Records the base class's contexto and fragmentManager right after its onCreate, to show that
   * both are set by then.
   */
  public static class Dialog extends CustomDialogFragment {
    Object[] seen;

    @Override
    public void onCreate(android.os.Bundle state) {
      super.onCreate(state);
      seen = new Object[] {contexto, fragmentManager};
    }
  }

  /**
   * comprobarPermiso returns false for a granted permission, so true means missing, and asking
   * only for granted ones makes no request at all.
   */
  private void grantedIsNotAsked(Activity activity, Predicate<String> check, Consumer<String[]> ask) {
    assertFalse(check.test(CAMERA));
    ask.accept(new String[] {CAMERA});
    assertNull(shadowOf(activity).getLastRequestedPermission());
  }

  private void missingIsAskedAlone(Activity activity, Predicate<String> check, Consumer<String[]> ask) {
    assertTrue(check.test(READ_CONTACTS));
    ask.accept(new String[] {CAMERA, READ_CONTACTS});
    // Only the missing permission is requested, with request code 1000.
    PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(new String[] {READ_CONTACTS}, request.requestedPermissions);
    assertEquals(1000, request.requestCode);
    // Two missing ones go in one request: a second one would cancel the first's dialog.
    ask.accept(new String[] {CAMERA, READ_CONTACTS, RECORD_AUDIO});
    request = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(new String[] {READ_CONTACTS, RECORD_AUDIO}, request.requestedPermissions);
    assertEquals(1000, request.requestCode);
  }

  private <T extends Activity> T start(Class<T> type) {
    // CAMERA is granted before setup, so it is the granted case and every other permission counts
    // as missing.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
    return Robolectric.buildActivity(type).setup().get();
  }

  @Test
  public void customActivityDoesNotAskGrantedPermission() {
    Screen a = start(Screen.class);
    grantedIsNotAsked(a, a::comprobarPermiso, a::preguntarPermisos);
  }

  @Test
  public void customActivityAsksMissingPermissionAlone() {
    Screen a = start(Screen.class);
    missingIsAskedAlone(a, a::comprobarPermiso, a::preguntarPermisos);
  }

  @Test
  public void fragmentActivityDoesNotAskGrantedPermission() {
    FragmentScreen a = start(FragmentScreen.class);
    grantedIsNotAsked(a, a::comprobarPermiso, a::preguntarPermisos);
  }

  @Test
  public void fragmentActivityAsksMissingPermissionAlone() {
    FragmentScreen a = start(FragmentScreen.class);
    missingIsAskedAlone(a, a::comprobarPermiso, a::preguntarPermisos);
  }

  @Test
  public void cargarFragmentStacksOnlyWithoutBStack() {
    FragmentScreen a = start(FragmentScreen.class);
    // A tag of "no" skips the back stack, while a null tag adds an entry.
    a.cargarFragment(android.R.id.content, new Fragment(), "no");
    // Fragment commits are asynchronous, so pending ones are run before counting.
    a.fragmentManager.executePendingTransactions();
    assertEquals(0, a.fragmentManager.getBackStackEntryCount());
    a.cargarFragment(android.R.id.content, new Fragment(), null);
    a.fragmentManager.executePendingTransactions();
    assertEquals(1, a.fragmentManager.getBackStackEntryCount());
  }

  @Test
  public void subclassStartsUnderAppThemeWithContextAndManager() {
    Screen a = start(Screen.class);
    assertNull(a.getSupportActionBar()); // app theme is AppCompat NoActionBar
    // contexto is the activity itself, and fragmentManager is its support manager.
    assertSame(a, a.contexto);
    assertSame(a.getSupportFragmentManager(), a.fragmentManager);
  }

  @Test
  public void dialogSubclassKeepsHostContextAndManager() {
    Screen a = start(Screen.class);
    Dialog dialog = new Dialog();
    dialog.show(a.fragmentManager, "d");
    a.fragmentManager.executePendingTransactions();
    assertTrue(dialog.getDialog().isShowing());
    // The dialog sees its host activity and that activity's support manager.
    assertArrayEquals(new Object[] {a, a.getSupportFragmentManager()}, dialog.seen);
  }

  @Test
  public void destroyClearsAdsAndAnalytics() {
    ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
    Context a = controller.get().getApplicationContext();
    AdsSingleton ads = AdsSingleton.getInstance(a);
    AnalyticsSingleton analytics = AnalyticsSingleton.getInstance(a);
    // Running the activity through to destroy clears both singletons, so getInstance afterwards
    // builds new ones.
    controller.pause().stop().destroy();
    assertNotSame(ads, AdsSingleton.getInstance(a));
    assertNotSame(analytics, AnalyticsSingleton.getInstance(a));
  }
}
