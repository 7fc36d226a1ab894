/*
 * Gson model holding a bid id and an engagement id. Both are primitives, so each reads as 0 when
 * its key is missing, and there are no setters.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BidInfo {

    @Expose
    @SerializedName("bid_id")
    private int bidId;

    @Expose
    @SerializedName("engagement_id")
    private int engagementId;

    public int getBidId() {
        return bidId;
    }

    public int getEngagementId() {
        return engagementId;
    }
}
