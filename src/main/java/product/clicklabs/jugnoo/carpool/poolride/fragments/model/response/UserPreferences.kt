/*
 * A preference's id, name and value as Gson reads them. Only the value can change:
 * UserPrefAdapter's toggle sets it to 1 or 0 and treats null as off.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.model.response

import com.google.gson.annotations.SerializedName

/** A ride preference of the user and its value. */
class UserPreferences(@SerializedName("preference_id") private var preferenceId: Int? = null,
                      @SerializedName("name") private var name: String? = null,
                      @SerializedName("value") private var value: Int? = null) {
    fun getPreferenceId() = preferenceId
    fun getName() = name
    fun getValue() = value
    fun setValue(value: Int?) {
        this.value = value
    }
}
