/*
 * Shows the signed-in user's car-pool ride history as a paged list and opens the details of an
 * ended ride when it is tapped. onViewCreated builds the adapter over historyList and then asks
 * for the first page. Each response appends rows to historyList and stores the server's
 * history_size, then updateEmptyView shows or hides the empty panel and hands that size to the
 * adapter as its visible limit. Tapping an ended ride fetches either a passenger ride summary or a
 * scheduled ride, chosen by isScheduled, and opens the matching screen.
 */
package product.clicklabs.jugnoo.v2newui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName

import org.json.JSONArray
import org.json.JSONObject

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.CarPoolingRideSummary
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.fragment.CustomerTrackingFragment
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.activities.DriverCarPoolRideActivity
import product.clicklabs.jugnoo.carpool.poolride.utiles.CarPoolUtils
import product.clicklabs.jugnoo.carpoolv2.adapters.RideHistoryAdapter
import product.clicklabs.jugnoo.carpoolv2.model.HistoryResponse
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.utils.CustomerCarPoolStatus
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Log

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

class RidesHistoryFragment : Fragment() {
    /**
     * Tag for the failure log, taken from the RidesHistory class name.
     */
    private val logTag = RidesHistory::class.java.name

    /**
     * Total ride count reported by the server. The adapter is built while this is still 0, so it
     * gets the real count only through setVisibleLimit after a response.
     */
    private var historySize = 0

    /**
     * The list handed to the adapter. fetchRecentRides and updateEmptyView clear it or append to
     * it in place rather than replacing it.
     */
    private val historyList = ArrayList<HistoryResponse.Datum>()
    private lateinit var historyAdapter: RideHistoryAdapter


    /**
     * Sends the engagement id to PASSENGER_HISTORY and opens the first returned summary as ride
     * details, with both coordinates set to 0.0. A null id is sent as the text "null", because
     * toString on a null Int? gives that text.
     */
    private fun fetchPassengerRide(integer: Int?) {
        val map = hashMapOf<String, String>()
        map["engagement_id"] = integer.toString()
        ApiCommon<CarPoolingRideSummary>(requireActivity()).showLoader(true).execute(
            map, ApiName.PASSENGER_HISTORY, object : APICommonCallback<CarPoolingRideSummary>() {
                override fun onSuccess(
                    feedCommonResponse: CarPoolingRideSummary,
                    message: String,
                    flag: Int
                ) {
                    val rides = feedCommonResponse.data
                    CustomerTrackingFragment.openRideDetails(
                        requireContext(), rides[0], 0.0, 0.0, null,
                        CarPoolUtils.FeedbackOpenFrom.FROMHISTORY
                    )
                }

                override fun onError(
                    feedCommonResponse: CarPoolingRideSummary,
                    message: String,
                    flag: Int
                ): Boolean {
                    return false
                }

            })
    }


    /**
     * Looks up a scheduled ride by its session id. The string template turns a null datum or
     * sessionId into "null".
     */
    private fun fetchScheduledRide(datum: HistoryResponse.Datum?) {
        val map = hashMapOf<String, String>()
        map["session_id"] = "${datum?.sessionId}"

        ApiCommon<CarPoolingRideSummary>(requireActivity()).showLoader(true).execute(
            map, ApiName.FETCH_SCHEDULE_RIDE, object : APICommonCallback<CarPoolingRideSummary>() {
                override fun onSuccess(
                    feedCommonResponse: CarPoolingRideSummary,
                    message: String,
                    flag: Int
                ) {
                    val scheduledRide = feedCommonResponse.data
                    // The driver ride screen needs an active request, so it opens with the first
                    // one only when the list has any. Otherwise the user is told that the ride has
                    // already ended.
                    if (scheduledRide[0].activeRequests.size > 0) {
                        DriverCarPoolRideActivity.openRideActivity(
                            requireContext(),
                            scheduledRide[0],
                            scheduledRide[0].activeRequests[0],
                            CarPoolUtils.FeedbackOpenFrom.FROMHISTORY
                        )
                    } else {
                        DialogPopup.showOneButtonMessageDialog(
                            requireActivity(),
                            "",
                            resources.getString(R.string.this_ride_has_been_ended_already)
                        )
                    }
                }

                override fun onError(
                    feedCommonResponse: CarPoolingRideSummary,
                    message: String,
                    flag: Int
                ): Boolean {
                    return false
                }

            })
    }

    private fun setupRecyclerView() {
        historyAdapter =
            RideHistoryAdapter(requireActivity(), historyList, object : RideHistoryAdapter.Callback {
                override fun onItemSelected(position: Int, datum: HistoryResponse.Datum?) {
                    // Only rows whose status equals the ordinal of ENDED react to a tap; the
                    // others are ignored. An isScheduled of 0 takes the passenger path, and any
                    // other value takes the scheduled path.
                    if (datum != null && datum.status == CustomerCarPoolStatus.ENDED.ordinal) {
                        if (datum.isScheduled == 0) {
                            fetchPassengerRide(datum.engagementId)
                        } else
                            fetchScheduledRide(datum)
                    }
                }

                override fun onShowMore() {
                    // Not a refresh, so start_from is the current list size and the next page is
                    // appended.
                    fetchRecentRides(requireActivity(), false)
                }
            }, historySize)
        requireView().findViewById<RecyclerView>(R.id.rvHistory).adapter = historyAdapter
        requireView().findViewById<RecyclerView>(R.id.rvHistory).layoutManager =
            LinearLayoutManager(requireActivity())
    }

