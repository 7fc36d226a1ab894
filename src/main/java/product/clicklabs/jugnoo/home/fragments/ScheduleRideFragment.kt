/*
 * Backs the ride-scheduling screen, showing the pickup and drop addresses, the pickup time and the
 * payment mode. The host activity, taken as InteractionListener, owns the dates, the date-time
 * picker and the booking, and taps on the time and confirm views go straight to it. The host
 * pushes place search results in through updateSearchResult. After a time change the host calls
 * refreshScheduleState, which hands the pickup and return dates back with a fare refresh and then
 * redraws the summary. The view reference is dropped in onDestroyView, so the redraw methods
 * change nothing while no view exists.
 */
package product.clicklabs.jugnoo.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import com.google.android.gms.maps.model.LatLng
import product.clicklabs.jugnoo.retrofit.model.Package
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.datastructure.SearchResult
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment
import java.text.DateFormat
import java.util.Date

/** Schedule a ride: pickup, drop, time (and return), payment; confirm books it. */
class ScheduleRideFragment : Fragment() {

    interface InteractionListener {
        fun getPickupDate(): Date?
        fun setPickupDate(pickUpDate: Date?)
        fun showPickupReturnTimeDialog(tabPosition: Int)
        fun getReturnDate(): Date?
        fun getDateFormat(): DateFormat
        fun onScheduleChanged(pickupTime: Date?, returnTime: Date?, fetchFareEstimate: Boolean)
        fun showDateTimePicker()
        fun onConfirmRide()
        fun getScheduleCurrentTimeDiff(): Int
        fun getScheduleDispatchType(): Int
        fun getScheduleOffsetMinutes(): Int
        fun getScheduledDate(): Date?
        fun getScheduledReturnDate(): Date?
        fun getStartDate(): Date?
        fun getServiceDispatchType(): Int
        fun hasScheduleSupport(): Boolean
        fun isScheduleDispatchFlightEnabled(): Boolean
        fun isScheduleEnabled(): Boolean
        fun isScheduleRideEnabled(): Boolean
        fun isServiceAvailableNow(): Boolean
        fun updatePickupTime()
        fun onReturnTripSelected()
        fun onReturnTripRemoved()
        fun getSelectedPackage(): Package?
        fun getRentalPackage(): Package?
        fun getLocation(): LatLng?
        fun getPickupLatLng(): LatLng?
    }

    private var listener: InteractionListener? = null
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Taken from the activity on each view creation; an activity that does not implement
        // InteractionListener leaves it null, and the taps then do nothing.
        listener = activity as? InteractionListener
        val view = inflater.inflate(R.layout.fragment_schedule_ride, container, false)
        root = view
        view.findViewById<View>(R.id.tvDateTime).setOnClickListener { listener?.showDateTimePicker() }
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener { listener?.onConfirmRide() }
        refreshSummary()
        return view
    }

    fun updateSearchResult(searchResult: SearchResult, mode: PlaceSearchListFragment.PlaceSearchMode) {
        // Every mode other than PICKUP writes to the drop field.
        val id = if (mode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) R.id.tvPickup else R.id.tvDrop
        root?.findViewById<TextView>(id)?.text = searchResult.address
    }

    /** The time chosen is sent on again, so the fare follows it. */
    fun refreshScheduleState() {
        listener?.onScheduleChanged(listener?.getPickupDate(), listener?.getReturnDate(), true)
        refreshSummary()
    }

    fun refreshSummary() {
        // Returns early when no view exists, which also skips refreshPaymentSelection.
        val view = root ?: return
        val date = listener?.getPickupDate()
        // No pickup date leaves the field blank, otherwise the host's DateFormat formats it. The
        // !! holds because a null listener would already have given a null date.
        view.findViewById<TextView>(R.id.tvDateTime).text = if (date == null) "" else listener!!.getDateFormat().format(date)
        refreshPaymentSelection()
    }

    fun refreshPaymentSelection() {
        // Falls back to the CASH ordinal when no auto data exists, so a payment option is always
        // looked up; its name is shown as it stands.
        val option = PaymentOption.getPaymentOptionByValue(Data.autoData?.paymentOption ?: PaymentOption.CASH.getOrdinal())
        root?.findViewById<TextView>(R.id.tvPayment)?.text = option.name
    }

    override fun onDestroyView() {
        // Clears the reference so the fragment does not keep the destroyed view and later
        // refreshes find no view to write to.
        root = null
        super.onDestroyView()
    }

    companion object {
        /** Minutes from now that the earliest scheduled time is set ahead by. */
        const val defaultTimeAddOn = 30
    }
}
