/*
 * Describes one vehicle type option as Gson reads it from JSON; only vehicleType and vehicleName
 * are public.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R

/**
 * Every parameter has a default, so building it without a vehicleName argument reads the
 * self_drive string from the MyApplication instance at construction time.
 */
data class VehicleTypesItem(
    @Expose @SerializedName("region_id") private val regionId: Int? = null,
    @Expose @SerializedName("display_order") private val displayOrder: Int? = null,
    @Expose @SerializedName("vehicle_type") val vehicleType: Int? = null,
    @Expose @SerializedName("city_id") private val cityId: Int? = null,
    @Expose @SerializedName("vehicle_name") val vehicleName: String? = MyApplication.getInstance().getString(R.string.self_drive),
    @Expose @SerializedName("applicable_gender") private val applicableGender: Int? = null
) : Serializable
