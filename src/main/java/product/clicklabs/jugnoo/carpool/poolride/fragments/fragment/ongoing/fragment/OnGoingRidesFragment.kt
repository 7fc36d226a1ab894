/*
 * Lists the user's active rides. refreshRides requests them with api_version v2, joins customer
 * rides and then driver rides, and hands the result to MyRidesAdapter. The empty label then
 * follows the rides list the adapter shares. Every click action starts MyRidesActivity without
 * passing the ride.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.ongoing.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity
import product.clicklabs.jugnoo.carpoolv2.adapters.MyRidesAdapter
import product.clicklabs.jugnoo.carpoolv2.model.CarpoolMyRidesResponse
import product.clicklabs.jugnoo.carpoolv2.model.MyRidesData

/** The user's ongoing pool rides, as customer and as driver; any action on a ride opens My Rides. */
class OnGoingRidesFragment : Fragment(), MyRidesAdapter.OnRideClickedListener {

    /**
     * The same list object the adapter draws from; the empty-label check reads it after setRides.
     */
    private val rides = ArrayList<MyRidesData>()
    /**
     * Set in onViewCreated and read by the success path of refreshRides, so refreshRides must not
     * run before the view is created.
     */
    private lateinit var adapter: MyRidesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ongoing_rides, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = MyRidesAdapter(requireActivity() as AppCompatActivity, rides, this)
        view.findViewById<RecyclerView>(R.id.rvOngoingRides).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside apply, a bare adapter would mean the RecyclerView's property. The qualified
            // this picks the fragment's field.
            adapter = this@OnGoingRidesFragment.adapter
        }
        refreshRides()
    }

    fun refreshRides() {
        val params = hashMapOf("api_version" to "v2")
        ApiCommon<CarpoolMyRidesResponse>(requireActivity()).showLoader(false).execute(params, ApiName.FETCH_USER_ACTIVE_RIDES,
            object : APICommonCallback<CarpoolMyRidesResponse>() {
                override fun onSuccess(response: CarpoolMyRidesResponse, message: String, flag: Int) {
                    // The answer can come back after the fragment is detached, so it is dropped
                    // then.
                    if (!isAdded) return
                    val found = ArrayList<MyRidesData>() // setRides refills the adapter's list (rides) from another list
                    // A null group adds nothing. If both groups are null the list is empty and the
                    // label shows.
                    response.activeRides?.customerRides?.let { found.addAll(it) }
                    response.activeRides?.driverRides?.let { found.addAll(it) }
                    adapter.setRides(found)
                    // Checked after setRides, so the label matches the rows now shown. The safe
                    // call on view covers a view that is gone while the fragment is still added.
                    view?.findViewById<View>(R.id.tvNoRides)?.visibility = if (rides.isEmpty()) View.VISIBLE else View.GONE
                }

                override fun onError(response: CarpoolMyRidesResponse, message: String, flag: Int) = false
            })
    }

    private fun openMyRides() = startActivity(Intent(requireContext(), MyRidesActivity::class.java))

    override fun onRideClick(rideData: MyRidesData, position: Int) = openMyRides()
    override fun onRideDetails(rideData: MyRidesData) = openMyRides()
    override fun onRideShare(rideData: MyRidesData) = openMyRides()
    override fun onRideCancel(rideData: MyRidesData) = openMyRides()
    override fun onRideRate(rideData: MyRidesData) = openMyRides()

    companion object {
        fun newInstance() = OnGoingRidesFragment()
    }
}
