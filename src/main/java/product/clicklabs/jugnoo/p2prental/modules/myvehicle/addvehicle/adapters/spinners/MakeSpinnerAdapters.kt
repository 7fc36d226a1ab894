/*
 * Builds spinner rows from MakeModelModel brand names. createRowView inflates layoutResId, writes
 * the brand into text_l and greys position 0. A brandName that exactly equals the placeholder
 * literal is swapped for the localized select_brand string. getView reuses the same row with its
 * padding removed, and getCount follows the list passed in.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.MakeModelModel

class MakeSpinnerAdapters(context: Context, private val layoutResId: Int, objects: List<MakeModelModel>)
    :ArrayAdapter<Any>(context,layoutResId,objects) {
    private val items:List<MakeModelModel> = objects

    private fun createRowView(position:Int,convertView: View?,parent: ViewGroup?):View {
        val rootView = LayoutInflater.from(parent?.context).inflate(layoutResId, parent, false)
        rootView.findViewById<TextView>(R.id.text_l).apply {
            val s = items[position].brandName
            // The placeholder entry is replaced by its localized text
            text = when(s) {
                "Select Brand Name" -> {
                     parent?.context?.resources?.getString(R.string.select_brand).toString()
                }
                else -> {
                    s
                }
            }
            // The first entry is the placeholder hint and is shown greyed out
            if (position == 0) {
                // Greying is chosen by position, not by text, so whatever sits at index 0 is grey
                // even if it is a real brand, and a placeholder elsewhere stays black.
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
        // Padding is cleared only for the collapsed spinner view, not for the drop-down rows.
        return createRowView(position,convertView,parent).apply {
            setPadding(0,0,0,0)
        }
    }

    override fun getCount(): Int {
        return items.size
    }
}
