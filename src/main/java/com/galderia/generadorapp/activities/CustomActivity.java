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

/**
 * Base activity. It keeps the context and fragment manager for subclasses and releases the ad and
 * analytics singletons when destroyed.
 */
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
    // Clearing both singletons makes the next getInstance call build new instances with the
    // context it is given.
    AnalyticsSingleton.finApp();
    AdsSingleton.finApp();
    System.gc();
  }

  /**
   * Returns true when the permission is not granted and false when it is granted.
   */
  public boolean comprobarPermiso(String permiso) {
    return ContextCompat.checkSelfPermission(contexto, permiso) != PackageManager.PERMISSION_GRANTED;
  }

  public void preguntarPermisos(String[] permisos) {
    for (int i=0; i < permisos.length; i++) {
      Debug.mostrar("Comprobando permiso " + permisos[i]);
      if (ContextCompat.checkSelfPermission(contexto, permisos[i]) != PackageManager.PERMISSION_GRANTED) {
        Debug.mostrar("Permiso " + permisos[i] + " no aceptado. Preguntar al usuario");
        // Each missing permission is requested on its own with code index*1000; for example, the
        // third entry uses 2000. Granted permissions are not requested.
        ActivityCompat.requestPermissions(this, new String[] {permisos[i]}, i*1000);
      } else {
        Debug.mostrar("Permiso " + permisos[i] + " aceptado");
      }
    }
  }
}
