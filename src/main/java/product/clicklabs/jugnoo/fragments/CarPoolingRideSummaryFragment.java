package product.clicklabs.jugnoo.fragments;

import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ActiveRequest;

/** The summary of a pool ride; its host hands it the request picked. */
public class CarPoolingRideSummaryFragment extends Fragment {
    private ActiveRequest activeRequest;

    public void updateActiveRequest(ActiveRequest activeRequest, boolean refresh) {
        this.activeRequest = activeRequest;
    }
}
