/*
 * Lists rule strings, one per row in a single text view; setRules swaps in a new list and redraws
 * every row.
 */
package product.clicklabs.jugnoo.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts

class OutstationRulesAdapter(private val recyclerView: RecyclerView, private val callback: Callback)
	: RecyclerView.Adapter<OutstationRulesAdapter.ViewHolderOutstationRule>() {
	private var rules = ArrayList<String>()


	override fun onBindViewHolder(holder: ViewHolderOutstationRule, position: Int) {
		// If the position falls outside the list, the row keeps whatever text it last held.
		if(position >= rules.size){
			return
		}
		holder.itemView.findViewById<TextView>(R.id.tvRule).text = rules[position]
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOutstationRule{
		val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_outstation_rule, parent, false)
		return ViewHolderOutstationRule(view)
	}


	override fun getItemCount(): Int {
		return rules.size
	}


	class ViewHolderOutstationRule(itemView: View): RecyclerView.ViewHolder(itemView){
		init {
			// The font is set once per holder because it does not vary by row; binding only
			// changes the text.
			itemView.findViewById<TextView>(R.id.tvRule).typeface = Fonts.getRegularTypeface(itemView.context)
		}
	}

	interface Callback{

	}

	fun setRules(rules: ArrayList<String>) {
		// Keeps the caller's list object rather than a copy, so later changes the caller makes to
		// that list show on screen only after a notify call.
		this.rules = rules
		notifyDataSetChanged()
	}
}
