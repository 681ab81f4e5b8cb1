/*
 * Callbacks for a rewarded video ad's lifecycle; the reward arrives as a CustomRewardItem and load
 * failures carry an integer error code.
 */
package com.galderia.generadorapp.interfaces;

import com.galderia.generadorapp.utils.admob.CustomRewardItem;

public interface CustomRewardedAdListener {

  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdOpened();

  void onRewardedVideoStarted();

  void onRewardedVideoAdClosed();

  void onRewarded(CustomRewardItem customRewardItem);

  void onRewardedVideoAdLeftApplication();

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewardedVideoCompleted();
}
