/*
 * Shows one row per entry of a map from field key to option list, each row with a label and a
 * spinner of that key's options, and records the user's choices in selectedValues. A row's key is
 * found by its index in the map's key list, so row order follows the HashMap's iteration order and
 * the map must not gain or lose keys while the list is shown. Binding puts a placeholder option at
 * the front of each list, non-placeholder choices are stored under the row's key, and
 * validateFields then checks that every key has a real choice.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.spinners.AdditionalFieldsSpinnerAdapters
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.AdditionalFieldItemModel
import product.clicklabs.jugnoo.utils.Utils

class AdditionalFieldAdapterRecyclerView(private val additionalFields: HashMap<String, ArrayList<AdditionalFieldItemModel>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced on every bind, so it only refers to the spinner adapter of the most recently bound
     * row.
     */
    private lateinit var spinnerAdapter: AdditionalFieldsSpinnerAdapters

    /**
     * Filled only by spinner choices, keyed by field key with the chosen AdditionalFieldItemModel
     * as value; a key stays absent until the user picks a non-placeholder option.
     */
    val selectedValues: HashMap<String, Any> = hashMapOf()

    override fun getItemCount(): Int {
        return additionalFields.size
    }

    // Maps a field key to its display label when the key is listed in the identifier resources
    private fun getFieldIdentifierValue(holder: AdditionalFieldAdapterViewHolder, s: String): String {
        val resources = holder.rootView.context.resources
        val keysArray = resources.getStringArray(R.array.ptp_additional_field_indentifiers_keys)
        // The two string arrays are read as parallel lists: a key found at index 2 of the keys
        // array gets the label at index 2 of the values array.
        return if (keysArray.toList().contains(s)) {
            resources.getStringArray(R.array.ptp_additional_field_indentifiers_values)
                .asList()[keysArray.toList().indexOf(s)]
        } else {
            s
        }
    }

    private fun bindAdditionalField(
        holder: AdditionalFieldAdapterViewHolder,
        position: Int
    ) {
        (holder.rootView.findViewById(R.id.tvAdditionalFieldTittle) as TextView).text =
            getFieldIdentifierValue(holder, additionalFields.keys.toList()[position])
        // Placeholder entry at the top of the spinner, ignored on selection
        if (additionalFields[additionalFields.keys.toList()[position]]!!.firstOrNull()?.id != "-1") {
            // Inserts into the list held in the map itself, so the first-id check above keeps a
            // rebind from adding a second placeholder.
            additionalFields[additionalFields.keys.toList()[position]]!!.add(
                0,
                AdditionalFieldItemModel(
                    "-1",
                    holder.rootView.context.resources.getString(R.string.select_option)
                )
            )
        }
        spinnerAdapter = AdditionalFieldsSpinnerAdapters(
            holder.rootView.context,
            R.layout.layout_spinner_ptp,
            additionalFields[additionalFields.keys.toList()[position]]!!
        )
        holder.rootView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).adapter = spinnerAdapter
        // Every bind shows the placeholder again, even when selectedValues already holds an
        // earlier choice for this key.
        holder.rootView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).setSelection(0, true)
        holder.rootView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).onItemSelectedListener = object:
            AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, itemPosition: Int, id: Long) {
                // Choosing index 0, the placeholder, neither stores nor clears a value; the row
                // key comes from the position captured when the row was bound.
                if(itemPosition != 0) {
                    selectedValues[additionalFields.keys.toList()[position]] =
                        additionalFields[additionalFields.keys.toList()[position]]!![itemPosition]
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                holder.rootView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).setSelection(0, true)
            }
        }
        spinnerAdapter.notifyDataSetChanged()
    }

    fun validateFields(context: Context) : Boolean{
        // Entries are only added under keys of the map, so a count mismatch means at least one key
        // has no stored choice.
        if(selectedValues.size != additionalFields.size) {
            Utils.showToast(context, context.getString(R.string.please_fill_all_fields))
            return false
        } else {
            selectedValues.values.forEach {
                if(it is AdditionalFieldItemModel){
                    // Also rejects a stored option whose id is empty; the placeholder never
                    // reaches this map because index 0 is skipped on selection.
                    if(it.id.isEmpty()){
                        Utils.showToast(context, context.getString(R.string.please_fill_all_fields))
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdditionalFieldAdapterViewHolder -> {
                bindAdditionalField(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AdditionalFieldAdapterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_view_additional_field, parent, false)
        )
    }
}
