// Stand-in for the AdMob SDK, which no registry here serves: only the members this app calls.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video. loadAd reports loaded on the main thread after it returns; show plays it
 * through at once: opened, started, completed, one reward of 10 "coins", closed.
 */
public class RewardedVideoAd {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private RewardedVideoAdListener listener;

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(String adUnitId, AdRequest request) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onRewardedVideoAdLoaded();
        }
      }
    });
  }

  public void show() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) {
          return;
        }
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
          @Override
          public int getAmount() {
            return 10;
          }

          @Override
          public String getType() {
            return "coins";
          }
        });
        listener.onRewardedVideoAdClosed();
      }
    });
  }
}
