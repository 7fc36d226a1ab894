package product.clicklabs.jugnoo.rentals.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

/** The lock status of the rented vehicle (a GpsLockStatus ordinal; -1 when the server has none). */
public class GetLockStatusResponse extends FeedCommonResponse {

    @Expose
    @SerializedName("lock_status")
    private int lockStatus = -1;

    public int getLockStatus() {
        return lockStatus;
    }
}
