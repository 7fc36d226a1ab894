package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

/** Answer of paystack/add_card: the gateway page where the card is added. */
public class AddCardPayStackModel extends FeedCommonResponse {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
