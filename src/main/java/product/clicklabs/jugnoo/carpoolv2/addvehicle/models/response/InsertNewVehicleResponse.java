/*
 * Gson fills flag, message and data. The nested getId and getVehicleId both return the same
 * data.id, which the shared view model then uses as the vehicle id for document calls.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response;

import com.google.gson.annotations.SerializedName;

/** The answer to adding a vehicle: the new vehicle's id. */
public class InsertNewVehicleResponse {
    @SerializedName("flag") private int flag;
    @SerializedName("message") private String message;
    @SerializedName("data") private Data data;

    public int getFlag() { return flag; }
    public String getMessage() { return message; }
    public Data getData() { return data; }

    public static class Data {
        @SerializedName("id") private Integer id;

        public Integer getId() { return id; }
        public Integer getVehicleId() { return id; }
    }
}
