/*
 * Posts a campaign id and a status code for a push to the trackPush endpoint, adding the access
 * token only when a user is signed in. Both Retrofit callbacks are empty, so success and failure
 * are both dropped.
 */
package product.clicklabs.jugnoo.apis;

import android.content.Context;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Tells the server what became of a push of a campaign; the answer is not read. */
public class ApiTrackPush {

    /**
     * The code sent as "status" is the number passed to each constant, not Enum.ordinal(). OPENED
     * sends 1, while its ordinal() would be 0.
     */
    public enum Status {
        OPENED(1);

        private final int ordinal;

        Status(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }

    public void trackPush(Context context, int campaignId, Status status) {
        HashMap<String, String> params = new HashMap<>();
        // With no signed-in user, the request goes out without access_token.
        if (Data.userData != null) {
            params.put("access_token", Data.userData.accessToken);
        }
        params.put("campaign_id", String.valueOf(campaignId));
        params.put("status", String.valueOf(status.getOrdinal()));
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().trackPush(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
