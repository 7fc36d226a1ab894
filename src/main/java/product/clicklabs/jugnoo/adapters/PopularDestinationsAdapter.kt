/*
 * Shows popular destinations as cards, each with an image, a name and a selection mark. A card's
 * selected look comes only from the isSelected flag of its PopularDestination. A tap reports the
 * card's position to PopularDestinationSelectInterface, so changing the selection means updating
 * the data and then rebinding through setDestinations or a notify call.
 */
package product.clicklabs.jugnoo.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.util.ArrayList

import kotlinx.android.synthetic.main.list_item_popular_destinations.view.*

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.retrofit.model.PopularDestination
import product.clicklabs.jugnoo.utils.Fonts

class PopularDestinationsAdapter(private val context: Context, private var destinations: ArrayList<PopularDestination>?, private val callback: PopularDestinationSelectInterface) : RecyclerView.Adapter<PopularDestinationsAdapter.ViewHolderService>() {
    override fun onBindViewHolder(holder: ViewHolderService, position: Int) {
        // getItemCount returns 0 for a null list, so bind only runs while a list is set.
        holder.bind(position, destinations!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderService {
        return ViewHolderService(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_popular_destinations, parent, false))
    }

    /**
     * Every card is rebound from the newly supplied list.
     */
    fun setDestinations(destinations: ArrayList<PopularDestination>?) {
        this.destinations = destinations
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return destinations?.size ?: 0
    }


    inner class ViewHolderService(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.tvDestinationName.typeface = Fonts.getRegularTypeface(context)
            itemView.clRoot.setOnClickListener {
                // adapterPosition is read at tap time, so it follows later inserts and moves.
                // During a pending data change it can be RecyclerView.NO_POSITION (-1), and the
                // callback receives that value unchecked.
                callback.onDestinationSelected(this.adapterPosition)
            }
        }

        fun bind(position: Int, destination: PopularDestination) {
            // Margins are set on every bind because holders are recycled. Cards after the first
            // get a 20-pixel left margin, and setMargins also sets their other margins to zero.
            // The first card has only its left margin reset to 0.
            if (position != 0) {
                val params: ViewGroup.MarginLayoutParams = itemView.clRoot.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(20, 0, 0, 0)
                itemView.clRoot.layoutParams = params
            } else {
                val params: ViewGroup.MarginLayoutParams = itemView.clRoot.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = 0
                itemView.clRoot.layoutParams = params
            }
            // A null or empty URL shows the bundled image directly. Otherwise Picasso loads the
            // URL and uses the same image as both placeholder and error fallback.
            if (!TextUtils.isEmpty(destination.imageUrl)) {
                Picasso.with(itemView.ivDestinationImage.context).load(destination.imageUrl)
                        .placeholder(R.drawable.ic_mumbai).error(R.drawable.ic_mumbai).into(itemView.ivDestinationImage)
            } else {
                itemView.ivDestinationImage.setImageResource(R.drawable.ic_mumbai)
            }

            itemView.tvDestinationName.text = destination.name

            // Both branches set the background and the check mark's visibility, so no state from a
            // recycled card is left behind.
            if (destination.isSelected) {
                itemView.ivDestinationSelected.visibility = View.VISIBLE
                itemView.clRoot.setBackgroundResource(R.drawable.background_cornered_theme_stroke_white_in_3dp_radius)

            } else {
                itemView.clRoot.setBackgroundResource(R.drawable.background_white_rounded_bordered_3dp_radius)
                itemView.ivDestinationSelected.visibility = View.GONE
            }

        }
    }

    interface PopularDestinationSelectInterface {
        fun onDestinationSelected(position: Int)
    }
}
