/*
 * Keeps its own list of items and, on each bind, stamps the item with its position and the
 * adapter's click listener before setting it as the layout's model. The layout can then report
 * taps through the item itself. setItems replaces the whole list and redraws every row. items and
 * onItemClick are transient. After deserialization the layoutId is kept, the list starts empty and
 * the listener is null until it is set again.
 */
package product.clicklabs.jugnoo.carrental.genericadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.BR
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Binds each item to the layout's `model` variable; taps reach onItemClick with the item's position.
 * Serializable, as the models that hold one (VehicleListItem) are written whole.
 */
class RecyclerAdapter<T : AbstractModel>(private val layoutId: Int) : RecyclerView.Adapter<RecyclerAdapter.BindingHolder>(), Serializable {

    interface OnItemClick {
        fun onItemClick(view: View, position: Int, type: String)
    }

    @Transient
    private var items = ArrayList<T>()
    @Transient
    var onItemClick: OnItemClick? = null

    /**
     * Field initializers don't run when the object is deserialized, so items is rebuilt here;
     * otherwise it would be null and setItems would fail.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        items = ArrayList()
    }

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's live list, not a copy, so its contents change with the next setItems.
     */
    fun getItems(): List<T> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = items[position]
        item.rVPosition = position
        // Set again on every bind, so a listener assigned after the first bind reaches items once
        // they are rebound.
        item.onItemClick = onItemClick
        holder.binding.setVariable(BR.model, item)
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = items.size

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
