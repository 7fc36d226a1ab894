package product.clicklabs.jugnoo.home.pendingrides;

import java.util.List;

import product.clicklabs.jugnoo.home.BaseView;

/**
 * View side of the pending-rides contract; the presenter pushes the loaded list and the chosen
 * ride here.
 */
public interface PendingRidesContract$View extends BaseView<PendingRidesContract$Presenter> {
    void onPendingRidesLoaded(List<PendingRide> pendingRides);
    void onPendingRideSelected(PendingRide pendingRide);
}
