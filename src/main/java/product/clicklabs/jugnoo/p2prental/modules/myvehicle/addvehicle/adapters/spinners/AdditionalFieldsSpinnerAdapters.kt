/*
 * Builds the rows of a spinner that lists AdditionalFieldItemModel names. The collapsed spinner
 * and its open drop-down both go through createRowView, which inflates layoutResId and puts the
 * item's name into the TextView text_l. getView then removes that row's padding. Position 0 is
 * treated as the hint entry and drawn grey.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.AdditionalFieldItemModel

class AdditionalFieldsSpinnerAdapters(context: Context, private val layoutResId: Int, objects: ArrayList<AdditionalFieldItemModel>) :
    ArrayAdapter<Any>(context, layoutResId, objects.toList()) {

    /**
     * Holds the ArrayList passed in, which is the list getCount and the row text read, while the
     * superclass was given objects.toList().
     */
    private val items: List<AdditionalFieldItemModel> = objects

    private fun createRowView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Every call inflates a new row from layoutResId; convertView is passed in but never read.
        val rootView = LayoutInflater.from(parent?.context).inflate(layoutResId, parent, false)
        rootView.findViewById<TextView>(R.id.text_l).apply {
            text = items[position].name

            // The first entry is the placeholder hint and is shown greyed out
            if (position == 0) {
                // With three items, position 0 gets grey_light_more and positions 1 and 2 get
                // black.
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
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Padding is cleared only on the collapsed selection shown inside the spinner, not on the
        // drop-down rows.
        return createRowView(position, convertView, parent).apply {
            setPadding(0, 0, 0, 0)
        }
    }
}
