package product.clicklabs.jugnoo.home.schedulerides;

import java.util.List;

import product.clicklabs.jugnoo.home.BaseView;

/**
 * View side of the upcoming-rides contract; the presenter delivers loaded rides and the selection
 * here.
 */
public interface UpcomingRidesContract$View extends BaseView<UpcomingRidesContract$Presenter> {
    void onRidesLoaded(List<UpcomingRide> upcomingRides);
    void onRideSelected(UpcomingRide ride);
}
