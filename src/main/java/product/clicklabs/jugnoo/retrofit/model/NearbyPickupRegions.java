package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The special pickup points near the pickup. */
public class NearbyPickupRegions {

    /** The text shown for a pickup point. */
    public static class HoverInfo {
        @Expose
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
