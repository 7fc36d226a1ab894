/*
 * Shows the review screen for booking a seat on a fixed route, then books it and drives any online
 * payment. The factories put the route, fare estimate, seats (a list or a count), journey id, date
 * and slot into the arguments, and setupViews fills the layout from them. When the view is created
 * it registers two local broadcast receivers, fetches the wallet balance and the cancellation
 * policy, and wires the click handlers. Done posts bookFixedRide through bookRideSelected. If the
 * server answers with a pending booking, payment is handed to HomeActivity. The payment result
 * comes back through the receivers, which call bookRideSelected again with an order id.
 * paymentOptionOrdinal, seatsSelected, selectedSeatsCount, seatSelectionEnabled and bookingOrderId
 * are shared by all these paths.
 */
package product.clicklabs.jugnoo.fixedRoute.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.imageview.ShapeableImageView
import com.paytm.pgsdk.PaytmOrder
import com.mimevo.home.CallbackPaymentOptionSelector
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.DialogErrorType
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.fixedRoute.CancellationRefundPolicyDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.ShowSeatsNumberDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.model.BookFixedRideResponse
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.fixedRoute.model.BookingData
import product.clicklabs.jugnoo.fixedRoute.model.CancellationPolicyModel
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.fixedRoute.model.Slots
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.home.dialogs.BookingSuccessDialog
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue
import product.clicklabs.jugnoo.subscriptions.models.FetchFairEstimate
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * The fragment must be built through createInstance or createInstanceWithSeats, because setupViews
 * reads the argument keys those factories write. The host can forward payment choices through
 * onPaymentModeUpdated or through the selector returned by getCallbackPaymentOptionSelector.
 */
class ReviewRequestFragment : Fragment() {

    /**
     * Set only when the policy request returns ACTION_COMPLETE. The policy click handler is
     * attached only after this assignment, so the non-null assertions in onPolicyClicked and
     * setupPolicyView depend on that order.
     */
    private var cancellationPolicy: CancellationPolicyModel? = null // Cache cancellation policy
    /**
     * Created on the first fetchWalletBalance call and reused afterwards, so its callback is bound
     * once.
     */
    private var walletBalanceApi: ApiFetchWalletBalance? = null
    /**
     * Stays null when the host context does not implement InteractionListener; the back button
     * then does nothing.
     */
    private var interactionListener: InteractionListener? = null
    /**
     * Looked up from the topmost ancestor of the fragment's view, so it can sit in the host
     * layout. It is made visible while a Razorpay payment runs, and each payment broadcast hides
     * it.
     */
    private var webView: WebView? = null
    /**
     * Toggled by the bell icon and sent to the server as notify_for_pickup_stop, with "1" for true
     * and "0" for false.
     */
    private var notifyForPickup: Boolean = false
    /**
     * Holds the most recently created payment option dialog. Each tap on the payment card replaces
     * it with a new instance.
     */
    private var paymentOptionDialog: ReviewRequestPaymentOptionDialog? = null
    /**
     * Assigned in onCreateView. viewOf and every direct findViewById call read it, so none of them
     * may run before the view exists.
     */
    private lateinit var rootView: View
    private var routeData: RouteData? = null
    private var fetchFairEstimate: FetchFairEstimate? = null
    private var pendingSeats: ArrayList<BookedSeats> = ArrayList()
    /**
     * Filled from the "seatsData" argument only when seat selection is enabled. Its size becomes
     * the ticket count and its seat ids become seats_selected. The lazy seats dialog captures this
     * list on first use, and that use only comes from a click wired after setupViews has replaced
     * the list.
     */
    private  var seatsSelected: ArrayList<BookedSeats> = ArrayList()
    /**
     * The ticket count used when seat selection is disabled; it is read from the
     * "selectedSeatsCount" argument.
     */
    private var selectedSeatsCount: Int = 0
    /**
     * Built by appending ",<seatNumber>" for each seat, and the leading comma is cut off when the
     * text is shown. For seats 4 and 7 it becomes ",4,7", which is displayed as "4,7".
     */
    private var seatNumbers: String = ""
    /**
     * The preformatted date string passed by the caller. It is sent unchanged as journey_date.
     */
    private var journeyDate: String = ""
    /**
     * Starts as the wallet's default payment option when the fragment is constructed. It changes
     * only through the payment selector callbacks or onPaymentModeUpdated.
     */
    private var paymentOptionOrdinal: Int = MyApplication.getInstance().walletCore.defaultPaymentOption.getOrdinal()
    private var journeyId: String = ""
    /**
     * Formatted in UTC to build slot times, and in the device time zone for the visible date
     * labels.
     */
    private var selectedDate: Date? = null
    private var selectedSlot: Slots? = null
    /**
     * Created on first use by getUtcDateFormat and reused after that.
     */
    private var utcDateFormat: DateFormat? = null
    /**
     * English day and month names with the day of month, for example "Tue, 3 Sep".
     */
    private val dayMonthFormat: DateFormat = SimpleDateFormat("EEE, d MMM", Locale.ENGLISH)
    /**
     * Uses the device locale, so the month name follows the user's language; for example "3 Sep".
     */
    private val shortDateFormat: DateFormat = SimpleDateFormat("d MMM", Locale.getDefault())

    /**
     * Chooses between the two ticket sources: true uses the seatsSelected list, false uses
     * selectedSeatsCount. It is overwritten from the arguments in setupViews.
     */
    private var seatSelectionEnabled = true

    /**
     * Set from the orderId of a pending booking response. handlePaymentResponse sends it back as
     * order_id once the Razorpay result arrives.
     */
    private var bookingOrderId: String = ""

    /**
     * Backs findCachedView. It is cleared in onDestroyView so views from a destroyed hierarchy are
     * not handed out later.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Implemented by the hosting context to handle the back arrow; onAttach picks it up.
     */
    interface InteractionListener {
        fun onReviewRequestBack()
    }

