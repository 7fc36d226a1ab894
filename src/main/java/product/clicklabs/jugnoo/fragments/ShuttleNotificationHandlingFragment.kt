/*
 * Shows a shuttle route's stops in a list. newInstance packs the stops, the stop count, the origin
 * stop id and the booking id into the fragment's arguments, and onCreateView reads them back under
 * the same keys. It fills the title with the count and gives the adapter the origin stop and the
 * stop that follows it.
 */
package product.clicklabs.jugnoo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fixedRoute.adapter.ImageRouteSatusAdapter
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails

/** The stops of a booked shuttle ride, from the stop the route starts at; back returns to the list. */
class ShuttleNotificationHandlingFragment : Fragment() {

    companion object {
        /**
         * The argument keys written here must match the keys read in onCreateView, or those reads
         * come back null or 0.
         */
        fun newInstance(stops: ArrayList<StopDetails>, numberOfStops: Int, originStopId: Int, bookingId: String) =
            ShuttleNotificationHandlingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("stops", stops)
                    putInt("number_of_stops", numberOfStops)
                    putInt("origin_stop_id", originStopId)
                    putString("booking_id", bookingId)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_shuttle_stops, container, false)
        // The cast cannot be checked at run time because generics are erased, so it relies on
        // newInstance having stored an ArrayList of StopDetails.
        @Suppress("UNCHECKED_CAST")
        val stops = requireArguments().getSerializable("stops") as ArrayList<StopDetails>
        val origin = requireArguments().getInt("origin_stop_id")
        root.findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.stops_count, requireArguments().getInt("number_of_stops"))
        val rv = root.findViewById<RecyclerView>(R.id.rvStops)
        rv.layoutManager = LinearLayoutManager(requireContext())
        // Finds the stop after the origin in list order. With stop ids [5, 7, 9]: origin 7 is at
        // index 1, which is in 0 until 2, so next is 9. Origin 9 is at index 2, the last one,
        // which gives 0. A missing origin (-1) or an empty list also gives 0.
        val next = stops.indexOfFirst { it.stopId == origin }.let { if (it in 0 until stops.size - 1) stops[it + 1].stopId else 0 }
        rv.adapter = ImageRouteSatusAdapter(requireContext(), stops, origin, next)
        // Back goes through the host activity's own back handling.
        root.findViewById<View>(R.id.ivBack).setOnClickListener { requireActivity().onBackPressed() }
        return root
    }
}
