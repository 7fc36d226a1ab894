/*
 * Gson target for the nested engagement_info object; both fields are typed Object, so numeric
 * values arrive as Double.
 */
package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EngagementInfo implements Serializable {

    @SerializedName("engagement_id")
    @Expose
    private Object engagementId;
    @SerializedName("engagement_status")
    @Expose
    private Object engagementStatus;

}
