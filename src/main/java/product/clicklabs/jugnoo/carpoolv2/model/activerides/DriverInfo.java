/*
 * The driver of an active pool ride as Gson reads it; Expose keeps each field when the parser
 * takes only exposed fields.
 */
package product.clicklabs.jugnoo.carpoolv2.model.activerides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverInfo implements Serializable {

    @SerializedName("driver_name")
    @Expose
    private String driverName;
    @SerializedName("driver_image")
    @Expose
    private String driverImage;
    @SerializedName("driver_phone_no")
    @Expose
    private String driverPhoneNo;

}
