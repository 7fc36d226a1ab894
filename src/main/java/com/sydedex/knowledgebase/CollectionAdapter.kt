/*
 * Adapter over a copied list of categories whose second line depends on the mode: the description
 * normally, or the article count in section mode. Every tap reports the id with no link, so the
 * listener always receives (id, false, "").
 */
package com.sydedex.knowledgebase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydedex.model.knowledgebase.Category
import product.clicklabs.jugnoo.R

/**
 * The knowledge-base categories (or sections): title and description; a tap opens one.
 */
class CollectionAdapter(private val listener: OnItemClick) : RecyclerView.Adapter<CollectionAdapter.ViewHolder>() {

    interface OnItemClick {
        fun onItemClick(id: Int, isOpenLink: Boolean, openLink: String)
    }

    private val categories = ArrayList<Category>()
    /**
     * Applies to every row. It is set together with the data, so the rows and the mode change
     * under a single notify.
     */
    private var isSection = false

    /** isSection: the rows are a category's sections, shown with their article count. */
    fun setData(categories: List<Category>, isSection: Boolean) {
        this.categories.clear()
        this.categories.addAll(categories)
        this.isSection = isSection
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_knowledge_base, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.title.text = category.title
        // In section mode the articles list is counted, with a null list counting as 0; for
        // example, three articles show "3". Otherwise the description is shown unchanged.
        holder.description.text = if (isSection) (category.articles?.size ?: 0).toString() else category.description
        holder.itemView.setOnClickListener { listener.onItemClick(category.id, false, "") }
    }

    override fun getItemCount() = categories.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvItemTitle)
        val description: TextView = itemView.findViewById(R.id.tvItemDescription)
    }
}
