/*
 * Base activity that stores itself as context, keeps the support fragment manager, and offers a
 * permission check and a batched permission request. onDestroy calls finApp on the analytics and
 * ads singletons, which for AdsSingleton drops its stored instance, and both onStop and onDestroy
 * call System.gc().
 */
package com.galderia.generadorapp.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galderia.generadorapp.utils.Debug;
import com.galderia.generadorapp.utils.admob.AdsSingleton;
import com.galderia.generadorapp.utils.analytics.AnalyticsSingleton;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends AppCompatActivity {
  //Variables Globales
  protected Context contexto;
  protected FragmentManager fragmentManager;
  protected FragmentTransaction fragmentTransaction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contexto = this;
    fragmentManager = getSupportFragmentManager();
    // The transaction is only begun here; nothing in this class commits it.
    fragmentTransaction = fragmentManager.beginTransaction();
  }

  @Override
  protected void onStop() {
    super.onStop();
    System.gc();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the singletons here means the next getInstance creates and initialises a new
    // instance.
    AnalyticsSingleton.finApp();
    AdsSingleton.finApp();
    System.gc();
  }

  /**
   * Returns true when the permission is not granted and false when it is; it needs contexto, so
   * call it only after onCreate.
   */
  public boolean comprobarPermiso(String permiso) {
    return ContextCompat.checkSelfPermission(contexto, permiso) != PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Example: with three entries where only the third is missing, a single request for that one is
   * sent with code 2000; if the first is missing the code is 0, and an empty array or all granted
   * sends nothing.
   */
  public void preguntarPermisos(String[] permisos) {
    List<String> pendientes = new ArrayList<>();
    int codigo = 0;
    for (int i=0; i < permisos.length; i++) {
      Debug.mostrar("Comprobando permiso " + permisos[i]);
      if (ContextCompat.checkSelfPermission(contexto, permisos[i]) != PackageManager.PERMISSION_GRANTED) {
        Debug.mostrar("Permiso " + permisos[i] + " no aceptado. Preguntar al usuario");
        // The missing permissions are asked together in one request, whose code is the first
        // missing one's index*1000 (1000 when the second entry is the first missing). Granted
        // permissions are not requested.
        if (pendientes.isEmpty()) {
          codigo = i*1000;
        }
        pendientes.add(permisos[i]);
      } else {
        Debug.mostrar("Permiso " + permisos[i] + " aceptado");
      }
    }
    if (!pendientes.isEmpty()) {
      ActivityCompat.requestPermissions(this, pendientes.toArray(new String[0]), codigo);
    }
  }
}
