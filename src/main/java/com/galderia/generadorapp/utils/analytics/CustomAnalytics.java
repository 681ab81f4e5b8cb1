package com.galderia.generadorapp.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.galderia.generadorapp.utils.Debug;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CustomAnalytics {

    /**
     * These equal the category strings callers pass; RewardedVideo sends "Info" and "Error" as
     * literals.
     */
    public static final String ERROR = "Error";
    public static final String INFO = "Info";
    public static final String CLIC = "Clic";

    private Context contexto;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Package-private, so only classes in this package, such as AnalyticsSingleton, can construct
     * it.
     */
    CustomAnalytics(Context contexto) {
        this.contexto = contexto;
        /* Crear el tracker */
        if (this.mFirebaseAnalytics == null) {
            configTracker();
        }
    }

    private FirebaseAnalytics configTracker(){
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.contexto);
        return this.mFirebaseAnalytics;
    }


    public void enviarAnalytics(String categoria, String nombre, String descrip){
        try {
            /* Guía de códigos para categoria */
            // Info --> Información General (acciones, eventos, etc.)
            // Error --> Error en el sistema
            // Clic --> Hemos hecho clic en anuncios o banners de promoción
            // No utilizaremos "Excepción". Si se detecta alguna se incluirá dentro de Error;

            Bundle bundle = new Bundle();
            // Every call logs one SELECT_CONTENT event. nombre becomes ITEM_ID, descrip becomes
            // ITEM_NAME and categoria becomes CONTENT_TYPE.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID,nombre);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,descrip);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,categoria);
            this.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
            Debug.mostrar("Analytics enviado");
        } catch (Exception e)  {
            Debug.mostrar("Error al procesar Analytics. "+e);
        }
    }

}
