/*
 * Shows one shuttle booking's status, date and time, stops, seats, fare and driver. Either
 * newInstance stores the booking and a booking id in the arguments. onCreateView shows the stored
 * booking at once, or, when there is none, fetches it by id and shows the first result. binding is
 * created first so that both paths can fill it.
 */
package product.clicklabs.jugnoo.fixedRoute.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.FragmentShuttleRideSummaryBinding
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedRouteModel
import product.clicklabs.jugnoo.fixedRoute.model.RouteData

/**
 * The summary of one shuttle booking: status, date and time, stops, seats, fare and driver. It
 * shows the booking it is given, or fetches it by booking_id.
 */
class ShuttleRideSummaryFragment : Fragment() {

    companion object {
        /**
         * A booking id that is not a whole number is stored as 0.
         */
        fun newInstance(routeData: RouteData?, bookingId: String) = ShuttleRideSummaryFragment().apply {
            arguments = Bundle().apply {
                putParcelable("route_data", routeData)
                putInt("booking_id", bookingId.toIntOrNull() ?: 0)
            }
        }

        /**
         * The booking id comes from the given booking, or 0 without one; is_cancelled_ride is only
         * stored in the arguments here.
         */
        fun newInstance(routeData: RouteData?, isCancelledRide: Int) = ShuttleRideSummaryFragment().apply {
            arguments = Bundle().apply {
                putParcelable("route_data", routeData)
                putInt("booking_id", routeData?.bookingId ?: 0)
                putInt("is_cancelled_ride", isCancelledRide)
            }
        }
    }

    /**
     * Assigned in onCreateView before show can run on either path.
     */
    private lateinit var binding: FragmentShuttleRideSummaryBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shuttle_ride_summary, container, false)
        binding.ivBack.setOnClickListener { requireActivity().onBackPressed() }
        val routeData = arguments?.getParcelable<RouteData>("route_data")
        // A booking passed in is never refetched; only a missing one triggers the call by id,
        // defaulting to 0 when there are no arguments.
        if (routeData != null) show(routeData) else fetchBooking(arguments?.getInt("booking_id") ?: 0)
        return binding.root
    }

    private fun fetchBooking(bookingId: Int) {
        val params = hashMapOf("booking_id" to bookingId.toString(), "access_token" to Data.userData.accessToken)
        ApiCommon<FetchFixedRouteModel>(requireActivity()).showLoader(true)
            .execute(params, ApiName.FIXED_ROUTE_FETCH_BOOKING_DETAILS, object : APICommonCallback<FetchFixedRouteModel>() {
                override fun onSuccess(t: FetchFixedRouteModel?, message: String?, flag: Int) {
                    // Only the first booking returned is used. show runs only while the view still
                    // exists, since the reply can come after it is gone.
                    t?.data?.firstOrNull()?.let { if (view != null) show(it) }
                }

                override fun onError(t: FetchFixedRouteModel?, message: String?, flag: Int) = false
            })
    }

    private fun show(routeData: RouteData) {
        binding.tvStatus.text = routeData.getStatusText(requireContext())
        binding.tvDate.text = "${routeData.getFormattedJourneyDate() ?: ""} ${routeData.getDisplayTime() ?: ""}"
        // Stop names win; the requested addresses fill in when a stop name is null.
        binding.tvPickup.text = routeData.pickupStopName ?: routeData.requestPickupAddress
        binding.tvDrop.text = routeData.dropStopName ?: routeData.requestDropAddress
        // Seat numbers if present, else the ticket count.
        binding.tvSeats.text = routeData.seatNumber ?: routeData.noOfTickets
        // Empty when there is no amount; getFormattedAmount is called only when an amount exists.
        binding.tvFare.text = if (routeData.amount != null) routeData.getFormattedAmount() else ""
        // Null parts are dropped, giving "name - vehicle", just one of them, or an empty text.
        binding.tvDriver.text = listOfNotNull(routeData.driverName, routeData.vehicleNo).joinToString(" - ")
    }
}
