/*
 * Base fragment that, in onCreate, stores its host activity as context, keeps the fragment manager
 * and begins a transaction for subclasses; these fields stay null until onCreate runs.
 */
package com.galderia.generadorapp.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class CustomFragment extends Fragment {
  protected Context contexto;
  protected FragmentManager fragmentManager;
  protected FragmentTransaction fragmentTransaction;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contexto = getActivity();
    fragmentManager = getFragmentManager();
    fragmentTransaction = fragmentManager.beginTransaction();
  }
}
