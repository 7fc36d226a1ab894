/*
 * Shows a ride's fare summary as one or two collapsible rows in a RecyclerView, plus a separate
 * list of rule texts. The hosting activity supplies all trip data through InteractionListener.
 * Each row bind reads that data to fill the route, booking date, fare estimate, distance and
 * duration, and a fare breakdown, and appends lines to the shared ruleTexts list that is handed to
 * the rules adapter. ruleTexts is cleared only when the onward row (position 0) binds.
 * fareDetailsExpanded holds one expand flag per row and is shared by refresh, the adapter and the
 * row click handler.
 */
package product.clicklabs.jugnoo.home.fragments

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.DiscountedFareTextView
import com.mimevo.utils.applyBoldFont
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.math.floor
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.datastructure.AutoData
import product.clicklabs.jugnoo.datastructure.FareStructure
import product.clicklabs.jugnoo.datastructure.UserData
import product.clicklabs.jugnoo.home.adapters.OutstationRulesAdapter
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.retrofit.model.Package
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

/**
 * The host must implement InteractionListener. The fragment keeps no trip data of its own and
 * reads every value from the listener at bind time, so a rebind through refresh shows whatever the
 * host currently holds.
 */
class FareSummaryFragmentNew : BaseFragment() {

    /**
     * Set in onAttach from the host context; reading it before attach throws because it is
     * lateinit.
     */
    private lateinit var listener: InteractionListener

    private val tag = FareSummaryFragmentNew::class.java.simpleName

