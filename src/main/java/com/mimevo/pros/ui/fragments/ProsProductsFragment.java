/*
 * Inflates the pros products layout and keeps the hosting FreshActivity's toolbar in step with it.
 * The toolbar is updated on creation and each time the fragment is shown again after being hidden.
 * The fragment loads no data, binds no views, and assumes its host is a FreshActivity.
 */
package com.mimevo.pros.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.R;

/**
 * The products of a pros category.
 */
public class ProsProductsFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_pros_products, container, false);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }
}
