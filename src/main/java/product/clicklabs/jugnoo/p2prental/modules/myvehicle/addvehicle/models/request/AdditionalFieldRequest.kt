/*
 * A request type with no properties, handed to the additional-fields fetch.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdditionalFieldRequest
