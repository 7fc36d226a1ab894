/*
 * Gson reads each vehicle service's service_id and name, the same two keys that ServiceType maps,
 * and the getters return them. An absent service_id reads as 0.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A service that a vehicle offers. */
public class VehicleServices {

    @Expose
    @SerializedName("service_id")
    private int serviceId;

    @Expose
    @SerializedName("name")
    private String name;

    public int getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }
}
