/*
 * Lists the user's vehicles in a RecyclerView, one row each with a circle-cropped image, the model
 * name and a verification badge. The list comes in only through setVehicles, which replaces it
 * whole and redraws, and shrinks through removeVehicleAt. Taps go to the row's context cast to
 * VehicleClickListener: the edit icon reports any vehicle with its position and status, while a
 * tap on the row itself reports only vehicles with status 0. The context the rows are inflated in
 * must implement that interface, or a tap throws ClassCastException.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import java.util.ArrayList
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.model.ActiveVehicles

class MyVehiclesAdapter :
    RecyclerView.Adapter<MyVehiclesAdapter.MyRidesViewHolder>() {
    /**
     * Null until setVehicles runs; getItemCount counts null as empty, so no row binds before then.
     */
    private var vehicles: ArrayList<ActiveVehicles.ActiveVehicle>? = null
    private var searchQuery: String? = null

    override fun onBindViewHolder(holder: MyRidesViewHolder, position: Int) {
        val context = holder.titleText.context
        // Rows bind only below getItemCount, which is above zero only once a list is set, so this
        // !! holds.
        val myVehicles = vehicles!![position]

        // With no image URL the bundled drawable is loaded directly; otherwise the drawable only
        // stands in while the URL loads.
        if (myVehicles.image.isNullOrEmpty())
            Picasso.with(context)
                .load(product.clicklabs.jugnoo.R.drawable.ic_my_vehicle)
                .transform(CircleTransform()).into(holder.vehicleImage)
        else
            Picasso.with(context).load(myVehicles.image)
                .placeholder(product.clicklabs.jugnoo.R.drawable.ic_my_vehicle)
                .transform(CircleTransform())
                .into(holder.vehicleImage)
        holder.titleText.text = myVehicles.modelName

        // Only 1 (verified) and 0 (unverified) set the badge. Null or any other value clears
        // statusText.
        if (myVehicles.verificationStatus != null && myVehicles.verificationStatus == 1) {
            holder.statusText.text = context.getString(R.string.verified)
            holder.statusText.setTextColor(context.resources.getColor(R.color.green_status_text_color))
            holder.statusText.setBackgroundColor(context.resources.getColor(R.color.green_status_bg_color))
        } else if (myVehicles.verificationStatus != null && myVehicles.verificationStatus == 0) {
            holder.statusText.text = context.getString(R.string.unverified)
            holder.statusText.setTextColor(context.resources.getColor(R.color.red_status_text_color))
            holder.statusText.setBackgroundColor(context.resources.getColor(R.color.red_status_bg_color))
        } else {
            holder.statusText.text = ""
            holder.statusText.setBackgroundColor(Color.TRANSPARENT)
        }
        // Listeners are set again on every bind because holders are recycled across vehicles, and
        // each bind replaces the previous vehicle's listener.
        holder.rootLayout.setOnClickListener { v ->
            onUnverifiedVehicleClick(myVehicles, context, v)
        }
        // The position is captured when the row binds; removeVehicleAt rebinds later rows so it
        // stays current.
        holder.editIcon.setOnClickListener { v ->
            onVehicleClick(context, position, holder, myVehicles, v)
        }

    }

    /**
     * A vehicle with a null verificationStatus is passed on as unverified (0), so its menu offers
     * delete.
     */
    private fun onVehicleClick(
        context: Context,
        position: Int,
        holder: MyRidesViewHolder,
        myVehicles: ActiveVehicles.ActiveVehicle,
        v: View
    ) {
        (context as VehicleClickListener).onVehicleSelected(
            position, holder.editIcon,
            myVehicles.vehicleId.toString(), (myVehicles.verificationStatus ?: 0).toInt()
        )
    }

    /**
     * A tap on a verified vehicle, or on one with a null status, does nothing.
     */
    private fun onUnverifiedVehicleClick(
        myVehicles: ActiveVehicles.ActiveVehicle,
        context: Context,
        v: View
    ) {
        if (myVehicles.verificationStatus != null && myVehicles.verificationStatus == 0)
            (context as VehicleClickListener).onUnverifiedTapped(myVehicles.vehicleId.toString())

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRidesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_my_vehicles, parent, false)
        return MyRidesViewHolder(view)
    }

    /**
     * Rebinding from the removed position onward refreshes the positions that later rows' edit
     * listeners captured. For example, removing index 1 of 4 moves the vehicles at 2 and 3 to 1
     * and 2.
     */
    fun removeVehicleAt(position: Int) {
        vehicles?.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, vehicles!!.size)
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    fun setVehicles(rides: ArrayList<ActiveVehicles.ActiveVehicle>?, searchQuery: String?) {
        vehicles = rides
        this.searchQuery = searchQuery
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (vehicles == null) 0 else vehicles!!.size
    }

    /**
     * Finds the row's views once per inflated row, so every bind reuses them.
     */
    inner class MyRidesViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val vehicleImage: ImageView
        val editIcon: ImageView
        val statusText: TextView
        val rootLayout: ConstraintLayout
        val titleText: TextView

        init {
            vehicleImage = itemView.findViewById(R.id.ivVehicleImage)
            editIcon = itemView.findViewById(R.id.ivEdit)

            titleText = itemView.findViewById(R.id.title_text)
            statusText = itemView.findViewById(R.id.status_text)
            rootLayout = itemView.findViewById(R.id.root_layout)
        }
    }

    /**
     * The vehicle id arrives as the string form of the vehicle's id.
     */
    interface VehicleClickListener {
        fun onVehicleSelected(
            position: Int,
            selectView: ImageView,
            vehicleId: String,
            verificationStatus: Int
        )
        fun onUnverifiedTapped(vehicleId: String)

    }
}
