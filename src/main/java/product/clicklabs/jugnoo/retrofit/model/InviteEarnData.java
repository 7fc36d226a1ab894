package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A referral of the user; type 0 a customer, otherwise a driver. */
public class InviteEarnData {

    @Expose
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }
}
