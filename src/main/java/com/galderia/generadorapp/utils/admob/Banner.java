package com.galderia.generadorapp.utils.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galderia.generadorapp.interfaces.CustomAdListener;
import com.galderia.generadorapp.utils.Debug;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Wraps an AdMob banner. The view is added to the container and starts loading in the constructor.
 * The container is only made visible after a successful load.
 */
public class Banner {
  private String	bannerId;
  private Context contexto;
  private ViewGroup containerView;
  private CustomAdListener listener;
  private AdView adView;

  /**
   * Creamos un anuncio de tipo Banner de Admob y lo añadimos a contenedor especificado. Para poder
   * controlar los eventos del banner, especificaremos otro objeto listener que gestionará las
   * acciones que se especifiquen en sus métodos sobreescritos.
   *
   * @param context Contexto de la aplicación/actividad que llama el constructor
   * @param bannerId String con el ID del banner otorgado por Google en su panel de control Admob
   * @param container El View que contendrá el objeto Banner de Admob obtenido de un XML
   * @param listener CustomAdListener para controlar los eventos del banner
   */
  public Banner (Context context, String bannerId, ViewGroup container, CustomAdListener listener) {
    setContexto(context);
    setBannerId(bannerId);
    setContainerView(container);
    setListener(listener);

    // Standard banner size; the ad unit comes from the bannerId argument.
    AdView mAdView = new AdView(context);
    mAdView.setAdSize(AdSize.BANNER);
    mAdView.setAdUnitId(bannerId);
    setAdView(mAdView);

    //Incluimos el view mAdView en el contenedor
    getContainerView().addView(mAdView);

    //Cargamos el anuncio
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    // Events go to the default listener, which in turn forwards them to the optional
    // CustomAdListener.
    mAdView.setAdListener(getDefaultAdListener());
  }

  public Context getContexto() {
    return contexto;
  }

  public void setContexto(Context contexto) {
    this.contexto = contexto;
  }

  public String getBannerId() {
    return bannerId;
  }

  public void setBannerId(String bannerId) {
    this.bannerId = bannerId;
  }

  public ViewGroup getContainerView() {
    return containerView;
  }

  public void setContainerView(ViewGroup containerView) {
    this.containerView = containerView;
  }

  public AdView getAdView() {
    return adView;
  }

  public void setAdView(AdView adView) {
    this.adView = adView;
  }

  public CustomAdListener getListener() {
    return listener;
  }

  public void setListener(CustomAdListener listener) {
    this.listener = listener;
  }

  /**
   *Método para mostrar el banner cargado. La variable containerview debe haber sido inicializada
   * con anterioridad.
   */
  public void mostrar() {
    // Only the container visibility changes; the AdView was already added to it in the
    // constructor.
    containerView.setVisibility(View.VISIBLE);
  }



  /**
   * Listener por defecto. Lleva todo el control de eventos para el banner de Admob incluyendo la
   * lógica para cargar los otros objetos listener especificados en el constructor de la clase.
   * @return AdListener para controlar los diferentes eventos del banner
   */
	private AdListener getDefaultAdListener() {
    // Each callback runs its own logging and forwards to the caller's listener only when one was
    // given, since the listener may be null.
    AdListener adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
        super.onAdLoaded();
        // The container is shown only on a successful load, so a failed load leaves its visibility
        // as it was laid out.
        mostrar();
				if (getListener() != null) {
				  getListener().onAdLoaded();
        }
        Debug.mostrar("Anuncio tipo banner AdMob cargado");
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
        if (getListener() != null) {
          getListener().onAdFailedToLoad(errorCode);
        }
        Debug.mostrar("Error al cargar el anuncio AdMob: "+errorCode);
        // Failures, openings and clicks are also sent to analytics with the banner ID. Leaving the
        // app and closing are only logged.
        AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Error", "Admob", "Error al cargar anuncio en: " + bannerId + ". Error code: "+ errorCode);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
        if (getListener() != null) {
          getListener().onAdOpened();
        }
        Debug.mostrar("Anuncio AdMob abierto");
        AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Info", "Admob", "Abierto anuncio en: " + bannerId);
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
        if (getListener() != null) {
          getListener().onAdClicked();
        }
        Debug.mostrar("Click en anuncio AdMob");
        AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Clic", "Admob", "Click en anuncio: " + bannerId);
			}

			@Override
			public void onAdLeftApplication() {
        if (getListener() != null) {
          getListener().onAdLeftApplication();
        }
        Debug.mostrar("Usuario abandona app tras anuncio AdMob");
			}

			@Override
			public void onAdClosed() {
        if (getListener() != null) {
          getListener().onAdClosed();
        }
        Debug.mostrar("Usuario regresa a la app tras anuncio AdMob");
			}
		};
    return adListener;
	}
}
