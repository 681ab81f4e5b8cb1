package com.galderia.generadorapp.utils.admob;

import android.content.Context;

import com.galderia.generadorapp.interfaces.CustomAdListener;
import com.galderia.generadorapp.utils.Debug;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an AdMob interstitial in the constructor and shows it as soon as it loads. Callers receive
 * events through an optional listener.
 */
public class Interstitial {
  private Context contexto;
	private String interstitialId;
	private InterstitialAd interstitialAd;
	private CustomAdListener listener;

  /**
   * Cargamos un anuncio de tipo interstitial y lo mostramos.
   * @param context Contexto de la aplicación/actividad que llama al constructor
   * @param interstitialId String con el ID del interstitial otorgado por Google en su panel de control Admob
   * @param listener CustomAdListener que controlará los eventos del interstitial.
   */
  public Interstitial (Context context, String interstitialId, CustomAdListener listener) {
    setContexto(context);
    setInterstitialId(interstitialId);
    setListener(listener);

		setInterstitialAd(new InterstitialAd(context));
    getInterstitialAd().setAdUnitId(interstitialId);
    getInterstitialAd().loadAd(new AdRequest.Builder().build());
    // Events go to the default listener, which forwards them to the caller's listener when one was
    // given.
    getInterstitialAd().setAdListener(getDefaultAdListener());
  }

  public Context getContexto() {
    return contexto;
  }

  public void setContexto(Context contexto) {
    this.contexto = contexto;
  }

  public String getInterstitialId() {
    return interstitialId;
  }

  public void setInterstitialId(String interstitialId) {
    this.interstitialId = interstitialId;
  }

  public InterstitialAd getInterstitialAd() {
    return interstitialAd;
  }

  public void setInterstitialAd(InterstitialAd interstitialAd) {
    this.interstitialAd = interstitialAd;
  }

  public CustomAdListener getListener() {
    return listener;
  }

  public void setListener(CustomAdListener listener) {
    this.listener = listener;
  }

  /**
   * Si el interstitial se ha cargado mediante esta clase, se muestra.
   *
   */
  public void mostrar() {
		// Calls show on the loaded ad; the default listener already calls this when the load
		// completes.
		getInterstitialAd().show();
	}

  /**
   * Listener por defecto. Lleva todo el control de eventos para el interstitial de Admob incluyendo la
   * lógica para cargar los otros objetos listener especificados en el constructor de la clase.
   * @return AdListener para controlar los diferentes eventos del interstitial.
   */
  private AdListener getDefaultAdListener() {
    AdListener adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
        // Showing here means the ad appears as soon as it is ready, without the caller invoking
        // mostrar.
        mostrar();
				// The caller's listener is optional and may be null, so every forward is guarded.
				if (getListener() != null) {
					getListener().onAdLoaded();
				}
        Debug.mostrar("Anuncio tipo interstitial AdMob cargado");
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if (getListener() != null) {
					getListener().onAdFailedToLoad(errorCode);
				}
        Debug.mostrar("Error al cargar el interstitial AdMob: "+errorCode);
        // Failures, openings and clicks are reported to analytics with the interstitial ID.
        // Leaving the app and closing are only logged.
        AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Error", "Admob", "Error al cargar interstitial en: " + getInterstitialId() + ". Error code: "+ errorCode);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				if (getListener() != null) {
					getListener().onAdOpened();
				}
        Debug.mostrar("Anuncio AdMob interstitial abierto");
        AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Info", "Admob", "Abierto interstitial en: " + getInterstitialId());
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
				if (getListener() != null) {
					getListener().onAdClicked();
				}
        Debug.mostrar("Click en interstitial AdMob");
        AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Clic", "Admob", "Click en interstitial: " + getInterstitialId());
			}

			@Override
			public void onAdLeftApplication() {
				if (getListener() != null) {
					getListener().onAdLeftApplication();
				}
        Debug.mostrar("Usuario abandona app tras anuncio interstitial AdMob");
			}

			@Override
			public void onAdClosed() {
				if (getListener() != null) {
					getListener().onAdClosed();
				}
        Debug.mostrar("Usuario regresa a la app tras anuncio interstitial AdMob");
			}
		};

    return adListener;
  }
}
