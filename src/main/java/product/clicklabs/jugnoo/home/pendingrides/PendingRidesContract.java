package product.clicklabs.jugnoo.home.pendingrides;

import java.util.List;

import product.clicklabs.jugnoo.home.BaseView;

/** The pending requests screen: the presenter loads the requests no driver has taken yet. */
public interface PendingRidesContract {

    /**
     * View side of the pending-rides contract; the presenter pushes the loaded list and the chosen
     * ride here.
     */
    interface View extends BaseView<Presenter> {
        void onPendingRidesLoaded(List<PendingRide> pendingRides);
        void onPendingRideSelected(PendingRide pendingRide);
    }

    interface Presenter {
        void loadRides();
        void selectRide(PendingRide pendingRide);
    }
}
