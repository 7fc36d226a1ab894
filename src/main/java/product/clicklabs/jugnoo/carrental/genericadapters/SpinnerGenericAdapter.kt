/*
 * Feeds a Spinner from models copied in by setItems. Every getView call inflates a new bound row
 * and stamps the model with its position first.
 */
package product.clicklabs.jugnoo.carrental.genericadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import product.clicklabs.jugnoo.BR

/** A spinner's rows, each bound to the row layout's `model` variable. */
class SpinnerGenericAdapter<T : AbstractModel>(private val layoutId: Int) : BaseAdapter() {

    private val items = ArrayList<T>()

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): T = items[position]

    /**
     * Positions double as ids, so an id names a different model after setItems.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is not reused; each call inflates and binds a new row.
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
        // The position is stored before binding, so the layout can read rVPosition.
        items[position].rVPosition = position
        binding.setVariable(BR.model, items[position])
        binding.executePendingBindings()
        return binding.root
    }
}
