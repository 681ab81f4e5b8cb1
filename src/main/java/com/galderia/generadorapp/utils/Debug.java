package com.galderia.generadorapp.utils;

import android.util.Log;

public class Debug {

  /*
    Definición de la variable que definirá si se muestra o no el debug.

    Con el valor false no se muestran mensajes de debug.
    Si deseamos conservar los mensajes de debug en Logcat solo en la versión debug deberemos
    cambiar el false por BuildConfig.DEBUG
  */

  private final static boolean mostrarDebug = false;
  /**
   * Tag to filter on in Logcat, together with the Verbose level.
   */
  private final static String TAG_DEBUG = "GeneradorApp";
  /**
   * OK logs verbose, ERROR logs error, ADVERTENCIA logs warning and INFO logs debug. Any other
   * character falls through to info level.
   */
  public static final char OK = 'v';
  public static final char ERROR = 'r';
  public static final char INFO = 'd';
  public static final char ADVERTENCIA = 'a';


  /**
   * Definimos la función que mostrará el texto en el logcat de Android.
   * @param texto String. El texto que se mostrará en Logcat
   */

  public static void mostrar(String texto) {
    mostrar(texto, INFO);
  }

  public static void mostrar(String texto, char status) {
                          /*
    Para ver el valor de la variable entre los mensajes de Logcat debemos concatenarla:
    Debug.mostrar("Valor de mi variable: "+variable);

    Para poder ver el valor en el logcat debes seleccionar como filtro "Verbose" y el mismo Tag
    que tienes definido en la variable TAG_DEBUG, en este caso "GeneradorApp"
    */

    if (mostrarDebug) {
      // Nothing is logged while mostrarDebug is false, whatever the status.
      switch (status) {
        case OK:
          Log.v(TAG_DEBUG,"Verbose: "+texto);
          break;
        case ERROR:
          Log.e(TAG_DEBUG,"Error: "+texto);
          break;
        case ADVERTENCIA:
          Log.w(TAG_DEBUG, "Warning: "+texto);
          break;
        case INFO:
          Log.d(TAG_DEBUG,"Debug: "+texto );
          break;
        default:
          Log.i(TAG_DEBUG,"Info: "+texto);
      }
    }

  }
}
