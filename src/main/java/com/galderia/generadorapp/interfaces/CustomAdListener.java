package com.galderia.generadorapp.interfaces;

/**
 * Callbacks forwarded from a banner or interstitial ad to the class that asked for it.
 */
public interface CustomAdListener {

  void onAdLoaded();

  void onAdFailedToLoad(int errorCode);

  void onAdOpened();

  void onAdClicked();

  void onAdLeftApplication();

  void onAdClosed();
}
