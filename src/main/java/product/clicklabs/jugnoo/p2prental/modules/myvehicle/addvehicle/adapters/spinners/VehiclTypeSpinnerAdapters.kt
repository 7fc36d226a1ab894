/*
 * Builds spinner rows from VehicleTypesItem entries, showing each vehicleName in text_l. The
 * collapsed view and the drop-down both use createRowView, which greys position 0 as a hint.
 * getView additionally strips padding. The vehicleTypes property returns the same list so callers
 * can resolve a selected position to its item.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.VehicleTypesItem

class VehiclTypeSpinnerAdapters(context: Context, private val layoutResId: Int, objects: List<VehicleTypesItem>)
    : ArrayAdapter<Any>(context, layoutResId, objects) {
    private val items: List<VehicleTypesItem> = objects

    /**
     * Gives callers the list behind the rows; the item at the spinner's selected position is
     * vehicleTypes[position], with 0 being the hint.
     */
    val vehicleTypes:List<VehicleTypesItem>
        get() = items

    private fun createRowView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rootView = LayoutInflater.from(parent?.context).inflate(layoutResId, parent, false)
        rootView.findViewById<TextView>(R.id.text_l).apply {
            // Typed as nullable so the text goes through a safe call; a null entry leaves the
            // TextView empty instead of throwing.
            val item: VehicleTypesItem? = items[position]
            text = item?.vehicleName

            // The first entry is the placeholder hint and is shown greyed out
            if (position == 0) {
                // For a list of hint, type A, type B, only the hint row at index 0 gets
                // grey_light_more and the rest are black.
                setTextColor(parent?.context?.resources?.getColor(R.color.grey_light_more)!!)
            } else {
                setTextColor(parent?.context?.resources?.getColor(R.color.black)!!)
            }
        }
        return rootView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createRowView(position, convertView, parent)
    }

    override fun getCount(): Int {
        // Row count comes from items, so an empty list shows nothing.
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createRowView(position, convertView, parent).apply {
            setPadding(0, 0, 0, 0)
        }
    }
}
