/*
 * Shows a route's stops in a bottom sheet, using the same ImageRouteSatusAdapter list as the
 * full-screen stops fragment. Missing arguments do not crash it: the stops default to an empty
 * list and both stop ids default to 0, so the sheet opens empty. The close icon dismisses the
 * dialog.
 */
package product.clicklabs.jugnoo.fixedRoute.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.FragmentRouteStopsDetailBottomSheetBinding
import product.clicklabs.jugnoo.fixedRoute.adapter.ImageRouteSatusAdapter
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails

/** The stops of a shuttle route in a bottom sheet. */
class RouteStopsDetailBottomSheet : BottomSheetDialogFragment() {

    /**
     * Marker interface with no members; this sheet never calls the host through it.
     */
    interface RouteStopsInteractionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentRouteStopsDetailBottomSheetBinding>(inflater,
            R.layout.fragment_route_stops_detail_bottom_sheet, container, false)
        @Suppress("UNCHECKED_CAST")
        val stops = arguments?.getSerializable("stop_details") as ArrayList<StopDetails>? ?: ArrayList()
        binding.rvStops.layoutManager = LinearLayoutManager(requireContext())
        binding.rvStops.adapter = ImageRouteSatusAdapter(requireContext(), stops,
            arguments?.getInt("current_stop_id") ?: 0, arguments?.getInt("next_stop_id") ?: 0)
        // dismiss closes the bottom-sheet dialog rather than removing a fragment transaction by
        // hand.
        binding.ivClose.setOnClickListener { dismiss() }
        return binding.root
    }
}
