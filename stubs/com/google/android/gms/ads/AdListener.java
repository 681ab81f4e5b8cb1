// Stand-in for the AdMob SDK, which no registry here serves: only the members this app calls.
package com.google.android.gms.ads;

/** Ad events; every callback does nothing unless overridden. */
public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdFailedToLoad(int errorCode) {}

  public void onAdOpened() {}

  public void onAdClicked() {}

  public void onAdLeftApplication() {}

  public void onAdClosed() {}
}
