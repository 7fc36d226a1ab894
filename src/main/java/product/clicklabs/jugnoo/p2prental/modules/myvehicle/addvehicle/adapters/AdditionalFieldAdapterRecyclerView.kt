/*
 * Shows one row per key of a map of option lists, each row a titled spinner, and records the
 * user's pick for each key so a form can check that all fields were answered. Binding turns a row
 * position into a key by the map's key iteration order. It then turns that key into a display
 * title, puts a placeholder at the head of that key's list and restores any earlier pick. The
 * picks live in one map that the spinner listeners, validateFields and getSelectedItems all share.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners.AdditionalFieldsSpinnerAdapters
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.AdditionalFieldItemModel
import product.clicklabs.jugnoo.utils.Utils

/**
 * The map is held by reference, so the placeholder inserts made while binding change the caller's
 * lists as well.
 */
class AdditionalFieldAdapterRecyclerView(private val additionalFields:HashMap<String, ArrayList<AdditionalFieldItemModel>>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var spinnerAdapter: AdditionalFieldsSpinnerAdapters
    /**
     * Maps a field key to the item chosen for it. A key is added only when a non-placeholder entry
     * is picked, so its size counts the answered fields.
     */
    private val selectedItems = hashMapOf<String, Any>()

    /**
     * Finds the key in the keys array and returns the entry at the same index of the values array,
     * for example a key at index 2 yields values[2]. Unknown keys are shown as they are. The
     * values array must be at least as long as the keys array.
     */
    private fun translateIdentifier(holder: AdditionalFieldAdapterViewHolder, pString: String): String {
        return if (holder.itemView.context.resources.getStringArray(R.array.ptp_additional_field_indentifiers_keys).asList()
                .contains(pString)
        ) {
            holder.itemView.context.resources.getStringArray(R.array.ptp_additional_field_indentifiers_values).toList()[holder.itemView.context.resources.getStringArray(
                R.array.ptp_additional_field_indentifiers_keys).asList().indexOf(pString)]
        } else {
            pString
        }
    }

    private fun bindAdditionalField(holder: AdditionalFieldAdapterViewHolder, position:Int) {
        holder.itemView.findViewById<TextView>(R.id.tvAdditionalFieldTittle).text = translateIdentifier(holder, additionalFields.keys.toList()[position])
        // Placeholder entry shown before any selection is made
        if (additionalFields[additionalFields.keys.toList()[position]]!!.firstOrNull()?.id != "-1") {
            // The placeholder is inserted only when the head is not already the "-1" entry, so
            // rebinding a row adds it at most once, and every real option moves up by one index.
            additionalFields[additionalFields.keys.toList()[position]]!!.add(0, AdditionalFieldItemModel("-1", holder.itemView.context.resources.getString(R.string.rental_screen_tv_select)))
        }
        spinnerAdapter = AdditionalFieldsSpinnerAdapters(holder.itemView.context, R.layout.layout_spinner_ptp, additionalFields[additionalFields.keys.toList()[position]]!!)
        holder.itemView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).adapter = spinnerAdapter
        // Restores the earlier pick by identity. When none is stored, indexOfFirst gives -1, which
        // is raised to 0 so the placeholder shows.
        holder.itemView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).setSelection(
            additionalFields[additionalFields.keys.toList()[position]]!!
                .indexOfFirst { it === selectedItems[additionalFields.keys.toList()[position]] }
                .coerceAtLeast(0), true)
        holder.itemView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                i: Int,
                id: Long
            ) {
                // Index 0 is the placeholder and is not recorded, so choosing it again leaves the
                // earlier pick in selectedItems.
                if (i != 0) {
                    selectedItems[additionalFields.keys.toList()[position]] = additionalFields[additionalFields.keys.toList()[position]]!![i]
                }
            }

            // Falls back to the placeholder row when the spinner reports no selection.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                holder.itemView.findViewById<AppCompatSpinner>(R.id.tvAdditionalFields).setSelection(0, true)
            }

        }

        spinnerAdapter.notifyDataSetChanged()
    }

    /**
     * Fails with a toast when some field has no recorded pick, or when a recorded item has an
     * empty id. Otherwise it returns true. Missing picks are found by comparing counts, which
     * works because selectedItems only takes keys from this map.
     */
    fun validateFields(pContext: Context) : Boolean {
        if(selectedItems.size != additionalFields.size) {
            pContext.run {
                Utils.showToast(this, getString(R.string.select_above_details))
            }
            return false
        } else {
            selectedItems.forEach { (key, selectedItem) ->
                (selectedItem as? AdditionalFieldItemModel)?.let {
                    if(it.id.isEmpty()) {
                        pContext.run {
                            Utils.showToast(this, getString(R.string.select_above_details))
                        }
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position:Int) {
        when(holder) {
            is AdditionalFieldAdapterViewHolder -> {
                bindAdditionalField(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType:Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_additional_field, parent, false)
        return AdditionalFieldAdapterViewHolder(view)
    }

    override fun getItemCount() = additionalFields.size

    /**
     * Returns the live map rather than a copy, so later picks show up in it.
     */
    fun getSelectedItems() = selectedItems
}
