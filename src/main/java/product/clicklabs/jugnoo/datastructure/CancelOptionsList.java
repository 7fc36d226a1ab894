/*
 * Gson model for the cancellation reasons plus two strings. options starts as an empty list, so it
 * is non-null when the "reasons" key is absent.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CancelOptionsList {

    @Expose
    @SerializedName("reasons")
    public ArrayList<CancelOption> options = new ArrayList<>();

    @Expose
    @SerializedName("addn_reason")
    public String additionalReason;

    @Expose
    @SerializedName("cancel_ride_info")
    public String cancelInfo;
}
