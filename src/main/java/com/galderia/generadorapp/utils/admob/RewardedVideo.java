/*
 * Requests one AdMob rewarded video as soon as it is constructed and shows it the moment it
 * finishes loading. The constructor stores the context, ad unit id and caller listener, gets the
 * rewarded ad object from MobileAds, starts the load and then attaches an anonymous
 * RewardedVideoAdListener. Each SDK callback is passed on to the caller's CustomRewardedAdListener
 * when one is set and written to the debug log. Open, start, close, reward and load-failure events
 * are also sent as analytics events through AnalyticsSingleton, with the ad unit id in the
 * description.
 */
package com.galderia.generadorapp.utils.admob;

import android.content.Context;

import com.galderia.generadorapp.interfaces.CustomRewardedAdListener;
import com.galderia.generadorapp.utils.Debug;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideo {

    private Context contexto;
    private String rewardedId;
    private RewardedVideoAd rewardedVideoAd;


    /**
     * May be null; every callback checks it before forwarding, so SDK events are still logged when
     * no caller listens.
     */
    private CustomRewardedAdListener listener;



    public RewardedVideo (Context context, String rewarded, CustomRewardedAdListener listener){
        setContexto(context);
        setRewardedId(rewarded);
        setListener(listener);

        // The ad object is stored first because every callback below reaches it, and the id, only
        // through the getters.
        setRewardedVideoAd(MobileAds.getRewardedVideoAdInstance(context));
        getRewardedVideoAd().loadAd(rewardedId,
                new AdRequest.Builder().build());
        getRewardedVideoAd().setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // This is the only call to show() in the class, so building a RewardedVideo both
                // loads and displays the ad, with no separate show step for callers.
                getRewardedVideoAd().show();
                if (getListener()!=null){
                    getListener().onRewardedVideoAdLoaded();
                }
                Debug.mostrar("Anuncio tipo reward AdMob cargado");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if (getListener()!=null){
                    getListener().onRewardedVideoAdOpened();
                }
                Debug.mostrar("Anuncio AdMob rewarded abierto");
                AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Info","Admob","Abierto rewarded en: "+getRewardedId());
            }

            @Override
            public void onRewardedVideoStarted() {
                if (getListener()!=null){
                    getListener().onRewardedVideoStarted();
                }
                Debug.mostrar("Anuncio AdMob rewarded iniciado");
                AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Info","Admob","Iniciado rewarded en: "+getRewardedId());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (getListener()!=null){
                    getListener().onRewardedVideoAdClosed();
                }
                Debug.mostrar("Anuncio AdMob rewarded cerrado");
                AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Info","Admob","Cerrado rewarded en: "+getRewardedId());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (getListener()!=null){
                    // The SDK reward is copied into a CustomRewardItem, so callers get the amount
                    // and type without using the AdMob RewardItem type. The debug message and
                    // analytics event sit inside the null check, so a reward that arrives with no
                    // listener set is not recorded at all.
                    CustomRewardItem item = new CustomRewardItem(rewardItem.getAmount(),rewardItem.getType());
                    getListener().onRewarded(item);
                    Debug.mostrar("Recompensa anuncio AdMob rewarded");
                    // For example, a reward of 10 of type coins on id X produces the description
                    // "Recompensa rewarded en: X: coins valor 10".
                    AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Info","Admob","Recompensa rewarded en: "+getRewardedId()+": "+rewardItem.getType()+" valor "+rewardItem.getAmount());
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the app, and completing the video further down, go only to the debug log
                // and are not sent to analytics.
                if (getListener()!=null){
                    getListener().onRewardedVideoAdLeftApplication();
                }
                Debug.mostrar("Usuario abandona app tras anuncio rewarded AdMob");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                if (getListener()!=null){
                    getListener().onRewardedVideoAdFailedToLoad(errorCode);
                }
                Debug.mostrar("Error al cargar el rewarded AdMob: "+errorCode);
                // Load failures are sent under the Error category instead of Info, with the SDK
                // error code appended to the description.
                AnalyticsSingleton.getInstance(getContexto()).enviarAnalytics("Error","Admob","Error al cargar rewarded en: "+getRewardedId()+". Error code: "+errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (getListener()!=null){
                    getListener().onRewardedVideoCompleted();
                }
                Debug.mostrar("Anuncio rewarded AdMob completado");
            }
        });
    }


    // ------------ METODOS COMPLEMENTARIOS -----------------------


    /**
     * Devuelve el contexto actual
     * @return Contexto de la app donde instanciar la clase
     */
    public Context getContexto() {
        return contexto;
    }

    /**
     * Cambia el contexto de la aplicación
     * @param contexto Contexto a asignar
     */
    public void setContexto(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Devuelve el String de la ID para el anuncio rewarded
     * @return String de la ID del anuncio
     */
    public String getRewardedId() {
        return rewardedId;
    }

    /**
     * Cambia el String de la ID para el anuncio rewarded
     * @param rewardedId String de la ID que se va a cargar
     */
    public void setRewardedId(String rewardedId) {
        this.rewardedId = rewardedId;
    }

    /**
     * Devuelve el objeto de anuncio rewarded
     * @return Objeto de anuncio pedido de AdMob
     */
    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    /**
     * Cambiar el objeto de AdMob para el anuncio rewarded
     * @param rewardedVideoAd Objeto de la clase RewardedVideoAd
     */
    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }

    public CustomRewardedAdListener getListener() {
        return listener;
    }

    /**
     * The callbacks read the listener through the getter each time an event fires, so replacing it
     * or setting it to null here affects every later event.
     */
    public void setListener(CustomRewardedAdListener listener) {
        this.listener = listener;
    }

}
