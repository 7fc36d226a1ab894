/*
 * Lets the user pick how to pay for a car rental booking, then sends the booking confirmation. On
 * each resume it resets the view model it shares with the activity and requests the vehicle
 * detail, which comes back through LiveData and is kept in vehicleItem. When the view model
 * reports that the payment config has loaded, the enabled wallet payment modes are gathered into a
 * map. That map feeds the options list, and updatePayButton wires Pay for whichever option is
 * chosen. Pressing Pay asks for confirmation and then sends a ConfirmBookingRequest; the result is
 * shown in a dialog that finishes the activity.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.Utils
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.adapters.PaymentOptionAdapters
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.ConfirmBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailItem
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.stripe.model.StripeCardData
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.MyApplication

class PaymentMethodsFragment : P2PBaseFragment() {

    /**
     * Used in onViewCreated to get the view model scoped to the activity, so it must be injected
     * before that point, which onAttach does.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: FindACarBookingDetailViewModel

    /**
     * Injected holder that supplies the booking id, the vehicle search request and the listed
     * vehicle; every confirm and fetch in this class reads from it.
     */
    @Inject
    lateinit var selectedVehicle: InjectTransport
    private lateinit var paymentOptionAdapters: PaymentOptionAdapters
    /**
     * Keyed by option: card options hold a list of card entries, and CASH holds the config entry's
     * name. For example, a config with STRIPE_CARDS enabled with two cards and CASH with enabled 0
     * yields one key, STRIPE_CARDS, with a two-item list. Entries are only added or replaced here,
     * never removed.
     */
    private val paymentMethodData = HashMap<PaymentOption, Any>()
    /**
     * Set only when vehicle detail arrives. Each Pay and Skip handler checks isInitialized first
     * and, if it is unset, requests the detail again and asks the user to retry.
     */
    lateinit var vehicleItem: VehicleDetailItem

    /**
     * Sends a booking with no card id. Nothing is sent if the booking id is missing or no option
     * is chosen. This is the end of the cash confirmation path.
     */
    private fun confirmBooking(selectedPaymentMethod: PaymentOption, vehicleData: VehicleDetailItem) {
        if (selectedVehicle.rentalHistoryItem.bookingId != null && selectedPaymentMethod != PaymentOption.NONE) {
            viewModel.confirmBooking(
                ConfirmBookingRequest(
                    selectedPaymentMethod.getOrdinal(),
                    null,
                    selectedVehicle.rentalHistoryItem.bookingId,
                    vehicleData.vehicleId
                ),
                true
            )
        }
    }

    private fun confirmBookingWithPayment(
        selectedPaymentMethod: PaymentOption,
        selectedPaymentMethodValue: Any?,
        vehicleData: VehicleDetailItem,
    ) {
        // The card branch needs the value to be a StripeCardData, because its cardId goes into the
        // request; a null or any other value sends nothing here.
        if (selectedVehicle.rentalHistoryItem.bookingId != null &&
            selectedPaymentMethod != PaymentOption.NONE &&
           selectedPaymentMethodValue is StripeCardData){
            viewModel.confirmBooking(
                ConfirmBookingRequest(
                    selectedPaymentMethod.getOrdinal(),
                    selectedPaymentMethodValue.cardId,
                    selectedVehicle.rentalHistoryItem.bookingId,
                    vehicleData.vehicleId
                ),
                true
            )
        }

        // Independent of the card check above. With the shown callers only one of the two fires:
        // STRIPE_CARDS with a StripeCardData takes the first, and CASH with a null value, from
        // Skip, takes the second.
        if (selectedVehicle.rentalHistoryItem.bookingId != null && selectedPaymentMethod == PaymentOption.CASH){
            viewModel.confirmBooking(
                ConfirmBookingRequest(
                        selectedPaymentMethod.getOrdinal(),
                        null,
                selectedVehicle.rentalHistoryItem.bookingId,
                vehicleData.vehicleId
                        ),
                true
                    )
        }
    }

    /**
     * With isShow true, which is the default and the only value used here, the booking goes out
     * only after the user accepts the are-you-sure dialog.
     */
    private fun confirmCashWithDialog(
        vehicleData: VehicleDetailItem,
        cash: PaymentOption,
        isShow: Boolean = true,
    ){
        if (isShow) {
            DialogPopup.showMessageDialog(
                activity,
                resources.getString(R.string.are_you_sure)
            ) {
                confirmBooking(cash, vehicleData)
            }
        } else {
            confirmBooking(cash, vehicleData)
        }
    }

    private fun payWithCard(
        selectedPaymentMethod: PaymentOption,
        selectedPaymentMethodValue: Any?,
        vehicleData: VehicleDetailItem,
    ) {
        // Same card check as in confirmBookingWithPayment. This is the path Pay takes for
        // PAY_STACK_CARD, so the selected value must be a StripeCardData or no request is made.
        if (selectedVehicle.rentalHistoryItem.bookingId != null && selectedPaymentMethod != PaymentOption.NONE &&
            selectedPaymentMethodValue is StripeCardData) {
            viewModel.confirmBooking(
                ConfirmBookingRequest(
                    selectedPaymentMethod.getOrdinal(),
                    selectedPaymentMethodValue.cardId,
                    selectedVehicle.rentalHistoryItem.bookingId,
                    vehicleData.vehicleId
                ),
                true
            )
        }
    }

    /**
     * Dialog wrapper for payWithCard, in the same way confirmCashWithDialog wraps confirmBooking.
     */
    private fun confirmCardWithDialog(
        vehicleData: VehicleDetailItem,
        selectedPaymentOption: PaymentOption,
        selectedCardId: Any?,
        isSShow: Boolean = true) {
        if (isSShow){
            DialogPopup.showMessageDialog(
                activity,
                resources.getString(R.string.are_you_sure)
            ) {
                payWithCard(selectedPaymentOption, selectedCardId, vehicleData)
            }
        }else{
            payWithCard(selectedPaymentOption, selectedCardId, vehicleData)
        }
    }

    /**
     * Used by Pay for STRIPE_CARDS and by Skip for CASH; both end in confirmBookingWithPayment.
     */
    private fun confirmPaymentWithDialog(
        vehicleData: VehicleDetailItem,
        selectedPaymentOption: PaymentOption,
        selectedCardId: Any?,
        isSShow: Boolean = true,
    ){
        if (isSShow){
            DialogPopup.showMessageDialog(
                activity,
                resources.getString(R.string.are_you_sure)
            ) {
                confirmBookingWithPayment(selectedPaymentOption, selectedCardId, vehicleData)
            }
        }else{
            confirmBookingWithPayment(selectedPaymentOption, selectedCardId, vehicleData)
        }
    }

    /**
     * Builds the request from the stored search's start time, drop-off time and location, plus the
     * listed vehicle's id. The answer comes back through vehicleDetailLiveData and is stored by
     * the observer set up in onViewCreated.
     */
    private fun fetchVehicleDetail() {
        viewModel.fetchVehicleDetail(
            VehicleDetailRequest(
                selectedVehicle.fetchVehicleRequest.startTime,
                selectedVehicle.fetchVehicleRequest.dropOffTime,
                selectedVehicle.fetchVehicleRequest.latitude,
                selectedVehicle.fetchVehicleRequest.longitude,
                selectedVehicle.vehicleListItem.vehicleId
            ),
            true
        )
    }

    private fun loadPaymentMethods() {
        // Payment modes come from the app-wide wallet core, not from this screen's view model;
        // this runs once the view model says the config has loaded.
        val paymentModes = MyApplication.getInstance().walletCore.paymentModeConfigs
        if (paymentModes != null && paymentModes.isNotEmpty()) {
            for (paymentMode in paymentModes) {
                // Only modes with enabled equal to 1 are taken, and option values other than the
                // three handled below are skipped.
                if (paymentMode.enabled == 1) {
                    if (paymentMode.paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                        if (paymentMode.cardsData != null) {
                            // a copy: the list adds its "add card" row to it
                            paymentMethodData[PaymentOption.STRIPE_CARDS] = ArrayList(paymentMode.cardsData)
                        } else {
                            // An enabled card mode with no cards still gets an empty list, so the
                            // option is still present in the map.
                            paymentMethodData[PaymentOption.STRIPE_CARDS] = ArrayList<Any>()
                        }
                    } else if (paymentMode.paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                        if (paymentMode.cardsData != null) {
                            // a copy: the list adds its "add card" row to it
                            paymentMethodData[PaymentOption.PAY_STACK_CARD] = ArrayList(paymentMode.cardsData)
                        } else {
                            paymentMethodData[PaymentOption.PAY_STACK_CARD] = ArrayList<Any>()
                        }
                    } else if (paymentMode.paymentOption == PaymentOption.CASH.getOrdinal()) {
                        paymentMethodData[PaymentOption.CASH] = paymentMode.name
                    }
                }
            }
        }
        // An empty map means no usable mode: the options area is hidden and a one-button dialog
        // finishes the activity. The isFinishing check keeps the dialog off an activity that is
        // already closing; in that case the else branch runs instead.
        if (!requireActivity().isFinishing && paymentMethodData.isEmpty()) {
            requireView().findViewById<NestedScrollView>(R.id.lyPaymentMethods).visibility = View.GONE
            DialogPopup.showOneButtonDialogWithListener(
                requireActivity(),
                "",
                resources.getString(R.string.no_payment_supported)
            ) {
                requireActivity().finish()
            }
        } else {
            requireView().findViewById<NestedScrollView>(R.id.lyPaymentMethods).visibility =
                View.VISIBLE
            setupPaymentOptionsList()
        }
    }

    private fun processActivityIntent() {
        activity?.let {
            onIntentReceived(it.intent)
        }
    }

    private fun setupPaymentOptionsList() {
        paymentOptionAdapters =
            PaymentOptionAdapters(paymentMethodData, this)
        requireView().findViewById<RecyclerView>(R.id.rvPaymentOptions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvPaymentOptions).adapter = paymentOptionAdapters
        // The adapter is rebuilt each time payment methods load, so it starts from the current
        // map, with no option chosen: Pay starts as updatePayButton leaves it for none.
        paymentOptionAdapters.notifyDataSetChanged()
        updatePayButton(PaymentOption.NONE, null)
        // Skip is hidden, yet it still gets a handler that books with CASH and no card, through
        // the confirm dialog.
        requireView().findViewById<TextView>(R.id.btSkip).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btSkip).setOnClickListener {
            if (::vehicleItem.isInitialized) {
                confirmPaymentWithDialog(vehicleItem, PaymentOption.CASH, null)
            } else {
                fetchVehicleDetail()
                Utils.showShortToast(requireContext(), getString(R.string.please_try_again))
            }
        }
    }

    fun updatePayButton(pPaymentMethod: PaymentOption, paymentId: Any?) {

        // NONE disables Pay and dims it to half opacity; any other option enables it at full
        // opacity.
        if (pPaymentMethod == PaymentOption.NONE) {
            requireView().findViewById<Button>(R.id.btPay).isSelected = false
            requireView().findViewById<Button>(R.id.btPay).isEnabled = false
            requireView().findViewById<Button>(R.id.btPay).alpha = 0.5f
        } else {
            requireView().findViewById<Button>(R.id.btPay).isSelected = true
            requireView().findViewById<Button>(R.id.btPay).isEnabled = true
            requireView().findViewById<Button>(R.id.btPay).alpha = 1f
        }
        // The old listener is cleared first so that a handler for a previously chosen option
        // cannot fire. For NONE, and for card options with a null paymentId, Pay is left with no
        // listener.
        requireView().findViewById<Button>(R.id.btPay).setOnClickListener(null)
        when (pPaymentMethod) {
            PaymentOption.STRIPE_CARDS -> {
                // The listener captures paymentId, so the card sent is the one chosen when this
                // method was called.
                if (paymentId != null) {
                    requireView().findViewById<Button>(R.id.btPay).setOnClickListener {
                        if (::vehicleItem.isInitialized) {
                            confirmPaymentWithDialog(
                                vehicleItem,
                                pPaymentMethod,
                                paymentId
                            )
                        } else {
                            fetchVehicleDetail()
                            Utils.showShortToast(
                                requireContext(),
                                getString(R.string.please_try_again)
                            )
                        }

                    }
                }
            }

            PaymentOption.PAY_STACK_CARD -> {
                if (paymentId != null) {
                    requireView().findViewById<Button>(R.id.btPay).setOnClickListener {
                        if (::vehicleItem.isInitialized) {
                            confirmCardWithDialog(vehicleItem,
                                pPaymentMethod,
                                paymentId)
                        } else {
                            fetchVehicleDetail()
                            Utils.showShortToast(
                                requireContext(),
                                getString(R.string.please_try_again)
                            )
                        }
                    }
                }
            }


            // Cash needs no id; its request goes out with a null card.
            PaymentOption.CASH -> {
                requireView().findViewById<Button>(R.id.btPay).setOnClickListener {
                    if (::vehicleItem.isInitialized) {
                        confirmCashWithDialog(vehicleItem, pPaymentMethod)
                    } else {
                        fetchVehicleDetail()
                        Utils.showShortToast(requireContext(), getString(R.string.please_try_again))
                    }

                }
            }

            else -> {
                //do nothing
            }
        }
    }

    private fun setupTitleFont() {
        requireView().findViewById<TextView>(R.id.tvChoosePaymentMethod)
            .setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
    }

    /**
     * Runs on every resume, so returning to the screen clears the view model and fetches the
     * vehicle detail again.
     */
    override fun onIntentReceived(pResponse: Intent) {
        viewModel.reset()
        fetchVehicleDetail()
        requireView().findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.payment_method)
        requireView().findViewById<AppCompatImageView>(R.id.bt_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun storeVehicleItem(item: VehicleDetailItem) {
        vehicleItem = item
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the factory and the transport are set
        // before any later lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.layout_payment_confirmed_detail, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so viewModel is already initialised by the time
        // onIntentReceived uses it.
        processActivityIntent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleFont()
        // The view model is fetched from the activity, so its state is shared with other fragments
        // of the same activity. The observers below use this fragment's view as lifecycle owner.
        requireActivity().apply {
            viewModel = ViewModelProvider(this, viewModelFactory).get(FindACarBookingDetailViewModel::class.java)
            viewModel.paymentConfigLoaded.observe(viewLifecycleOwner) {
                // A null value is ignored; false closes the activity.
                if (it == true) {
                    loadPaymentMethods()
                } else if (it == false) {
                    requireActivity().finish()
                }
            }
            viewModel.vehicleDetailLiveData.observe(viewLifecycleOwner) {
                if (!requireActivity().isFinishing && isAdded) {
                    storeVehicleItem(it?.vehicleDetailItem!!)
                }
            }
            viewModel.confirmBookingLiveData.observe(viewLifecycleOwner) {
                // Every value posted here is shown with its message, and accepting the dialog
                // finishes the activity.
                DialogPopup.showOneButtonDialogWithListener(
                    requireActivity(),
                    "",
                    it.message,
                ) {
                    requireActivity().finish()
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, since all of the screen's data comes from injection and the view
         * model.
         */
        fun create(): PaymentMethodsFragment = PaymentMethodsFragment()
    }


}
