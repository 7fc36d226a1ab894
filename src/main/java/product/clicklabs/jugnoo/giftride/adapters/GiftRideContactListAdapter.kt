/*
 * Inflates item_view_gift_ride_contact for each row and binds rows held by
 * GiftRideContactListViewHolder through bindContact. The list passed in is kept in
 * pAdditionalFields, and getItemCount reports a fixed three rows.
 */
package product.clicklabs.jugnoo.giftride.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R

class GiftRideContactListAdapter(private var pAdditionalFields: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is GiftRideContactListViewHolder -> bindContact(holder, position)
        }
    }

    private fun bindContact(holder: GiftRideContactListViewHolder, position: Int) {

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_view_gift_ride_contact,
            parent,
            false
        )

        return GiftRideContactListViewHolder(view)
    }


    override fun getItemCount(): Int {
        return 3
    }

}
