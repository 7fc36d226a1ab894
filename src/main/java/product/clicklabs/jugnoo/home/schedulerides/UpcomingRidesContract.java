package product.clicklabs.jugnoo.home.schedulerides;

import java.util.List;

import product.clicklabs.jugnoo.home.BaseView;

/** The upcoming rides screen: the presenter loads the user's scheduled rides for the view. */
public interface UpcomingRidesContract {

    /**
     * View side of the upcoming-rides contract; the presenter delivers loaded rides and the selection
     * here.
     */
    interface View extends BaseView<Presenter> {
        void onRidesLoaded(List<UpcomingRide> upcomingRides);
        void onRideSelected(UpcomingRide ride);
    }

    interface Presenter {
        void loadRides();
        void refreshRides(boolean showLoader);
        void selectRide(UpcomingRide ride);
    }
}
