/*
 * Spinner adapters for the add-vehicle form. One generic adapter draws every row from a label
 * function. Each subclass only supplies that function for its item type. The city and vehicle-type
 * adapters also return their backing list, so a selected spinner position maps straight to its
 * item.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.spinners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.AdditionalFieldItemModel
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.CitiesItem
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.MakeModelModel
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.VehicleTypesItem

/**
 * The add-vehicle spinners: each row shows its item's label in the layout's text_l; index 0 is the
 * placeholder, greyed, and shows "select" when it has no label.
 */
open class LabelSpinnerAdapter<T>(context: Context, private val layoutResId: Int, protected val items: List<T>, private val label: (T) -> String?) :
    ArrayAdapter<T>(context, layoutResId, items) {

    /**
     * Builds both the closed view and the dropdown rows, so position 0 looks the same in both.
     */
    private fun createRowView(position: Int, parent: ViewGroup): View {
        val rootView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        rootView.findViewById<TextView>(R.id.text_l).apply {
            // A null label on any row other than 0 shows empty text, still in black. Row 0 is
            // greyed even when it has a label. Example: a CitiesItem() placeholder at 0 has a null
            // cityName, so it shows the select_option text in grey.
            text = label(items[position]) ?: if (position == 0) context.getString(R.string.select_option) else ""
            setTextColor(ContextCompat.getColor(context, if (position == 0) R.color.grey_light_more else R.color.black))
        }
        return rootView
    }

    /**
     * Counts the same list that the label lookup indexes, so every position has an item.
     */
    override fun getCount() = items.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) = createRowView(position, parent)

    /**
     * Only the closed spinner's view drops its padding; dropdown rows keep the layout's padding.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup) = createRowView(position, parent).apply { setPadding(0, 0, 0, 0) }
}

class CitySpinnerAdapters(context: Context, layoutResId: Int, cities: List<CitiesItem>) :
    LabelSpinnerAdapter<CitiesItem>(context, layoutResId, cities, { it.cityName }) {
    // Returns the list the spinner shows, so its index 0 is the placeholder like the spinner's
    // position 0.
    fun getCities() = items
}

class VehiclTypeSpinnerAdapters(context: Context, layoutResId: Int, types: List<VehicleTypesItem>) :
    LabelSpinnerAdapter<VehicleTypesItem>(context, layoutResId, types, { it.name }) {
    // Returns the whole list, not an id; callers index it by spinner position to read the id.
    fun getVehicleTypeId(): List<VehicleTypesItem?> = items
}

class MakeSpinnerAdapters(context: Context, layoutResId: Int, makes: List<MakeModelModel>) :
    LabelSpinnerAdapter<MakeModelModel>(context, layoutResId, makes, { it.name })

/**
 * A model string is its own label and is never null, so row 0 shows its own text rather than
 * select_option.
 */
class VehicleModelSpinnerAdapters(context: Context, layoutResId: Int, models: List<String>) :
    LabelSpinnerAdapter<String>(context, layoutResId, models, { it })

class AdditionalFieldsSpinnerAdapters(context: Context, layoutResId: Int, fields: List<AdditionalFieldItemModel>) :
    LabelSpinnerAdapter<AdditionalFieldItemModel>(context, layoutResId, fields, { it.name })
