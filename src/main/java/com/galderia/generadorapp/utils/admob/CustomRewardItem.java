package com.galderia.generadorapp.utils.admob;

/**
 * Reward of a rewarded video, handed to CustomRewardedAdListener.onRewarded.
 */
public class CustomRewardItem {
  private int amount;
  private String type;

  public CustomRewardItem(int amount, String type) {
    this.amount = amount;
    this.type = type;
  }

  public int getAmount() {
    return amount;
  }

  public String getType() {
    return type;
  }
}
