/*
 * Asks the user to confirm, then cancels a booked ride through the shared API helper with a loader
 * shown, and reports the outcome to the caller. The request is built and sent only inside the
 * dialog's click handler, so the callback fires only after the user confirms. Callback then
 * receives true from onSuccess or false from onError.
 */
package product.clicklabs.jugnoo.home.schedulerides;

import android.app.Activity;
import android.view.View;

import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

public class UpcomingRideCommonApi {
    public static void cancelRide(final Activity activity, final UpcomingRide ride, final Callback callback) {
        DialogPopup.showMessageDialog(activity, activity.getString(R.string.cancel_ride_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The booking id is sent as text, so getBookingId() must be non-null or the click
                // handler throws before any request is made.
                params.put("booking_id", ride.getBookingId().toString());

                new ApiCommon<FeedCommonResponse>(activity).showLoader(true).execute(params, ApiName.FIXED_ROUTE_CANCEL_BOOKING, new APICommonCallback<FeedCommonResponse>() {
                    @Override
                    public boolean onError(FeedCommonResponse feedCommonResponse, String message, int flag) {
                        callback.onResult(false);
                        return false;
                    }

                    @Override
                    public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
                        callback.onResult(true);
                    }
                });
            }
        });
    }

    public interface Callback {
        /**
         * Boxed Boolean: true comes from onSuccess and false from onError.
         */
        void onResult(Boolean success);
    }
}
