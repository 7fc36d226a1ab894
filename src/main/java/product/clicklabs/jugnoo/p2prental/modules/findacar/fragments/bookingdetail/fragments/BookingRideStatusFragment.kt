/*
 * Shows the live status of one rental booking and lets the renter act on it. On each resume it
 * asks the activity-scoped view model for vehicle detail. Each detail response redraws owner,
 * vehicle, trip-time and delivery sections, picks a button set from the engagement status, and
 * rebinds click listeners to that item. The buttons send start, end and cancel requests; the
 * observers react to each response flag by opening document upload, refreshing, moving to feedback
 * or showing a dialog. The injected transport supplies the booking id, the rental history status
 * and pending amount, and the fetch request, and it receives the latest detail item.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sydedex.HippoConfig
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_booking_ride_status_detail.*
import product.clicklabs.jugnoo.ChatActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.EndRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.StartRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailItem
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.P2PRentalUtils
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.EngagementStatus
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt

class BookingRideStatusFragment : P2PBaseFragment() {
    /**
     * Factory for the activity-scoped FindACarBookingDetailViewModel; it must be injected before
     * onViewCreated uses it.
     */
    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    /**
     * Shared transport object. This fragment reads the booking id, the history status and
     * pendingAmount, and the fetch request from it, and writes vehicleDetailItem back to it.
     */
    @Inject
    lateinit var mSelectedVehicleListItem: InjectTransport
    /**
     * Assigned only in onViewCreated, and only when the fragment has an activity there; every
     * later use relies on that having happened.
     */
    private lateinit var mViewModel: FindACarBookingDetailViewModel
    companion object{

    }

   override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both @Inject fields are populated before any
        // lifecycle callback reads them.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_booking_ride_status_detail, container, false)
    }

    override fun onResume() {
        // Every resume refetches vehicle detail through onIntentReceived, so the screen redraws
        // after returning from chat, document upload or any other screen. The host activity must
        // carry an intent, or the !! throws.
        onIntentReceived(activity?.intent!!)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view references need the inflated view, so typefaces are applied here and
        // not in onCreateView.
        applyTypefaces()
        activity?.let {
            // Scoping the view model to the activity lets it outlive this view and share its state
            // with other fragments of the same host.
            mViewModel = ViewModelProvider(it, mViewModelFactory)
                .get(FindACarBookingDetailViewModel::class.java)
            // LiveData hands its last value to each new observer. Clearing both ride responses
            // first keeps an old start or end result from replaying its navigation when the view
            // is recreated.
            mViewModel.clearStartRideResponse()
            mViewModel.clearEndRideResponse()
            observeViewModel(it)
        }
    }

    /**
     * All observers are bound to the view lifecycle, so they stop with the view. Each handler
     * checks isAdded and isFinishing before it touches views.
     */
    private fun observeViewModel(activity: FragmentActivity) {
        mViewModel.vehicleDetailLiveData.observe(viewLifecycleOwner) {
            if (getActivity()?.isFinishing == false && isAdded) {
                // Expects every detail response to carry a vehicleDetailItem; a null response or
                // item throws here.
                val item = it?.vehicleDetailItem!!
                bindVehicleItem(item)
                notifyDetailActivity(it?.vehicleDetailItem!!)
            }
        }

        mViewModel.startRideLiveData.observe(viewLifecycleOwner) {
            if (getActivity()?.isFinishing == false && isAdded) {
                // The document-upload flag is checked before the when, so a start request that
                // needs documents opens the upload screen instead of being treated as success or
                // failure. Clearing it afterwards stops the upload screen from reopening on the
                // next subscription.
                val isUploadDoc =
                    (it.flag == ApiResponseFlags.FILL_ENGAGMENT_DOCUMENTS.getOrdinal())
                if (isUploadDoc) {
                    openUploadDocuments(btStartRide)
                    mViewModel.clearStartRideResponse()
                } else {
                    when (it.flag) {
                        ApiResponseFlags.ACTION_COMPLETE.getOrdinal() -> {

                            // On success the detail is refetched so the screen switches to the
                            // started-ride layout, and the response is then cleared so it is not
                            // handled again.
                            UtilsKt.onRideStarted(requireActivity())
                            requestVehicleDetail()
                            mViewModel.clearStartRideResponse()
                        }

                        ApiResponseFlags.ACTION_FAILED.getOrdinal() -> {
                            DialogPopup.showOneButtonMessageDialog(requireActivity(), "", it.message)
                        }
                    }
                }
            }
        }

        mViewModel.endRideLiveData.observe(viewLifecycleOwner) {
            if (getActivity()?.isFinishing == false && isAdded) {
                // Handled the same way as the start response, but the shared element is the stop
                // button, since that button sends endRide.
                val isDocUpload =
                    (it.flag == ApiResponseFlags.FILL_ENGAGMENT_DOCUMENTS.getOrdinal())
                if (isDocUpload) {
                    openUploadDocuments(btStopRide)
                    mViewModel.clearEndRideResponse()
                } else {
                    when (it.flag) {
                        ApiResponseFlags.ACTION_COMPLETE.getOrdinal() -> {
                            // A completed end-ride moves straight to feedback and closes the host
                            // activity, so this screen is not shown again for the finished ride.
                            navigateToFeedback()
                            getActivity()?.finish()
                        }

                        ApiResponseFlags.ACTION_FAILED.getOrdinal() -> {
                            DialogPopup.showOneButtonMessageDialog(requireActivity(), "", it.message)
                        }
                    }
                }
            }
        }

        // This one is bound to the view lifecycle, like the others, so it stops with the view.
        mViewModel.cancelBookingLiveData.observe(viewLifecycleOwner) {
            if (getActivity()?.isFinishing == false && isAdded) {
                // Only ACTION_COMPLETE closes the host, and only after the user dismisses the
                // dialog. Every other flag just shows the server message.
                when (it.flag) {
                    ApiResponseFlags.ACTION_COMPLETE.getOrdinal() -> {
                        DialogPopup.showOneButtonDialogWithListener(
                            getActivity(),
                            "",
                            it.message
                        ) { getActivity()?.finish() }
                    }

                    else -> {
                        DialogPopup.showOneButtonMessageDialog(requireActivity(), "", it.message)
                    }
                }
            }
        }
    }

    private fun bindClickListeners(item: VehicleDetailItem) {

        // When support chat is off, the first tap disables and dims the button, and it stays that
        // way until a later binding calls this again while chat is on.
        btNeedHelp.setOnClickListener {

            if (Data.isFuguSupportEnabled()) {

                HippoConfig.getInstance()
                    .openChat(activity, Data.autoData.getEngagementId().toLong())
                btNeedHelp.isEnabled = true
                btNeedHelp.alpha = 1.0f
            } else {
                btNeedHelp.isEnabled = false
                btNeedHelp.alpha = 0.5f
            }
        }

        // The listener captures this item's phone; bindVehicleItem has already disabled the button
        // when the phone is null or empty.
        btCallDriver.setOnClickListener {
            Utils.openCallIntent(requireActivity(), item.ownerPhone)
        }

        btChatDriver.setOnClickListener {

            // Opens chat with the owner's name, phone and user id, with a slide-in transition.
            startActivity(ChatActivity.createIntent(activity, item.ownerName, item.ownerPhone, item.ownerUserId))
            activity?.overridePendingTransition(
                R.anim.right_in,
                R.anim.right_out
            )
        }

        btStartRide.setOnClickListener {
            // The booking id comes from the transport's rental history item, not from the detail
            // item. The !! requires it to be set.
            val bookingId = mSelectedVehicleListItem.rentalHistoryItem.bookingId!!
            mViewModel.startRide(StartRideRequest(bookingId))
        }

        btCancelRide.setOnClickListener {
            // Passing true asks for confirmation before the cancel request is sent.
            confirmCancelBooking(
                true,
                item
            )
        }

        // A started ride is ended; an ended ride moves on to feedback
        btStopRide.setOnClickListener {

            // Decides first on the detail item's status and falls back to the rental history
            // status only when the detail status matches none of the four handled values.
            val completionStatus =
                item.engagementStatus
            val isRideEndStatus =
                completionStatus == EngagementStatus.RIDE_STARTED.pEngagementStatus
            if (isRideEndStatus) {
                val bookingId = mSelectedVehicleListItem.rentalHistoryItem.bookingId!!

                // The end-ride coordinates are Data's fallback latitude and longitude, not a fresh
                // location read in this fragment.
                val latitude = Data.fallbackLatitude
                val longitude = Data.fallbackLongitude
                mViewModel.endRide(EndRideRequest(bookingId, latitude, longitude))
            } else {
                // For RIDE_ENDED, DROP_PENDING or DROP_STARTED on the detail item, the tap leads
                // to feedback without any server call.
                val isCancellationStatus =
                    completionStatus == EngagementStatus.RIDE_ENDED.pEngagementStatus || completionStatus == EngagementStatus.DROP_PENDING.pEngagementStatus
                        || completionStatus == EngagementStatus.DROP_STARTED.pEngagementStatus
                if (isCancellationStatus) {
                    navigateToFeedback()
                    activity?.finish()
                } else {
                    // Example: the detail status matches none of the four, the history status is
                    // RIDE_ENDED and pendingAmount is 0f, so the tap goes to feedback. With
                    // pendingAmount 5f it shows the error dialog instead. Any other history status
                    // makes the tap do nothing.
                    val cancellationStatus =
                        mSelectedVehicleListItem.rentalHistoryItem.engagementStatus

                    when (cancellationStatus) {
                        EngagementStatus.RIDE_ENDED.pEngagementStatus, EngagementStatus.DROP_PENDING.pEngagementStatus, EngagementStatus.DROP_STARTED.pEngagementStatus -> {
                            val isFeedbackStatus = mSelectedVehicleListItem.rentalHistoryItem.pendingAmount
                            if (isFeedbackStatus == 0f) {
                                navigateToFeedback()
                                activity?.finish()
                            } else {
                                DialogPopup.showOneButtonMessageDialog(requireActivity(), "", getString(R.string.error))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a cancel request for the detail item's bookingId. When isInti is true the request
     * waits for the dialog button; when it is false the request is sent at once. Every call in
     * this class passes true.
     */
    private fun confirmCancelBooking(isInti: Boolean, item: VehicleDetailItem) {
        if (isInti) {
            DialogPopup.showOneButtonDialogWithListener(
                activity, "",
                resources.getString(R.string.confirmation_cancel_booking)
            ) {
                mViewModel.cancelBooking(CancelBookingRequest(item.bookingId))
            }
        } else if (!isInti) {
            mViewModel.cancelBooking(CancelBookingRequest(item.bookingId))
        }
    }

    private fun applyTypefaces() {
        // Each of the five section headers uses the regular app typeface with a bold style.
        tvFareDetailsHeader.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvPrefernecesLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvTripDateTimeLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvAccessriesAndFeaturesLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvDeliveryAndPickupLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
    }

    /**
     * Order matters: owner info first, then call-button state, then the status layout (which may
     * draw the delivery section), and the listeners last, so they capture this item.
     */
    private fun bindVehicleItem(item: VehicleDetailItem) {


        bindOwnerInfo(item)
        // A null or empty phone disables calling and dims the button.
        val isCallValid = !item.ownerPhone.isNullOrEmpty()
        if (isCallValid) {
            btCallDriver.isEnabled = true
            btCallDriver.alpha = 1f
        } else {
            btCallDriver.isEnabled = false
            btCallDriver.alpha = 0.5f
        }

        // PAID and PICKUP_STARTED show the pre-ride layout; RIDE_STARTED shows the in-ride layout;
        // the three drop-related statuses show the post-ride layout gated on the pending amount.
        when (item.engagementStatus) {
            EngagementStatus.PAID.pEngagementStatus,
            EngagementStatus.PICKUP_STARTED.pEngagementStatus -> showPickupState(item)

            EngagementStatus.RIDE_STARTED.pEngagementStatus -> showStartState(item)

            EngagementStatus.RIDE_ENDED.pEngagementStatus,
            EngagementStatus.DROP_PENDING.pEngagementStatus,
            EngagementStatus.DROP_STARTED.pEngagementStatus -> showRideInProgressState(
                item,
                mSelectedVehicleListItem.rentalHistoryItem.pendingAmount
            )

            else -> {
                // Any other detail status falls back to the rental history status. If that is also
                // outside the three drop statuses, no layout method runs and the buttons keep
                // their earlier visibility.
                val cancellationStatus = mSelectedVehicleListItem.rentalHistoryItem.engagementStatus
                when (cancellationStatus) {
                    EngagementStatus.RIDE_ENDED.pEngagementStatus, EngagementStatus.DROP_PENDING.pEngagementStatus, EngagementStatus.DROP_STARTED.pEngagementStatus -> {
                        showRideInProgressState(item, mSelectedVehicleListItem.rentalHistoryItem.pendingAmount)
                    }
                }
            }
        }

        // Listeners are rebound on every detail update, so each one works with the newest item.
        bindClickListeners(item)
    }

    private fun bindOwnerInfo(item: VehicleDetailItem) {
        tvOwnerName.text = item.ownerName
        bindVehicleName(item)
        tvRating.text = Utils.getDecimalFormat().format(item.rating)
        // The accessories-and-features and the preferences fields both show the
        // accessoriesAndFeatures value as a string.
        tvAccessriesAndFeatures.text = item.accessoriesAndFeatures.toString()
        tvLocation.text = resources.getString(R.string.vehicle_item_location, item.distance)
        tvPreferneces.text = item.accessoriesAndFeatures.toString()
        // Hourly rate, the accessories row, the date-change link and their separators are always
        // hidden on this status screen.
        tvBookingRatePerHour.visibility = View.GONE
        llAccessories.visibility = View.GONE
        vSepAccessories.visibility = View.GONE
        tvTripDateTimeChange.visibility = View.GONE

        bindTripDateTime(item)

        vSepFareDetails.visibility = View.GONE
    }

    private fun bindTripDateTime(item: VehicleDetailItem) {
        // The text is cleared first because the parts below are appended; without this, each
        // refresh would add to the previous text.
        tvTripDateTimeValue.text = ""

        if (!item.startTime.isNullOrEmpty()) {
            tvTripDateTimeValue.append(
                DateOperations.formatDateTimeMonthDayTime(
                    DateOperations.utcToLocalDateTime(item.startTime)
                )
            )
        }

        // The end time is appended with a " - " prefix. Example: with both times set the text
        // reads "start - end"; with only the end time set, it begins with " - ".
        if (!item.endTime.isNullOrEmpty()) {
            tvTripDateTimeValue.append(
                " - " + DateOperations.formatDateTimeMonthDayTime(
                    DateOperations.utcToLocalDateTime(item.endTime)
                )
            )
        }
    }

    private fun bindVehicleName(item: VehicleDetailItem) {
        // The bold span covers the whole "make model" text, so the plate appended later stays
        // unbolded.
        val carName = SpannableStringBuilder("${item.makeName} ${item.vehicleModel}").apply {
            // set bold
            setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvVehicleNameAndNumber.text = carName
        // Example: makeName "X", vehicleModel "Y", plateNumber "Z1" gives "X Y (Z1)", with the
        // bracketed plate drawn at 0.77 of the text size. An empty plate leaves only "X Y".
        if (!TextUtils.isEmpty(item.plateNumber)) {
            tvVehicleNameAndNumber.append(" ")
            val licensePlate = SpannableStringBuilder("(${item.plateNumber})").apply {
                // smaller text for the plate
                setSpan(
                    RelativeSizeSpan(0.77f),
                    0,
                    this.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            tvVehicleNameAndNumber.append(licensePlate)
        }
    }

    private fun bindDeliveryAndPickup(
        item: VehicleDetailItem,
        isDeliveryPickupCompleted: Boolean
    ) {
        // The address is only written when it is present; an empty address hides the section
        // further down.
        if (!item.deliveryAddress.isNullOrEmpty()) {
            tvDeliveryAndPickupAddress.text = item.deliveryAddress
        }

        // Any start, top, end or bottom drawable on the address text is removed on each binding.
        tvDeliveryAndPickupAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )

        // After the ride (RIDE_ENDED, DROP_PENDING, DROP_STARTED) the section turns into a
        // summary: there is no map button, and the delivery fare is shown only when delivery was
        // required.
        if (item.engagementStatus == EngagementStatus.RIDE_ENDED.pEngagementStatus || item.engagementStatus == EngagementStatus.DROP_PENDING.pEngagementStatus ||
            item.engagementStatus == EngagementStatus.DROP_STARTED.pEngagementStatus
        ) {
            btnTrackOnMap.visibility = View.GONE
            // deliveryRequired equal to 1 means a delivery booking. The fare label needs item.fare
            // and its deliveryFare to be non-null, or the !! throws.
            if (item.deliveryRequired == 1) {
                clDeliveryAndPickup.visibility = View.VISIBLE
                vSepDeliveryAndPickup.visibility = View.VISIBLE
                ivDeliveryAndPickupTick.visibility = View.VISIBLE

                tvDeliveryAndPickupLabel.text =
                    getString(
                        R.string.delivery_amount,
                        Utils.formatCurrencyAmount(
                            Data.autoData.currency,
                            item.fare?.deliveryFare!!
                        )
                    )
                tvDeliveryAndPickupNote.visibility = View.GONE
            } else {
                clDeliveryAndPickup.visibility = View.GONE
                vSepDeliveryAndPickup.visibility = View.GONE
            }
            // The early return keeps the pre-ride map button and notes below from overwriting the
            // post-ride summary.
            return
        }
        // Before the ride ends, an empty or null delivery address hides the whole delivery and
        // pickup section.
        if (TextUtils.isEmpty(item.deliveryAddress)) {
            clDeliveryAndPickup.visibility = View.GONE
            vSepDeliveryAndPickup.visibility = View.GONE
        } else {
            clDeliveryAndPickup.visibility = View.VISIBLE
            vSepDeliveryAndPickup.visibility = View.VISIBLE
            tvDeliveryAndPickupNote.visibility = View.VISIBLE
            // The map button is shown only when both delivery coordinates are non-zero; a 0.0 in
            // either one hides it.
            btnTrackOnMap.visibility = if (item.deliveryLatitude != 0.0 && item.deliveryLongitude != 0.0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            btnTrackOnMap.setOnClickListener {
                // A pending delivery in PICKUP_STARTED opens ride details in the host's booking
                // detail fragment; this cast requires the host to be FindACarBookDetailActivity.
                // Otherwise, non-zero coordinates start external navigation to the delivery point.
                if (item.deliveryRequired == 1 && !isDeliveryPickupCompleted && item.engagementStatus == EngagementStatus.PICKUP_STARTED.pEngagementStatus) {
                    (requireActivity() as FindACarBookDetailActivity).bookingDetailFragment().showRideDetails(item)
                } else if (item.deliveryLatitude != 0.0 && item.deliveryLongitude != 0.0) {
                    P2PRentalUtils().openNavigation(
                        item.deliveryLatitude,
                        item.deliveryLongitude
                    )
                }
            }
            if (item.deliveryRequired == 1) {
                ivDeliveryAndPickupTick.visibility = View.VISIBLE
                // In PICKUP_STARTED the button reads see_track_map; any other status uses
                // track_on_map.
                btnTrackOnMap.setText(
                    if (item.engagementStatus == EngagementStatus.PICKUP_STARTED.pEngagementStatus) {
                        R.string.see_track_map
                    } else {
                        R.string.track_on_map
                    }
                )
                btnTrackOnMap.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_gps_without_border,
                    0,
                    0,
                    0
                )

                // Both branches show the delivery fare; only the note changes with
                // isDeliveryPickupCompleted.
                if (isDeliveryPickupCompleted) {
                    tvDeliveryAndPickupLabel.text =
                        getString(
                            R.string.delivery_amount,
                            Utils.formatCurrencyAmount(
                                Data.autoData.currency,
                                item.fare?.deliveryFare!!
                            )
                        )
                    tvDeliveryAndPickupNote.setText(R.string.delivery_completed)
                } else {
                    tvDeliveryAndPickupLabel.text =
                        getString(
                            R.string.delivery_amount,
                            Utils.formatCurrencyAmount(
                                Data.autoData.currency,
                                item.fare?.deliveryFare!!
                            )
                        )

                    // The note depends on status: the ride-start note for PICKUP_STARTED, and the
                    // generic delivery note for any other status.
                    if (item.engagementStatus == EngagementStatus.PICKUP_STARTED.pEngagementStatus) {
                        tvDeliveryAndPickupNote.setText(R.string.delivery_note_ride_start)
                    } else if (item.engagementStatus == EngagementStatus.PICKUP_STARTED.pEngagementStatus) {
                        tvDeliveryAndPickupNote.setText(R.string.delivery_note_pickup)
                    } else {
                        tvDeliveryAndPickupNote.setText(R.string.delivery_note)
                    }
                }
            } else {
                // Without delivery the renter collects the vehicle, so the tick is hidden, the
                // button uses the map icon, and the labels switch to pickup charges.
                ivDeliveryAndPickupTick.visibility = View.GONE
                btnTrackOnMap.setText(R.string.track_on_map)
                btnTrackOnMap.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_map_orange,
                    0,
                    0,
                    0
                )

                // The completed case shows pickup_charges with delivery_note2; the pending case
                // shows pickup_charges2 with pickup_note.
                if (isDeliveryPickupCompleted) {
                    tvDeliveryAndPickupLabel.setText(R.string.pickup_charges)
                    tvDeliveryAndPickupNote.setText(R.string.delivery_note2)
                } else {
                    tvDeliveryAndPickupLabel.setText(R.string.pickup_charges2)
                    tvDeliveryAndPickupNote.setText(R.string.pickup_note)
                }
            }
        }


    }

    /**
     * Used for RIDE_STARTED: start and cancel are hidden, call/chat and stop/help are shown, and
     * delivery is drawn as completed.
     */
    private fun showStartState(item: VehicleDetailItem) {
        hideRideButtons()
        showCallChatGroup()
        showStopControls()
        bindDeliveryAndPickup(item, true)
    }

    /**
     * Callers pass the rental history pendingAmount as rating. Call/chat is hidden, and
     * updateStopButton then decides whether End Ride stays visible.
     */
    private fun showRideInProgressState(item: VehicleDetailItem, rating: Float) {
        hideRideButtons()
        hideCallChatGroup()
        btStopRide.text = resources.getString(R.string.end_ride)
        showStopControls()
        updateStopButton(rating)
        bindDeliveryAndPickup(item, true)
    }

    /**
     * Used for PAID and PICKUP_STARTED. Start is visible but enabled only outside PICKUP_STARTED;
     * for example PAID enables it, and PICKUP_STARTED shows it disabled. Stop and help are hidden,
     * and delivery is drawn as not completed.
     */
    private fun showPickupState(item: VehicleDetailItem) {
        btStartRide.visibility = View.VISIBLE
        btStartRide.isEnabled =
            item.engagementStatus != EngagementStatus.PICKUP_STARTED.pEngagementStatus
        btCancelRide.visibility = View.VISIBLE
        btStopRide.visibility = View.GONE
        btNeedHelp.visibility = View.GONE
        showCallChatGroup()

        bindDeliveryAndPickup(item, false)
    }

    private fun hideRideButtons() {
        btStartRide.visibility = View.GONE
        btCancelRide.visibility = View.GONE
    }

    private fun showCallChatGroup() {
        groupCallChatDriver.visibility = View.VISIBLE
    }

    private fun hideCallChatGroup() {
        groupCallChatDriver.visibility = View.GONE
    }

    private fun showStopControls() {
        btStopRide.visibility = View.VISIBLE
        btNeedHelp.visibility = View.VISIBLE
    }

    private fun notifyDetailActivity(item: VehicleDetailItem) {
        // The update is forwarded only when the host is the detail activity: the tracking
        // fragment reads the item from the shared transport. Otherwise it is dropped.
        if (getActivity() is FindACarBookDetailActivity) {
            mSelectedVehicleListItem.vehicleDetailItem = item
        }
    }

    private fun updateStopButton(cStatus: Float) {
        // Example: an amount of 0f or -1f shows the End Ride button, and 12.5f hides it, so a ride
        // with money still pending cannot move on from here.
        val showButton = cStatus <= 0f
        if (showButton) {
            btStopRide.text = resources.getString(R.string.end_ride)
            btStopRide.visibility = View.VISIBLE
        } else if (!showButton) {
            btStopRide.visibility = View.GONE
        }
    }

    /**
     * Opens the document list with a shared-element transition from the button that sent the
     * request (start or stop).
     */
    private fun openUploadDocuments(button: View) {
        val intent = Intent(context, UploadTripVehiclesDocumentListActivity::class.java)
        val options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(),
                button,
                getString(R.string.shared_element_name)
            )
        ContextCompat.startActivity(requireContext(), intent, options.toBundle())
    }

    /**
     * Always uses the stop button as the shared element, whichever path leads here.
     */
    private fun navigateToFeedback() {
        val intent = Intent(context, FeedbackActivity::class.java)
        val options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(),
                btStopRide,
                getString(R.string.shared_element_name)
            )
        ContextCompat.startActivity(requireContext(), intent, options.toBundle())
    }

    private fun requestVehicleDetail() {

        // The times and coordinates come from the transport's fetch request and the vehicle id
        // from its vehicle list item, so the refetch repeats the original search parameters for
        // this vehicle.
        mViewModel.fetchVehicleDetail(
            VehicleDetailRequest(
                mSelectedVehicleListItem.fetchVehicleRequest.startTime,
                mSelectedVehicleListItem.fetchVehicleRequest.dropOffTime,
                mSelectedVehicleListItem.fetchVehicleRequest.latitude,
                mSelectedVehicleListItem.fetchVehicleRequest.longitude,
                mSelectedVehicleListItem.vehicleListItem.vehicleId
            ), true
        )
    }

    override fun onIntentReceived(pResponse: Intent) {
        // Refetches only while the fragment is added and the host is not finishing. Since onResume
        // calls this after onViewCreated, mViewModel is already assigned when an activity was
        // present.
        if (mViewModel != null && isAdded && activity?.isFinishing == false) {
            requestVehicleDetail()
        }
    }
}
