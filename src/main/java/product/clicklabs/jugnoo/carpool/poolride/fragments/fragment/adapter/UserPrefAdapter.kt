/*
 * Binds rows from a list it shares with its creator and writes toggle changes into those items.
 * The listener therefore gets that same list object, already holding the new value.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.UserPreferences

/** One row for each preference, switched on while its value is not 0; a switch sets 1 or 0 and reports the list. */
class UserPrefAdapter(private val items: ArrayList<UserPreferences>, private val listener: PrefClickListener) :
    RecyclerView.Adapter<UserPrefAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_preferences, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.getName()
        // The old listener is cleared before isChecked is set. Otherwise a recycled row's previous
        // listener would fire and write this row's state into the item it last showed.
        holder.toggle.setOnCheckedChangeListener(null)
        // A null value shows as off, and any nonzero value, such as 2, shows as on. A toggle
        // writes back only 1 or 0.
        holder.toggle.isChecked = (item.getValue() ?: 0) != 0
        holder.toggle.setOnCheckedChangeListener { _, checked ->
            item.setValue(if (checked) 1 else 0)
            listener.onPreferencesChanged(items)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvField)
        val toggle: CompoundButton = view.findViewById(R.id.switchToggle)
    }
}
