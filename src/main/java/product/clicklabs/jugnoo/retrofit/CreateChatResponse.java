/*
 * Gson model of a chat-creation answer. On top of the FeedCommonResponse fields it keeps the
 * channel_id string and the data value, left as an untyped Object that Gson fills with maps, lists
 * or primitives.
 */
package product.clicklabs.jugnoo.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

/** The support chat channel created for the user. */
public class CreateChatResponse extends FeedCommonResponse {

    @Expose
    @SerializedName("channel_id")
    private String channelId;

    @Expose
    @SerializedName("data")
    private Object data;

    public String getChannelId() {
        return channelId;
    }

    public Object getData() {
        return data;
    }
}
