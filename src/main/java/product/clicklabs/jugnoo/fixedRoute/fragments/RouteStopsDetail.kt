/*
 * Shows a route's stops as a vertical list in an ordinary fragment. newInstance packs the stop
 * list and the current and next stop ids into the arguments, and onCreateView reads them back and
 * hands them to ImageRouteSatusAdapter. The close icon removes this fragment through the parent
 * fragment manager.
 */
package product.clicklabs.jugnoo.fixedRoute.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.FragmentRouteStopsDetailBinding
import product.clicklabs.jugnoo.fixedRoute.adapter.ImageRouteSatusAdapter
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails

/** The stops of a shuttle route, the current and next stop marked; close removes the screen. */
class RouteStopsDetail : Fragment() {

    /**
     * Marker interface with no members; nothing in this class calls the host through it.
     */
    interface RouteStopsInteractionListener

    companion object {
        /**
         * Build the fragment only through here: onCreateView uses requireArguments, which throws
         * when no arguments were set, and it reads back exactly these three keys.
         */
        fun newInstance(stopDetails: ArrayList<StopDetails>, currentStopId: Int, nextStopId: Int) = RouteStopsDetail().apply {
            arguments = Bundle().apply {
                putSerializable("stop_details", stopDetails)
                putInt("current_stop_id", currentStopId)
                putInt("next_stop_id", nextStopId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentRouteStopsDetailBinding>(inflater, R.layout.fragment_route_stops_detail, container, false)
        @Suppress("UNCHECKED_CAST")
        val stops = requireArguments().getSerializable("stop_details") as ArrayList<StopDetails>
        binding.rvStops.layoutManager = LinearLayoutManager(requireContext())
        binding.rvStops.adapter = ImageRouteSatusAdapter(requireContext(), stops,
            requireArguments().getInt("current_stop_id"), requireArguments().getInt("next_stop_id"))
        // commitAllowingStateLoss lets a tap after the host saved its state remove the screen
        // without throwing, but that removal can be lost if the state is later restored.
        binding.ivClose.setOnClickListener { parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss() }
        return binding.root
    }
}
