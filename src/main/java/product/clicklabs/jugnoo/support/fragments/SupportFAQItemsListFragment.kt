/*
 * Lists support issues as a RecyclerView and, on a tap, stacks the next screen over this one in
 * the same container. The issues and title arrive through the arguments Bundle; onCreateView
 * copies them into the protected items list that the adapter reads. Subclasses may replace items
 * later and notify rvItems' adapter. Tapping an issue with sub-issues opens a new list of them,
 * and tapping any other issue opens its answer, so the menu tree is walked one level per
 * back-stack entry.
 */
package product.clicklabs.jugnoo.support.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.support.models.ShowPanelResponse

/** A list of support issues; an issue with sub-issues opens them, any other its answer. */
open class SupportFAQItemsListFragment : Fragment() {

    companion object {
        /**
         * A null items list is stored as is; onCreateView then keeps its own empty list, so the
         * screen shows no rows.
         */
        fun newInstance(title: String?, items: ArrayList<ShowPanelResponse.Item>?) = SupportFAQItemsListFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putSerializable("items", items)
            }
        }
    }

    /**
     * Starts empty, so getItemCount is 0 until arguments or a subclass supply issues.
     */
    protected var items = ArrayList<ShowPanelResponse.Item>()
    protected var rvItems: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_support_items, container, false)
        // The Bundle gives back a plain Serializable, so the cast to a typed list is unchecked; it
        // holds because newInstance put an ArrayList of Item.
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable("items") as ArrayList<ShowPanelResponse.Item>?)?.let { items = it }
        // A missing or null title falls back to the support string.
        root.findViewById<TextView>(R.id.tvTitle).text = arguments?.getString("title") ?: getString(R.string.support)
        rvItems = root.findViewById(R.id.rvItems)
        rvItems!!.layoutManager = LinearLayoutManager(requireContext())
        rvItems!!.adapter = ItemsAdapter()
        return root
    }

    private fun open(item: ShowPanelResponse.Item) {
        // This calls the companion's newInstance, so even from a subclass a sub-issue list opens
        // as a plain SupportFAQItemsListFragment.
        val fragment = if (!item.items.isNullOrEmpty()) newInstance(item.text, item.items) else SupportFAQItemFragment.newInstance(item)
        // Adding to this fragment's own container id and hiding this keeps the parent list alive
        // underneath, and the back stack entry brings it back on Back. Allowing state loss lets a
        // tap still navigate after state has been saved.
        parentFragmentManager.beginTransaction().add(id, fragment, fragment.javaClass.name).hide(this)
            .addToBackStack(fragment.javaClass.name).commitAllowingStateLoss()
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val text: TextView = view.findViewById(R.id.tvName)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_support, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.text.text = items[position].text
            // The position is read when the row is clicked, not at bind time, so the click maps to
            // the right issue even if rows have moved since binding.
            holder.itemView.setOnClickListener { open(items[holder.adapterPosition]) }
        }

        override fun getItemCount() = items.size
    }
}
