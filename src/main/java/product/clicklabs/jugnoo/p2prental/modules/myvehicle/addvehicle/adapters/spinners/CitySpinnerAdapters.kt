/*
 * Builds spinner rows showing each CitiesItem's cityName. Both the collapsed view and the
 * drop-down build their rows in createRowView, which inflates layoutResId and fills text_l.
 * Position 0 is drawn grey as a hint. The cities property hands the same list back to callers.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.CitiesItem

class CitySpinnerAdapters(context: Context, private val layoutResId: Int, objects: List<CitiesItem>) :
    ArrayAdapter<Any>(context, layoutResId, objects) {

    private val items: List<CitiesItem> = objects

    /**
     * Returns the list the rows are built from, so a caller can turn a selected position back into
     * its CitiesItem; index 0 is the hint entry.
     */
    val cities:List<CitiesItem>
        get() = items

    private fun createRowView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rootView = LayoutInflater.from(parent?.context).inflate(layoutResId, parent, false)
        rootView.findViewById<TextView>(R.id.text_l).apply {
            text = items[position].cityName

            // The first entry is the placeholder hint and is shown greyed out
            if (position == 0) {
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

    /**
     * Counts from items, so an empty list gives no rows at all, not even the hint.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Only the collapsed selection loses its padding; drop-down rows keep the layout's own
        // padding.
        return createRowView(position, convertView, parent).apply {
            setPadding(0, 0, 0, 0)
        }
    }
}
