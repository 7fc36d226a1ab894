/*
 * Lists JunglePay payment configurations as rows, each showing a name, a circular icon and a radio
 * image. The radio is ticked only when the app-wide payment option is JunglePay and the row's id
 * equals the mode saved in preferences. Row taps do not change the selection here. They pass the
 * item, its position and the radio view to OnSelectedCallback, which decides what to do.
 */
package product.clicklabs.jugnoo.adapters

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso

import java.util.ArrayList

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.wallet.models.JunglePayConfigData

/**
 * payConfigList may be null, in which case the adapter shows no rows.
 */
class JunglePayAdapter(
    private var payConfigList: ArrayList<JunglePayConfigData>?,
    private val recyclerView: RecyclerView,
    private val typeface: Typeface?,
    private val onSelectedCallback: OnSelectedCallback,
    private val activity: Activity

) : RecyclerView.Adapter<JunglePayAdapter.ViewHolderJunglePay>() {

    override fun onBindViewHolder(holder: ViewHolderJunglePay, position: Int) {
        // A new listener replaces the old one on every bind. The radio ImageView is passed along
        // so the callback can update that row's icon directly.
        holder.itemView.findViewById<LinearLayout>(R.id.linearJunglePay).setOnClickListener {
            val data = payConfigList!![position]
            val view = holder.itemView.findViewById<ImageView>(R.id.pgRadio)
            onSelectedCallback.onSelected(data, position, view)
        }
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderJunglePay {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_junglepay, parent, false)
        return ViewHolderJunglePay(view)
    }

    override fun getItemCount(): Int {
        return payConfigList?.size ?: 0
    }

    inner class ViewHolderJunglePay(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The typeface is applied once, when the holder is created, so rebinding does not set it
         * again.
         */
        init {
            typeface?.let {
                itemView.findViewById<TextView>(R.id.pgText).setTypeface(it)
            }
        }

        fun bind(position: Int) {
            // A mode that was never stored reads as 0, so a row whose id is 0 would count as
            // selected.
            var junglePayMode =
                Prefs.with(activity).getInt("jp_payment_mode", 0)
            // The radio is reset to empty first because holders are recycled, and a tick left from
            // another row must not carry over.
            itemView.findViewById<ImageView>(R.id.pgRadio)
                .setImageResource(R.drawable.ic_radio_empty_grey)
            // Both conditions must hold for a tick. For example, with JunglePay as the payment
            // option and a saved mode of 2, only the row whose id is 2 shows the green tick.
            if(Data.autoData.getPaymentOption()==PaymentOption.JUNGLEPAY.getOrdinal())
            {
                if(payConfigList?.get(position)?.id==junglePayMode)
                {
                    itemView.findViewById<ImageView>(R.id.pgRadio)
                        .setImageResource(R.drawable.ic_radio_tick_green)
                }
            }

            itemView.findViewById<TextView>(R.id.pgText).text = payConfigList?.get(position)?.name
            // Only a non-null empty URL takes the default drawable directly. A null URL, item or
            // list makes the comparison with true false, so that case falls to the Picasso branch.
            if (payConfigList?.get(position)?.imageUrl?.isEmpty() == true) {
                itemView.findViewById<ImageView>(R.id.pgIcon)
                    .setImageDrawable(activity.getDrawable(R.drawable.ic_card_default))

            } else {
                try {
                    Picasso.with(activity).load(payConfigList?.get(position)?.imageUrl)
                        .transform(CircleTransform())
                        .into(itemView.findViewById(R.id.pgIcon) as ImageView)

                } catch (e: Exception) {
                    // If starting the load throws, the default card drawable is shown with the
                    // same circle crop.
                    Picasso.with(activity).load(R.drawable.ic_card_default)
                        .transform(CircleTransform()).into(itemView.findViewById(R.id.pgIcon) as ImageView)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The implementer receives the tapped row's data, its bound position and its radio view.
     */
    interface OnSelectedCallback {
        fun onSelected(data: JunglePayConfigData, position: Int, view: ImageView)

    }

}
