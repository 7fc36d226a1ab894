/*
 * Holder for one saved-card or add-card row in the nested card list.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StripeCardViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
    val view: View = pItemView
}
