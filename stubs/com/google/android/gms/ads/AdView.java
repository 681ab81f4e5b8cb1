// Stand-in for the AdMob SDK, which no registry here serves: only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner: a View of its AdSize showing a plain placeholder. loadAd reports loaded on the main
 * thread after it returns, so a listener set right after loadAd hears it.
 */
public class AdView extends View {
  private AdSize adSize;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
    setBackgroundColor(Color.rgb(255, 214, 0));
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {}

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (adListener != null) {
          adListener.onAdLoaded();
        }
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(resolveSize((int) (adSize.widthDp * density), widthMeasureSpec),
        resolveSize((int) (adSize.heightDp * density), heightMeasureSpec));
  }
}
