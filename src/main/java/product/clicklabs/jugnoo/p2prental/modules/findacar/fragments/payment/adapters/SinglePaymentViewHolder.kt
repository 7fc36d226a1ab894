/*
 * Holder for a single tappable payment row; its option starts as NONE and is assigned by the
 * parent adapter when bound.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.datastructure.PaymentOption

class SinglePaymentViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {
    var view: View = pItemView
    var paymentOption: PaymentOption = PaymentOption.NONE
}