    fun fetchRecentRides(activity: Activity, isRefreshCall: Boolean){
        try{
            // Closes any progress dialog still showing before a new request starts.
            DialogPopup.dismissProgressDialog()

            if(MyApplication.getInstance().isLoggedIn) {
                val params = HashMap<String, String>()
                params["api_version"] = "v2"
                params["access_token"] = Data.userData.accessToken
                // paging offset: restart from the beginning on refresh
                params["start_from"] =
                    (if (isRefreshCall) 0 else historyList.size).toString() + ""
                params["show_custom_fields"] = "1"
                val offeringArray = JSONArray()
                // offering_array is a JSON array with one element, the CAR_POOL ordinal, sent as
                // text.
                offeringArray.put(ProductType.CAR_POOL.getOrdinal())
                params.put("offering_array", offeringArray.toString())
                HomeUtil().putDefaultParams(params)

                RestClient.getApiService().getRecentCarpoolRides(params, object : Callback<HistoryResponse>{
                    override fun success(historyResponse: HistoryResponse, response: Response) {
                        // The callback can arrive after the fragment has left the screen. Calling
                        // getString or requireView then would throw, so the response is dropped
                        // instead.
                        if (!isAdded || view == null) return
                        // flag and history_size are read from the raw body as JSON, while the rows
                        // come from the already parsed HistoryResponse.
                        val responseStr = String((response.body as TypedByteArray).bytes)
                        Log.info("Server response", "response = $responseStr")
                        try {
                            val jObj = JSONObject(responseStr)
                            if(!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)){
                                val flag = jObj.getInt("flag")
                                if(ApiResponseFlags.RECENT_RIDES.getOrdinal() == flag){
                                    // On a refresh the old rows are cleared first, so the new page
                                    // replaces them instead of being added below them.
                                    if (isRefreshCall) {
                                        historyList.clear()
                                    }

                                    historySize = jObj.getInt("history_size")
                                    historyList.addAll(historyResponse.data)

                                    // Passing false makes updateEmptyView decide the panel from
                                    // the list size and keep the rows.
                                    updateEmptyView(getString(R.string.no_history_description, getString(R.string.app_name)), false)
                                } else {
                                    // Any other flag is handled like an error: the list is cleared
                                    // and the empty panel is shown.
                                    updateEmptyView(getString(R.string.no_history), true)
                                }
                            } else {
                                updateEmptyView(getString(R.string.no_history), true)
                            }
                        } catch (e: Exception) {
                            // A parse failure, such as a missing flag or history_size, takes the
                            // same error path as a bad flag.
                            e.printStackTrace()
                            updateEmptyView(getString(R.string.no_history), true)
                        }
                    }

                    override fun failure(error: RetrofitError) {
                        // The error is logged before the detach check, so it is recorded even when
                        // the view is gone.
                        Log.error(logTag, "getRecentRidesAPI error=$error")
                        if (!isAdded || view == null) return
                        updateEmptyView(getString(R.string.no_history), true)
                    }
                })

            } else {
                // The logged-out message goes through the error path, which clears any rows still
                // shown.
                updateEmptyView(getString(R.string.you_are_logged_out_please_login_again), true)
            }
        } catch (e: Exception){
            // Exceptions raised while building or sending the request are printed and dropped, and
            // the list stays as it was.
            e.printStackTrace()
        }
    }

    /**
     * When isRefreshCall is true (the error path), the empty panel is shown and the list is
     * cleared. When it is false, the panel shows only if the list is empty. Both paths push
     * historySize to the adapter. For example, after a page of 10 rows with history_size 25, the
     * panel is hidden and the limit becomes 25.
     */
    fun updateEmptyView(text: String, isRefreshCall: Boolean){
        if (isRefreshCall) {
            requireView().findViewById<LinearLayout>(R.id.linearLayoutNoItems).visibility =
                View.VISIBLE
            historyList.clear()
            historyAdapter.setVisibleLimit(historySize)
        } else {
            if (historyList.size == 0) {
                requireView().findViewById<LinearLayout>(R.id.linearLayoutNoItems).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.linearLayoutNoItems).visibility =
                    View.GONE
            }
            historyAdapter.setVisibleLimit(historySize)
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rides_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the first fetch, since updateEmptyView uses the lateinit historyAdapter
        // and would throw if it were not yet set.
        setupRecyclerView()

        // The list is empty here, so this first non-refresh call sends start_from=0.
        fetchRecentRides(requireActivity(), false)
    }


}
