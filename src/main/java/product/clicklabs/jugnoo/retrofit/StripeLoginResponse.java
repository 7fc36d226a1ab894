/*
 * Gson model that adds a single url string to the FeedCommonResponse fields; it is the answer type
 * of ApiService.stripeLogin.
 */
package product.clicklabs.jugnoo.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

/** The link to the user's Stripe dashboard. */
public class StripeLoginResponse extends FeedCommonResponse {

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
