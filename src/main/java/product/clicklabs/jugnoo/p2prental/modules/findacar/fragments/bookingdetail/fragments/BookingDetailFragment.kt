/*
 * Shows one rentable vehicle for a chosen trip window and drives its booking flow: request, pay,
 * cancel, change trip times, and switch delivery to a chosen pickup address. The shared
 * InjectTransport object is the screen's state: its fetchVehicleRequest holds the start and
 * drop-off times, location, pickup address and delivery mode that every request reads. User edits
 * write back into it and then refetch. Each view-model result arrives through a LiveData observer
 * registered in onViewCreated. A vehicle-detail result is rendered by bindVehicleDetail, which
 * stores the item, sets buttons by engagement status and rebinds click listeners. The view model
 * is assigned in onViewCreated, before onResume triggers a fetch.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_booking_nested_detail.*

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PlaceSearchActivty
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.RequestForBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.CancelBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.ConfirmBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.RequestBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailItem
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.DateTimeCallBack
import product.clicklabs.jugnoo.p2prental.utiles.DateTimePicker
import product.clicklabs.jugnoo.p2prental.utiles.P2PRentalUtils
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.EngagementStatus
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

class BookingDetailFragment : P2PBaseFragment() {

    companion object

    /**
     * Used only in onViewCreated to build the fragment-scoped view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onViewCreated; anything that reaches viewModel before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FindACarBookingDetailViewModel

    /**
     * Shared transport state. Its fetchVehicleRequest supplies the times, coordinates,
     * pickupLocation and deliveryMode for every request, and vehicleListItem supplies the vehicle
     * id. This fragment writes rentalHistoryItem and rentalFare back into it.
     */
    @Inject
    lateinit var selectedVehicleListItem: InjectTransport
    /**
     * Server-format start time held between the two pickers. It is copied into fetchVehicleRequest
     * only after the end time passes validation.
     */
    private var startDateTime : String? = null
    /**
     * Set when the address search returns a pickup, so onResume skips its own refetch because
     * onActivityResult already fetched; onResume clears it afterwards.
     */
    private var locationChanged = false
    /**
     * Last bound item. updateDeliveryAndPickup dereferences it with !!, so the delivery toggle
     * only works after a detail response has been bound.
     */
    private var vehicleItem : VehicleDetailItem?=null
    /**
     * Request code that pairs the place-search launch with its result in onActivityResult.
     */
    private val locationRequestCode = 1014

    /**
     * Created lazily on the first trip-time change. It force-unwraps the host activity, so it must
     * only be touched while the fragment is attached.
     */
    private val dateTimePickerStart : DateTimePicker by lazy {
        val dtPicker = DateTimePicker((activity as AppCompatActivity?)!!, object : DateTimeCallBack {
            override fun onTimeSelected(pTime: String) {
            }

            // Stores the chosen start and opens the end picker at once, seeded with that start, so
            // both ends are picked in one pass.
            override fun onDateTimeSelected(pDateTime: String, pForServerDateTime: String) {
                startDateTime = pForServerDateTime
                dateTimePickerEnd.showDatePicker(DateOperations.parseDateTime(pForServerDateTime))
            }

            override fun onDateSelected(pDate: String) {
            }
        },false,false,true)
        dtPicker
    }

    /**
     * Second picker in the chain; it only opens from the start picker's callback.
     */
    private val dateTimePickerEnd : DateTimePicker by lazy {
        val dtPicker = DateTimePicker((activity as AppCompatActivity?)!!, object : DateTimeCallBack {
            override fun onTimeSelected(pTime: String) {
            }

            override fun onDateTimeSelected(pDateTime: String, pForServerDateTime: String) {
                // Validity is decided by DateOperations.isDateAfter on the stored start and the
                // chosen end. A rejected end only shows a toast and leaves the previous times in
                // the request unchanged.
                val startingDate = DateOperations.parseDateTime(startDateTime)
                val endingDate = DateOperations.parseDateTime(pForServerDateTime)
                val isValidDate = DateOperations.isDateAfter(startingDate,endingDate)
                if (isValidDate) {
                    // Both times are written together and only on success, so the request is never
                    // left holding a new start with an old end.
                    selectedVehicleListItem.fetchVehicleRequest.startTime = startDateTime
                    selectedVehicleListItem.fetchVehicleRequest.dropOffTime = pForServerDateTime
                    fetchVehicleDetail()
                } else if (isValidDate.not()) {
                    Utils.showToast(context, context?.getString(R.string.invalid_date))
                }
            }

            override fun onDateSelected(pDate: String) {
            }
        },false,false,true)
        dtPicker
    }

    /**
     * Copies the bound item into a RentalHistoryItem on the shared transport so the selection
     * outlives this fragment. rentalFare is set to baseFare only when fare is non-null; otherwise
     * the earlier value stays.
     */
    private fun saveBookingSelection(vehicleListItem: VehicleDetailItem) {
        with(vehicleListItem) {
            selectedVehicleListItem.rentalHistoryItem = RentalHistoryItem(vehicleModel = vehicleModel, plateNumber = plateNumber, color = color, type = type, rating = rating, bookingId = bookingId, vehicleId = vehicleId, engagementStatus = engagementStatus, rentalId = rentalId , vehicleName = makeName)
            fare?.let {
                selectedVehicleListItem.rentalFare = it.baseFare
            }
        }
    }

    private fun bindClickListeners(vehicleListItem: VehicleDetailItem) {
        // The track button shows only when both pickup coordinates are non-zero; a value of
        // exactly 0.0 on either axis hides it.
        if (vehicleListItem.pickupLat != 0.0 && vehicleListItem.pickupLng != 0.0) btnTrackOnMap.visibility = View.VISIBLE
        else btnTrackOnMap.visibility = View.GONE

        // The call button is only ever hidden here, never shown, so with a non-empty variant it
        // keeps its layout or earlier visibility.
        if (vehicleListItem.variant.isNullOrEmpty()) btCallDriver.visibility = View.GONE

        // Listeners are rebound on every bind, so each lambda captures the latest item instead of
        // the one from the first response.
        btRequestBooking.setOnClickListener { onRequestBookingClick(vehicleListItem,it) }
        btnTrackOnMap.setOnClickListener { onTrackOnMapClick(vehicleListItem,it) }
        btProceedToPay.setOnClickListener { onProceedToPayClick(it) }
        btCancelRide.setOnClickListener { onCancelRideClick(vehicleListItem,it) }
        tvTripDateTimeChange.setOnClickListener { onTripDateTimeChangeClick(it) }
        ivDeliveryAndPickupTick.setOnClickListener { onDeliveryPickupTickClick(it) }
        tvDeliveryAndPickupAddress.setOnClickListener { onPickupAddressClick(it) }
    }

    /**
     * Booking times come from the transport request, not from the bound item. The result returns
     * through requestBookingLiveData to showRequestBookingResult.
     */
    private fun onRequestBookingClick(vehicleListItem: VehicleDetailItem, view: View) {
        val request = RequestForBookingRequest(selectedVehicleListItem.fetchVehicleRequest.startTime, selectedVehicleListItem.fetchVehicleRequest.dropOffTime, vehicleId = vehicleListItem.vehicleId)

        // Delivery coordinates and address are sent only when delivery is on (mode 1); otherwise
        // the request keeps its defaults.
        if (selectedVehicleListItem.fetchVehicleRequest.deliveryMode == 1) {
            request.deliveryMode = 1
            request.latitude = selectedVehicleListItem.fetchVehicleRequest.latitude
            request.longitude = selectedVehicleListItem.fetchVehicleRequest.longitude
            request.address = selectedVehicleListItem.fetchVehicleRequest.pickupLocation
        }
        viewModel.requestBooking(request, true)
    }

    private fun onTrackOnMapClick(vehicleListItem: VehicleDetailItem, view: View) {
        // A delivery booking whose pickup has started is handed to the host activity's
        // bookingDetailFragment to show ride details. Otherwise, external navigation opens only
        // when both coordinates are non-zero.
        if (vehicleListItem.deliveryOption == 1 && vehicleListItem.engagementStatus == EngagementStatus.PICKUP_STARTED.pEngagementStatus) {
            (requireActivity() as FindACarBookDetailActivity).bookingDetailFragment().showRideDetails(vehicleListItem)
        }
        else if (vehicleListItem.pickupLat != 0.0 && vehicleListItem.pickupLng != 0.0) {
            P2PRentalUtils().openNavigation(vehicleListItem.pickupLat, vehicleListItem.pickupLng)
        }
    }

    private fun onProceedToPayClick(view: View) {
        val intent = Intent(requireContext(),P2PPaymentActivity::class.java)
        // Runs a shared-element transition from btProceedToPay using the transition-name string;
        // the context must be an AppCompatActivity for the cast.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation((context as AppCompatActivity),btProceedToPay, context?.resources?.getString(R.string.transition)!!)
        ContextCompat.startActivity(requireContext(),intent,options.toBundle())
    }

    private fun onCancelRideClick(vehicleListItem: VehicleDetailItem, view: View) {
        // Always passes true, so cancelling from the button always goes through the confirmation
        // dialog.
        confirmCancelRide(true,vehicleListItem)
    }

    private fun onTripDateTimeChangeClick(view: View) {
        // Starts the picker chain; the end picker follows from the start picker's callback.
        dateTimePickerStart.showDatePicker()
    }

    private fun onDeliveryPickupTickClick(view: View) {//Delivery mode
        // Any value other than 1, including null, becomes 1, and 1 becomes 0 (null→1, 1→0, 0→1).
        // The !! below therefore always sees a value just assigned.
        selectedVehicleListItem.fetchVehicleRequest.deliveryMode =
                if (selectedVehicleListItem.fetchVehicleRequest.deliveryMode == 1) 0
                else 1
        updateDeliveryAndPickup(selectedVehicleListItem.fetchVehicleRequest.deliveryMode!!)
    }

    private fun onPickupAddressClick(view: View) {
        // Opens place search in PICKUP mode; the chosen place is applied in onActivityResult under
        // locationRequestCode.
        startActivityForResult(
                PlaceSearchActivty.newIntent(requireContext(),
                        PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal(),
                        getString(R.string.enter_pickup_location)), locationRequestCode)
    }

    private fun showRequestBookingResult(response: RequestBookingResponse) {
        // Pressing OK on the server's message closes the host activity.
        DialogPopup.showOneButtonDialogWithListener(requireActivity(),"",response.message) { onBookingDialogOk(it) }
    }

    private fun onBookingDialogOk(v: View) {
        activity?.finish()
    }

    private fun onVehicleDetailLoaded(response: VehicleDetailResponse?) {
        // Drops the result if the activity is finishing or the fragment is detached. Both activity
        // and vehicleDetailItem are force-unwrapped, so a null response throws.
        if (!activity?.isFinishing!! && isAdded) bindVehicleDetail(response?.vehicleDetailItem!!)
    }

    private fun showConfirmBookingResult(response: ConfirmBookingResponse) {
        DialogPopup.showOneButtonDialogWithListener(requireActivity(),"",response.message) { onConfirmDialogOk(it) }
    }

    private fun onConfirmDialogOk(it: View) {
        // Pressing OK after confirmation refetches, so the screen redraws with the new engagement
        // status.
        fetchVehicleDetail()
    }

    private fun onCancelBookingResponse(response: CancelBookingResponse) {
        // Success means the flag equals the ACTION_COMPLETE ordinal. On success, OK closes the
        // activity; any other flag shows the message and keeps the screen open.
        val success = response.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
        when(success) {
            true -> DialogPopup.showOneButtonDialogWithListener(activity,"",response.message) { finishActivityOnOk(it) }
            false -> DialogPopup.showOneButtonMessageDialog(requireActivity(),"", response.message)
        }
    }

    private fun finishActivityOnOk(it: View) {
        activity?.finish()
    }

    /**
     * Any mode other than 1 counts as off. Both branches end by recomputing the fare, so the total
     * always follows the checkbox.
     */
    private fun updateDeliveryAndPickup(deliveryMode: Int) {

        if (deliveryMode == 1) {
            ivDeliveryAndPickupTick.setImageResource(R.drawable.ic_checkbox_orange_checked)
            tvDeliveryAndPickupAddress.visibility = View.VISIBLE
            tvDeliveryAndPickupAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_edit_review_icon, 0)
            updateFareDetails(vehicleItem!!,deliveryMode)
        } else {
            ivDeliveryAndPickupTick.setImageResource(R.drawable.ic_checkbox_white_grey_border_unchecked)
            tvDeliveryAndPickupAddress.visibility = View.GONE
            tvDeliveryAndPickupAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            updateFareDetails(vehicleItem!!,deliveryMode)
        }
    }

    /**
     * The total starts at baseFare. In mode 1 the delivery line is shown, but the fee is added
     * only while READY_FOR_BOOKING. With base 500 and delivery 50: ready gives 550; REQUESTED
     * shows the 50 line with a total of 500. fare, fixedDeposit, baseFare and (in mode 1)
     * deliveryFare are force-unwrapped and must be present.
     */
    private fun updateFareDetails(item : VehicleDetailItem, deliveryMode : Int) {
        ly_faredetail.visibility = View.VISIBLE
        vSepFareDetails.visibility = View.VISIBLE
        tvFixedDepositValue.text = Utils.formatCurrencyAmount(Data.autoData.currency, item.fare?.fixedDeposit!!)
        var rentalFare = item.fare?.baseFare!!
        if (deliveryMode == 1) {
            groupPickupDeliveryFare.visibility = View.VISIBLE
            tvPickupDeliveryFareValue.text = Utils.formatCurrencyAmount(Data.autoData.currency, item.fare?.deliveryFare!!)
            if (item.engagementStatus == EngagementStatus.READY_FOR_BOOKING.pEngagementStatus)
                rentalFare += item.fare?.deliveryFare!!
        }
        else groupPickupDeliveryFare.visibility = View.GONE
        tvTotalAmount.text = Utils.formatCurrencyAmount(Data.autoData.currency,rentalFare)
    }

    private fun applyTypefaces() {
        // Section headers use the regular app font rendered bold rather than a separate bold font
        // file.
        tvFareDetailsHeader.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvPrefernecesLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvTripDateTimeLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvAccessriesAndFeaturesLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvDeliveryAndPickupLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
    }

    private fun bindVehicleDetail(x: VehicleDetailItem) {
        // vehicleItem is stored first because updateDeliveryAndPickup, reached later in this
        // method, reads it with !!.
        vehicleItem = x
        saveBookingSelection(x)
        tvOwnerName.text = x.ownerName
        bindVehicleName(x)
        tvRating.text = Utils.getDecimalFormat().format(x.rating)
        tvAccessriesAndFeatures.text = formatFeatures(x.accessoriesAndFeatures)
        tvLocation.text = resources.getString(R.string.location_from,x.distance)
        tvPreferneces.text = x.features.toString()
        tvBookingRatePerHour.text = Utils.formatCurrencyAmount(Data.autoData.currency, x.hourlyRate) + "/hr"
        // Shows the trip window from the transport request converted from UTC to local time, not
        // from times in the response.
        tvTripDateTimeValue.text = "${DateOperations.formatDateTimeMonthDayTime(DateOperations.utcToLocalDateTime(selectedVehicleListItem.fetchVehicleRequest.startTime))} - ${DateOperations.formatDateTimeMonthDayTime(DateOperations.utcToLocalDateTime(selectedVehicleListItem.fetchVehicleRequest.dropOffTime))}"
        // Hidden by default; only the READY_FOR_BOOKING branch shows the change link again.
        tvTripDateTimeChange.visibility = View.GONE
        // The accessories row and its separator appear only when the formatted list is non-empty,
        // i.e. when the server sent at least one entry.
        llAccessories.visibility = if (tvAccessriesAndFeatures.text.isNotEmpty()) View.VISIBLE else View.GONE
        vSepAccessories.visibility = if (tvAccessriesAndFeatures.text.isNotEmpty()) View.VISIBLE else View.GONE
        // This first pass picks the action buttons by engagement status.
        when(x.engagementStatus) {
            EngagementStatus.ACCEPTED_BY_RENTAL.pEngagementStatus -> {
                // Once accepted, the fare follows the booking's own deliveryOption, not the user's
                // local toggle.
                updateFareDetails(x,x.deliveryOption!!)
                btRequestBooking.visibility = View.GONE
                btProceedToPay.visibility = View.VISIBLE
                btCancelRide.visibility = View.VISIBLE
                btProceedToPay.isEnabled = true
                btProceedToPay.alpha = 1f
            }
            EngagementStatus.PAID.pEngagementStatus, EngagementStatus.PICKUP_STARTED.pEngagementStatus -> {
                // Paid or started rides are delegated to the host's bookingDetailFragment; button
                // visibility is not changed here.
                if (activity != null && activity is FindACarBookDetailActivity) {
                    (activity as FindACarBookDetailActivity).bookingDetailFragment().onIntentReceived(requireActivity().intent)
                }
            }
            EngagementStatus.REQUESTED.pEngagementStatus -> {
                updateFareDetails(x,x.deliveryOption!!)
                btProceedToPay.visibility = View.GONE
                btRequestBooking.visibility = View.VISIBLE
                btRequestBooking.text = resources.getString(R.string.btn_requested)
                btRequestBooking.isEnabled = false
                btRequestBooking.alpha = 0.5f
                btCancelRide.visibility = View.VISIBLE
            }
            EngagementStatus.READY_FOR_BOOKING.pEngagementStatus -> {
                // Before booking, the fare follows the delivery mode the user picked on the
                // transport request.
                updateFareDetails(x,selectedVehicleListItem.fetchVehicleRequest.deliveryMode!!)
                btProceedToPay.visibility = View.GONE
                btCancelRide.visibility = View.GONE
                btRequestBooking.visibility = View.VISIBLE
                btRequestBooking.isEnabled = true
                btRequestBooking.alpha = 1f
                tvTripDateTimeChange.visibility = View.VISIBLE
            }
            else -> {
                // Unknown statuses hide pay and request; the cancel button keeps its previous
                // visibility.
                btProceedToPay.visibility = View.GONE
                btRequestBooking.visibility = View.GONE
            }
        }

        // This second pass sets up the delivery section. Before booking it is editable only when
        // the vehicle offers pickupOption 1; after that it is read-only and shows the booking's
        // address.
        when(x.engagementStatus) {
            EngagementStatus.READY_FOR_BOOKING.pEngagementStatus -> {
                if (x.pickupOption == 1) {
                    clDeliveryAndPickup.visibility = View.VISIBLE
                    vSepDeliveryAndPickup.visibility = View.VISIBLE
                    tvDeliveryAndPickupLabel.text = getString(R.string.tv_pickup_delivery_onward_label, Utils.formatCurrencyAmount(Data.autoData.currency,x.fare?.deliveryFare!!))
                    tvDeliveryAndPickupNote.text = getString(R.string.tv_pickup_delivery_onward_note, Utils.formatCurrencyAmount(Data.autoData.currency,x.fare?.deliveryFare!!))
                    tvDeliveryAndPickupAddress.text = selectedVehicleListItem.fetchVehicleRequest.pickupLocation
                    tvDeliveryAndPickupAddress.isEnabled = true
                    ivDeliveryAndPickupTick.visibility = View.VISIBLE
                    ivDeliveryAndPickupTick.isEnabled = true
                    // Applies the user's current mode to the checkbox, address and fare.
                    updateDeliveryAndPickup(selectedVehicleListItem.fetchVehicleRequest.deliveryMode!!)
                } else {
                    clDeliveryAndPickup.visibility = View.GONE
                    vSepDeliveryAndPickup.visibility = View.GONE
                }
            }
            else -> {
                if (x.deliveryOption == 1) {
                    clDeliveryAndPickup.visibility = View.VISIBLE
                    vSepDeliveryAndPickup.visibility = View.VISIBLE
                    tvDeliveryAndPickupLabel.text = getString(R.string.tv_pickup_delivery_label, Utils.formatCurrencyAmount(Data.autoData.currency,x.fare?.deliveryFare!!))
                    tvDeliveryAndPickupNote.text = getString(R.string.tv_pickup_delivery_note)
                    tvDeliveryAndPickupAddress.text = x.address
                    tvDeliveryAndPickupAddress.isEnabled = false
                    ivDeliveryAndPickupTick.visibility = View.VISIBLE
                    ivDeliveryAndPickupTick.isEnabled = false
                    updateDeliveryAndPickup(x.deliveryOption!!)
                    // Cleared after updateDeliveryAndPickup because, for mode 1, that call adds
                    // the edit icon, which must not show on a read-only address.
                    tvDeliveryAndPickupAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                } else {
                    // Without delivery the section still shows the booking's address, but the tick
                    // is hidden.
                    clDeliveryAndPickup.visibility = View.VISIBLE
                    vSepDeliveryAndPickup.visibility = View.VISIBLE
                    tvDeliveryAndPickupLabel.text = getString(R.string.tv_delivery_pickup_label)
                    tvDeliveryAndPickupNote.text = getString(R.string.tv_delivery_pickup_note)
                    tvDeliveryAndPickupAddress.text = x.address
                    tvDeliveryAndPickupAddress.isEnabled = false
                    ivDeliveryAndPickupTick.visibility = View.GONE
                    ivDeliveryAndPickupTick.isEnabled = false
                    updateDeliveryAndPickup(x.deliveryOption!!)
                    // Forced visible after updateDeliveryAndPickup, which hides the address for
                    // any mode other than 1.
                    tvDeliveryAndPickupAddress.visibility = View.VISIBLE
                }
            }
        }
        // Bound last so the listeners capture this item and the track and call visibility rules
        // apply after the status branches.
        bindClickListeners(x)
    }

    private fun bindVehicleName(item: VehicleDetailItem) {
        // The make and plate are bold. A non-empty variant is appended in parentheses at 0.77
        // size: make "M", plate "P1", variant "V" gives "M P1 (V)" with "(V)" smaller.
        val mainName = SpannableStringBuilder(item.makeName + " " + item.plateNumber)
        mainName.setSpan(StyleSpan(Typeface.BOLD), 0, mainName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvVehicleNameAndNumber.text = mainName
        if (!TextUtils.isEmpty(item.variant)) {
            tvVehicleNameAndNumber.append(" ")
            val subname = SpannableStringBuilder("(" + item.variant + ")")
            subname.setSpan(RelativeSizeSpan(0.77f), 0, subname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvVehicleNameAndNumber.append(subname)
        }
    }

    //Asks for confirmation first when enable is true, otherwise cancels right away
    private fun confirmCancelRide(enable: Boolean, bookingData : VehicleDetailItem) {
        if (enable) {
            // The cancel result comes back through cancelBookingLiveData to
            // onCancelBookingResponse.
            DialogPopup.showMessageDialog(activity,resources.getString(R.string.cancel_confirm_message)) { onCancelRideConfirmed(bookingData,it) }
        }
        else if (!enable) {
            viewModel.cancelBooking(CancelBookingRequest(bookingData.bookingId))
        }
    }

    private fun onCancelRideConfirmed(bookingData : VehicleDetailItem, it: View) {
        viewModel.cancelBooking(CancelBookingRequest(bookingData.bookingId))
    }

    /**
     * Public so the host activity can refresh this screen. The vehicle id comes from the
     * transport's vehicleListItem, not from the bound item. The result is delivered to
     * onVehicleDetailLoaded.
     */
    fun fetchVehicleDetail() {
        viewModel.fetchVehicleDetail(VehicleDetailRequest(startTime = selectedVehicleListItem.fetchVehicleRequest.startTime, endTime = selectedVehicleListItem.fetchVehicleRequest.dropOffTime, latitude = selectedVehicleListItem.fetchVehicleRequest.latitude, longitude = selectedVehicleListItem.fetchVehicleRequest.longitude, vehicleId = selectedVehicleListItem.vehicleListItem.vehicleId),true)
    }

    /**
     * The intent's contents are not read; it only refetches while the fragment is attached and the
     * activity is not finishing.
     */
    override fun onIntentReceived(pResponse: Intent) {
        if (viewModel != null && isAdded && !activity?.isFinishing!!) {
            fetchVehicleDetail()
        }
    }


    private fun formatFeatures(features: ArrayList<String>): String {
        // Strips the brackets from List.toString: ["GPS","AC"] gives "[GPS, AC]", which becomes
        // "GPS, AC"; an empty list gives "[]", which becomes "".
        return features.toString().substring(1, features.toString().length - 1)
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so injected fields exist before any base-class
        // attach logic runs.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.layout_booking_nested_detail, container, false)

    override fun onResume() {
        // Refetches on every resume except a return from address search. onActivityResult runs
        // before onResume and has already fetched in that case; the flag is reset so the next
        // resume refetches.
        if (!locationChanged) onIntentReceived(requireActivity().intent)
        super.onResume()
        locationChanged = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTypefaces()

        viewModel = ViewModelProvider(this, viewModelFactory)[FindACarBookingDetailViewModel::class.java]
        // reset is called on the view model before any observer is attached.
        viewModel.reset()

        // All four results are observed against this fragment's view.
        viewModel.requestBookingLiveData.observe(viewLifecycleOwner) { showRequestBookingResult(it) }
        viewModel.vehicleDetailLiveData.observe(viewLifecycleOwner) { onVehicleDetailLoaded(it) }
        viewModel.confirmBookingLiveData.observe(viewLifecycleOwner) { showConfirmBookingResult(it) }
        viewModel.cancelBookingLiveData.observe(viewLifecycleOwner) { onCancelBookingResponse(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for locationRequestCode that carry data are handled; the result code is not
        // checked.
        if (requestCode == locationRequestCode && data != null) {
            val bundle = data.getBundleExtra("data")
            // A missing mode defaults to DROP, so only an explicit PICKUP mode updates the address
            // below.
            val mode = bundle?.getInt("mode", PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal())
            val userLocation = bundle?.getParcelable<UserLocations>("userLocation")

            if (userLocation != null) {
                if (mode == PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal()) {
                    // Marks the pickup change so the onResume that follows does not fetch a second
                    // time.
                    locationChanged = true
                    tvDeliveryAndPickupAddress.text = userLocation.address
                    selectedVehicleListItem.fetchVehicleRequest.pickupLocation = userLocation.address
                    selectedVehicleListItem.fetchVehicleRequest.latitude = userLocation.latitude
                    selectedVehicleListItem.fetchVehicleRequest.longitude = userLocation.longitude
                    fetchVehicleDetail()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
