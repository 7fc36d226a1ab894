/*
 * Lets the user type a label and an address, then saves them. Any edit to either field sets
 * hasUnsavedChanges. The save button clears it, passes the address with the activity's current
 * location to onAddressPicked, and saves it as a labelled address through saveHomeWorkAddress.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.SearchResult;

/**
 * Saving an address to the address book: its label and details.
 */
public class AddToAddressBookFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_add_to_address_book, container, false);
    setup(rootView);
    // With any other host, the toolbar update is skipped.
    if (getActivity() instanceof FreshActivity) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden && getActivity() instanceof FreshActivity) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }

  /**
   * Set by any text change in either field, including the first character typed, and cleared only
   * by the save button.
   */
  public boolean hasUnsavedChanges;

  void setup(View rootView) {
    final EditText editTextLabel = rootView.findViewById(R.id.editTextLabel);
    final EditText editTextAddress = rootView.findViewById(R.id.editTextAddress);
    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        hasUnsavedChanges = true;
      }
    };
    editTextLabel.addTextChangedListener(watcher);
    editTextAddress.addTextChangedListener(watcher);
    // the address is saved to the user's addresses on the server; its answer closes the address screens
    ((Button) rootView.findViewById(R.id.buttonSave)).setOnClickListener(v -> {
      // Cleared as soon as save is tapped, before either call below.
      hasUnsavedChanges = false;
      FreshActivity activity = (FreshActivity) getActivity();
      String address = editTextAddress.getText().toString().trim();
      // The location comes from the activity, not from this form.
      activity.onAddressPicked(activity.getLatLng(), address);
      // The label and address are trimmed, and both calls use the same location from the activity.
      activity.saveHomeWorkAddress(new SearchResult(editTextLabel.getText().toString().trim(), address, "",
          activity.getLatLng().latitude, activity.getLatLng().longitude), false, 0, false, 0);
    });
  }
}
