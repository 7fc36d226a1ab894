/*
 * Inflates the bulk meals order layout and returns it, with nothing bound or fetched here.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import product.clicklabs.jugnoo.R;

/**
 * A bulk meals order.
 */
public class MealsBulkOrderFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_meals_bulk_order, container, false);
    return rootView;
  }
}
