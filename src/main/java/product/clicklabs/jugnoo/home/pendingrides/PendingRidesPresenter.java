/*
 * Fetches the user's scheduled rides, leaving out completed and cancelled ones, and exposes them
 * to data binding as a bindable list plus a load state. The constructor registers the presenter
 * with the view. loadRides sets LOADING and calls the upcoming-rides API with the loader shown. On
 * success it sets EMPTY or LOADED, updates the bindable list and passes the list to the view; on
 * error it sets ERROR and empties the list. selectRide only forwards the ride to the view.
 */
package product.clicklabs.jugnoo.home.pendingrides;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.BR;
import product.clicklabs.jugnoo.Data;

/** Loads the user's scheduled requests that wait for a driver. */
public class PendingRidesPresenter extends BaseObservable implements PendingRidesContract.Presenter {

    /** The answer of the scheduled rides API, read as pending requests. */
    public static class PendingRidesResponse {
        /**
         * Defaults to an empty list, so an answer without a data key counts as EMPTY.
         */
        @SerializedName("data") private ArrayList<PendingRide> pendingRides = new ArrayList<>();
    }

    private final PendingRidesContract.View view;
    private final ApiCommon<PendingRidesResponse> apiCommon;
    /**
     * Starts at LOADING, so bound views show the loading state before the first answer arrives.
     */
    private final ObservableField<DataState> viewState = new ObservableField<>(DataState.LOADING);
    private List<PendingRide> pendingRides = new ArrayList<>();

    public PendingRidesPresenter(PendingRidesContract.View view, ApiCommon<PendingRidesResponse> apiCommon) {
        this.view = view;
        this.apiCommon = apiCommon;
        view.setPresenter(this);
    }

    public ObservableField<DataState> getViewState() {
        return viewState;
    }

    @Bindable
    public List<PendingRide> getPendingRides() {
        return pendingRides;
    }

    /**
     * Bindings on pendingRides re-read the list only through this notify, so the field should
     * change only through this setter.
     */
    private void setPendingRides(List<PendingRide> pendingRides) {
        this.pendingRides = pendingRides;
        notifyPropertyChanged(BR.pendingRides);
    }

    public boolean isListVisible() {
        return !pendingRides.isEmpty();
    }

    @Override
    public void loadRides() {
        viewState.set(DataState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        // Needs Data.userData to be set before loading, since its access token is read here.
        params.put("access_token", Data.userData.accessToken);
        params.put("exclude_completed_schedules", "1");
        params.put("exclude_cancelled_schedules", "1");
        apiCommon.showLoader(true).execute(params, ApiName.GET_UPCOMING_RIDES, new APICommonCallback<PendingRidesResponse>() {
            @Override
            public void onSuccess(PendingRidesResponse response, String message, int flag) {
                // An empty data array gives EMPTY, and one or more rows give LOADED.
                viewState.set(response.pendingRides.isEmpty() ? DataState.EMPTY : DataState.LOADED);
                setPendingRides(response.pendingRides);
                view.onPendingRidesLoaded(response.pendingRides);
            }

            @Override
            public boolean onError(PendingRidesResponse response, String message, int flag) {
                viewState.set(DataState.ERROR);
                // Uses a fresh empty list rather than null, which keeps isListVisible's isEmpty
                // call from throwing.
                setPendingRides(new ArrayList<>());
                return false;
            }
        });
    }

    @Override
    public void selectRide(PendingRide pendingRide) {
        view.onPendingRideSelected(pendingRide);
    }
}
