/*
 * The cuisine check boxes and sort radio buttons are rebuilt from the activity's menus response
 * each time the right drawer opens. They are ticked to match the cuisine list and sort the
 * activity already holds. Apply writes the ticked boxes and the checked button back into that
 * shared activity state and then closes the drawer. The drawer listener is registered in setup and
 * removed in onDestroyView, so it lives only as long as this fragment's views.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.mimevo.datastructure.FilterCuisine;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.MenusResponse;
import product.clicklabs.jugnoo.R;

/**
 * The filter of the menus list, in the end drawer: the cuisines and the sort that the menus data offers. Apply keeps
 * the choices in the activity (the chosen cuisines, the chosen sort) and closes the drawer, which refreshes the list.
 */
public class MenusFilterFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_menus_filter, container, false);
    setup(rootView);
    return rootView;
  }

  /**
   * Set true when the right drawer opens and false by closeFilter, or to any value through
   * setShowing.
   */
  private boolean showing;
  private FreshActivity activity;
  private LinearLayout linearLayoutCuisines;
  private RadioGroup radioGroupSort;
  private DrawerLayout drawerLayout;

  /** Fills the options each time the drawer opens, with the choices last applied ticked. */
  private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
    @Override
    public void onDrawerOpened(View drawerView) {
      // Other drawers on the same layout are ignored, so only the activity's right drawer rebuilds
      // the options.
      if (drawerView == activity.llRightDrawer) {
        showing = true;
        fillOptions();
      }
    }
  };

  void setup(View rootView) {
    activity = (FreshActivity) getActivity();
    linearLayoutCuisines = rootView.findViewById(R.id.linearLayoutCuisines);
    radioGroupSort = rootView.findViewById(R.id.radioGroupSort);
    drawerLayout = activity.findViewById(R.id.drawer_layout);
    // Added here and removed in onDestroyView, so the drawer stops calling into this fragment once
    // its views are gone.
    drawerLayout.addDrawerListener(drawerListener);
    rootView.findViewById(R.id.buttonApply).setOnClickListener(v -> apply());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    drawerLayout.removeDrawerListener(drawerListener);
  }

  private void fillOptions() {
    // Old rows are removed first so that reopening the drawer does not add the options twice; with
    // no response both lists stay empty.
    linearLayoutCuisines.removeAllViews();
    radioGroupSort.removeAllViews();
    MenusResponse response = activity.getMenusResponse();
    if (response == null) {
      return;
    }
    for (FilterCuisine cuisine : response.getCuisines()) {
      CheckBox checkBox = new CheckBox(activity);
      checkBox.setText(cuisine.getName());
      checkBox.setTag(cuisine);
      for (FilterCuisine chosen : activity.getFilterCuisines()) {
        // The OR keeps a box ticked once any chosen name matches: with chosen cuisines A and B and
        // this cuisine B, the box goes false, then true.
        checkBox.setChecked(checkBox.isChecked() || chosen.getName().equals(cuisine.getName()));
      }
      linearLayoutCuisines.addView(checkBox);
    }
    MenusResponse.KeyValuePair chosenSort = activity.getSelectedKeyValuePair();
    for (MenusResponse.KeyValuePair sort : response.getSortings()) {
      RadioButton radioButton = new RadioButton(activity);
      radioButton.setText(sort.getValue());
      radioButton.setTag(sort);
      // The button is added to the group before it is checked, so the group registers it as its
      // checked button.
      radioGroupSort.addView(radioButton);
      // Matching is by key, and a null chosen sort leaves every button unchecked.
      radioButton.setChecked(chosenSort != null && sort.getKey().equals(chosenSort.getKey()));
    }
  }

  private void apply() {
    // The activity's list is emptied and refilled in place with the FilterCuisine objects kept as
    // tags.
    activity.getFilterCuisines().clear();
    for (int i = 0; i < linearLayoutCuisines.getChildCount(); i++) {
      CheckBox checkBox = (CheckBox) linearLayoutCuisines.getChildAt(i);
      if (checkBox.isChecked()) {
        activity.getFilterCuisines().add((FilterCuisine) checkBox.getTag());
      }
    }
    // With no button checked the id is -1 and findViewById returns null, so the selected sort
    // becomes null.
    View sort = radioGroupSort.findViewById(radioGroupSort.getCheckedRadioButtonId());
    activity.setSelectedOption(sort != null ? (MenusResponse.KeyValuePair) sort.getTag() : null);
    closeFilter(true);
  }

  public void setShowing(boolean showing) {
    this.showing = showing;
  }

  /** Closes the end drawer that holds the filter. */
  public void closeFilter(boolean animate) {
    showing = false;
    drawerLayout.closeDrawer(android.view.Gravity.END, animate);
  }
}
