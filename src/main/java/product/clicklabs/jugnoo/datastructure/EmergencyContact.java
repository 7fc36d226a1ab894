/*
 * Gson model of one emergency contact: a numeric id, a name, and a phone number whose country code
 * is kept in a separate field.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyContact {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("phone_no")
    public String phoneNo;

    @Expose
    @SerializedName("country_code")
    public String countryCode;
}
