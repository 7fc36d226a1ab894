/*
 * Shows vehicles in a RecyclerView as one card per VehicleListItem, followed by an invisible
 * spacer row. Every row is inflated from the same layout and held in an AddVehicleViewHolder.
 * onBindViewHolder fills in the name, image, rating, hourly fare, distance and tag chips, and sets
 * the card margins. Tapping a card stores the chosen vehicle on the owning listing fragment's
 * fetchVehicleRequest, then opens FindACarBookDetailActivity with a shared-element transition.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.adapters

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.squareup.picasso.Picasso
import com.squareup.picasso.RoundedCornersTransformation

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarVehicleListingFragment
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem
import product.clicklabs.jugnoo.utils.Utils

/**
 * The owner is typed Any, and clicks only act when it is a FindACarVehicleListingFragment.
 * vehicles must be non-null because getItemCount dereferences it with !!.
 */
class FindACarListingRecyclerViewAdapter constructor(private val vehicles: List<VehicleListItem>?, private val pFindACarVehicleListingFragment: Any):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Every view type, the spacer row included, gets the listing layout, so the spacer takes the
     * height of a card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            else -> {
                AddVehicleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_find_a_car_listing, parent, false))
            }
        }
    }

    /**
     * idx is the bound position and indexes vehicles directly, which holds because the spacer row
     * never gets a click listener. Any owner other than the listing fragment makes the tap do
     * nothing.
     */
    private fun onItemClick(idx: Int, holder: RecyclerView.ViewHolder, view: View){
        when(pFindACarVehicleListingFragment){
            is FindACarVehicleListingFragment -> {
                // The selected vehicle is stored before the detail screen opens, which reads it.
                pFindACarVehicleListingFragment.fetchVehicleRequest.vehicleListItem = vehicles?.get(idx)!!

                val vehicleHolder = holder as AddVehicleViewHolder
                val intent = Intent(vehicleHolder.rootView.context, FindACarBookDetailActivity::class.java)
                // The holder's context is cast to AppCompatActivity here. btViewDetails is paired
                // with the transition_find_a_car_book_car_activity name, and the bundle is passed
                // to startActivity so the scene transition runs.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    vehicleHolder.rootView.context as AppCompatActivity,
                    vehicleHolder.rootView.findViewById<TextView>(R.id.btViewDetails),
                    vehicleHolder.rootView.context.resources.getString(R.string.transition_find_a_car_book_car_activity)
                )
                ContextCompat.startActivity(
                    vehicleHolder.rootView.context,
                    intent,
                    options.toBundle()
                )
            }
        }

    }

    /**
     * Recycled holders still carry the chips of their previous vehicle, so the group is cleared
     * before one grey, non-clickable chip is added per tag. An empty list leaves the group empty.
     */
    private fun addChips(holder: RecyclerView.ViewHolder, chipsTagList: ArrayList<String>){
        holder.itemView.findViewById<ChipGroup>(R.id.chips_group).removeAllViews()
        for(i in 0 until chipsTagList.size){
            val c = Chip(holder.itemView.context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            c.layoutParams = params
            c.text = chipsTagList[i]
            c.textSize = 12f
            c.isCloseIconVisible = false
            c.setChipBackgroundColorResource(R.color.grey_ee)
            c.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))

            c.isClickable = false
            c.isCheckable = false

            holder.itemView.findViewById<ChipGroup>(R.id.chips_group).addView(c)
        }

    }

    /**
     * One extra row is counted for the spacer: 3 vehicles give a count of 4, with position 3 as
     * the spacer.
     */
    override fun getItemCount(): Int {
        return vehicles!!.size + 1
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       // The spacer is made invisible rather than gone, so it still takes space below the last
       // card. Visibility is reset to VISIBLE otherwise, because the holder may be reused from the
       // spacer slot.
       if(position == itemCount -1){
           // trailing spacer item
           holder.itemView.visibility = View.INVISIBLE
       }else{
           holder.itemView.visibility = View.VISIBLE
           when(holder){
               is AddVehicleViewHolder->{
                   // The card at position 0 gets a 10dp top margin and later cards get 5dp,
                   // converted to pixels. The params are written back below so the change applies.
                   val vBgParams = holder.rootView.findViewById<View>(R.id.vBg).layoutParams as ConstraintLayout.LayoutParams
                   vBgParams.topMargin = Utils.dpToPx(
                       holder.rootView.context, if (position == 0) {
                           10F
                       } else {
                           5F})
                   vBgParams.bottomMargin = Utils.dpToPx(
                       holder.rootView.context, if (position == itemCount-1) {
                           10F
                       } else {
                           5F})
                   holder.rootView.findViewById<View>(R.id.vBg).layoutParams = vBgParams

                   holder.rootView.findViewById<TextView>(R.id.tvVehicleName).text =
                       vehicles?.get(position)?.brand + " " + vehicles?.get(position)?.modelName

                   // A missing or empty image URL loads the placeholder drawable itself, so both
                   // paths get the same 5px rounded corners.
                   if (!vehicles?.get(position)?.image.isNullOrEmpty()) {
                       Picasso.with(holder.rootView.context).load(vehicles?.get(position)?.image)
                           .transform(RoundedCornersTransformation(5, 5))
                           .placeholder(R.drawable.ic_left_view)
                           .into(holder.rootView.findViewById<ImageView>(R.id.ivVehicle))
                   } else {
                       Picasso.with(holder.rootView.context).load(R.drawable.ic_left_view)
                           .transform(RoundedCornersTransformation(5, 5))
                           .placeholder(R.drawable.ic_left_view)
                           .into(holder.rootView.findViewById<ImageView>(R.id.ivVehicle))
                   }

                   // A null rating shows 0.0, and any other value goes through the shared decimal
                   // format.
                   holder.rootView.findViewById<TextView>(R.id.tvRating).text =
                       if (vehicles?.get(position)?.rating != null) Utils.getDecimalFormat().format(vehicles?.get(position)?.rating) else "0.0"

                   // The fare text combines the symbol of the current auto data currency with
                   // farePerHour as a string.
                   holder.rootView.findViewById<TextView>(R.id.tvFare).text =
                       holder.rootView.context.resources.getString(R.string.float_1_decimal_format, Utils.getCurrencySymbol(Data.autoData.getCurrency()), vehicles?.get(position)?.farePerHour.toString())

                   holder.rootView.findViewById<TextView>(R.id.tvDistance).text =
                       holder.rootView.context.resources.getString(R.string.s_km, vehicles?.get(position)?.distance)

                   // pTags must be non-null for every vehicle, since it is forced with !!.
                   addChips(holder, vehicles?.get(position)?.pTags!!)

                   // The listener is replaced on each bind and captures that bind's position, so a
                   // recycled holder opens the vehicle it was last bound to.
                   holder.rootView.findViewById<View>(R.id.vBgClick).setOnClickListener {
                       onItemClick(position, holder, it)
                   }

               }

           }
       }
    }


}
