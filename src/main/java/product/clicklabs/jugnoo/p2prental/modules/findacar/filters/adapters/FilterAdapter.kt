package product.clicklabs.jugnoo.p2prental.modules.findacar.filters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments.FiltersFragment

/**
 * One filter section's values, of which at most one is chosen; a second tap on the chosen value
 * clears it. With a format string id each value is shown through that format. Each choice, made or
 * restored, goes to the filters screen, which shows its Clear filter button while any is chosen.
 */
class FilterAdapter(private val values: List<String> = emptyList(), private val formatResId: Int = 0) :
    RecyclerView.Adapter<FilterAdapter.Holder>() {

    private var selected: Int = RecyclerView.NO_POSITION

    fun getSelectedFilter(): String? = values.getOrNull(selected)

    fun hasSelection() = selected != RecyclerView.NO_POSITION

    /** Chooses the saved value again and opens the section's list so the choice is seen. */
    fun restoreSelection(value: String?, titleBar: RelativeLayout) {
        selected = values.indexOf(value)
        if (hasSelection()) (titleBar.parent as? ViewGroup)?.let { section ->
            for (i in 0 until section.childCount) if (section.getChildAt(i) is RecyclerView) section.getChildAt(i).visibility = View.VISIBLE
        }
        notifyDataSetChanged()
        FragmentManager.findFragment<FiltersFragment>(titleBar).updateClearFilterButton(hasSelection())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val value = values[position]
        holder.text.text = if (formatResId != 0) holder.text.context.getString(formatResId, value) else value
        holder.text.isChecked = position == selected
        holder.text.setOnClickListener {
            selected = if (selected == holder.adapterPosition) RecyclerView.NO_POSITION else holder.adapterPosition
            notifyDataSetChanged()
            FragmentManager.findFragment<FiltersFragment>(it).updateClearFilterButton(hasSelection())
        }
    }

    override fun getItemCount() = values.size

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)
}
