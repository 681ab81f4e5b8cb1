// Stand-in for the AdMob SDK, which no registry here serves: only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. loadAd reports loaded on the main thread after it returns; show reports
 * opened, then closed, as if the user closed it at once.
 */
public class InterstitialAd {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private AdListener adListener;

  public InterstitialAd(Context context) {}

  public void setAdUnitId(String adUnitId) {}

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (adListener != null) {
          adListener.onAdLoaded();
        }
      }
    });
  }

  public void show() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (adListener != null) {
          adListener.onAdOpened();
          adListener.onAdClosed();
        }
      }
    });
  }
}
