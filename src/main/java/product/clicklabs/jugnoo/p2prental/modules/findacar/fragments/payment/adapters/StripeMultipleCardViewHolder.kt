/*
 * Holder for the Stripe card row, fixed to STRIPE_CARDS so the parent adapter can look up that
 * option's card list.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.datastructure.PaymentOption

class StripeMultipleCardViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
    val view: View  = pItemView
    val paymentOption = PaymentOption.STRIPE_CARDS

}
