/*
 * Lists payment options from a map keyed by option, one row per key, in the map's key order. Card
 * options show a nested StripeCardAdapters list inside their row, while cash and other options
 * show one tappable row. The chosen row is held in selectedPosition, which the nested adapters
 * also write. Each change triggers a full refresh, so rows recompute their state and report the
 * chosen option, or NONE, to PaymentMethodsFragment.updatePayButton.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment
import product.clicklabs.jugnoo.stripe.model.StripeCardData

class PaymentOptionAdapters(
    private val cards: HashMap<PaymentOption, Any>,
    private val fragment: Fragment
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row index of the chosen option, or -1 for none; nested card adapters set it to their row
     * when a card is tapped and to -1 when add-card is tapped.
     */
    var selectedPosition = -1

    private fun updateSelection(holder: RecyclerView.ViewHolder, position: Int) {
        if (selectedPosition != position) {
            holder.itemView.isSelected = false
        } else {
            // Requires a PaymentMethodsFragment, since the casts fail otherwise. The flag is
            // inverted, not set, so the result depends on the view's prior state: an unselected
            // row becomes selected and reports its option, while a row that is already selected
            // turns off and reports NONE.
            holder.itemView.isSelected =
                !holder.itemView.isSelected // Toggle selection
            if (holder.itemView.isSelected) {
                (fragment as PaymentMethodsFragment).updatePayButton(
                    cards.keys.toList()[position],
                    null
                )
            } else {
                (fragment as PaymentMethodsFragment).updatePayButton(
                    PaymentOption.NONE,
                    null
                )
            }
        }

    }

    /**
     * Chooses the layout from the option ordinal: both card options share the multi-card layout,
     * cash has its own, and any other option falls back to the single-card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == PaymentOption.STRIPE_CARDS.getOrdinal()) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_view_multi_card_listing,
                parent,
                false
            )
            return StripeMultipleCardViewHolder(itemView)
        } else if (viewType == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_view_multi_card_listing,
                parent,
                false
            )
            return PaystackCardViewHolder(itemView)
        } else if (viewType == PaymentOption.CASH.getOrdinal()) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_view_cash_listing,
                parent,
                false
            )
            return SinglePaymentViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_view_stripe_card_listing,
                parent,
                false
            )
            return SinglePaymentViewHolder(itemView)
        }
    }

    /**
     * Created on the first bind of the matching row and kept afterwards; Paystack also uses
     * StripeCardAdapters, so both lists share the StripeCardData model.
     */
    lateinit var stripeCardAdapters: StripeCardAdapters
    lateinit var paystackCardAdapters: StripeCardAdapters
    private fun bindStripeCards(
        list: ArrayList<StripeCardData>,
        holder: StripeMultipleCardViewHolder,
        position: Int
    ) {

        // First bind only: a blank entry is appended to the map's list, and the nested adapter
        // draws it as its trailing add-card row. The guard stops it being added twice, and an
        // empty list shows only that row.
        if (!::stripeCardAdapters.isInitialized) {
            list.add(StripeCardData("", "", ""))
            stripeCardAdapters =
                StripeCardAdapters(this, position, list, holder.paymentOption, fragment)
            holder.view.findViewById<RecyclerView>(R.id.rvMultiple)
                .setLayoutManager(LinearLayoutManager(holder.view.context))
            holder.view.findViewById<RecyclerView>(R.id.rvMultiple).adapter =
                stripeCardAdapters
        } else {

            // Later binds clear the card selection whenever another option is the selected row, so
            // choosing cash deselects cards.
            if (selectedPosition != position) {
                stripeCardAdapters.clearSelection()
                stripeCardAdapters.notifyDataSetChanged()
            }
        }
    }

    private fun bindPaystackCards(
        list: ArrayList<StripeCardData>,
        holder: PaystackCardViewHolder,
        position: Int
    ) {

        if (!::paystackCardAdapters.isInitialized) {
            list.add(StripeCardData("", "", ""))
            paystackCardAdapters =
                StripeCardAdapters(this, position, list, holder.paymentOption, fragment)
            holder.view.findViewById<RecyclerView>(R.id.rvMultiple)
                .setLayoutManager(LinearLayoutManager(holder.view.context))
            holder.view.findViewById<RecyclerView>(R.id.rvMultiple).adapter =
                paystackCardAdapters
        } else {

            if (selectedPosition != position) {
                paystackCardAdapters.clearSelection()
                paystackCardAdapters.notifyDataSetChanged()
            }
        }
    }

    private fun clearStripeSelection() {
        if (::stripeCardAdapters.isInitialized) {
            stripeCardAdapters.clearSelection()
        }

    }

    private fun clearPaystackSelection() {
        if (::paystackCardAdapters.isInitialized) {
            paystackCardAdapters.clearSelection()
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StripeMultipleCardViewHolder) {
            // Only list values are bound; the element type is unchecked at runtime, so the cast
            // assumes StripeCardData.
            if (cards[holder.paymentOption] is ArrayList<*>) {
                bindStripeCards(
                    (cards[holder.paymentOption] as ArrayList<StripeCardData>),
                    holder,
                    position
                )
            }
        } else if (holder is PaystackCardViewHolder) {
            if (cards[holder.paymentOption] is ArrayList<*>) {
                bindPaystackCards(
                    (cards[holder.paymentOption] as ArrayList<StripeCardData>),
                    holder,
                    position
                )
            }
        } else if (holder is SinglePaymentViewHolder) {
            holder.paymentOption = PaymentOption.CASH
            updateSelection(holder, position)
            holder.view.setOnClickListener(View.OnClickListener { _ ->
                if (fragment is PaymentMethodsFragment) {
                    // Both card selections are cleared before the refresh so only one option stays
                    // chosen; the refresh then rebinds this row through updateSelection, which
                    // reports it.
                    selectedPosition = (position)
                    clearStripeSelection()
                    clearPaystackSelection()
                    notifyDataSetChanged()
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun getItemViewType(position: Int): Int {
        val options = cards.keys.toList()
        return options[position].getOrdinal()
    }
}
