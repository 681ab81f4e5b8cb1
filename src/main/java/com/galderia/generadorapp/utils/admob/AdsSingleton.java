/*
 * Keeps one CustomAdmob instance, created lazily from the first context given; later contexts are
 * ignored. finApp drops it, so the next getInstance builds a new one and initialises the ads SDK
 * again.
 */
package com.galderia.generadorapp.utils.admob;

import android.content.Context;

import com.galderia.generadorapp.utils.Debug;

public class AdsSingleton extends CustomAdmob {
  private static AdsSingleton INSTANCE = null;

  private AdsSingleton(Context context) {
    super(context);
  }

  public static AdsSingleton getInstance(Context context) {
    if (INSTANCE == null) {
      Debug.mostrar("Nueva Instancia de AdsSingleton");
      INSTANCE = new AdsSingleton(context);
    }
    return INSTANCE;
  }

  public static void finApp() {
    INSTANCE = null;
    Debug.mostrar("AdsSingleton = null");
    System.gc();
  }
}
