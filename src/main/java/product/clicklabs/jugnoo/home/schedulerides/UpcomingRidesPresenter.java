/*
 * Fetches the user's upcoming scheduled rides, leaving out completed and cancelled ones, and
 * exposes them to data binding with a LOADING, LOADED, EMPTY or ERROR state. loadRides is
 * refreshRides with the loader shown, while refreshRides lets a caller reload without it. Results
 * reach the view through onRidesLoaded. A cancel tap in the list comes back through selectRide to
 * onRideSelected. The constructor registers the presenter with the view.
 */
package product.clicklabs.jugnoo.home.schedulerides;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.BR;
import product.clicklabs.jugnoo.Data;

/** Loads the user's upcoming rides for the view; the screen shows the list or its empty state. */
public class UpcomingRidesPresenter extends BaseObservable implements UpcomingRidesContract.Presenter {

    private final UpcomingRidesContract.View view;
    private final ApiCommon<UpcomingRideResponse> apiCommon;
    private final ObservableField<DataState> viewState = new ObservableField<>(DataState.LOADING);
    private List<UpcomingRide> upcomingRides = new ArrayList<>();

    public UpcomingRidesPresenter(UpcomingRidesContract.View view, ApiCommon<UpcomingRideResponse> apiCommon) {
        this.view = view;
        this.apiCommon = apiCommon;
        view.setPresenter(this);
    }

    public ObservableField<DataState> getViewState() {
        return viewState;
    }

    @Bindable
    public List<UpcomingRide> getUpcomingRides() {
        return upcomingRides;
    }

    /**
     * The notify makes bindings on upcomingRides re-read the list, so the field should change only
     * through this setter.
     */
    private void setUpcomingRides(List<UpcomingRide> upcomingRides) {
        this.upcomingRides = upcomingRides;
        notifyPropertyChanged(BR.upcomingRides);
    }

    /** The list shows when there are rides, the empty state otherwise. */
    public boolean isListVisible() {
        return !upcomingRides.isEmpty();
    }

    @Override
    public void loadRides() {
        refreshRides(true);
    }

    @Override
    public void refreshRides(boolean showLoader) {
        // Sets LOADING even when the loader is hidden, so the bound state changes on every
        // refresh.
        viewState.set(DataState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        // Needs Data.userData to be set. The token is read again on each refresh.
        params.put("access_token", Data.userData.accessToken);
        params.put("exclude_completed_schedules", "1");
        params.put("exclude_cancelled_schedules", "1");
        apiCommon.showLoader(showLoader).execute(params, ApiName.GET_UPCOMING_RIDES, new APICommonCallback<UpcomingRideResponse>() {
            @Override
            public void onSuccess(UpcomingRideResponse response, String message, int flag) {
                // Zero rides give EMPTY and one or more give LOADED. The same list object is
                // stored and then passed to the view.
                viewState.set(response.getUpcomingRides().isEmpty() ? DataState.EMPTY : DataState.LOADED);
                setUpcomingRides(response.getUpcomingRides());
                view.onRidesLoaded(response.getUpcomingRides());
            }

            @Override
            public boolean onError(UpcomingRideResponse response, String message, int flag) {
                viewState.set(DataState.ERROR);
                // Uses an empty list rather than null, which keeps isListVisible's isEmpty call
                // from throwing.
                setUpcomingRides(new ArrayList<>());
                // Unlike the success path, this passes null, so onRidesLoaded has to accept null
                // as the sign of a failed load.
                view.onRidesLoaded(null);
                return false;
            }
        });
    }

    @Override
    public void selectRide(UpcomingRide ride) {
        view.onRideSelected(ride);
    }
}
