/*
 * Shows the saved cards of one card provider inside a row of PaymentOptionAdapters, with the last
 * list entry drawn as an add-card row. Tapping a card records it locally and marks the parent row
 * selected. Both lists are then refreshed, so the card reports its provider and data to
 * PaymentMethodsFragment.updatePayButton. Tapping add-card clears both selections, reports NONE
 * and opens PaymentActivity to add a wallet.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment
import product.clicklabs.jugnoo.stripe.model.StripeCardData
import product.clicklabs.jugnoo.wallet.PaymentActivity
import product.clicklabs.jugnoo.wallet.WalletCore
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath

/**
 * optionPosition is this list's row in the parent adapter; cards must end with the blank entry the
 * parent appends, because the last index is always treated as add-card.
 */
class StripeCardAdapters(
    private val paymentOptionAdapters: PaymentOptionAdapters,
    private val optionPosition: Int,
    private val cards: ArrayList<StripeCardData>,
    private val paymentOption: PaymentOption,
    private val fragment: Fragment
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedPosition = -1

    private fun bindItem(position: Int, holder: StripeCardViewHolder) {

        // Only the final index is the add-card row; with two saved cards plus the blank entry,
        // size is 3, so positions 0 and 1 are cards and 2 is add-card.
        if (position != this@StripeCardAdapters.cards.size - 1) {

            bindCard(holder, position)
        } else {

            bindAddCard(holder)
        }
    }

    private fun bindCard(holder: StripeCardViewHolder, position: Int) {

        // Card and add-card rows share one layout, so each branch sets visibility, icon and text
        // explicitly to overwrite what a recycled view last showed.
        holder.view.findViewById<TextView>(R.id.tvStripeCardName).visibility = View.GONE

        holder.view.findViewById<TextView>(R.id.tvStripeCardNumber)
            .setCompoundDrawablesWithIntrinsicBounds(
                WalletCore.getCardBrandIcon(cards[position].brand),
                0,
                0,
                0
            )
        holder.view.findViewById<TextView>(R.id.tvStripeCardNumber).text =
            WalletCore.maskCardNumber(holder.view.context,cards[position].last4)

        holder.view.setOnClickListener(View.OnClickListener { _ ->
            if (fragment is PaymentMethodsFragment) {
                selectedPosition = (position)
                notifyDataSetChanged()
                // Pointing the parent's index at this list's row keeps the parent rebind from
                // clearing this selection, while the other card list loses its own.
                paymentOptionAdapters.selectedPosition = (optionPosition)
                paymentOptionAdapters.notifyDataSetChanged()
            }
        })

    }

    private fun updateCardSelection(holder: StripeCardViewHolder, position: Int) {
        if (selectedPosition != position) {
            holder.view.isSelected = false
        } else {
            // Inverted like the parent's updateSelection, so the outcome depends on the view's
            // prior state; when on, the fragment receives this provider and the chosen card.
            holder.view.isSelected = !holder.view.isSelected

            if (holder.view.isSelected) {
                (fragment as PaymentMethodsFragment).updatePayButton(
                    paymentOption,
                    cards[position]
                )
            } else {
                (fragment as PaymentMethodsFragment).updatePayButton(
                    PaymentOption.NONE,
                    null
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StripeCardViewHolder) {
            updateCardSelection(holder, position)
            bindItem(position, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_view_stripe_card_listing, parent, false)
        return StripeCardViewHolder(itemView)
    }

    private fun bindAddCard(holder: StripeCardViewHolder) {
        holder.view.findViewById<TextView>(R.id.tvStripeCardName).visibility = View.VISIBLE
        holder.view.findViewById<TextView>(R.id.tvStripeCardNumber)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        holder.view.findViewById<TextView>(R.id.tvStripeCardNumber).text = ""

        holder.view.setOnClickListener(View.OnClickListener { _ ->


            clearSelection()
            notifyDataSetChanged()

            // Deselects every parent row and reports NONE before leaving, so no earlier choice
            // stays on the pay button while the add flow runs.
            paymentOptionAdapters.selectedPosition = -1
            paymentOptionAdapters.notifyDataSetChanged()

            (fragment as PaymentMethodsFragment).updatePayButton(PaymentOption.NONE, null)

            holder.view.context.startActivity(
                Intent(
                    holder.view.context,
                    PaymentActivity::class.java
                ).putExtra(
                    "paymentActivityPath",
                    PaymentActivityPath.ADD_WALLET.getOrdinal()
                ).putExtra("wallet_type", paymentOption.getOrdinal())
            )


        })

    }

    override fun getItemCount(): Int {
        return cards.size
    }

    /**
     * Only resets the index; callers must refresh the list for the views to change.
     */
    fun clearSelection() {
        selectedPosition = -1
    }
}
