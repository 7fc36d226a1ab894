/*
 * Builds spinner rows from a plain list of model-name strings. createRowView inflates layoutResId,
 * writes the string into text_l and greys position 0 as the hint. The collapsed spinner uses the
 * same row with its padding removed.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import product.clicklabs.jugnoo.R

class VehicleModelSpinnerAdapters(context: Context, private val layoutResId: Int, objects:List<String>)
    :ArrayAdapter<Any>(context,layoutResId,objects) {
    private val items:List<String> = objects

    private fun createRowView(position:Int,convertView: View?,parent: ViewGroup?):View {
        val rootView = LayoutInflater.from(parent?.context).inflate(layoutResId, parent, false)
        rootView.findViewById<TextView>(R.id.text_l).apply {
            // Strings are shown exactly as given, with no placeholder swap or localization.
            text = items[position]
            // The first entry is the placeholder hint and is shown greyed out
            if (position == 0) {
                // With ["Select model", "X", "Y"], only "Select model" is grey; the check is by
                // index, not by text.
                setTextColor(parent?.context?.resources?.getColor(R.color.grey_light_more)!!)
            } else {
                setTextColor(parent?.context?.resources?.getColor(R.color.black)!!)
            }
        }
        return rootView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createRowView(position,convertView,parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createRowView(position,convertView,parent).apply {
            setPadding(0,0,0,0)
        }
    }

    override fun getCount(): Int {
        // An empty list gives zero rows, with no hint entry shown.
        return items.size
    }
}
