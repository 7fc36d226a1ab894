/*
 * Carries a scratch-card result: a cashback message, plus an int read from the "zilch" key that
 * stays 0 when absent, on top of FeedCommonResponse.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

public final class ScratchCard extends FeedCommonResponse {

    @SerializedName("cashback_success_message")
    private String cashbackSuccessMessage;

    @SerializedName("zilch")
    private int zilch;

    public final String getCashbackSuccessMessage() {
        return cashbackSuccessMessage;
    }

    public final int getZilch() {
        return zilch;
    }
}
