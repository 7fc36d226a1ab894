/*
 * A colour's id and name as Gson reads them. toString gives the name as the label, or an empty
 * label when the name is null.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.model.response

import com.google.gson.annotations.SerializedName

/** A vehicle colour the pool offers. */
class AvailableColors(@SerializedName("color_id") private var colorId: Int? = null,
                      @SerializedName("color_name") private var colorName: String? = null) : SearchDataModel {
    fun getColorId() = colorId
    fun getColorName() = colorName
    override fun toString() = colorName ?: ""
}
