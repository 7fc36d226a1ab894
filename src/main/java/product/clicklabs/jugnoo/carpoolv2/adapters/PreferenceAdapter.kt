/*
 * Shows a list of UserPreference rows, each with a title, a value and either a toggle switch or an
 * arrow, and passes row taps and switch changes to an OnPreferenceClickListener. The caller's list
 * is held by reference and changed in place by replacePreferences, which then redraws every row.
 * onBindViewHolder picks each row's widgets from the entry's flags, checked in the order switch,
 * arrow, section, info, header.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mimevo.utils.gone
import com.mimevo.utils.visible
import java.util.ArrayList
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.model.UserPreference

class PreferenceAdapter(
    private var activity: Activity,
    private var preferences: ArrayList<UserPreference>,
    private var clickListener: OnPreferenceClickListener
) : RecyclerView.Adapter<PreferenceAdapter.PreferenceViewHolder>() {


    interface OnPreferenceClickListener {
        fun onPreferenceSelected(preference: UserPreference, position: Int)
        fun onPreferenceSwitched(preference: UserPreference, position: Int, isChecked: Boolean)
    }

    /**
     * Rows are recycled, so widget state set in one branch must be reset in the others; an entry
     * with none of the five flags keeps whatever switch and arrow visibility its view had from the
     * last bind.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {

        val itemView = holder.itemView
        val preferenceEntry = preferences[position]

        itemView.findViewById<TextView>(R.id.tvField).text = preferenceEntry.title
        itemView.findViewById<TextView>(R.id.tvValue).text = preferenceEntry.value

        if (preferenceEntry.isSwitch) {
            itemView.findViewById<ImageView>(R.id.ivArrow).gone()
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle).visible()
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle).text = ""
            // The value text set above is blanked because a switch row shows its value only as the
            // switch state.
            itemView.findViewById<TextView>(R.id.tvValue).text = ""
            // The old listener is removed before isChecked is set; otherwise setting the state of
            // a recycled view would report a change for the entry it showed before.
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle)
                .setOnCheckedChangeListener(null)
            // Only the exact string "1" turns the switch on; any other value, such as "true" or
            // "0", leaves it off.
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle).isChecked = preferenceEntry.value.equals("1")
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle)
                .setOnCheckedChangeListener { view, isChecked ->
                    clickListener.onPreferenceSwitched(preferenceEntry, position, isChecked)
                }
        } else if (preferenceEntry.isArrow) {
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle).gone()
            itemView.findViewById<ImageView>(R.id.ivArrow).visible()
        } else if (preferenceEntry.isSection) {
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle).gone()
            itemView.findViewById<ImageView>(R.id.ivArrow).visible()
        } else if (preferenceEntry.isInfo) {
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle).gone()
            itemView.findViewById<ImageView>(R.id.ivArrow).visible()
        } else if (preferenceEntry.isHeader) {
            itemView.findViewById<SwitchMaterial>(R.id.switchToggle).gone()
            itemView.findViewById<ImageView>(R.id.ivArrow).visible()
        }
        // The listener gets the position captured at this bind, not one read again at tap time.
        itemView.setOnClickListener { view -> clickListener.onPreferenceSelected(preferenceEntry, position) }

    }

    /**
     * Empties and refills the same list object the constructor received, so the caller's list
     * changes too; notifyDataSetChanged then rebinds every row.
     */
    fun replacePreferences(userPreferenceList: List<UserPreference>) {
        preferences.clear()
        preferences.addAll(userPreferenceList)
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferenceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_preferences, parent, false)
        return PreferenceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return preferences.size
    }

    inner class PreferenceViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
