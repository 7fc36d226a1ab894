/*
 * Shows each document's name and a status label mapped from its numeric status, and reports taps
 * to the listener by adapter position. updateList swaps in a new list and redraws all rows.
 */
package product.clicklabs.jugnoo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fragments.DocStatus
import product.clicklabs.jugnoo.retrofit.model.DocumentData

/** The documents asked for verification, each with its status; a tap opens the document. */
class DocumentStatusAdapter(private val context: Context?, private var list: List<DocumentData>?, private val listener: OnDocumentClicked) :
    RecyclerView.Adapter<DocumentStatusAdapter.ViewHolder>() {

    interface OnDocumentClicked {
        fun onDocumentClick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    }

    fun updateList(list: List<DocumentData>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_document_status, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is not null here, because getItemCount returns 0 for a null list and then no
        // bind happens.
        val document = list!![position]
        holder.tvName.text = document.name
        // Any status other than verified or rejected, including unknown codes, shows as pending.
        holder.tvStatus.setText(when (document.status) {
            DocStatus.VERIFIED.i -> R.string.verified
            DocStatus.REJECTED.i -> R.string.rejected
            else -> R.string.pending
        })
        // The position is read at tap time rather than captured at bind, so it follows later
        // changes to the list.
        holder.itemView.setOnClickListener { listener.onDocumentClick(holder.adapterPosition) }
    }

    override fun getItemCount() = list?.size ?: 0
}
