/*
 * Gson model for a booking-request response, holding the fare and an engagement id.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response;

import com.google.gson.annotations.SerializedName;

public final class RequestBookingData {

    @SerializedName("fare")
    private Fare fare;

    @SerializedName("engagement_id")
    private Integer engagementId;

}
