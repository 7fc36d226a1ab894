/*
 * JSON body of the engagement-documents fetch, carrying only the vehicle id as vehicle_id.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.request

import com.google.gson.annotations.SerializedName

data class FetchTripVehicleRequest(@SerializedName("vehicle_id") val vehicleId: String)
