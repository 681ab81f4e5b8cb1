package com.galderia.generadorapp.utils.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galderia.generadorapp.R;
import com.galderia.generadorapp.interfaces.CustomAdListener;
import com.galderia.generadorapp.interfaces.CustomRewardedAdListener;
import com.google.android.gms.ads.MobileAds;

/**
 * Base for the ad helpers. Its constructor is package-private, initializes MobileAds with the app
 * ID from resources, and hands the same context to every ad it creates.
 */
public class CustomAdmob {
	private boolean isInitialized = false;
  private Context contexto;
	
	/**
	 * No permitimos instanciar esta clase desde fuera del paquete.
	 */
	CustomAdmob(Context context) {
    contexto = context;
		// isInitialized is per instance and starts false, so every new instance calls
		// configTracker.
		if (!isInitialized) {
			configTracker();
		}
	}

	/**
	 * Método para configurar el rastreo de Admob
	 */

  private void configTracker() {
    //Obteniendo el Admob App ID de los recursos del proyecto
    String admobAppId = contexto.getString(R.string.admob_app_id);
    //Ininicializando Admob con el Admob app ID
    MobileAds.initialize(contexto, admobAppId);

    // The flag is set only after initialize has been called.
    isInitialized = true;
  }

  /**
   * Método para crear un objeto de tipo Banner.
   * @param bannerId Cadena con el ID del banner otorgado en el panel de Admob
   * @param pContainer View con el contenedor del anuncio
   * @param listener CustomAdListener para controlar los diferentes eventos del anuncio
   * @return El objeto Banner con el anuncio
   */
	public Banner getBanner(String bannerId, View pContainer, CustomAdListener listener) {
		// The container must be a ViewGroup; any other View type throws ClassCastException here.
		return new Banner(contexto, bannerId, (ViewGroup) pContainer, listener);
	}
	
	/**
	 * Método para crear un anuncio de tipo interstitial y mostrarlo.
	 * @param interstitialId String con el ID del anuncio interstitial otorgado por Admob
	 * @param listener CustomAdListener para controlar los diferentes eventos del interstitial
	 * @return Objeto Interstitial con el anuncio
	 */
	public Interstitial getInterstitial (String interstitialId, CustomAdListener listener) {
		// The returned interstitial starts loading right away and shows itself once loaded.
		return new Interstitial(contexto, interstitialId, listener);
	}

	public RewardedVideo getRewardedVideo(String rewardedId, CustomRewardedAdListener listener) {
    return new RewardedVideo(contexto, rewardedId, listener);
  }
}
