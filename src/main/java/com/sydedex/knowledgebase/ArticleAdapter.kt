/*
 * RecyclerView adapter that keeps its own copy of the article list, replaced as a whole by
 * setData, and binds each row's title and click. A tap passes the article's id, link flag and link
 * to the listener, with a null link turned into an empty string.
 */
package com.sydedex.knowledgebase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydedex.model.knowledgebase.Article
import product.clicklabs.jugnoo.R

/**
 * The knowledge-base articles by title; a tap opens one (or its link).
 */
class ArticleAdapter(private val listener: OnArticleClick) : RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

    interface OnArticleClick {
        fun onArticleClick(id: Int, isOpenLink: Boolean, openLink: String)
    }

    private val articles = ArrayList<Article>()

    /**
     * Copies the caller's list instead of keeping it, so later changes to that list do not reach
     * the adapter; notifyDataSetChanged then rebinds every row.
     */
    fun setData(articles: List<Article>) {
        this.articles.clear()
        this.articles.addAll(articles)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_knowledge_base, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = articles[position]
        holder.title.text = article.title
        holder.itemView.setOnClickListener { listener.onArticleClick(article.id, article.isOpenLink, article.openLink ?: "") }
    }

    override fun getItemCount() = articles.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvItemTitle)
    }
}
