/*
 * Binds a list of relay carpool matches to list rows, each match pairing a first and a second ride
 * through a relay point, and shows both drivers, the distances, the match percentage, the trip
 * time and the fare. The list is held as nullable and is replaced through setRides or updateRides,
 * and either call redraws every row. Until a list is set the item count is zero. Taps on the notes
 * label, the route button and the action label go to the view's context, which is cast to
 * JoinRelayListners, so the host must implement that interface. Driver photos start as a
 * placeholder and are swapped for remote images when a URL is present.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.applyTextStyle
import com.mimevo.utils.gone
import com.mimevo.utils.visible
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.model.activerides.RelayDetails
import product.clicklabs.jugnoo.carpoolv2.model.activerides.RelayRide
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

class RelayRidesAdapter : RecyclerView.Adapter<RelayRidesAdapter.MyRidesViewHolder>() {
    /**
     * Stays null until setRides is called; getItemCount reports 0 while it is null, so the
     * non-null assertion in onBindViewHolder only runs after a list has been set.
     */
    private var rides: ArrayList<RelayRide>? = null
    /**
     * Kept so that updateRides can pass back the currency given to the last setRides call.
     */
    private var currency: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRidesViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_relay_rides, parent, false)
        return MyRidesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyRidesViewHolder, position: Int) {
        // This context is cast to JoinRelayListners in every click handler below, so the
        // RecyclerView must be inflated from a context that implements it; otherwise a tap throws
        // ClassCastException.
        val context: Context = holder.autoDriverName.context
        val model= rides!![position]
        holder.autoDriverName.typeface = Fonts.getRegularTypeface(context)
        holder.actionName.typeface = Fonts.getRegularTypeface(context)
        holder.driverName2.typeface = Fonts.getRegularTypeface(context)
        holder.matchSeekText.typeface = Fonts.getRegularTypeface(context)
        holder.startJourneyLable.typeface = Fonts.getRegularTypeface(context)
        holder.carStartPoint.typeface = Fonts.getRegularTypeface(context)
        holder.autoPickerDistanceText.typeface = Fonts.getRegularTypeface(context)
        holder.autoDropDistanceText.typeface = Fonts.getRegularTypeface(context)
        holder.autoDistanceText.typeface = Fonts.getRegularTypeface(context)
        holder.datetimeText.typeface = Fonts.getRegularTypeface(context)

        holder.autoDriverName.text =model.firstRide.driverName
        holder.carStartPoint.text = model.matchDetails.relayDetails.address
        holder.driverName2.text=model.secondRide.driverName
        // Rounds to one decimal place: 87.46 becomes round(874.6) = 875, then 875 / 10.0 = 87.5,
        // giving "87.5%". Whole values still show a decimal, so 90 gives "90.0%".
        holder.matchSeekText.text= (Math.round(model.matchPercentage * 10.0) / 10.0).toString() + "%"
        holder.matchSeekText.applyTextStyle()
        holder.joinLable.typeface = Fonts.getRegularTypeface(context)
        // Uses the same one-decimal rounding as the match percentage; 12.34 shows as "12.3m>".
        holder.autoPickerDistanceText.text = (Math.round(model.matchDetails.pickupDistance * 10.0) / 10.0).toString() + "m>"
        holder.autoDistanceText.text = (Math.round(model.matchDetails.relayDistance * 10.0) / 10.0).toString() + "m"
        holder.autoDropDistanceText.text = (Math.round(model.matchDetails.dropDistance  * 10.0) / 10.0).toString() + "m>"
        // The placeholder is loaded into both images first, so a recycled row that has no driver
        // photo does not keep the previous row's picture.
        Picasso.with(context).load(R.drawable.ic_finding_pool_user).transform(CircleTransform()).into(holder.driverImage2)
        Picasso.with(context).load(R.drawable.ic_finding_pool_user).transform(CircleTransform()).into(holder.driverImage1)
        if (!TextUtils.isEmpty(model.firstRide.driverImage)) {
            Picasso.with(context).load(model.firstRide.driverImage).transform(CircleTransform()).into(holder.driverImage1)
        }
        if (!TextUtils.isEmpty(model.secondRide.driverImage)) {
            Picasso.with(context).load(model.secondRide.driverImage).transform(CircleTransform()).into(holder.driverImage2)
        }
       var repNotes1 = model.firstRide.driverNote
        // These fallback names, such as "Driver 1", are only passed to the notes callback; the
        // name texts bound above show the raw driver names, even when they are empty.
        val driverName = if (model.firstRide.driverName.isEmpty()) "${MyApplication.getInstance().resources.getString(R.string.driver)} 1" else model.firstRide.driverName
        val driverName2 = if (model.secondRide.driverName.isEmpty()) "${MyApplication.getInstance().resources.getString(R.string.driver)} 2" else model.secondRide.driverName
        // Null or empty notes become "" so that the callback always receives non-null Strings.
        if (repNotes1 ==null||repNotes1.isEmpty())
            repNotes1=""
        var repNotes2 = model.secondRide.driverNote
        if (repNotes2 ==null||repNotes2.isEmpty())
            repNotes2=""
        // The notes label is hidden only when neither driver has a note.
        if (repNotes1.isEmpty()&&repNotes2.isEmpty())
            holder.joinLable.visibility=View.GONE
        else
            holder.joinLable.visibility=View.VISIBLE
        // Copied into vals so that the click lambda captures fixed, non-null values for this row.
        val driverNotes1 = repNotes1
        val driverNotes2 = repNotes2

        // The listener is reassigned on every bind, so a recycled row reports the notes of the row
        // it currently shows.
        holder.joinLable.setOnClickListener{
            (context as JoinRelayListners).onRelayDriverNotesClicked(driverNotes1, driverNotes2, driverName, driverName2)
           }

      var f= model.firstRide.tripTime

        val displayValue1 = DateOperations.formatDateTimeShort(f)
        holder.datetimeText.text=displayValue1

        // Formats with the currency in Data.autoData, not with the currency field stored by
        // setRides.
        holder.fareAmount.text= Utils.formatCurrencyAmount(Data.autoData.currency, model.fare.toDouble())
        holder.fareAmount.applyTextStyle()
        val fareToShow= Utils.formatCurrencyAmount(Data.autoData.currency, model.fare.toDouble())
        val actualFare= Utils.formatCurrencyAmount(Data.autoData.currency, model.actualFare.toDouble())
        // Compares the formatted strings instead of the raw numbers, so two fares that format the
        // same are treated as equal and the actual fare is hidden.
        if (fareToShow!=actualFare){
            holder.actualFare.visible()
            holder.actualFare.text=Utils.formatCurrencyAmount(Data.autoData.currency, model.actualFare.toDouble())
        }
        else holder.actualFare.gone()




// Sends the relay point together with both rides' session ids, converted to strings, in first-ride
// then second-ride order.
holder.routeDetails.setOnClickListener{
   val relayDetails= model.matchDetails.relayDetails
    (context as JoinRelayListners).onJoinRelayClicked(
        relayDetails,
        model.firstRide.sessionId.toString(),
        model.secondRide.sessionId.toString()
    )

}
      // Passes the whole match so the host can show both rides' vehicle details.
      holder.actionName.setOnClickListener {
          (context as JoinRelayListners).onRelayVehicleDetailsClicked(model)

        }
    }

    override fun getItemCount(): Int {
        return if (rides == null) 0 else rides!!.size
    }

    /**
     * The default currency is read from Data.autoData at call time. notifyDataSetChanged rebinds
     * every visible row.
     */
    fun setRides(rides: ArrayList<RelayRide>?, currency: String? = Data.autoData.currency) {
        this.rides = rides
        this.currency = currency
        notifyDataSetChanged()

    }

    /**
     * Replaces the list but keeps the currency from the previous setRides call.
     */
    fun updateRides(rides: ArrayList<RelayRide>?) = setRides(rides, currency)

    /**
     * Looks up every view once in init so that binding does no repeated findViewById calls; each
     * cast throws if the layout uses a different view type for that id.
     */
    inner class MyRidesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val driverImage1: ImageView
        val driverImage2: ImageView
        val autoPickerDistanceText: TextView
        val autoDistanceText: TextView
        val autoDropDistanceText: TextView
        val actionName: TextView
        val matchSeekText: TextView
        val fareAmount: TextView
        val actualFare:TextView
        val startJourneyLable: TextView
        val carStartPoint: TextView
        val datetimeText: TextView
        val routeDetails: Button
        val autoDriverName: TextView
        val driverName2: TextView
        val joinLable:TextView

        init {

            autoDriverName = view.findViewById<View>(R.id.autoDriverName) as TextView
            matchSeekText = view.findViewById<View>(R.id.matchSeekText) as TextView
            driverName2 = view.findViewById<View>(R.id.driverName2) as TextView
            startJourneyLable= view.findViewById<View>(R.id.startJourneyLable) as TextView

            carStartPoint = view.findViewById<View>(R.id.carStartPoint) as TextView
            datetimeText = view.findViewById<View>(R.id.datetimeText) as TextView
            routeDetails = view.findViewById<View>(R.id.routeDetails) as Button
            joinLable=view.findViewById<View>(R.id.joinLable) as TextView

            fareAmount = view.findViewById<View>(R.id.fareAmount) as TextView

            actualFare = view.findViewById<View>(R.id.actualFare) as TextView
            autoPickerDistanceText = view.findViewById<View>(R.id.autoPickerDistanceText) as TextView
            autoDistanceText = view.findViewById<View>(R.id.autoDistanceText) as TextView
            autoDropDistanceText = view.findViewById<View>(R.id.autoDropDistanceText) as TextView
            actionName = view.findViewById<View>(R.id.actionName) as TextView


            driverImage1 = view.findViewById<View>(R.id.driverImage1) as ImageView
            driverImage2 = view.findViewById<View>(R.id.driverImage2) as ImageView


        }
    }

    /**
     * Must be implemented by the context that hosts the list, because the adapter casts that
     * context to this interface when a row is tapped.
     */
    interface JoinRelayListners {
        fun onRelayDriverNotesClicked(
            driverNotes1: String, driverNotes2: String,
            driverName1: String, driverName2: String
        )

        fun onJoinRelayClicked(
            relayDetails: RelayDetails,
            sessionId: String,
            relaySessionIdSecondRide: String)

        fun onRelayVehicleDetailsClicked(details: RelayRide)

    }

}
