/*
 * Lists the user's saved addresses from Data.userData as tappable rows and returns the chosen one
 * to the host screen. setup draws the cached list at once. When that list is empty, it also asks
 * the server for the addresses and redraws the list on success. Under FreshActivity a pick goes to
 * the activity, then an AddressAdded event goes on its bus, then the fragment is popped. Under
 * UpcomingRideModifyLocation the pick goes back as a Bundle and no pop is done. settingOnMap
 * tracks the map-pin mode, so that handleBackPressed can close that mode before the host handles
 * back.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.bus.AddressAdded;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideModifyLocation;

/**
 * The delivery address choice: the saved addresses, a new address, or a point set on the map.
 */
public class DeliveryAddressesFragment extends Fragment {

  Button bNext;
  LinearLayout llLocationsContainer, llSetAnywhere, llSetLocationOnMap;
  RelativeLayout rlMarkerPin, rlMain;
  /**
   * Set from ButterKnife.bind in onCreateView and released in onDestroyView, so it is null until a
   * view has been created.
   */
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_delivery_addresses, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    setup(rootView);
    // The toolbar is updated only under FreshActivity, because this fragment also runs inside
    // UpcomingRideModifyLocation, which has no such method.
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

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This relies on onCreateView having set unbinder for the same view.
    unbinder.unbind();
  }

  /**
   * Written only through setOnMap, so it stays in step with the pin and Next button visibility.
   */
  private boolean settingOnMap;

  /**
   * The flag is kept in the arguments Bundle, so it is restored when the system recreates the
   * fragment.
   */
  public static DeliveryAddressesFragment newInstance(boolean showAddressType) {
    DeliveryAddressesFragment fragment = new DeliveryAddressesFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("show_address_type", showAddressType);
    fragment.setArguments(bundle);
    return fragment;
  }

  void setup(View rootView) {
    // The cached addresses are drawn first, so the screen is not blank while the fetch below is
    // running.
    listAddresses();
    // the user's saved addresses come from the server the first time they are needed
    if (Data.userData != null && Data.userData.getSearchResults().isEmpty()) {
      new ApiFetchUserAddress(getActivity(), new ApiFetchUserAddress.Callback() {
        @Override
        public void onSuccess() {
          if (llLocationsContainer != null) {
            // This redraws from the fetched data; listAddresses clears the old rows first, so
            // nothing is shown twice.
            listAddresses();
          }
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onPositiveClick(View view) {
        }

        @Override
        public void onNegativeClick(View view) {
        }
      }).fetchAddresses(false);
    }
    // Tapping set-on-map enters pin mode, and a later back press leaves it through
    // handleBackPressed.
    llSetLocationOnMap.setOnClickListener(v -> setOnMap(true));
  }

  private void listAddresses() {
    // Clearing first lets this run more than once (before and after the fetch) without duplicating
    // rows. With no user data or an empty list, the container is left empty.
    llLocationsContainer.removeAllViews();
    if (Data.userData != null) {
      for (final SearchResult searchResult : Data.userData.getSearchResults()) {
        TextView row = new TextView(getActivity());
        // The name goes on the first line and the address on the second, for example "Home" above
        // "12 Park Road".
        row.setText(searchResult.getName() + "\n" + searchResult.getAddress());
        // setPadding takes raw pixels, so the gap is 24 px on every side whatever the screen
        // density.
        row.setPadding(24, 24, 24, 24);
        // Each row's listener captures the SearchResult of its own loop pass.
        row.setOnClickListener(v -> onAddressSelected(searchResult));
        llLocationsContainer.addView(row);
      }
    }
  }

  private void onAddressSelected(SearchResult searchResult) {
    if (getActivity() instanceof FreshActivity) {
      FreshActivity activity = (FreshActivity) getActivity();
      // The activity gets the LatLng and address text before the bus event is posted, so
      // subscribers see the new address.
      activity.onAddressPicked(searchResult.getLatLng(), searchResult.getAddress());
      activity.getEventBus().post(new AddressAdded(true, false));
    } else if (getActivity() instanceof UpcomingRideModifyLocation) {
      // the new drop of a scheduled ride goes back to the ride's screen, its address as the route
      Bundle bundle = new Bundle();
      bundle.putDouble("current_latitude", searchResult.getLatitude());
      bundle.putDouble("current_longitude", searchResult.getLongitude());
      bundle.putString("current_route", searchResult.getAddress());
      ((UpcomingRideModifyLocation) getActivity()).returnResult(bundle);
      // Returning here skips the popBackStack below, because this host takes the result itself.
      return;
    }
    // Every host that is not UpcomingRideModifyLocation reaches this line and removes the top
    // back-stack entry.
    getActivity().getSupportFragmentManager().popBackStack();
  }

  private void setOnMap(boolean onMap) {
    settingOnMap = onMap;
    // A single flag drives both the pin and the Next button, so they always show or hide together.
    rlMarkerPin.setVisibility(onMap ? View.VISIBLE : View.GONE);
    bNext.setVisibility(onMap ? View.VISIBLE : View.GONE);
  }

  /** The point set on the map goes to the address book form, to be named and saved. */
  void goToAddAddressFragment() {
    FreshActivity activity = (FreshActivity) getActivity();
    // This cast assumes the host is FreshActivity; any other host throws ClassCastException.
    activity.getTransactionUtils().openAddToAddressBookFragment(activity, activity.getRootLayout());
  }

  void zoomToCurrentLocation() {
    setOnMap(true);
  }

  /** True when back only leaves the map pin. */
  public boolean handleBackPressed() {
    // When back is pressed in pin mode, only the pin is closed and true is returned, so the host
    // does not pop the screen.
    if (settingOnMap) {
      setOnMap(false);
      return true;
    }
    return false;
  }
}
