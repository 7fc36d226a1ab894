package product.clicklabs.jugnoo.giftride.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the gift ride contact list. */
class GiftRideContactListViewHolder(view: View) : RecyclerView.ViewHolder(view)
