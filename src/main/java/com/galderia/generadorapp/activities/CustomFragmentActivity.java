/*
 * Base fragment activity that stores itself as context, keeps the support fragment manager, checks
 * and batch-requests runtime permissions, and swaps fragments into a container. cargarFragment
 * builds a fresh transaction for each swap, so the fragmentTransaction field holds the last one.
 * Unlike CustomActivity, onDestroy clears no singletons.
 */
package com.galderia.generadorapp.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galderia.generadorapp.utils.Debug;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentActivity extends FragmentActivity {

  //Variables Globales
  protected Context contexto;
  protected FragmentManager fragmentManager;
  protected FragmentTransaction fragmentTransaction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contexto = this;
    // No transaction is begun here; cargarFragment creates one per call.
    fragmentManager = getSupportFragmentManager();
  }

  @Override
  protected void onStop() {
    super.onStop();
    System.gc();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    System.gc();
  }

  /**
   * Returns true when the permission is not granted and false when it is; contexto is set in
   * onCreate, so call it after that.
   */
  public boolean comprobarPermiso(String permiso) {
    return ContextCompat.checkSelfPermission(contexto, permiso) != PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Example: with three entries where only the third is missing, one request for that permission
   * goes out with code 2000; with none missing nothing is requested.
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

  protected void cargarFragment(int container, Fragment fragment) {
    cargarFragment(container, fragment, null);
  }

  /**
   * When bStack is null the replaced fragment goes on the back stack, so Back returns to it; any
   * non-null value skips the back stack, and the string itself is never used as a name. The new
   * fragment is tagged with its simple class name.
   */
  protected void cargarFragment(int container, Fragment fragment, String bStack) {
    Debug.mostrar("Custom Activity --> Cargando fragment " + fragment.getClass().getSimpleName());
    Debug.mostrar(bStack == null ? "Guardando fragment anterior en BackStack" : "No se guarda el fragment en BackStack");

    // A committed transaction cannot be reused, so every call begins a new one.
    fragmentTransaction = fragmentManager.beginTransaction();

    if (bStack == null) {
      fragmentTransaction.addToBackStack(null);
    }
    fragmentTransaction.replace(container, fragment, fragment.getClass().getSimpleName());
    // commit() applies the change asynchronously and throws IllegalStateException if the activity
    // has already saved its state.
    fragmentTransaction.commit();
  }
}
