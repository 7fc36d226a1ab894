/*
 * Gson target for the latitude and longitude of a match's drop point, read from the lat and lng
 * keys.
 */
package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DropDetails implements  Serializable {

    @SerializedName("lat")
    @Expose
    private Double latitude;
    @SerializedName("lng")
    @Expose
    private Double longitude;

}