    companion object {
        /**
         * Factory method to create a new instance with the number of seats selected
         *
         * @param routeData Route information for the booking
         * @param fetchFairEstimate Fare estimate from pre-seat API
         * @param selectedSeatsCount Selected seats count
         * @param journeyId Id of the journey
         * @param formateddateSelected Journey date selected by user
         * @param dateSelected Journey date selected by user
         * @param selectedSlot Time Slot selected by user
         * @param seatSelectionEnable Boolean :seat Selection Enable
         * @return ReviewRequestFragment instance
         */
        fun createInstance(
            routeData: RouteData,
            fetchFairEstimate: FetchFairEstimate,
            selectedSeatsCount: Int,
            journeyId: String,
            formateddateSelected: String,
            dateSelected: Date,
            selectedSlot: Slots,
            seatSelectionEnable: Boolean
        ): ReviewRequestFragment {
            // Every key written here is read back in setupViews, so renaming one means changing
            // both places.
            return ReviewRequestFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("routeData", routeData)
                    putString("journeyId", journeyId)
                    putSerializable("fetchFairEstimate",fetchFairEstimate)
                    // Read only when seatSelectionEnable is false. The seat-list factory does not
                    // write it, so the count then stays 0.
                    putInt("selectedSeatsCount", selectedSeatsCount)
                    putString("formateddateSelected", formateddateSelected)
                    // Date is Serializable, so it travels as is; setupViews casts it back to a
                    // non-null Date.
                    putSerializable("dateSelected", dateSelected)
                    putSerializable("selectedSlot", selectedSlot)
                    putBoolean("seatSelectionEnable", seatSelectionEnable)
                }
            }
        }



        /**
         * Same as createInstance; kept as an alias with the common newInstance name.
         */
        fun newInstance(routeData: RouteData, fetchFairEstimate: FetchFairEstimate, selectedSeatsCount: Int, journeyId: String,
                        formateddateSelected: String, dateSelected: Date, selectedSlot: Slots, seatSelectionEnable: Boolean) =
            createInstance(routeData, fetchFairEstimate, selectedSeatsCount, journeyId, formateddateSelected, dateSelected, selectedSlot, seatSelectionEnable)

        /**
         * Same as createInstanceWithSeats under a parallel name.
         */
        fun newInstanceForSeats(routeData: RouteData, fetchFairEstimate: FetchFairEstimate, seatsSelected: List<BookedSeats>, journeyId: String,
                                formateddateSelected: String, dateSelected: Date, selectedSlot: Slots, seatSelectionEnable: Boolean) =
            createInstanceWithSeats(routeData, fetchFairEstimate, seatsSelected, journeyId, formateddateSelected, dateSelected, selectedSlot, seatSelectionEnable)

        /**
         * Factory method to create a new instance with seat selection data
         *
         * @param routeData Route information for the booking
         * @param fetchFairEstimate Fare estimate from pre-seat API
         * @param seatsSelected   List of Selected seats
         * @param journeyId Id of the journey
         * @param formateddateSelected Journey date selected by user
         * @param dateSelected Journey date selected by user
         * @param selectedSlot Time Slot selected by user
         * @param seatSelectionEnable Boolean :seat Selection Enable
         * @return ReviewRequestFragment instance
         */
        fun createInstanceWithSeats(
            routeData: RouteData,
            fetchFairEstimate: FetchFairEstimate,
            seatsSelected: List<BookedSeats>,
            journeyId: String,
            formateddateSelected: String,
            dateSelected: Date,
            selectedSlot: Slots,
            seatSelectionEnable: Boolean
        ): ReviewRequestFragment {
            return ReviewRequestFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("routeData", routeData)
                    putString("journeyId", journeyId)
                    putSerializable("fetchFairEstimate",fetchFairEstimate)
                    // The cast succeeds only when the list passed in is a java.util.ArrayList at
                    // runtime. Each BookedSeats must be Parcelable, because setupViews reads it
                    // back with getParcelableArrayList.
                    putParcelableArrayList("seatsData",seatsSelected as java.util.ArrayList<out android.os.Parcelable>)
                    putString("formateddateSelected", formateddateSelected)
                    putSerializable("dateSelected", dateSelected)
                    putSerializable("selectedSlot", selectedSlot)
                    putBoolean("seatSelectionEnable", seatSelectionEnable)
                }
            }
        }



    }


    /**
     * Built on first access, which only happens from the seat-number click. That click is wired
     * after setupViews has loaded seatsSelected, so the interactor gets the list from the
     * arguments.
     */
    private val showTicketsDetailsInteractor by lazy {
        ShowSeatsNumberDialogInteractor(
            requireActivity(),
            seatsSelected,
            seatsDialogCallback()
        )
    }


    /**
     * Built on first access from onPolicyClicked, which runs only after cancellationPolicy is set.
     * fetchFairEstimate must be non-null by then. show is called with the current policy and fare
     * amount on every tap.
     */
    private val showPolicyDialogInteractor by lazy {
        CancellationRefundPolicyDialogInteractor(
            requireActivity(),
            cancellationPolicy,
            fetchFairEstimate!!.fareDetails.totalFare,
            policyDialogCallback()
        )
    }


    /**
     * The listener is kept only when the host context implements it; otherwise back taps are
     * ignored.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InteractionListener) {
            interactionListener = context
        }
    }

    /**
     * Unregisters both receivers registered in onViewCreated, so broadcasts arriving after the
     * view is gone do not touch a dead layout. The cache is cleared after super returns.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(paymentSuccessReceiver)
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(paymentCallbackReceiver)
        super.onDestroyView()
        clearViewCache()
    }

    /** The ordinal of the payment option chosen for the booking. */
    fun getSelectedPaymentOption() = paymentOptionOrdinal

    /**
     * Has the same effect as onPaymentOptionSelected in the selector: it stores the ordinal,
     * refreshes the label and icon, and dismisses the dialog.
     */
    @Suppress("unused")
    fun onPaymentModeUpdated(paymentOption: PaymentOption) {
        this.paymentOptionOrdinal = paymentOption.getOrdinal()
        updatePaymentMethodView()
        paymentOptionDialog?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is stored in rootView, which viewOf and the callbacks use later.
        rootView = inflater.inflate(R.layout.fragment_review_request, container, false)
        return rootView
    }

    /**
     * Runs its steps in order: fonts, the webView lookup, the receivers, the wallet fetch, then
     * setupViews. The receivers are therefore registered before any booking call can start a
     * payment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each label gets the regular app font with bold style applied.
        viewOf<TextView>(R.id.textViewTop).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvStartTime).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvEndTime).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvStartPointAddress).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvEndPointAddress).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.BookingPriceValue).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvRootStartEndTime).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvVehicleName).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvSeatTextr).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvRideFare).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvPayableAmount).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvSelectPaymentMethodName).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<AppCompatTextView>(R.id.tvSeatNumbers).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvPayableAmountValue).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.tvRideFareValue).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        viewOf<TextView>(R.id.BookingDateTime).setTypeface(
            Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)


        // Searched from the root of the whole hierarchy rather than from the fragment's own view.
        webView = rootView.rootView.findViewById<WebView>(R.id.webView)
        // Receives the Razorpay payment outcome that carries the feedback order id;
        // paymentSuccessReceiver handles it.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                paymentSuccessReceiver, IntentFilter(
                    "INTENT_ACTION_SHUTTLE_RAZOR_PAY"
                )
            )
        // Receives the raw Razorpay callback JSON; paymentCallbackReceiver handles it.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                paymentCallbackReceiver, IntentFilter(
                    "INTENT_ACTION_RAZOR_PAY_CALLBACK"
                )
            )
        // The completion block of this fetch calls updatePaymentMethodView, so the payment card
        // may refresh again after setupViews has already drawn it.
        fetchWalletBalance(requireActivity(), false)
        setupViews()
    }

    /**
     * An empty policy list shows a toast instead of the dialog. The dialog gets the current fare
     * amount, while the lazy constructor got totalFare.
     */
    private fun onPolicyClicked(view: View) {
        if (cancellationPolicy!!.policies.size > 0) {
            showPolicyDialogInteractor.show(
                cancellationPolicy,
                fetchFairEstimate!!.fareDetails.amount
            )
        } else {
            Toast.makeText(
                requireContext(), requireActivity().getString(
                    R.string.no_cancellation_policy_available
                ), Toast.LENGTH_LONG
            )
                .show()
        }
    }


    /**
     * An anonymous object that overrides nothing, so it relies on the interface's default methods.
     */
    private fun seatsDialogCallback(): ShowSeatsNumberDialogInteractor.Callback {
        return object : ShowSeatsNumberDialogInteractor.Callback {}
    }

    /**
     * Like the seats callback, it relies only on default methods of the interface.
     */
    private fun policyDialogCallback(): CancellationRefundPolicyDialogInteractor.Callback {
        return object : CancellationRefundPolicyDialogInteractor.Callback {}
    }

    /**
     * Wired only when more than two seats are selected, so the full list can be seen behind the
     * shortened "+N more" text.
     */
    private fun onSeatNumbersClicked(view: View) {
        showTicketsDetailsInteractor.show(seatsSelected)
    }

    /**
     * Shows fareInfoText as HTML in a single-button dialog. The info icon is visible only when
     * that text is non-empty, so this runs only with content.
     */
    private fun onFareInfoClicked(view: View) {
        DialogPopup.showHtmlOneButtonDialog(
            requireActivity(),
            "",
            fetchFairEstimate!!.fareDetails.fareInfoText,
            "",
            true,
            { v -> onFareInfoDismissed(v) },
            false,
            false,
            false
        )
    }

    /**
     * Kept as the dismiss handler the dialog requires; dismissing needs no further work here.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onFareInfoDismissed(view: View) {
    }

    /**
     * Each tap flips notifyForPickup and swaps the bell icon. A 200 ms vibration confirms only the
     * switch to on. The value is read when the booking request is built.
     */
    private fun onBellClicked(view: View) {
        notifyForPickup = !notifyForPickup
        if (notifyForPickup) {
            rootView.findViewById<ShapeableImageView>(R.id.NotificationBell)
                .setImageResource(R.drawable.notification_selected_bell)
            val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26, so older devices use the deprecated
            // duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Use VibrationEffect for API level 26 and above
                val vibrationEffect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(vibrationEffect)
            } else {
                // Use the older vibrate method below API level 26
                @Suppress("DEPRECATION")
                vibrator.vibrate(200)
            }
        } else {
            rootView.findViewById<ShapeableImageView>(R.id.NotificationBell).
                setImageResource(R.drawable.notification_unselected_bell)
        }
    }

    /**
     * Any dialog still visible is dismissed before a new one is created, so paymentOptionDialog
     * always refers to the one being shown.
     */
    private fun onPaymentMethodClicked(view: View) {
        if (paymentOptionDialog?.isVisible == true) {
            paymentOptionDialog?.dismiss()
        }
        paymentOptionDialog = ReviewRequestPaymentOptionDialog.newInstance(-1, null)
        paymentOptionDialog?.show(
            requireActivity().supportFragmentManager.beginTransaction(),
            ReviewRequestPaymentOptionDialog::class.java.name
        )
    }



    /**
     * Returns true only when a payment dialog existed and was visible, after dismissing it. It
     * returns false when there is no dialog or it is hidden.
     */
    fun closePaymentDialogIfShowing(): Boolean {
        val isPaymentOptionDialogVisible = paymentOptionDialog?.let {
            if (it.isVisible) {
                true
            } else {
                false
            }
        } ?: false
        if (isPaymentOptionDialogVisible) {
            paymentOptionDialog?.dismiss()
            return true
        }
        return false
    }

    /**
     * Forwards to the host; the host decides what going back means.
     */
    private fun onBackClicked(view: View) {
        interactionListener?.onReviewRequestBack()
    }

    /**
     * The button is disabled first to block a second tap while the request runs. bookRideSelected
     * enables it again on success, on failure and when it throws. An empty order id means no
     * order_id is sent on this first attempt.
     */
    private fun onDoneClicked(view: View) {
        rootView.findViewById<AppCompatButton>(R.id.btnDone).isEnabled = false

        // Three seats in the list give noOfTickets "3". With seat selection off, the stored count
        // is sent instead.
        if (seatSelectionEnabled) {
            bookRideSelected(
                noOfTickets = seatsSelected.size.toString(),
                paymentOrdinal = paymentOptionOrdinal,
                route = routeData!!,
                journey = journeyId,
                orderId = ""
            )
        }else{
            bookRideSelected(
                noOfTickets = selectedSeatsCount.toString(),
                paymentOrdinal = paymentOptionOrdinal,
                route = routeData!!,
                journey = journeyId,
                orderId = ""
            )
        }
    }

    /**
     * When arguments are missing, none of the route views are filled, but the click listeners are
     * still wired below.
     */
    private fun setupViews() {
        if (arguments != null) {

            seatSelectionEnabled = requireArguments().getBoolean("seatSelectionEnable")
            routeData = requireArguments().getParcelable("routeData")
            // May be null if the key is absent. Later reads use !! and assume the factories always
            // supplied it.
            fetchFairEstimate = requireArguments().getSerializable("fetchFairEstimate") as FetchFairEstimate?

            if(seatSelectionEnabled) {
                (findCachedView(R.id.tvSeatTextr) as TextView).text = requireContext().resources.getString(R.string.seats)
                // The "seatsData" key must be present whenever seat selection is enabled, which
                // holds only for fragments built by createInstanceWithSeats.
                seatsSelected =  requireArguments().getParcelableArrayList<BookedSeats>("seatsData")!!
                // Up to two seats list every number. More seats show the first number plus a
                // count: five seats starting with 12 read "12, +4 more.." and become tappable.
                if (seatsSelected.size <= 2) {
                    for (seats in seatsSelected) {
                        seatNumbers += "," + seats.seatNumber
                    }
                    rootView.findViewById<AppCompatTextView>(R.id.tvSeatNumbers).text =
                        seatNumbers.substring(1)
                } else {
                    rootView.findViewById<AppCompatTextView>(R.id.tvSeatNumbers).text =
                        seatsSelected[0].seatNumber.toString() + ", +" + (seatsSelected.size - 1) + " more.."
                    rootView.findViewById<AppCompatTextView>(R.id.tvSeatNumbers)
                        .setOnClickListener(::onSeatNumbersClicked)
                }
            } else {
                selectedSeatsCount = requireArguments().getInt("selectedSeatsCount")
                rootView.findViewById<AppCompatTextView>(R.id.tvSeatNumbers).text =
                    selectedSeatsCount.toString()
                (findCachedView(R.id.tvSeatTextr) as TextView).text = requireContext().resources.getString(R.string.lbl_no_of_seats)
            }

            journeyId = (requireArguments().getString("journeyId")).toString()

            // Both factories always put "dateSelected" and "selectedSlot", so these non-null casts
            // hold for fragments made through them.
            selectedDate = requireArguments().getSerializable("dateSelected") as Date

            journeyDate = (requireArguments().getString("formateddateSelected")).toString()

            selectedSlot = requireArguments().getSerializable("selectedSlot") as Slots

            // The policy request is asynchronous; the policy card appears only when it returns in
            // setupPolicyView.
            selectedSlot?.let {
                fetchCancellationPolicyDetails(it)
            }

            // Returning here also skips the listener wiring and updatePaymentMethodView at the end
            // of this method.
            if (routeData == null) {
                return
            }

            routeData?.let {


                // Travel minutes from the user's requested pickup point to the route's pickup
                // stop. The default is 5 when no requested pickup exists, and a result of 0 is
                // also replaced by 5.
                var distancePickupNearestStop: Int = 5

                if (it.getRequestPickupLatLng() != null){
                    distancePickupNearestStop =
                        UtilsKt.getTravelTimeInMins(requireContext(), it.getRequestPickupLatLng()!!,
                            routeData!!.getPickupLatLng()
                        )
                }

                if (distancePickupNearestStop == 0){
                    distancePickupNearestStop = 5
                }

                // Travel minutes from the route's drop stop to the user's drop point, with the
                // same 5-minute default and the same replacement of 0.
                var distanceDropNearestStop= 5

                if (routeData?.getDropLatLng() != null){
                    distanceDropNearestStop = UtilsKt.getTravelTimeInMins(requireContext(), routeData!!.getDropStopLatLng(), it.getDropLatLng()!!)
                }

                if (distanceDropNearestStop == 0) {
                    distanceDropNearestStop = 5 // or any other fallback value
                }

                // The drop address fills tvCustomerEndAddress and is also sent as
                // request_drop_address, so the row is hidden when it is empty.
                if(Data.autoData.destinationAddress!= null && Data.autoData.destinationAddress != ""){
                    viewOf<TextView>(R.id.tvCustomerEndAddress).visibility = View.VISIBLE
                    viewOf<ImageView>(R.id.ivForthDot).visibility = View.VISIBLE
                    viewOf<AppCompatImageView>(R.id.vDotsStop2).visibility = View.VISIBLE

                }else {
                    viewOf<TextView>(R.id.tvCustomerEndAddress).visibility = View.GONE
                    viewOf<ImageView>(R.id.ivForthDot).visibility = View.GONE
                    viewOf<AppCompatImageView>(R.id.vDotsStop2).visibility = View.GONE
                }

                // Fills the walking-time template with the minutes and the address of the searched
                // location.
                viewOf<TextView>(R.id.tvCustomerStartAddress).text = getString(
                    R.string.distance_to_nearest_stop,
                    "$distancePickupNearestStop",
                    "${Data.autoData.getSearchAddress(Data.autoData.searchLatLng)}"
                )
                viewOf<TextView>(R.id.tvCustomerEndAddress).text = getString(
                    R.string.distance_from_nearest_stop,
                    "$distanceDropNearestStop",
                    "${Data.autoData.destinationAddress}"
                )

                viewOf<TextView>(R.id.tvStartPointAddress).text = routeData!!.pickupStopAddress
                viewOf<TextView>(R.id.tvEndPointAddress).text = routeData!!.dropStopAddress
                // The slot start time is stored as a UTC clock time, and the helper converts it to
                // local 12-hour form.
                viewOf<TextView>(R.id.tvStartTime).text =
                    computeStartTime(selectedSlot!!.startTime!!, routeData!!.duration)
                viewOf<TextView>(R.id.tvEndTime).text =
                    computeEndTime(selectedSlot!!.startTime!!, routeData!!.duration)
                viewOf<TextView>(R.id.BookingDateTime).text = routeData!!.getFormattedJourneyDate()
                viewOf<TextView>(R.id.BookingPriceValue).text = routeData!!.amount!!.toString()

                // Shows local start and end together, with the end being the start plus the route
                // duration (30 minutes when unknown).
                viewOf<TextView>(R.id.tvRootStartEndTime).text =
                    computeTimeRange(selectedSlot!!.startTime!!, routeData!!.duration)

                // A null fare amount is treated as 0, so the label still shows a formatted zero
                // instead of failing.
                viewOf<TextView>(R.id.BookingPriceValue).text = Utils.formatCurrencyAmount(
                    Data.autoData.currency,
                    (fetchFairEstimate!!.fareDetails.amount ?: 0).toDouble()
                )
                viewOf<TextView>(R.id.tvRideFareValue).text = Utils.formatCurrencyAmount(
                    Data.autoData.currency,
                    (fetchFairEstimate!!.fareDetails.amount ?: 0.0).toDouble()
                )
                viewOf<TextView>(R.id.tvPayableAmountValue).text = Utils.formatCurrencyAmount(
                    Data.autoData.currency,
                    (fetchFairEstimate!!.fareDetails.amount ?: 0.0).toDouble()
                )
                // This replaces the date set from getFormattedJourneyDate above, so the screen
                // shows selectedDate in the device time zone.
                viewOf<TextView>(R.id.BookingDateTime).text =
                    dayMonthFormat.format(selectedDate)

                viewOf<TextView>(R.id.tvCustomerStartPoint).text =
                    shortDateFormat.format(selectedDate)

                viewOf<TextView>(R.id.tvVehicleName).text = selectedSlot!!.vehicleName

                // The bell appears only when the pickup stop differs from the route's origin stop.
                // The price label is hidden in both branches.
                if(routeData != null && routeData!!.pickupStopId != routeData!!.originStopId){
                    viewOf<ShapeableImageView>(R.id.NotificationBell).visibility = View.VISIBLE
                    viewOf<TextView>(R.id.BookingPriceValue).visibility = View.GONE
                }else{
                    viewOf<ShapeableImageView>(R.id.NotificationBell).visibility = View.GONE
                    viewOf<TextView>(R.id.BookingPriceValue).visibility = View.GONE
                }
                // The info icon appears only when there is fare info text for onFareInfoClicked to
                // show.
                if(fetchFairEstimate!!.fareDetails.fareInfoText != null && fetchFairEstimate!!.fareDetails.fareInfoText != ""){
                    viewOf<AppCompatImageView>(R.id.ivInfo).visibility = View.VISIBLE
                }else{
                    viewOf<AppCompatImageView>(R.id.ivInfo).visibility = View.GONE
                }
            }


        }


        // Listeners are attached after the views are filled. This point is reached only when
        // routeData was non-null or the arguments were absent.
        viewOf<AppCompatImageView>(R.id.ivInfo)
            .setOnClickListener(::onFareInfoClicked)
        viewOf<ShapeableImageView>(R.id.NotificationBell)
            .setOnClickListener(::onBellClicked)
        viewOf<CardView>(R.id.cvPaymentMethod)
            .setOnClickListener(::onPaymentMethodClicked)
        viewOf<ImageView>(R.id.imageViewBack).setOnClickListener(::onBackClicked)
        viewOf<AppCompatButton>(R.id.btnDone).setOnClickListener(::onDoneClicked)



        // Draws the name and icon for the current paymentOptionOrdinal.
        updatePaymentMethodView()
    }

    /**
     * Joins the UTC date part of selectedDate with the slot time as "yyyy-MM-dd HH:mm:00",
     * converts that to local time, and keeps hour and minute. It then adds the duration (30
     * minutes when null) and formats in 12-hour form. For slot "09:30" and duration 45, the result
     * is 45 minutes after the local time of 09:30 UTC. On any exception it returns the raw slot
     * string.
     */
    private fun computeEndTime(selectedAvailableTime: String, i: Int?): CharSequence {
        try {
            // Keeps only the "yyyy-MM-dd" part of the UTC-formatted date.
            var compareString = getFormattedSelectedDate()
                .split(" ")[0] + " $selectedAvailableTime:00"
            compareString = DateOperations.utcToLocalDateTime(compareString)
            // Takes the time after the space and splits it into hour and minute.
            val finalCompareString = compareString.split(" ")[1].split(":")
            return DateOperations.formatHourMinute12h(
                DateOperations.addMinutesToTime(
                    finalCompareString[0] + ":" + finalCompareString[1], i ?: 30
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return selectedAvailableTime
    }

    /**
     * Uses the same UTC-to-local conversion as computeEndTime but returns only the start time in
     * 12-hour form. Any failure returns the raw slot string.
     */
    private fun computeStartTime(selectedAvailableTime: String, i: Int?): CharSequence {
        try {
            var compareString = getFormattedSelectedDate().split(" ")[0] + " $selectedAvailableTime:00"
            compareString = DateOperations.utcToLocalDateTime(compareString)
            val finalCompareString = compareString.split(" ")[1].split(":")
            val startTime = finalCompareString[0] + ":" + finalCompareString[1]
            val endTime =
                DateOperations.addMinutesToTime(startTime, i ?: 30)
            return DateOperations.formatHourMinute12h(startTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return selectedAvailableTime

    }

    /**
     * The time zone is set to UTC so the date part lines up with slot times, which are treated as
     * UTC clock times.
     */
    private fun getUtcDateFormat(): DateFormat {
        if (utcDateFormat == null) {
            utcDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            utcDateFormat?.timeZone = TimeZone.getTimeZone("UTC")
        }
        return utcDateFormat!!
    }

    /**
     * Returns an empty string when no date was supplied. Otherwise it gives "yyyy-MM-dd HH:mm:ss"
     * in UTC.
     */
    fun getFormattedSelectedDate(): String {
        return if (selectedDate != null) {
            getUtcDateFormat().format(selectedDate)
        } else ""
    }

    /**
     * Returns "start - end" in local 12-hour form, with the end being the start plus duration (30
     * minutes when null). If parsing fails it returns the slot string unchanged.
     */
    fun computeTimeRange(selectedAvailableTime: String, duration: Int?): String {
        try {
            var compareString = getFormattedSelectedDate()
                .split(" ")[0] + " $selectedAvailableTime:00"
            compareString = DateOperations.utcToLocalDateTime(compareString)
            val finalCompareString = compareString.split(" ")[1].split(":")
            val startTime = finalCompareString[0] + ":" + finalCompareString[1]
            val endTime =
                DateOperations.addMinutesToTime(startTime, duration ?: 30)

            return DateOperations.formatHourMinute12h(startTime) +
                " - " +
                DateOperations.formatHourMinute12h(endTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return selectedAvailableTime
    }


    /**
     * Handles the Razorpay result that carries "feedback_order_id". A value of -1 (missing or
     * failed) shows the error text, and confirming it resets HomeActivity's screen. Any other id
     * re-sends the booking with that id as order_id.
     */
    private val paymentSuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Work is moved to the main thread because it touches views and dialogs.
            requireActivity().runOnUiThread {
                try {
                    webView?.visibility = View.GONE
                    DialogPopup.dismissProgressDialog()
                    val orderId = intent.getIntExtra("feedback_order_id", -1)

                    if (orderId == -1) {
                        val failedReason = intent.getStringExtra("error")
                        DialogPopup.showOneButtonDialogWithListener(requireActivity(), "", failedReason){
                            if(requireActivity() is HomeActivity){
                                (requireContext() as HomeActivity).resetScreenState()
                            }
                        }

                    } else {
                        bookRideSelected(
                            noOfTickets = (if (seatSelectionEnabled) seatsSelected.size else selectedSeatsCount).toString(),
                            paymentOrdinal = paymentOptionOrdinal,
                            route = routeData!!,
                            journey = journeyId,
                            orderId = orderId.toString()
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles the raw Razorpay callback. A non-empty "response" string is parsed as JSON and
     * passed on; an empty one is passed as null, which shows the payment error message.
     */
    private val paymentCallbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            requireActivity().runOnUiThread {
                try {
                    webView?.visibility = View.GONE
                    DialogPopup.dismissProgressDialog()
                    val rejected = intent.getStringExtra("response")
                    if (!TextUtils.isEmpty(rejected)) {
                        handlePaymentResponse(JSONObject(rejected))
                    } else {
                        handlePaymentResponse(null)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * With a null object it only shows the error message. Otherwise it parses the Razorpay
     * response and re-sends the booking with bookingOrderId, which the earlier pending response
     * set. Any exception, including invalid JSON or a null routeData, shows the same error
     * message.
     */
    fun handlePaymentResponse(`object`: JSONObject?) {
        try {
            if (`object` == null) {
                DialogPopup.showOneButtonMessageDialog(
                    activity, "",
                    requireActivity().getString(R.string.error_in_payment_order_placed_instead)
                )
                return
            }
            JSONParser.parseRazorpayResponse(`object`)
            bookRideSelected(
                noOfTickets = (if (seatSelectionEnabled) seatsSelected.size else selectedSeatsCount).toString(),
                paymentOrdinal = paymentOptionOrdinal,
                route = routeData!!,
                journey = journeyId,
                orderId = bookingOrderId
            )
        } catch (e: Exception) {
            e.printStackTrace()
            DialogPopup.showOneButtonMessageDialog(
                activity, "",
                requireActivity().getString(R.string.error_in_payment_order_placed_instead)
            )
        }
    }

    /**
     * Sets the payment card label from the wallet core for the current ordinal. For JUNGLEPAY it
     * loads the stored "logo_url" into a circle with Picasso, using the bundled icon when the URL
     * is empty and the default card image if loading throws. Every other option uses its bundled
     * icon.
     */
    fun updatePaymentMethodView() {
        viewOf<TextView>(R.id.tvSelectPaymentMethodName)
            .text = MyApplication.getInstance().walletCore
            .getPaymentOptionName(paymentOptionOrdinal, requireContext())
        if (paymentOptionOrdinal == PaymentOption.JUNGLEPAY.getOrdinal()) {
            val logo = Prefs.with(Data.currentActivity).getString("logo_url", "")
            if (logo.isEmpty()) {
                viewOf<ImageView>(R.id.ivSelectPaymentOption)
                    .setImageResource(MyApplication.getInstance().walletCore
                        .getPaymentOptionIcon(paymentOptionOrdinal))
            } else {
                try {
                    Picasso.with(activity).load(logo).transform(
                        CircleTransform()
                    ).into(viewOf<ImageView>(R.id.ivSelectPaymentOption))
                } catch (e: Exception) {
                    Picasso.with(activity).load(R.drawable.ic_card_default).transform(
                        CircleTransform()
                    ).into(viewOf<ImageView>(R.id.ivSelectPaymentOption))
                    e.printStackTrace()
                }
            }
        } else {
            viewOf<ImageView>(R.id.ivSelectPaymentOption).
            setImageResource(
                MyApplication.getInstance().walletCore
                    .getPaymentOptionIcon(paymentOptionOrdinal))
        }
    }


    /**
     * Opens the confirmation dialog with the booking data from the server; the fragment does
     * nothing more afterwards.
     */
    private fun showBookingSuccess(data: BookingData) {
        val bookingSuccessDialog = BookingSuccessDialog.newInstance(data)
        bookingSuccessDialog.show(
                requireActivity().supportFragmentManager.beginTransaction(), BookingSuccessDialog::class.java.name
            )

    }
    /**
     * The policy card is shown only when the policy has at least one entry. The click handler is
     * wired here, after cancellationPolicy has been set.
     */
    private fun setupPolicyView(){
        if (cancellationPolicy!!.policies.size > 0) {
            (findCachedView(R.id.cvPolicys) as CardView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.cvPolicys) as CardView).visibility = View.GONE
        }
        (findCachedView(R.id.rl_cancelandRefundPolicy) as RelativeLayout).setOnClickListener(::onPolicyClicked)
    }

    /**
     * Builds the bookFixedRide request from the fragment state and the arguments. It handles three
     * outcomes: confirmed (bookingStatus 1), payment pending (bookingStatus 0), or a message. It
     * is called with an empty orderId from Done and from retry, and with a payment order id from
     * the two receivers.
     */
    private fun bookRideSelected(noOfTickets: String?, paymentOrdinal: Int, route: RouteData, journey: String, orderId: String) {
        try {
            // Any dialog still open is closed before the loading box appears.
            DialogPopup.dismissCurrentDialog()
            val params: MutableMap<String, String> =
                HashMap<String, String>()


            params["access_token"] = Data.userData.accessToken
            params["ip_addr"] = Utils.getLocalIpAddress()
            params["payment_preference"] = paymentOrdinal.toString()

            params["amount"] = fetchFairEstimate!!.fareDetails.amount.toString()

            val searchLatLng = Data.autoData.searchLatLng

            val lastLatLng = Data.autoData.lastLatLng

            // Requested pickup and drop coordinates are added only when both are known. Pickup
            // comes from searchLatLng and drop from lastLatLng.
            if (searchLatLng != null && lastLatLng != null) {
                params["request_pickup_latitude"] = searchLatLng.latitude.toString()
                params["request_pickup_longitude"] = searchLatLng.longitude.toString()
                params["request_pickup_address"] = Data.autoData.getSearchAddress(searchLatLng)
                params["request_drop_latitude"] = lastLatLng.latitude.toString()
                params["request_drop_longitude"] = lastLatLng.longitude.toString()
                params["request_drop_address"] = Data.autoData.destinationAddress.toString()
            }

            // "0" is the default read when no card is stored, so card_id is sent only for a saved
            // Stripe card.
            if (paymentOrdinal ==
                PaymentOption.STRIPE_CARDS.getOrdinal()
            ) {
                val selectedCard = Prefs.with(requireActivity()).getString("selected_stripe_card", "0")
                if (!selectedCard.equals("0", ignoreCase = true)) {
                    params["card_id"] = selectedCard
                }
            }


                // An empty id (first attempt or retry) and "-1" both leave order_id out.
                if(!TextUtils.isEmpty(orderId) && orderId != "-1") {
                    params["order_id"] = orderId
                }
                params["journey_date"] = journeyDate
                if (noOfTickets != null){
                    params["no_of_tickets"] = noOfTickets
                }
                params["route_id"] = route.routeId.toString()
                params["journey_id"] = journey
                params["pickup_stop_id"] = route.pickupStopId.toString()
                params["drop_stop_id"] = route.dropStopId.toString()
                // Seat ids go out as a JSON array string, for example "[101,102]". The key is
                // omitted when the list is empty or seat selection is off.
                if (seatSelectionEnabled) {
                    val arraySeats = JSONArray()
                    if (seatsSelected.size > 0) {
                        for (i in seatsSelected.indices) {
                            arraySeats.put(seatsSelected[i].seatId)
                        }
                        params["seats_selected"] = arraySeats.toString()
                    }
                }
                params["notify_for_pickup_stop"] = if (notifyForPickup) "1" else "0"

                // Adds the app-wide default parameters after the booking-specific ones.
                HomeUtil().putDefaultParams(params)

                // The loading box is dismissed in both the success and failure callbacks.
                DialogPopup.showLoadingBox(activity, "")

                Log.info("bookingParams", params.toString())

                RestClient.getApiService().bookFixedRide(params, object :
                    Callback<BookFixedRideResponse> {
                    override fun success(
                        bookFixedRideResponse: BookFixedRideResponse,
                        response: Response
                    ) {
                        // Done is enabled again whatever the response says, so the user can try
                        // again.
                        rootView.findViewById<AppCompatButton>(R.id.btnDone).isEnabled = true
                        DialogPopup.dismissProgressDialog()

                        // Any flag other than ACTION_FAILED saves the returned orderId to
                        // preferences. This uses !!, so a data object without orderId throws here.
                        if (bookFixedRideResponse.flag != ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
                            if(bookFixedRideResponse.data != null){
                                Prefs.with(requireContext()).save(
                                    "sp_rzp_booking_order_id",
                                    bookFixedRideResponse.data!!.orderId!!
                                )
                            }

                            // A complete response with bookingStatus 1 means the seat is booked;
                            // the success dialog ends the flow.
                            if (bookFixedRideResponse.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                if(bookFixedRideResponse.data!!.bookingStatus != null
                                    && bookFixedRideResponse.data!!
                                        .bookingStatus == 1
                                ) {

                                    showBookingSuccess(bookFixedRideResponse.data!!)
                                    return
                                }
                            }

                            // A complete response with bookingStatus 0 means payment is still
                            // needed. The order id is kept for handlePaymentResponse. Razorpay and
                            // Paytm start their flows through HomeActivity; any other option
                            // returns without showing anything.
                            if (bookFixedRideResponse.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                if(bookFixedRideResponse.data!!.bookingStatus != null
                                    && bookFixedRideResponse.data!!
                                        .bookingStatus == 0
                                ) {
                                    Log.info("booked_order_id", bookFixedRideResponse.data!!.bookingId)
                                    bookingOrderId =
                                        bookFixedRideResponse.data!!.orderId.toString()
                                    if(paymentOrdinal == PaymentOption.RAZOR_PAY.getOrdinal()) {
                                        try {
                                            webView!!.visibility = View.VISIBLE
                                            if(requireActivity() is HomeActivity) {
                                                (requireActivity() as HomeActivity).startShuttlePayment(
                                                    bookFixedRideResponse.data!!.paymentObject, webView,""
                                                )
                                            }
                                        } catch (e: java.lang.Exception) {
                                            Log.error("TAG", "Error in starting Razorpay Checkout")
                                            e.printStackTrace()
                                        }
                                    }else if (paymentOrdinal == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()
                                        && requireActivity() is HomeActivity) {
                                        // Missing payment fields fall back to 0 amount and 0 auth
                                        // order id. The token stays null.
                                        val object1= PaymentResponse.PaymentObject(
                                            bookFixedRideResponse.data?.paymentObject?.amount?.toFloat() ?: 0.0f,
                                            bookFixedRideResponse.data?.paymentObject?.authOrderId ?: 0,
                                            bookFixedRideResponse.data?.paymentObject?.txnToken)
                                        (activity as HomeActivity).savePaytmOrderDetails(object1.authOrderId, object1.txnToken)
                                        // The order id, token and amount are turned into strings
                                        // by prefixing "". The callback URL gets the payment
                                        // object's orderId appended.
                                        val order = PaytmOrder("" + object1.authOrderId,
                                            Config.getPaytmMid(),
                                            "" + object1.txnToken,
                                            "" + object1.amount,
                                            Config.getPaytmCallbackUrl() + object1.orderId)

                                        (activity as HomeActivity).startPaytmTransaction(order)
                                    }

                                    return
                                }
                            }

                            // Any other non-failed outcome shows the server message, or the error
                            // text when the message is empty.
                            if (bookFixedRideResponse.message != null && bookFixedRideResponse.message != "") {
                                DialogPopup.showOneButtonMessageDialog(
                                    activity,
                                    "",
                                    bookFixedRideResponse.message
                                )
                            }else{
                                DialogPopup.showOneButtonMessageDialog(
                                    activity,
                                    "",
                                    bookFixedRideResponse.error
                                )
                            }
                        } else {
                            // ACTION_FAILED shows the message or error the same way.
                            if (bookFixedRideResponse.message != null && bookFixedRideResponse.message != "") {
                                DialogPopup.showOneButtonMessageDialog(
                                    activity,
                                    "",
                                    bookFixedRideResponse.message
                                )
                            }else{
                                DialogPopup.showOneButtonMessageDialog(
                                    activity,
                                    "",
                                    bookFixedRideResponse.error
                                )
                            }
                        }
                    }

                    // A network or server error enables Done again and offers a retry. The retry
                    // repeats the call with the same arguments except an empty orderId, so no
                    // order_id is sent on that retry.
                    override fun failure(error: RetrofitError) {
                        rootView.findViewById<AppCompatButton>(R.id.btnDone).isEnabled = true
                        DialogPopup.dismissProgressDialog()
                        DialogPopup.showErrorDialog(
                            activity,
                            DialogErrorType.SERVER_ERROR,
                            object : Utils.AlertCallBackWithButtonsInterface {
                                override fun positiveClick(v: View) {
                                    bookRideSelected(noOfTickets, paymentOrdinal, route, journey, "")
                                }

                                override fun negativeClick(v: View) {}
                            })
                    }
                })
        } catch (e: Exception) {
            // Reached when building the request throws, for example when fetchFairEstimate or
            // routeData is null. Done is enabled again so the user can retry.
            Utils.showToast(activity, "Please select a slot before proceeding")
            rootView.findViewById<AppCompatButton>(R.id.btnDone).isEnabled = true
        }
    }

    /**
     * Asks for the policy by the slot's cancellationPolicyId. Only ACTION_COMPLETE stores the
     * result and shows the policy card; other flags show the server message or error.
     */
    private fun fetchCancellationPolicyDetails(slots: Slots) {
        try {
            DialogPopup.dismissCurrentDialog()
            val params: MutableMap<String, String> = HashMap()

            params["access_token"] = Data.userData.accessToken

            params["cancellation_policy_id"] = slots.cancellationPolicyId.toString()

            Log.info("policyParams", params.toString())

            RestClient.getApiService().fetchCancellationPolicy(params, object : Callback<CancellationPolicyModel> {
                override fun success(
                    cancellationPolicyModel: CancellationPolicyModel,
                    response: Response
                ) {
                    DialogPopup.dismissProgressDialog()

                    if (cancellationPolicyModel.flag !=
                        ApiResponseFlags.ACTION_FAILED.getOrdinal()
                    ) {
                        if (cancellationPolicyModel.flag ==
                            ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
                        ) {
                            cancellationPolicy = cancellationPolicyModel
                            setupPolicyView()
                        } else {
                            if(cancellationPolicyModel.message != null && cancellationPolicyModel.message != ""){
                                DialogPopup.showOneButtonMessageDialog(
                                    activity, "", cancellationPolicyModel.message
                                )
                            }else{
                                DialogPopup.showOneButtonMessageDialog(
                                    activity, "", cancellationPolicyModel.error
                                )
                            }
                        }
                    } else {
                        if(cancellationPolicyModel.message != null && cancellationPolicyModel.message != ""){
                            DialogPopup.showOneButtonMessageDialog(
                                activity, "", cancellationPolicyModel.message
                            )
                        }else{
                            DialogPopup.showOneButtonMessageDialog(
                                activity, "", cancellationPolicyModel.error
                            )
                        }
                    }
                }

                // On a network error it shows the generic server error dialog. Both buttons do
                // nothing, so the policy is not fetched again.
                override fun failure(error: RetrofitError) {
                    DialogPopup.dismissProgressDialog()
                    DialogPopup.showErrorDialog(
                        activity,
                        DialogErrorType.SERVER_ERROR,
                        fetchPolicyFailureCallback()
                    )
                }
            })
        } catch (e: Exception) {
            Utils.showToast(activity, "unknown error")
        }
    }

    /**
     * Both buttons only close the error dialog.
     */
    private fun fetchPolicyFailureCallback(): Utils.AlertCallBackWithButtonsInterface {
        return object : Utils.AlertCallBackWithButtonsInterface {
            override fun positiveClick(v: View) {}

            override fun negativeClick(v: View) {}
        }
    }

    /**
     * The getter builds a new object on each access. It is read once, when walletBalanceApi is
     * created. After a successful fetch, the default payment option is reset unless the passenger
     * screen is in ride-end mode.
     */
    private val autoDataCallback2: ApiFetchWalletBalance.Callback
        get() = object : ApiFetchWalletBalance.Callback {
            override fun onSuccess() {
                if (HomeActivity.passengerScreenMode != PassengerScreenMode.P_RIDE_END) {
                    MyApplication.getInstance().walletCore.setDefaultPaymentOption(null)
                }
            }

            override fun onRetry(view: View) { }

            override fun onNoRetry(view: View) { }
            override fun onFailure() { }
            override fun onFinish() { }
        }


    /**
     * Uses the searched location when one exists and null otherwise, always for the shuttle
     * service type. The completion block records that the fetch ran and redraws the payment card.
     * Exceptions are only printed.
     */
    private fun fetchWalletBalance(activity: Activity?, showLoader: Boolean) {
        try {
            if (walletBalanceApi == null) {
                walletBalanceApi = ApiFetchWalletBalance(requireActivity(), autoDataCallback2)
            }
            if (Data.autoData != null && Data.autoData.searchLatLng != null) {
                walletBalanceApi!!.fetchBalance(false, false, Data.autoData.searchLatLng, ServiceTypeValue.SHUTTLE.type) {
                    Prefs.with(requireContext()).save("shuttle_fetch_wallet_balance_hit", true)
                    updatePaymentMethodView()
                    Unit
                }
            } else {
                walletBalanceApi!!.fetchBalance(false, false, null, ServiceTypeValue.SHUTTLE.type) {
                    Prefs.with(requireContext()).save("shuttle_fetch_wallet_balance_hit", true)
                    updatePaymentMethodView()
                    Unit
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns a selector that the payment dialog can use to read or change paymentOptionOrdinal.
     * onPaymentOptionSelected stores the option, redraws the card and closes the dialog.
     * setPaymentMode only stores the value without redrawing. The remaining callbacks are empty or
     * return fixed values, and isPaymentInProgress always returns false.
     */
    fun getCallbackPaymentOptionSelector(): CallbackPaymentOptionSelector {
        return object : CallbackPaymentOptionSelector {

            override fun onPaymentModeUpdated() {
            }

            override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
                paymentOptionOrdinal = paymentOption.getOrdinal()
                updatePaymentMethodView()
                getPaymentOptionDialog()?.dismiss()
            }

            override fun setPaymentOption(paymentOption: PaymentOption) {
            }

            override fun getPaymentModeName(): String {
                return ""
            }

            override fun getSelectedPaymentMode(): Int {
                return paymentOptionOrdinal
            }

            override fun setPaymentMode(i: Int) {
                paymentOptionOrdinal = i
            }

            override fun onPaymentModeConfirmationClicked() {
            }

            override fun onPaymentDialogClosed() {
            }

            override fun resetPaymentMode() {
            }

            override fun isPaymentInProgress(): Boolean {
                return false
            }

            override fun onPaymentDialogDismiss() {
                getPaymentOptionDialog()?.dismiss()
            }
        }
    }

    /**
     * The type parameter is not checked here. Asking for the wrong view type fails with a
     * ClassCastException where the result is used.
     */
    private fun <T : View> viewOf(id: Int): T {
        return rootView.findViewById<T>(id)
    }

    fun getPaymentOptionDialog(): ReviewRequestPaymentOptionDialog? {
        return paymentOptionDialog
    }

    fun getPaymentOrdinal(): Int {
        return paymentOptionOrdinal
    }

    /**
     * Clear all cached views
     */
    private fun clearViewCache() {
        // Called from onDestroyView, after which the cached views belong to a destroyed hierarchy.
        viewCache.clear()
    }

    /**
     * Helper function to find views with caching
     */
    fun findCachedView(viewId: Int): View? {
        // Returns the cached view when present; otherwise it looks the id up in the fragment's
        // current view and caches a hit. A null result is not cached, so later calls try again.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }
}
