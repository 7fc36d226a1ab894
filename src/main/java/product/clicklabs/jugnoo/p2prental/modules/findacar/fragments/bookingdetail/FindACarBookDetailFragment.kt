/*
 * Shows the detail of one rental booking and moves a nested navigation graph to the screen that
 * matches the booking's engagement status. After injection in onAttach, onViewCreated builds the
 * view model, observes its vehicle detail LiveData and sends the nested host to booking history.
 * Every onResume then fetches the details again, using the request data held in the injected
 * InjectTransport. A response either raises an error dialog that backs out, or binds the vehicle
 * header and passes the detail item through updateRideStatusUi and updateBookingStatus, which set
 * the status label, the SOS visibility and the destination. The SOS control opens an emergency
 * dialog whose callbacks start report, support and emergency screens for the current engagement
 * id.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.squareup.picasso.Picasso
import com.squareup.picasso.RoundBorderTransform
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.apis.ApiEmergencyDisable
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.emergency.EmergencyActivity
import product.clicklabs.jugnoo.emergency.EmergencyDialogOld
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailItem
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.EngagementStatus
import product.clicklabs.jugnoo.support.SupportMailActivity
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.ReportIncidentActivity
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

/**
 * Hosts the nested rental graph (nav_rentals) in its child fragment manager. Every navigate call
 * here changes only the child destination, while this fragment's header and toolbar stay in place.
 */
class FindACarBookDetailFragment : P2PBaseFragment() {

    /**
     * Dagger sets this in onAttach, and onViewCreated uses it once to build a view model scoped to
     * this fragment.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set in onViewCreated. onIntentReceived relies on it, which works because onResume always
     * follows onViewCreated.
     */
    private lateinit var viewModel: FindACarBookingDetailViewModel
    /**
     * Holds at most one SOS dialog. showSosDialog dismisses the previous one before replacing it,
     * and onDestroyView dismisses and clears it.
     */
    private var sosDialog: Dialog? = null

    companion object {
        fun newInstance() = FindACarBookDetailFragment()
    }

    private fun handleBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun handleSosClick(view: View) {
        // The injected rental history item's engagement id becomes the dialog's session id. The !!
        // throws if that id is null, so the SOS control must only be reachable for a booking that
        // has one.
        activity?.let { showSosDialog(it, selectedVehicleListItem.rentalHistoryItem.engagementId!!.toString()) }
    }

    private fun handleVehicleDetailResponse(response: VehicleDetailResponse?) {
        // A missing response, an ACTION_FAILED flag or a missing vehicle detail item shows the
        // error dialog. Otherwise the vehicle detail item is bound.
        if (response == null || response.flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()
            || response.vehicleDetailItem == null) {
            DialogPopup.showOneButtonDialogWithListener(
                requireActivity(), "", response?.message ?: ""
            ) { view: View -> handleErrorDialogClick(view) }
        } else {
            // Both calls follow the null check above, so the item is non-null here. Passing it to
            // showVehicleHeader takes the status-routing branch rather than the history fallback
            // used from onViewCreated.
            bindVehicleDetails(response?.vehicleDetailItem!!)
            showVehicleHeader(response!!.vehicleDetailItem!!)

        }
    }

    /**
     * Dismissing the error dialog leaves the screen through the activity's back handling; it does
     * not retry.
     */
    private fun handleErrorDialogClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Ignores the passed intent and rebuilds the request from the injected transport's search
     * times, coordinates and chosen vehicle id. The isAdded and isFinishing guard skips the fetch
     * while the fragment is detached or the activity is closing. The result arrives through
     * vehicleDetailLiveData.
     */
    override fun onIntentReceived(pResponse: Intent) {
        if (isAdded && !activity!!.isFinishing) {
            viewModel.fetchVehicleDetail(
                VehicleDetailRequest(
                    selectedVehicleListItem.fetchVehicleRequest.startTime,
                    selectedVehicleListItem.fetchVehicleRequest.dropOffTime,
                    selectedVehicleListItem.fetchVehicleRequest.latitude,
                    selectedVehicleListItem.fetchVehicleRequest.longitude,
                    selectedVehicleListItem.vehicleListItem.vehicleId
                ), true
            )
        }
    }

