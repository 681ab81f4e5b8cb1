/*
 * Keeps one shared CustomAnalytics per process. getInstance builds it lazily from the first
 * context passed, and later calls return that same object whatever context they pass. finApp
 * clears the reference, so the next getInstance builds a fresh one.
 */
package com.galderia.generadorapp.utils.analytics;

import android.content.Context;

import com.galderia.generadorapp.utils.Debug;

public class AnalyticsSingleton extends CustomAnalytics {

    private static AnalyticsSingleton INSTANCE;


    private AnalyticsSingleton(Context context) {
        super(context);
    }

    public static AnalyticsSingleton getInstance(Context context) {
        if (INSTANCE == null)
        {   Debug.mostrar("Nueva Instancia de AnalyticsSingleton");
            INSTANCE = new AnalyticsSingleton(context);
        }
        return INSTANCE;
    }

    public static void finApp() {
        // Si la aplicación se cierra por completo borraremos la instancia
        INSTANCE = null;
        Debug.mostrar("AnalyticsSingleton = null");
        System.gc();
    }
}
