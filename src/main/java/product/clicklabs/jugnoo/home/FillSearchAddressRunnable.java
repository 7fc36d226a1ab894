/*
 * Fills the pickup or drop address in the place search fragment that matches the current screen.
 * On the initial screen it then adds a pickup marker once a search location exists. The fragment
 * is looked up as P_SEARCH while the screen is P_INITIAL or P_SEARCH, and as P_REQUEST_FINAL in
 * any other mode.
 */
package product.clicklabs.jugnoo.home;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment.PlaceSearchMode;
import product.clicklabs.jugnoo.utils.Log;

class FillSearchAddressRunnable implements Runnable {
    final HomeActivity homeActivity;
    final PlaceSearchMode placeSearchMode;

    FillSearchAddressRunnable(HomeActivity homeActivity, PlaceSearchMode placeSearchMode) {
        this.homeActivity = homeActivity;
        this.placeSearchMode = placeSearchMode;
    }

    public void run() {
        PlaceSearchListFragment placeSearchListFragment = HomeActivity.getPlaceSearchFragment(this.homeActivity,
                HomeActivity.passengerScreenMode != PassengerScreenMode.P_INITIAL
                        && HomeActivity.passengerScreenMode != PassengerScreenMode.P_SEARCH ?
                        PassengerScreenMode.P_REQUEST_FINAL : PassengerScreenMode.P_SEARCH);
        Log.info("getAddressAsync post delayed", "placeSearchListFragment1 = "
                +placeSearchListFragment+" , placeSearchMode = "+placeSearchMode);
        // A null fragment only skips the fill; the pickup marker step below still runs.
        if (placeSearchListFragment != null) {
            // Modes other than PICKUP and DROP fill no address.
            if (this.placeSearchMode == PlaceSearchMode.PICKUP) {
                placeSearchListFragment.fillPickupAddress();
            } else if (this.placeSearchMode == PlaceSearchMode.DROP) {
                placeSearchListFragment.fillDropAddress();
            }
        }
        // The marker is added only for pickup on the initial screen and only when a search
        // location is set.
        if (this.placeSearchMode == PlaceSearchMode.PICKUP
                && HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL
                && Data.autoData.getSearchLatLng() != null) {
            this.homeActivity.addPickupMarker();
        }
    }
}