    /**
     * Fills the header from a successful response. Without an image URL the placeholder drawable
     * itself is loaded, so ivVehicle gets the same rounded transform in both cases.
     */
    private fun bindVehicleDetails(item: VehicleDetailItem) {
        requireView().findViewById<TextView>(R.id.tvRideStatus).text = ""
        requireView().findViewById<TextView>(R.id.tvBookingHeaderVehicleName).text = item.makeName
        if (!item.vehicleImage.isNullOrEmpty()) {
            Picasso.with(context).load(item.vehicleImage).
                    placeholder(R.drawable.ic_left_view).transform(RoundBorderTransform(5, 5))
                    .into(requireView().findViewById<ImageView>(R.id.ivVehicle))
        } else {
            Picasso.with(context).load(R.drawable.ic_left_view).
                    placeholder(R.drawable.ic_left_view).transform(RoundBorderTransform(5, 5))
                    .into(requireView().findViewById<ImageView>(R.id.ivVehicle))
        }
        bindVehicleNumberOrPrice(item)
    }

    /**
     * A plate number takes priority over price: a non-empty plate is shown and the price is
     * hidden. Otherwise the fare total is formatted in the auto currency, or, when fare is null,
     * the hourly rate fills amount_placeholder along with the currency symbol. For example, an
     * empty plate, null fare and hourlyRate 250 fill that template with the symbol and "250".
     */
    private fun bindVehicleNumberOrPrice(item: VehicleDetailItem) {
        if (!item.plateNumber.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvVehicleNumber).text = item.plateNumber
            requireView().findViewById<TextView>(R.id.tvVehicleNumber).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBookingHeaderPrice).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvVehicleNumber).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBookingHeaderPrice).visibility = View.VISIBLE
            if (item.fare != null) {
                // The !! on total throws if a fare exists but its total is null.
                requireView().findViewById<TextView>(R.id.tvBookingHeaderPrice).text = Utils.formatCurrencyAmount(
                    Data.autoData.getCurrency(), item.fare?.total!!.toDouble())

            } else {
                requireView().findViewById<TextView>(R.id.tvBookingHeaderPrice).text = resources.
                getString(R.string.amount_placeholder,
                    Utils.getCurrencySymbol(
                        Data.autoData.getCurrency()),
                    item.hourlyRate.toString()
                )
            }
        }
    }

    /**
     * Called with no item (from onViewCreated), it sends the nested host to booking history.
     * Called with an item, it hands routing to updateBookingStatus. In both cases the header is
     * shown and the title is reset to upcoming.
     */
    private fun showVehicleHeader(item: VehicleDetailItem? = null) {
        requireView().findViewById<LinearLayout>(R.id.llVehicleHeader).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.upcoming)
        item?.let { updateBookingStatus(item) } ?: let {
            getNavController().navigate(R.id.fragment_booking_history)
        }
    }

    /**
     * Must run after the view exists, since it looks up the back button and ivSOS through
     * requireView().
     */
    private fun setupToolbar() {
        requireView().findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.upcoming)
        requireView().findViewById<AppCompatImageView>(R.id.bt_back).setOnClickListener(View.OnClickListener { view: View -> handleBackClick(view) })
        requireView().findViewById<TextView>(R.id.ivSOS).setOnClickListener(View.OnClickListener { view: View -> handleSosClick(view) })
    }

    /**
     * Injection runs first, so both injected fields are set before onPrepare and every later
     * lifecycle step.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.layout_booking_detail, container, false)
        return rootView
    }

    /**
     * Fetches on every resume, so returning from the emergency, support or report screens
     * refreshes the status and repeats the routing.
     */
    override fun onResume() {
        val intent = requireActivity().intent
        onIntentReceived(intent)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity!!

        // Uses this fragment as the owner, so the view model and its LiveData outlive a recreated
        // view but not the fragment.
        viewModel = ViewModelProvider(this, viewModelFactory).get(FindACarBookingDetailViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // requireView() calls in the handlers only run while a view exists.
        viewModel.vehicleDetailLiveData.observe(viewLifecycleOwner,
            Observer { response: VehicleDetailResponse? ->
                handleVehicleDetailResponse(response)
            }
        )

        // Called without an item, so the nested host stays on booking history until the first
        // response routes it.
        showVehicleHeader()
        setupToolbar()
    }

    /**
     * The as cast throws if nav_rentals is not among the child fragments or is not a
     * NavHostFragment.
     */
    private fun getNavController(): NavController
        = (childFragmentManager.findFragmentById(R.id.nav_rentals) as NavHostFragment).navController

    /**
     * Returns null when detached. Otherwise it returns the extra keyed by RentalHistoryFragment's
     * simple name, or false when that extra is absent. updateBookingStatus treats null as neither
     * case and does nothing.
     */
    private fun readRentalHistoryFlag(): Boolean? {
        return activity?.intent?.getBooleanExtra(RentalHistoryFragment::class.java.simpleName, false)
    }

    /**
     * The injected rental history item's status is checked first. If it is RIDE_ENDED,
     * DROP_PENDING or DROP_STARTED, the detail screen is shown whatever the fetched item says, and
     * only otherwise does the fetched status choose the destination. For example, a history status
     * of DROP_PENDING with a fetched status of PAID still goes to fragment_booking_detail.
     */
    private fun updateBookingStatus(item: VehicleDetailItem) {
        updateRideStatusUi(item)
        if (currentRentalItem().engagementStatus == EngagementStatus.RIDE_ENDED.pEngagementStatus
            || currentRentalItem().engagementStatus == EngagementStatus.DROP_PENDING.pEngagementStatus
            || currentRentalItem().engagementStatus == EngagementStatus.DROP_STARTED.pEngagementStatus
        ) {
            getNavController().navigate(R.id.fragment_booking_detail)

        } else  {
            when (item.engagementStatus) {
                EngagementStatus.READY_FOR_BOOKING.pEngagementStatus -> {
                    // When the screen was opened from rental history (true), the activity closes;
                    // when the flag is false, the nested host goes to booking history.
                    val flag = readRentalHistoryFlag()
                    if (flag == false) {
                        getNavController().navigate(R.id.fragment_booking_history)
                    } else if (flag == true){
                        activity?.finish()
                    }
                }
                EngagementStatus.ACCEPTED_BY_RENTAL.pEngagementStatus,
                    EngagementStatus.REQUESTED.pEngagementStatus -> getNavController()
                    .navigate(R.id.fragment_booking_history)

                EngagementStatus.PAID.pEngagementStatus,
                    EngagementStatus.RIDE_STARTED.pEngagementStatus -> getNavController()
                    .navigate(R.id.fragment_booking_detail)

                // If the trip confirmation screen is already current, showRideDetails stores the
                // new item and navigates again; otherwise the detail screen is shown.
                EngagementStatus.PICKUP_STARTED.pEngagementStatus -> {
                    if(getNavController().currentDestination?.id == R.id.rental_trip_conformation_fragment) {
                        showRideDetails(item)
                    } else {
                        getNavController()
                            .navigate(R.id.fragment_booking_detail)
                    }
                }

                EngagementStatus.RIDE_ENDED.pEngagementStatus,
                    EngagementStatus.DROP_PENDING.pEngagementStatus,
                    EngagementStatus.DROP_STARTED.pEngagementStatus -> {
                    getNavController().navigate(R.id.fragment_booking_detail)
                }
                else -> finishForStatus(item.engagementStatus!!)
            }
        }
    }

    /**
     * Stores the item in the shared transport before navigating, so the trip confirmation
     * destination can read it. It then hides the vehicle header and retitles the screen to trip
     * summary; restoreBookingView reverses these view changes.
     */
    fun showRideDetails(vehicleDetailItem: VehicleDetailItem) {
        selectedVehicleListItem.vehicleDetailItem = vehicleDetailItem
        getNavController().navigate(R.id.rental_trip_conformation_fragment)
        requireView().findViewById<LinearLayout>(R.id.llVehicleHeader).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.trip_summary)
    }

    /**
     * Refreshes the plate number or price, then sets the status label and SOS visibility. As in
     * updateBookingStatus, an ended status on the history item overrides the fetched status. Only
     * RIDE_STARTED on the fetched item makes ivSOS visible, and a status with no branch leaves its
     * visibility unchanged.
     */
    fun updateRideStatusUi(pVehicleListItem: VehicleDetailItem) {
        bindVehicleNumberOrPrice(pVehicleListItem)
        if (currentRentalItem().engagementStatus == EngagementStatus.RIDE_ENDED.pEngagementStatus
            || currentRentalItem().engagementStatus == EngagementStatus.DROP_PENDING.pEngagementStatus
            || currentRentalItem().engagementStatus == EngagementStatus.DROP_STARTED.pEngagementStatus
        ) {
            requireView().findViewById<TextView>(R.id.tvRideStatus)
                .text = EngagementStatus.RIDE_ENDED.valueName()
            requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.GONE
        } else {
            when (pVehicleListItem.engagementStatus) {
                EngagementStatus.READY_FOR_BOOKING.pEngagementStatus -> {
                    requireView().findViewById<TextView>(R.id.tvRideStatus)
                        .text = EngagementStatus.READY_FOR_BOOKING.valueName()
                    requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.GONE
                }
                EngagementStatus.ACCEPTED_BY_RENTAL.pEngagementStatus -> {
                    requireView().findViewById<TextView>(R.id.tvRideStatus)
                        .text = EngagementStatus.ACCEPTED_BY_RENTAL.valueName()
                    requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.GONE
                }

                EngagementStatus.REQUESTED.pEngagementStatus -> {
                    requireView().findViewById<TextView>(R.id.tvRideStatus)
                        .text = EngagementStatus.REQUESTED.valueName()
                    requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.GONE
                }

                EngagementStatus.PAID.pEngagementStatus -> {
                    requireView().findViewById<TextView>(R.id.tvRideStatus)
                        .text = EngagementStatus.PAID.valueName()
                    requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.GONE
                }

                EngagementStatus.PICKUP_STARTED.pEngagementStatus -> {
                    requireView().findViewById<TextView>(R.id.tvRideStatus)
                        .text = EngagementStatus.PICKUP_STARTED.valueName()
                    requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.GONE
                }

                EngagementStatus.RIDE_STARTED.pEngagementStatus -> {
                    requireView().findViewById<TextView>(R.id.tvRideStatus)
                        .text = EngagementStatus.RIDE_STARTED.valueName()
                    requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.VISIBLE
                }

                EngagementStatus.RIDE_ENDED.pEngagementStatus,
                EngagementStatus.DROP_PENDING.pEngagementStatus,
                EngagementStatus.DROP_STARTED.pEngagementStatus -> {
                    requireView().findViewById<TextView>(R.id.tvRideStatus)
                        .text = EngagementStatus.RIDE_ENDED.valueName()
                    requireView().findViewById<TextView>(R.id.ivSOS).visibility = View.GONE
                }
            }
        }
        // Runs after every branch, so the label stays hidden whatever text was set above.
        requireView().findViewById<TextView>(R.id.tvRideStatus).visibility = View.GONE
    }

    /**
     * Replaces any open SOS dialog with a new one bound to sessionId. Each callback starts its
     * screen with the engagement id. The report and emergency-activate screens also get an empty
     * driver id, and all three emergency and report starts set both carpool flags to true. The
     * mode passed to create comes from the stored sp_emergency_mode_enabled preference, or 0 when
     * it is unset.
     */
    fun showSosDialog(activity: Activity, sessionId: String) {

        sosDialog?.dismiss()
        sosDialog = EmergencyDialogOld(
            activity,
            sessionId,
            object : EmergencyDialogOld.CallBackCarPool {
                override fun onReportIncident(v: View?) {
                    val intent = Intent(
                        activity,
                        ReportIncidentActivity::class.java
                    )
                    intent.putExtra("engagement_id", sessionId)
                    intent.putExtra(
                        "driver_id",
                        ""
                    )
                    intent.putExtra(
                        "is_cp_ride",
                        true
                    )
                    intent.putExtra(
                        "is_cp_driver",
                        true
                    )
                    startActivity(intent)
                }

                override fun onSupportClick(v: View) {
                    activity.startActivity(
                        Intent(
                            activity,
                            SupportMailActivity::class.java
                        )
                    )
                }

                override fun onEmergencyActivate(v: View) {
                    val intent = Intent(
                        activity,
                        EmergencyActivity::class.java
                    )
                    intent.putExtra(
                        "emergency_activity_mode",
                        EmergencyActivity.EmergencyActivityMode.EMERGENCY_ACTIVATE.getOrdinal()
                    )
                    intent.putExtra(
                        "engagement_id",
                        sessionId
                    )
                    intent.putExtra(
                        "driver_id",
                        ""
                    )
                    intent.putExtra(
                        "is_cp_ride",
                        true
                    )
                    intent.putExtra(
                        "is_cp_driver",
                        true
                    )
                    startActivity(intent)
                }

                // Forwards the id supplied by the dialog, not the sessionId captured above.
                override fun onDisableEmergency(session_id: String) {
                    disableEmergencyMode(
                        session_id,
                        false
                    )
                }

                override fun onSendRideStatus(v: View) {
                    val intent = Intent(
                        activity,
                        EmergencyActivity::class.java
                    )
                    intent.putExtra(
                        "emergency_activity_mode",
                        EmergencyActivity.EmergencyActivityMode.SEND_RIDE_STATUS.getOrdinal()
                    )
                    intent.putExtra(
                        "engagement_id",
                        sessionId
                    )
                    intent.putExtra(
                        "is_cp_ride",
                        true
                    )
                    intent.putExtra(
                        "is_cp_driver",
                        true
                    )
                    startActivity(intent)
                }

                override fun onIgnore(v: View) {}
                override fun onClose() {}
            }).create(
            Prefs.with(activity).getInt(
                "sp_emergency_mode_enabled", 0
            )
        )
    }

    /**
     * Sends the disable request for session_id. Success, failure and dismiss do nothing here.
     * Retry repeats the same call with the same arguments, so each retry builds and sends a new
     * request.
     */
    fun disableEmergencyMode(session_id: String, isRequestSent: Boolean) {
        ApiEmergencyDisable(
            requireActivity(),
            object : ApiEmergencyDisable.Callback {
                override fun onSuccess() {}
                override fun onFailure() {}
                override fun onRetry(view: View) {
                    disableEmergencyMode(session_id, isRequestSent)
                }

                override fun onDismiss(view: View) {}
            }).emergencyDisable(
            session_id,
            true,
            true
        )
    }

    /**
     * Closes the activity for the cancel, expiry and reject statuses. Any other status that
     * reaches here is ignored, and the screen stays as it is.
     */
    private fun finishForStatus(status: Int) {
        when (status) {
            EngagementStatus.CUSTOMER_CANCEL_AFTER_CONFIRM.pEngagementStatus,
            EngagementStatus.CUSTOMER_CANCEL_BEFORE_CONFIRM.pEngagementStatus,
            EngagementStatus.ADMIN_CANCEL_AFTER_CONFIRM.pEngagementStatus,
            EngagementStatus.EXPIRED.pEngagementStatus,
            EngagementStatus.OWNER_CANCEL_AFTER_CONFIRM.pEngagementStatus,
            EngagementStatus.REJECT.pEngagementStatus,
            -> activity?.finish()
        }
    }

    /**
     * Reads the property on each call, so a rental history item replaced in the shared transport
     * is seen at the next status update.
     */
    private fun currentRentalItem() = selectedVehicleListItem.rentalHistoryItem




    /**
     * Pops whatever is on top of the nested back stack, which after showRideDetails is the trip
     * confirmation screen. It then shows the header again and restores the upcoming title.
     */
    fun restoreBookingView() {
        getNavController().popBackStack()
        requireView().findViewById<LinearLayout>(R.id.llVehicleHeader).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.upcoming)
    }

    /**
     * Dismisses the dialog so it is not left showing once the view is gone, and clears the
     * reference so the next showSosDialog starts fresh.
     */
    override fun onDestroyView() {
        sosDialog?.dismiss()
        sosDialog = null
        super.onDestroyView()
    }

    /**
     * Shared state injected in onAttach. This fragment reads its fetch request, chosen vehicle and
     * rental history item, and writes vehicleDetailItem in showRideDetails.
     */
    @Inject
    lateinit var selectedVehicleListItem: InjectTransport
}
