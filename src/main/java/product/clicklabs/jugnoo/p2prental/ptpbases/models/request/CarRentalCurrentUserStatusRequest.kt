/*
 * JSON body of car_rental/current_status: only the access token, which may be null.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.models.request

import com.google.gson.annotations.SerializedName

data class CarRentalCurrentUserStatusRequest(@SerializedName("access_token") val accessToken: String?)