    /**
     * Both adapters are created in onViewCreated, so they stay null until the view exists. A
     * refresh before then only resets the flags.
     */
    private var rulesAdapter: OutstationRulesAdapter?=null
    private var rideAdapter: FareSummaryRideAdapter?=null
    /**
     * Maps a view id to a view already found under the fragment root. Entries are valid only for
     * the current view hierarchy, which is why onDestroyView empties the map.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Formats kilometre distances with at most one decimal and always a dot separator, whatever
     * the device locale. For example, 12.46 becomes "12.5" and 12.0 becomes "12".
     */
    private var decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ENGLISH))
    /**
     * Formats the floored day, hour and minute counts without decimals, so 2.0 becomes "2".
     */
    private var wholeNumberFormat = DecimalFormat("#", DecimalFormatSymbols(Locale.ENGLISH))

    /**
     * Rule lines collected while rows bind. The onward row clears and refills the list and then
     * passes it to rulesAdapter, while the fare breakdown of either row appends to it.
     */
    private val ruleTexts = ArrayList<String>()
    /**
     * One flag per ride row, indexed by adapter position; true shows that row's fare components
     * block.
     */
    private val fareDetailsExpanded = ArrayList<Boolean>()


    /**
     * Drops cached views. This is needed whenever the view hierarchy is replaced, or
     * findCachedView would return views from the old layout.
     */
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for id, or finds it under the fragment's root view and caches it.
     * The cast is unchecked, so asking for the wrong type fails only where the result is used. A
     * view that is not found is not cached, and the lookup repeats on the next call.
     */
    private fun <T> findCachedView(@IdRes id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return (viewCache[id] ?: view?.findViewById<View?>(id)?.apply { viewCache[id] = this }) as T
    }

    /**
     * Contract the host activity implements. All booking, fare and date data shown here comes from
     * these members and is read again on every bind.
     */
    interface InteractionListener{
        val autoData: AutoData?
        val userData: UserData?
        val region: Region?
        val startDate:Date?
        val returnDate:Date?
        val dateFormat: DateFormat?
        val selectedPackage: Package?
        fun isRoundTrip(): Boolean
        fun isReturnSameDay(): Boolean
        fun shouldShowBookingTime(): Boolean
    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle; no arguments are read, since all
         * data comes from the listener.
         */
        fun newInstance():FareSummaryFragmentNew{
            return FareSummaryFragmentNew().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Resets every row's expand flag to its default and rebinds all rows, so rows the user
     * expanded or collapsed return to their default state.
     */
    fun refresh(){
        refreshExpandedFlags()
        rideAdapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds the flags to match the row count the adapter uses: one flag, plus a second only for
     * a same-day round trip. A one-way or multi-day round trip gives [true]; a same-day round trip
     * gives [false, false].
     */
    private fun refreshExpandedFlags(){
        fareDetailsExpanded.clear()
        fareDetailsExpanded.add(false)
        if(listener.isRoundTrip()){
            if(listener.isReturnSameDay()){
                fareDetailsExpanded.add(false)
            }
        }
        // A lone row is always expanded, because bind hides its collapse arrow and leaves no way
        // to open it.
        if(fareDetailsExpanded.size == 1) {
            fareDetailsExpanded[0] = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any context that does not implement InteractionListener fails here at once with
        // IllegalStateException, rather than at the first listener access.
        this.listener = context as? InteractionListener?:throw IllegalStateException("context not implementing FareSummaryFragment.InteractionListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to container; the fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.layout_home_activity_fare_summary_new,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Animates size changes of the root layout, so rows that expand or collapse resize
        // smoothly instead of jumping.
        findCachedView<ConstraintLayout>(R.id.clRoot).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Vertical list for the rule texts. The adapter gets its RecyclerView and a callback with
        // no overrides, and receives its data later, when the onward row binds.
        findCachedView<RecyclerView>(R.id.rvRulesRegulations).apply {
            layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false)
            rulesAdapter = OutstationRulesAdapter(this, object : OutstationRulesAdapter.Callback {
            })
            adapter = this@FareSummaryFragmentNew.rulesAdapter
        }


        findCachedView<RecyclerView>(R.id.rvTripDetails).apply {
            layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false)
            // Flags are prepared before the adapter is attached, so the first bind of each row
            // finds its flag.
            refreshExpandedFlags()
            rideAdapter = FareSummaryRideAdapter()
            adapter = this@FareSummaryFragmentNew.rideAdapter
        }
    }

    /**
     * Fills one ride row, returning early without touching it when user data or auto data is
     * missing. The onward row starts a new ruleTexts list, binds date, addresses, fare estimate,
     * breakdown, and distance and time, then adds fixed rule lines and pushes the list to
     * rulesAdapter. The return row binds the same sections with return values but does not publish
     * the rules.
     */
    private fun bindTripDetails(view: View, isReturn: Boolean) {
        if(listener.userData == null) return
        val driverInfo = listener.autoData ?: return
        // Only the onward row resets the rules. The terms heading and service hours therefore come
        // first, and lines added by the breakdown follow them.
        if(!isReturn){
            ruleTexts.clear()
            ruleTexts.add(getString(R.string.terms_and_conditions))
            this.addServiceAvailabilityText()

        }

        this.bindBookingDateTime(view,isReturn)

        // The return row shows the route reversed: pickup is the stored notes and drop is the
        // searched address, the opposite of the onward row.
        if(isReturn){
            view.findViewById<TextView>(R.id.tvTripOneWay).setText(R.string.round_trip)
            view.findViewById<TextView>(R.id.tvRidePickupReturn).apply {
                setText(R.string.return_trip)
                visibility = View.VISIBLE
            }
            view.findViewById<AppCompatTextView>(R.id.tvPickup).apply {
                text = driverInfo.notes
            }
            view.findViewById<AppCompatTextView>(R.id.tvDrop).apply {
                text = driverInfo.getSearchAddress(driverInfo.searchLatLng)
            }
        }else{
            // The onward header reads one way, except for a multi-day round trip, where the single
            // row stands for the whole round trip.
            view.findViewById<TextView>(R.id.tvTripOneWay).setText(if(listener.isRoundTrip()){ if(listener.isReturnSameDay()){ R.string.one_way }else R.string.round_trip }else{ R.string.one_way })
            view.findViewById<TextView>(R.id.tvRidePickupReturn).apply {
                setText(R.string.onward)
                // The onward label is hidden only for a multi-day round trip, where there is no
                // separate return row to contrast it with.
                visibility = if(listener.isRoundTrip()){ if(listener.isReturnSameDay()) View.VISIBLE else View.GONE }else View.VISIBLE
            }
            view.findViewById<AppCompatTextView>(R.id.tvPickup).apply {
                text = driverInfo.getSearchAddress(driverInfo.searchLatLng)
            }
            view.findViewById<AppCompatTextView>(R.id.tvDrop).apply {
                text = driverInfo.notes
            }
        }

        listener.region?.apply region@{
            var fare = regionFare
            // The return row uses the return fare when one exists and otherwise falls back to the
            // onward fare.
            if(isReturn && returnRegionFare!=null) fare = returnRegionFare
            view.findViewById<TextView>(R.id.tvEstimatedFareValue).apply {
                text = fare?.getFareText(currency,this@region,false)
            }
            view.findViewById<TextView>(R.id.tvFareEstimate1).apply {
                text = fare?.getFareText(currency,this@region,false)
            }
            view.findViewById<DiscountedFareTextView>(R.id.tvEstimatedFareValueStrike).apply {
                text = fare?.getStrikeFareText(currency,this@region,false)
                // The strike-through price is made invisible, keeping its space, when it is empty
                // or equals the actual fare text. A crossed-out price therefore appears only when
                // the two differ.
                visibility = if(TextUtils.isEmpty(text.toString())|| (fare?.getFareText(currency,this@region,false)?.equals(fare?.getStrikeFareText(currency,this@region,false)) == true)) View.INVISIBLE else View.VISIBLE
            }
            // Passes the region itself; the breakdown repeats the return-fare choice on its own.
            bindFareBreakdown(view,this,isReturn)

            // Show Rules layout Only if service type is not AIRPORT
            val isGroupEnabled = if (serviceType == ServiceTypeValue.AIRPORT.type) View.GONE else View.VISIBLE
            // The rules group is looked up on the fragment root through the cache, not on the row,
            // so both rows set the same group.
            findCachedView<Group>(R.id.groupRules).visibility = isGroupEnabled

        }
        // The returned text is not used here; the call fills this row's distance and duration
        // label.
        bindEstimatedDistanceTime(view,driverInfo,isReturn)
        if(!isReturn) {
            // Fixed rules come after the service hours and any breakdown rules. The completed list
            // is handed to the rules adapter only from the onward bind.
            ruleTexts.add(getString(R.string.a_customer_details_will_be_shared_with_skdriver_driver))
            ruleTexts.add(getString(R.string.cancellation_fee_over_20_mins))
            ruleTexts.add(getString(R.string.night_charges_time))
            ruleTexts.add(getString(R.string.pan_india_service))
            rulesAdapter?.setRules(ruleTexts)
        }
    }

    /**
     * Sets fonts on every label of a row once, when its view holder is created: the regular
     * typeface everywhere, with BOLD for headings and values. The rules heading lives on the
     * fragment root, so it goes through the view cache.
     */
    private fun applyFonts(view: View) = view.run {
        view.findViewById<TextView>(R.id.tvTripOneWay).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvBookingDateTime).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvBookingDateTimeReturn).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvPickup).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvDrop).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvFareEstimate1).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvRidePickupReturn).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvEstimatedFare).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvEstimatedFareValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<DiscountedFareTextView>(R.id.tvEstimatedFareValueStrike).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvBaseFare).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvBaseFareValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvTollFare).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvTollFareValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvCongestionCharge).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvCongestionChargeValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvAirportCharge).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvAirportChargeValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvPerKm).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvPerKmValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvPerKm2).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvPerKmValue2).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvPerMin).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvPerMinValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvPerMin2).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvPerMinValue2).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvPerWaitMin).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvPerWaitMinValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvDiscount).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvDiscountValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvNightCharges).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvNightChargesValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvDriverAllowance).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvDriverAllowanceValue).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvNetTax1).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvNetTaxValue1).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        view.findViewById<TextView>(R.id.tvNetTax2).setTypeface(Fonts.getRegularTypeface(requireContext()))
        view.findViewById<TextView>(R.id.tvNetTaxValue2).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        findCachedView<TextView>(R.id.tvRulesRegulations).setTypeface(Fonts.getRegularTypeface(requireContext()),Typeface.BOLD)
        // Runs after the typeface calls above, so whatever it sets on these two date labels takes
        // effect last.
        view.findViewById<TextView>(R.id.tvBookingDateTime).applyBoldFont()
        view.findViewById<TextView>(R.id.tvBookingDateTimeReturn).applyBoldFont()
    }

    /**
     * Adds a service-hours rule only when the saved flag equals 1. Start and end times come from
     * saved preferences and are shown in 12-hour form. If either is empty, the fixed span from
     * 6:00 AM to 11:00 PM is used instead.
     */
    private fun addServiceAvailabilityText(){
        val enabled = Prefs.with(requireContext()).getInt("service_availability_time_enabled",0) == 1
        if(enabled){
            val startTime = Prefs.with(requireContext()).getString("service_availability_start_time", "")
            val endTime = Prefs.with(requireContext()).getString("service_availability_end_time", "")
            val defaultTimeSpan = "6:00 AM ${getString(R.string.to_time)} 11:00 PM"
            val timeSpan = if(TextUtils.isEmpty(startTime)||TextUtils.isEmpty(endTime)) defaultTimeSpan else "${DateOperations.formatTimeOfDay12h(startTime)} ${getString(R.string.to_time)} ${DateOperations.formatTimeOfDay12h(endTime)}"
            ruleTexts.add("${getString(R.string.services_available_time)} $timeSpan")
        }
    }

    /**
     * Writes the distance followed by the duration into the row's label and returns the final
     * text. The distance is treated as metres and shown in kilometres. The duration defaults to a
     * stored value in seconds, but for a multi-day round trip with both dates set it becomes the
     * gap between the start and return dates. For example, 12500 and 93,780,000 ms give the km
     * text for 12.5, then ", 1", the day word, "2", the hrs word, "3" and the mins word.
     */
    private fun bindEstimatedDistanceTime(view: View, driverInfo: AutoData,isReturn:Boolean): String {
        // The return row reads the distance from extraCharge and the onward row from
        // fareMultiplier; both are divided by 1000 below.
        val distance = if(isReturn) driverInfo.extraCharge else driverInfo.fareMultiplier
        val extraFare = if(isReturn) driverInfo.tax else driverInfo.baseFare
        // Clearing first matters, because the rest of this method only appends to the label.
        view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).text = ""
        view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).text = getString(R.string.km_arg, decimalFormat.format(distance / 1000.0))
        val startTime = listener.startDate
        val endTime = listener.returnDate
        // Converts the stored value from seconds to milliseconds, dropping any fraction of a
        // millisecond.
        var diffMillis = (extraFare * 1000L).toLong()
        // Only a multi-day round trip with both dates known replaces the stored duration with the
        // date difference; in every other case the stored value stands.
        if(startTime!=null&&endTime!=null) {
            if (listener.isRoundTrip()) {
                if (!listener.isReturnSameDay()) {
                    diffMillis = endTime.time - startTime.time
                }
            }
        }
        // Splits the milliseconds into whole days, hours and minutes using floor and remainders,
        // dropping seconds. For 93,780,000 ms: 1 day, leaving 7,380,000; that gives 2 hours,
        // leaving 180,000; that gives 3 minutes.
        val days = floor((diffMillis / (24.0 * 3600 * 1000))) //in days
        Log.debug("setEstimatedDistanceTimeText", "diffMillis = $diffMillis")
        Log.debug("setEstimatedDistanceTimeText", "days = $days")
        var remainingTime = diffMillis % (24.0 * 3600 * 1000)
        Log.debug("setEstimatedDistanceTimeText", "daysRemainder = ${remainingTime.toLong()}")
        val hours = floor(remainingTime / (3600 * 1000)) //in hrs
        Log.debug("setEstimatedDistanceTimeText", "hours = $hours")
        remainingTime = (remainingTime % (3600 * 1000))
        Log.debug("setEstimatedDistanceTimeText", "hoursRemainder = ${remainingTime.toLong()}")
        val mins = floor(remainingTime / (60 * 1000)) // in minutes
        Log.debug("setEstimatedDistanceTimeText", "mins = $mins")
        // The comma is added only when some part is non-zero, so a duration under one minute shows
        // just the distance.
        if (days > 0 || hours > 0 || mins > 0) view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(", ")
        if(days>0){
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(wholeNumberFormat.format(days))
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(" ")
            // The plural unit word is used only for counts above 1, so exactly 1 takes the
            // singular.
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(getString(if(days>1) R.string.days else R.string.day))
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(" ")
        }
        if(hours>0){
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(wholeNumberFormat.format(hours))
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(" ")
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(getString(if(hours>1) R.string.hrs else R.string.hr))
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(" ")
        }
        if(mins>0){
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(wholeNumberFormat.format(mins))
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(" ")
            view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).append(getString(if(mins>1) R.string.mins else R.string.min))
        }


        // Returns the label's text as finally assembled.
        val text =view.findViewById<TextView>(R.id.tvEstimatedDistanceTime).text.toString()
        return text
    }

    /**
     * Fills a row's fare breakdown. Toll, congestion, airport, discount and tax rows come from the
     * chosen fare structure. Base fare, rates, waiting, night and driver allowance rows come from
     * the selected package for rental and outstation service types, and from region.fareStructure
     * otherwise. Package rows and descriptions also append rule lines to ruleTexts. Amounts use
     * the currency named by region.fareStructure.name.
     */
    private fun bindFareBreakdown(view: View,region: Region,isReturn: Boolean){

        // Same choice as in bindTripDetails: the return fare when binding the return row and one
        // exists, the onward fare otherwise.
        var fareStructure = region.regionFare
        if(isReturn){
            if(region.returnRegionFare!=null) {
                fareStructure = region.returnRegionFare
            }
        }
        // Both toll parts are summed into one row, so 120 and 30 give 150. With no fare structure
        // the row shows zero and is hidden.
        var tollFare = 0.0
        if (fareStructure != null) {
            tollFare = fareStructure.tollCharge + fareStructure.extraTollFare
        }

        view.findViewById<TextView>(R.id.tvTollFareValue).text = Utils.formatCurrencyAmount(region.fareStructure.name, tollFare, false)

        // Each optional charge row is shown only for an amount above zero, so a null fare
        // structure hides the toll, congestion and airport rows.
        view.findViewById<Group>(R.id.groupTollFare).visibility = if(tollFare > 0.0) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvCongestionChargeValue).text = Utils.formatCurrencyAmount(region.fareStructure.name, fareStructure?.congestionCharges ?: 0.0, false)
        view.findViewById<Group>(R.id.groupCongestionCharge).visibility = if(fareStructure?.congestionCharges ?: 0.0 > 0.0) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.tvAirportChargeValue).text = Utils.formatCurrencyAmount(region.fareStructure.name, fareStructure?.airportCharges ?: 0.0, false)
        view.findViewById<Group>(R.id.groupAirportCharge).visibility = if(fareStructure?.airportCharges ?: 0.0 > 0.0) View.VISIBLE else View.GONE

        val selectedPackage = listener.selectedPackage
        // Rental and outstation share the package-based layout. Any other service type, or a
        // missing package, goes to the regular fare structure branch.
        val isRentalServiceType = region.serviceType == ServiceTypeValue.RENTAL.type || region.serviceType == ServiceTypeValue.OUTSTATION.type


        // Rental and outstation fares come from the selected package
        if (isRentalServiceType && selectedPackage != null) {
            // Package fixed fare as the base fare
            view.findViewById<TextView>(R.id.tvBaseFareValue).text = Utils.formatCurrencyAmount(region.fareStructure.name, selectedPackage.fixedFare ?: 0.0, false)
            
            // Per km and per min rows
            bindFareComponents(
                view,
                region.fareStructure.name,
                region.fareStructure.formattedUnit,
                selectedPackage
            )
            
            // Per min charge after the threshold minutes goes to the rules
            val waitFareRate =selectedPackage.extraTimeThreshold ?: 0.0
            // The rule is added only when extraTimeThreshold is positive, and its amount comes
            // from extraPerMinFare. For example, 2 and 30 give the formatted 2, the min_free text,
            // then "30" and the min word. The threshold view is hidden either way.
            if (waitFareRate > 0.0) {
                val waitTimeText = Utils.formatCurrencyAmount(region.fareStructure.name, selectedPackage.extraPerMinFare ?: 0.0, false)
                view.findViewById<TextView>(R.id.textViewThresholdPerMin).visibility = View.GONE
                ruleTexts.add("$waitTimeText${getString(R.string.min_free)} ${(selectedPackage.extraTimeThreshold ?: 0.0).toInt()} ${getString(R.string.min)}")
            } else {
                view.findViewById<TextView>(R.id.textViewThresholdPerMin).visibility = View.GONE
            }
            
            // Handle threshold field from the fare structure description
            if (!"".equals(region.fareStructure.getDescription(activity), true)) {
                // A non-empty description becomes a rule line instead of appearing in the
                // threshold view, which stays hidden in both branches.
                view.findViewById<TextView>(R.id.textViewThreshold).visibility = View.GONE
                ruleTexts.add(region.fareStructure.getDescription(activity))
            } else {
                view.findViewById<TextView>(R.id.textViewThreshold).visibility = View.GONE
            }
            
            // Wait time charges from the package
            val packageWaitRate = selectedPackage.waitingCharges ?: 0.0
            // The waiting row appears only when the package has positive waiting charges. A
            // positive freeWaitingTime is added under the label as small text.
            if (packageWaitRate > 0.0) {
                view.findViewById<Group>(R.id.groupWaitTime).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvPerWaitMin).text = getString(R.string.wait_time)
                if ((selectedPackage.freeWaitingTime ?: 0.0) > 0.0) {
                    val waitCancellationFeeText = "\n${getString(R.string.charges_applicable_arg, Utils.getDecimalFormat().format(selectedPackage.freeWaitingTime ?: 0.0))}"
                    // appendSmallText adds to the label text set just above, so the label is reset
                    // before each append and does not grow when the row is rebound.
                    view.findViewById<TextView>(R.id.tvPerWaitMin).appendSmallText(waitCancellationFeeText)
                }
                view.findViewById<TextView>(R.id.tvPerWaitMinValue).let {
                    it.text = Utils.formatCurrencyAmount(region.fareStructure.name, selectedPackage.waitingCharges ?: 0.0, false)
                }
            } else {
                view.findViewById<Group>(R.id.groupWaitTime).visibility = View.GONE
            }

            // Handle night charges visibility and content (only when night charges > 0)
            if (fareStructure != null && fareStructure.nightCharge > 0.0) {
                // Night charges need a fare structure with a positive nightCharge. The label shows
                // the night hours count, with the singular word for 1 hour or less.
                view.findViewById<Group>(R.id.groupNightCharges).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvNightCharges).let {
                    it.text = getString(R.string.night) + " (${fareStructure.nightHours} ${getString(if(fareStructure.nightHours > 1) R.string.night_hrs else R.string.night_hr)})"
                }
                view.findViewById<TextView>(R.id.tvNightChargesValue).let {
                    it.text = Utils.formatCurrencyAmount(region.fareStructure.name, fareStructure.nightCharge, false)
                }

                // Night hours range from the saved config, with a default
                val nightStartTime = Prefs.with(requireContext()).getString("night_start_time", "")
                // Both night times must be saved for them to be used; otherwise the fixed range
                // 11:00 PM - 6:00 AM is shown.
                val nightEndTime = Prefs.with(requireContext()).getString("night_end_time", "")
                val nightTimeRange = if (!TextUtils.isEmpty(nightStartTime) && !TextUtils.isEmpty(nightEndTime)) {
                    "${DateOperations.formatTimeOfDay12h(nightStartTime)} - ${DateOperations.formatTimeOfDay12h(nightEndTime)}"
                } else {
                    "11:00 PM - 6:00 AM"
                }

                // The hourly rate for the rule line is the total night charge divided by the night
                // hours, so 300 over 3 hours gives 100 per hour.
                val hrs = fareStructure.nightCharge/fareStructure.nightHours
                ruleTexts.add("${getString(R.string.night)} (${nightTimeRange}) - ${Utils.formatCurrencyAmount(region.fareStructure.name, hrs, false)}${getString(R.string.per_hour)}")
            } else {
                view.findViewById<Group>(R.id.groupNightCharges).visibility = View.GONE
            }

            // Handle driver allowance visibility and content (only when driver allowance > 0)
            if (fareStructure != null && fareStructure.driverAllowance > 0.0) {
                // The driver allowance needs a positive amount on the chosen fare structure. It is
                // shown as a row and also repeated as a rule line.
                view.findViewById<Group>(R.id.groupDriverAllowance).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvDriverAllowanceValue).let {
                    it.text = Utils.formatCurrencyAmount(region.fareStructure.name, fareStructure.driverAllowance, false)
                }

                ruleTexts.add(getString(R.string.driver_allowance) +" (${getString(R.string.on_trips_ending_at_night)}) - ${Utils.formatCurrencyAmount(region.fareStructure.name, fareStructure.driverAllowance, false)}")
            } else {
                view.findViewById<Group>(R.id.groupDriverAllowance).visibility = View.GONE
            }
            
        } else {
            // Regular fare structure handling
            view.findViewById<TextView>(R.id.tvBaseFareValue).text = Utils.formatFareLabel(region.fareStructure.getLabel(activity))
            
            // Per km and per min rows
            bindFareComponents(
                view,
                region.fareStructure.name,
                region.fareStructure.formattedUnit,
                region.fareStructure
            )
            
            // In the regular branch the per-minute threshold view is always hidden, and no
            // extra-time rule line is added, unlike the package branch.
            view.findViewById<TextView>(R.id.textViewThresholdPerMin).visibility = View.GONE
            
            // Handle threshold field
            if (!"".equals(region.fareStructure.getDescription(activity), true)) {
                view.findViewById<TextView>(R.id.textViewThreshold).visibility = View.GONE
                // As in the package branch, a non-empty description goes to the rules list rather
                // than the threshold view.
                ruleTexts.add(region.fareStructure.getDescription(activity))
            } else {
                view.findViewById<TextView>(R.id.textViewThreshold).visibility = View.GONE
            }
            if (region.fareStructure.nightCharge > 0.0) {
                view.findViewById<Group>(R.id.groupWaitTime).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvPerWaitMin).text = getString(R.string.wait_time)
                if (region.fareStructure.cancellationFee > 0){
                    val cancellationFeeText = "\n${getString(R.string.charges_applicable_arg, Utils.getDecimalFormat().format(region.fareStructure.cancellationFee))}"
                    view.findViewById<TextView>(R.id.tvPerWaitMin).appendSmallText(cancellationFeeText)
                }

                view.findViewById<TextView>(R.id.tvPerWaitMinValue).let {
                    it.text = Utils.formatCurrencyAmount(region.fareStructure.name, region.fareStructure.nightCharge, false)
                }
            } else {
                view.findViewById<Group>(R.id.groupWaitTime).visibility = View.GONE
            }

            // Night charges and driver allowance are not shown for the regular fare structure
            view.findViewById<Group>(R.id.groupNightCharges).visibility = View.GONE
            // Setting both groups to GONE here means a holder that earlier showed package rows
            // does not keep them visible.
            view.findViewById<Group>(R.id.groupDriverAllowance).visibility = View.GONE
        }

        // Handle discount visibility and content (only when discount > 0)
        if (fareStructure != null && fareStructure.discount > 0.0) {
            // The discount row applies to both branches and always uses the chosen fare structure.
            view.findViewById<Group>(R.id.groupDiscount).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvDiscountValue).let {
                it.text = Utils.formatCurrencyAmount(region.fareStructure.name, fareStructure.discount, false)
            }
        } else {
            view.findViewById<Group>(R.id.groupDiscount).visibility = View.GONE
        }

        // Tax comes from the chosen fare structure when present. Otherwise it falls back to
        // region.fareStructure, with the tax extracted from the return or onward fare. With
        // neither, both tax rows are hidden.
        if(fareStructure!=null){
            bindNetTax(view,region.fareStructure.name, fareStructure.taxPercent,fareStructure.taxValue)
        }else if(region.fareStructure!=null){
            bindNetTax(view, region.fareStructure.name,region.fareStructure.taxPercent,region.fareStructure.extractTax(if(isReturn) region.returnFare else region.onwardFare))
        }else{
            view.findViewById<Group>(R.id.groupNetTax1).visibility = View.GONE
            view.findViewById<Group>(R.id.groupNetTax2).visibility = View.GONE
        }

    }
    
    /**
     * Helper method to bind fare component rows based on fare structure
     */
    private fun bindFareComponents(
        view: View,
        currency: String,
        distanceUnit: String,
        fareStructure: Any
    ) {
        
        // Extract fare values based on fare structure type
        var perKm: Double? = null
        var perMin: Double? = null
        var peakPerKm: Double? = null 
        var peakPerMin: Double? = null
        var nightPerKm: Double? = null
        var nightPerMin: Double? = null
        var defaultPerKm: Double? = null
        var defaultPerMin: Double? = null
        
        // The eight slots are filled from whichever type is passed, so the row logic below serves
        // both. Any other type leaves them all null, which hides every rate row and leaves the
        // base fare label without details.
        when (fareStructure) {
            is Package -> {
                // For a package: perKm and perMin hold the included distance and time, and
                // peakPerKm the per-km fare. peakPerMin holds the extra distance threshold,
                // nightPerKm the extra per-km fare and nightPerMin the per-min fare. defaultPerKm
                // holds the extra time threshold and defaultPerMin the extra per-min fare.
                perKm = fareStructure.includedDistance
                perMin = fareStructure.includedTime
                peakPerKm = fareStructure.perKmFare
                peakPerMin = fareStructure.extraDistanceThreshold
                nightPerKm = fareStructure.extraPerKmFare
                nightPerMin = fareStructure.perMinFare
                defaultPerKm = fareStructure.extraTimeThreshold
                defaultPerMin = fareStructure.extraPerMinFare

            }
            is FareStructure -> {
                // The fare structure's values fill the same slots, so each slot is read the same
                // way below for both types.
                perKm = fareStructure.nightFareEnabledOrPeak()
                perMin = fareStructure.getFixedFare()
                peakPerKm = fareStructure.perMinuteFare
                peakPerMin = fareStructure.getServiceFare()
                nightPerKm = fareStructure.getMinimumDistance()
                nightPerMin = fareStructure.distanceFare
                defaultPerKm = fareStructure.getTollCharge()
                defaultPerMin = fareStructure.getTipAmount()
            }
        }

        // Base fare label with the included distance and time
        val tvBaseFare = view.findViewById<TextView>(R.id.tvBaseFare)
        tvBaseFare.text = getString(R.string.base_fare)
        val sbBaseFare = StringBuilder("\n" + getString(R.string.includes))
        var hasBaseFareDetails = false
        // Distance part of the base fare note: perKm is used when both it and peakPerKm are
        // positive, otherwise peakPerMin when both it and nightPerKm are positive. For example, 80
        // included with 12 per km gives " 80" followed by the unit.
        if ((peakPerKm ?: 0.0) > 0.0 && (perKm ?: 0.0) > 0.0) {
            sbBaseFare.append(" ")
            sbBaseFare.append(Utils.getDecimalFormat().format(perKm))
            sbBaseFare.append(distanceUnit)
            sbBaseFare.append(" ")
            hasBaseFareDetails = true
        } else if ((nightPerKm ?: 0.0) > 0.0 && (peakPerMin ?: 0.0) > 0.0) {
            sbBaseFare.append(" ")
            sbBaseFare.append(Utils.getDecimalFormat().format(peakPerMin))
            sbBaseFare.append(distanceUnit)
            sbBaseFare.append(" ")
            hasBaseFareDetails = true
        }
        // Time part: perMin is used when both it and nightPerMin are positive, otherwise
        // defaultPerKm when both it and defaultPerMin are positive. The and word is inserted only
        // if a distance part came first, so 80 and 480 give the includes text, 80 with the unit,
        // the and word, then 480 with the min word.
        if ((nightPerMin ?: 0.0) > 0.0 && (perMin ?: 0.0) > 0.0) {
            if (hasBaseFareDetails) {
                sbBaseFare.append(getString(R.string.and_text))
            }
            sbBaseFare.append(" ")
            sbBaseFare.append(Utils.getDecimalFormat().format(perMin))
            sbBaseFare.append(getString(R.string.min))
            hasBaseFareDetails = true
        } else if ((defaultPerMin ?: 0.0) > 0.0 && (defaultPerKm ?: 0.0) > 0.0) {
            if (hasBaseFareDetails) {
                sbBaseFare.append(getString(R.string.and_text))
            }
            sbBaseFare.append(" ")
            sbBaseFare.append(Utils.getDecimalFormat().format(defaultPerKm))
            sbBaseFare.append(getString(R.string.min))
            hasBaseFareDetails = true
        }
        // With neither part present, the label stays as the plain base fare text.
        if (hasBaseFareDetails) {
            tvBaseFare.appendSmallText(sbBaseFare.toString())
        }

        // Per km rows; the second one only when its rate differs from the first
        val tvPerKm = view.findViewById<TextView>(R.id.tvPerKm)
        // First per-km row: the rate is peakPerKm, with perKm shown as a threshold note when
        // positive. The row hides when the rate is zero or missing.
        tvPerKm.text = getString(R.string.distance_per, Utils.formatDistanceUnit(distanceUnit))
        if ((perKm ?: 0.0) > 0.0) {
            tvPerKm.appendSmallText("\n" + getString(R.string.distance_threshold_arg, Utils.getDecimalFormat().format(perKm)))
        }
        val perKmValue = peakPerKm ?: 0.0
        view.findViewById<TextView>(R.id.tvPerKmValue).text = Utils.formatCurrencyAmount(currency, perKmValue, false)
        view.findViewById<Group>(R.id.groupPerKm).visibility = if (perKmValue > 0.0) View.VISIBLE else View.GONE

        val tvPerKm2 = view.findViewById<TextView>(R.id.tvPerKm2)
        tvPerKm2.text = getString(R.string.distance_per, Utils.formatDistanceUnit(distanceUnit))
        if ((peakPerMin ?: 0.0) > 0.0) {
            tvPerKm2.appendSmallText("\n" + getString(R.string.distance_threshold_arg, Utils.getDecimalFormat().format(peakPerMin)))
        }
        view.findViewById<TextView>(R.id.tvPerKmValue2).text = Utils.formatCurrencyAmount(currency, nightPerKm ?: 0.0, false)
        // The second per-km row shows nightPerKm only when it is positive and differs from the
        // first rate. For example, rates of 12 and 14 show both rows, while 12 and 12 show only
        // the first.
        view.findViewById<Group>(R.id.groupPerKm2).visibility =
            if ((nightPerKm ?: 0.0) > 0.0 && (nightPerKm ?: 0.0).compareTo(perKmValue) != 0) View.VISIBLE else View.GONE

        // Per min rows; the second one only when its rate differs from the first
        val tvPerMin = view.findViewById<TextView>(R.id.tvPerMin)
        tvPerMin.text = getString(R.string.time_per_min)
        if ((perMin ?: 0.0) > 0.0) {
            tvPerMin.appendSmallText("\n" + getString(R.string.charges_applicable_arg, Utils.getDecimalFormat().format(perMin)))
        }
        // The first per-min row uses nightPerMin as its rate and perMin as its note, and hides for
        // a zero rate.
        val perMinValue = nightPerMin ?: 0.0
        view.findViewById<TextView>(R.id.tvPerMinValue).text = Utils.formatCurrencyAmount(currency, perMinValue, false)
        view.findViewById<Group>(R.id.groupPerMin).visibility = if (perMinValue > 0.0) View.VISIBLE else View.GONE

        val tvPerMin2 = view.findViewById<TextView>(R.id.tvPerMin2)
        tvPerMin2.text = getString(R.string.time_per_min)
        if ((defaultPerKm ?: 0.0) > 0.0) {
            tvPerMin2.appendSmallText("\n" + getString(R.string.charges_applicable_arg, Utils.getDecimalFormat().format(defaultPerKm)))
        }
        view.findViewById<TextView>(R.id.tvPerMinValue2).text = Utils.formatCurrencyAmount(currency, defaultPerMin ?: 0.0, false)
        // Mirrors the per-km rule: defaultPerMin must be positive and differ from the first
        // per-min rate, and the row's note uses defaultPerKm.
        view.findViewById<Group>(R.id.groupPerMin2).visibility =
            if ((defaultPerMin ?: 0.0) > 0.0 && (defaultPerMin ?: 0.0).compareTo(perMinValue) != 0) View.VISIBLE else View.GONE
    }

    /**
     * Appends text at 70% of the label's size; used for notes under a row label.
     */
    private fun TextView.appendSmallText(text:String) {
        val spannable = SpannableStringBuilder(text)
        // The span covers only the appended text, so the label's existing text keeps its size.
        spannable.setSpan(RelativeSizeSpan(.7f), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(spannable)
    }

    /**
     * Fills the tax rows, where tax is a percentage and tax1 an amount; nothing shows unless the
     * amount is positive.
     */
    private fun bindNetTax(view: View, currency: String, tax: Double, tax1: Double){
        if(tax1 > 0){
            // With the split flag set to 1, both the percentage and the amount are halved across
            // two rows. For example, 5% and 50 give two rows of 2.5% with 25 each.
            if(Prefs.with(requireContext()).getInt("gst_tax_split_enabled",0) == 1){
                val splitTax = tax / 2
                val splitTax1 = tax1 / 2
                val taxName = getString(R.string.cgst) + " (" + Utils.getDecimalFormat()
                    .format(splitTax) + "%)"
                val taxName2 = getString(R.string.sgst) + " (" + Utils.getDecimalFormat()
                    .format(splitTax) + "%)"
                view.findViewById<TextView>(R.id.tvNetTax1).text = taxName
                view.findViewById<TextView>(R.id.tvNetTax2).text = taxName2
                view.findViewById<TextView>(R.id.tvNetTaxValue1).text = Utils.getCurrencySymbol(currency) + Utils.getMoneyDecimalFormat()
                    .format(splitTax1)
                view.findViewById<TextView>(R.id.tvNetTaxValue2).text = Utils.getCurrencySymbol(currency) + Utils.getMoneyDecimalFormat()
                    .format(splitTax1)
                view.findViewById<Group>(R.id.groupNetTax1).visibility = View.VISIBLE
                view.findViewById<Group>(R.id.groupNetTax2).visibility = View.VISIBLE
            }else{
                // Without the split, a single row shows the amount, and the percentage is added to
                // its name only when it is above zero.
                var taxName = getString(R.string.fare_summary_screen_tv_net_tax)
                if (Utils.compareDouble(tax, 0.0) > 0) {
                    taxName += " (" + tax + "%)"
                }
                view.findViewById<TextView>(R.id.tvNetTax1).text = taxName
                view.findViewById<TextView>(R.id.tvNetTaxValue1).text = Utils.formatCurrencyAmount(currency,tax1)
                view.findViewById<Group>(R.id.groupNetTax1).visibility = View.VISIBLE
                view.findViewById<Group>(R.id.groupNetTax2).visibility = View.GONE
            }

        }else{
            view.findViewById<Group>(R.id.groupNetTax1).visibility = View.GONE
            view.findViewById<Group>(R.id.groupNetTax2).visibility = View.GONE
        }
    }

    /**
     * Shows the booking date on a row: the return date on the return row, the start date on the
     * onward row. Returns without change when autoData is missing, and shows nothing unless the
     * host asks for booking time and that date is set.
     */
    private fun bindBookingDateTime(view: View, isReturn: Boolean) {
        listener.autoData?:return
        val startDate = if(isReturn) listener.returnDate else listener.startDate
        // The second date label always uses the return date. It is shown only for a multi-day
        // round trip, where the single row covers both legs.
        val bookingTime = listener.returnDate

        if(listener.shouldShowBookingTime() && startDate!=null) {
            view.findViewById<TextView>(R.id.tvBookingDateTime).let { tvBookingDateTime ->
                tvBookingDateTime.visibility = View.VISIBLE
                tvBookingDateTime.text =
                    listener.dateFormat?.format(startDate)
            }

            if(listener.isRoundTrip()) {
                if(!listener.isReturnSameDay()){
                    if (bookingTime != null) {
                        view.findViewById<Group>(R.id.groupBookingTimeReturn).visibility =
                            View.VISIBLE
                        view.findViewById<TextView>(R.id.tvBookingDateTimeReturn).text =
                            listener.dateFormat?.format(
                                bookingTime
                            )
                    } else {
                        view.findViewById<Group>(R.id.groupBookingTimeReturn).visibility =
                            View.GONE
                    }
                }else{
                    view.findViewById<Group>(R.id.groupBookingTimeReturn).visibility =
                        View.GONE
                }
            }else{
                view.findViewById<Group>(R.id.groupBookingTimeReturn).visibility = View.GONE
            }
        }else{
            // Hides both date labels, so neither keeps a date from an earlier bind.
            view.findViewById<TextView>(R.id.tvBookingDateTime).let { tvBookingDateTime ->
                tvBookingDateTime.visibility = View.GONE
            }
            view.findViewById<Group>(R.id.groupBookingTimeReturn).visibility = View.GONE
        }
    }

    /**
     * Holds no data of its own; the row count and each row's content come from the listener and
     * the fragment's flags.
     */
    inner class FareSummaryRideAdapter : RecyclerView.Adapter<FareSummaryViewHolder>(){
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = FareSummaryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_fare_summary_ride,parent,false))

        /**
         * Two rows (onward and return) only for a same-day round trip; one-way and multi-day round
         * trips use one row. This must stay in step with refreshExpandedFlags.
         */
        override fun getItemCount() = if(listener.isRoundTrip()) if(listener.isReturnSameDay()) 2 else 1 else 1

        override fun onBindViewHolder(holder: FareSummaryViewHolder, position: Int) {
            // Position 1 is the return leg and position 0 is always the onward leg.
            holder.bind(position,position == 1)
        }
    }

    /**
     * The shared expand-flag list, exposed so the inner view holder toggles the same list that the
     * fragment rebuilds.
     */
    fun getFareDetailsExpanded() = fareDetailsExpanded

    /**
     * Fonts and the click handler are set once per holder in init, not on every bind.
     */
    inner class FareSummaryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        init {
            applyFonts(itemView)
            itemView.findViewById<AppCompatImageView>(R.id.ivCollapse).setOnClickListener {
                // Toggles the flag at the holder's current position and rebinds just that row, so
                // bind applies the new visibility and arrow rotation.
                getFareDetailsExpanded()[absoluteAdapterPosition] = !getFareDetailsExpanded()[absoluteAdapterPosition]
                rideAdapter?.notifyItemChanged(absoluteAdapterPosition)
            }
        }

        fun bind(position:Int,isReturn:Boolean) = itemView.run{
            // Adds one collapsed flag when the position lies past the end of the list, so the
            // lookup below has an entry for this row.
            if(position>getFareDetailsExpanded().size-1) fareDetailsExpanded.add(false)
            val isExpanded = getFareDetailsExpanded()[position]
            // Expanded rows show their components with the arrow at 0 degrees; collapsed rows hide
            // them and turn the arrow 180 degrees.
            if(isExpanded){
                findViewById<ConstraintLayout>(R.id.clFareComponents).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.ivCollapse).rotation = 0f
            }else{
                findViewById<ConstraintLayout>(R.id.clFareComponents).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.ivCollapse).rotation = 180f
            }
            // The arrow and separator appear only when there are two rows; a single row has
            // nothing to collapse against and stays expanded.
            if(listener.isRoundTrip()) {
                if(listener.isReturnSameDay()){
                    findViewById<AppCompatImageView>(R.id.ivCollapse).visibility = View.VISIBLE
                    findViewById<View>(R.id.vSepBelowFareComponents).visibility = View.VISIBLE
                }else{
                    findViewById<AppCompatImageView>(R.id.ivCollapse).visibility = View.GONE
                    findViewById<View>(R.id.vSepBelowFareComponents).visibility = View.GONE
                }
            }else{
                findViewById<AppCompatImageView>(R.id.ivCollapse).visibility = View.GONE
                findViewById<View>(R.id.vSepBelowFareComponents).visibility = View.GONE
            }
            // Content is bound after the expand state, so the whole row is refilled on every bind,
            // including after a toggle.
            bindTripDetails(itemView,isReturn)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache once the view is gone, so the next view created does not reuse views
        // from the destroyed hierarchy.
        clearViews()
    }

}
