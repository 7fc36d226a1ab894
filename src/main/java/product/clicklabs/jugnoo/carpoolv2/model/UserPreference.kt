package product.clicklabs.jugnoo.carpoolv2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A car pool preference of the user. viewType says how its row shows (switch, arrow, section,
 * info, header); inputType how a value is picked (text, range, radio, checkbox).
 */
class UserPreference : Serializable {
    @SerializedName("preference_id") var preferenceId: Int? = null
    @SerializedName("category_id") var categoryId: Int? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("value") var value: String? = null
    @SerializedName("view_type") var viewType: String? = null
    @SerializedName("input_type") var inputType: String? = null
    @SerializedName("options") var options: List<String>? = null
    @SerializedName("min_value") var minValue: Int? = null
    @SerializedName("max_value") var maxValue: Int? = null
    @SerializedName("selected_values") var selectedValues: List<String> = ArrayList()

    /** The first selected value, or null. */
    val selectedValue: String? get() = selectedValues.firstOrNull()

    val isSwitch get() = viewType == "switch"
    val isArrow get() = viewType == "arrow"
    val isSection get() = viewType == "section"
    val isInfo get() = viewType == "info"
    val isHeader get() = viewType == "header"
    val isTextType get() = inputType == "text"
    val isRangeType get() = inputType == "range"
    val isRadioType get() = inputType == "radio"
    val isCheckBoxType get() = inputType == "checkbox"
}
