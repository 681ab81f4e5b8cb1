package com.galderia.generadorapp.utils;

import android.content.Context;
import android.content.Intent;

public class Compartir {

  /**
   * Abre el selector de apps para compartir un texto plano.
   * @param context Contexto desde el que se lanza el selector
   * @param titulo Título del selector
   * @param texto Texto que se comparte
   */
  public static void intent(Context context, String titulo, String texto) {
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
    context.startActivity(Intent.createChooser(sendIntent, titulo));
  }
}
