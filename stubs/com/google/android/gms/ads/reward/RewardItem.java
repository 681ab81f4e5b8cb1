// Stand-in for the AdMob SDK, which no registry here serves: only the members this app calls.
package com.google.android.gms.ads.reward;

/** The reward that a rewarded video grants. */
public interface RewardItem {
  int getAmount();

  String getType();
}
