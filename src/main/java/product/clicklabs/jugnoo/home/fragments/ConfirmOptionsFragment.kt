/*
 * Runs the sheet shown before a ride request. onCreateView takes the host activity as
 * InteractionListener, wires each control to a listener call and takes the starting region from
 * the host. What is drawn depends on this fragment's region, services, selected services and
 * coupon, plus the service types in the global Data.autoData. Each setter changes one of these and
 * then calls refreshSelection to redraw. The typed bid is copied into a companion field on confirm
 * and when the view is destroyed, so the static getters can still read it after the sheet is gone.
 */
package product.clicklabs.jugnoo.home.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.SearchResult
import product.clicklabs.jugnoo.retrofit.model.Package
import product.clicklabs.jugnoo.retrofit.model.ServiceType
import product.clicklabs.jugnoo.apis.ApiFareEstimate
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.retrofit.model.VehicleServices
import product.clicklabs.jugnoo.utils.Utils
import java.text.DateFormat
import java.util.Date

/**
 * The sheet before the request: the vehicle chosen, its fare, the bid, the note, the options and
 * services, the coupon; confirm requests the ride.
 */
class ConfirmOptionsFragment : Fragment() {

    interface InteractionListener {
        fun getRegion(): Region?
        fun onConfirmRide()
        fun checkPendingRideRequest(): Boolean
        fun fetchFareEstimate()
        fun showVehicleServicesDialog()
        fun showVehicleFareEstimate()
        fun showDateTimePicker()
        fun applyPromoCoupon()
        fun onOffersClicked()
        fun onFinalRequestStep()
        fun getPromoCoupon(): PromoCoupon?
        fun getPromoCoupons(): ArrayList<PromoCoupon>?
        fun getCoupon(): PromoCoupon?
        fun isCouponEligible(): Boolean
        fun onCouponSelected(coupon: PromoCoupon?, listSelectedPosition: Int, fromList: Boolean)
        fun validateCouponForRegion(region: Region?, showToast: Boolean): Boolean
        fun getPaymentOrdinal(): Int
        fun getSelectedOption(): Int
        fun getApiFareEstimate(): ApiFareEstimate?
        fun onVehicleServicesLoaded(services: ArrayList<VehicleServices>?)
        fun onRegionRequestConfirm(region: Region?)
        fun onServiceTypeSelected(serviceType: ServiceType?, region: Region?, selectedPackage: Package?, pickupResult: SearchResult?, dropResult: SearchResult?, text: String?)
        fun changeRegion(region: Region?, predecessor: Boolean, isDestinationChanged: Boolean): Boolean
        fun onRegionSelected(region: Region?): Boolean
        fun onRegionSelected(size: Int, region: Region?)
        fun showRideConfirmation()
        fun onConfirmClicked(option: Boolean)
        fun onInviteFriendsClicked()
        fun getPickupDate(): Date?
        fun getDateFormat(): DateFormat
    }

    /**
     * This is null when the host activity does not implement InteractionListener. Every call goes
     * through ?., so taps then do nothing.
     */
    private var listener: InteractionListener? = null
    private var root: View? = null
    private var region: Region? = null
    /**
     * Set through updateVehicleServices. While it is null, getVehicleServices falls back to the
     * region's own list.
     */
    private var vehicleServices: ArrayList<VehicleServices>? = null
    /**
     * The services dialog edits this list. getSelectedVehicleServices hands out this same
     * instance, so changes made there show up here.
     */
    private val selectedVehicleServices = ArrayList<VehicleServices>()
    private var promoCoupon: PromoCoupon? = null
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listener = activity as? InteractionListener
        val view = inflater.inflate(R.layout.fragment_confirm_options, container, false)
        root = view
        // a pickup time chosen schedules the ride instead of requesting it now; the bid typed is the one onConfirmRide checks
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // The box is read at the moment of the tap, so getBidFareText returns exactly what the
            // user typed before confirming.
            bidFareText = view.findViewById<EditText>(R.id.etBid).text.toString()
            // onConfirmRide runs only when checkPendingRideRequest does not return true.
            if (listener?.checkPendingRideRequest() != true) listener?.onConfirmRide()
        }
        view.findViewById<View>(R.id.tvServices).setOnClickListener { listener?.showVehicleServicesDialog() }
        view.findViewById<View>(R.id.tvFare).setOnClickListener { listener?.showVehicleFareEstimate() }
        view.findViewById<View>(R.id.tvDateTime).setOnClickListener { listener?.showDateTimePicker() }
        view.findViewById<View>(R.id.tvOffers).setOnClickListener { listener?.onOffersClicked() }
        view.findViewById<View>(R.id.tvPayment).setOnClickListener {
            // The payment text is not taken from this dialog. refreshSelection redraws it from
            // listener.getSelectedOption.
            ReviewRequestPaymentOptionDialog.newInstance(-1, null).show(parentFragmentManager, ReviewRequestPaymentOptionDialog::class.java.name)
        }
        // root is already set at this point, so this first refreshSelection draws the region
        // instead of returning early.
        region = listener?.getRegion()
        refreshSelection()
        return view
    }

    fun setRegion(region: Region?) {
        this.region = region
        refreshSelection()
    }

    /**
     * A list set through updateVehicleServices comes first. Without one, the region's services are
     * used, and the result is null when there is no region either.
     */
    fun getVehicleServices(): ArrayList<VehicleServices>? = vehicleServices ?: region?.vehicleServices

    fun getSelectedVehicleServices(): ArrayList<VehicleServices> = selectedVehicleServices

    /** New services for the vehicle; with clearSelection the ones chosen before are dropped. */
    fun updateVehicleServices(services: ArrayList<VehicleServices>?, clearSelection: Boolean) {
        vehicleServices = services
        if (clearSelection) selectedVehicleServices.clear()
        else selectedVehicleServices.retainAll(services ?: ArrayList())
        refreshSelection()
    }

    fun onPromoCouponChanged(coupon: PromoCoupon?) {
        promoCoupon = coupon
        refreshSelection()
    }

    fun setMessage(message: String?) {
        root?.findViewById<TextView>(R.id.tvMessage)?.text = message
    }

    fun setNoteText(note: String?) {
        root?.findViewById<EditText>(R.id.etNote)?.setText(note)
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        root?.findViewById<View>(R.id.progressBar)?.visibility = if (loading) View.VISIBLE else View.GONE
        root?.findViewById<View>(R.id.btnConfirm)?.isEnabled = !loading
    }

    fun showLoading() = setLoading(true)

    /** The vehicle, fare, services and coupon texts from what is chosen now. */
    fun refreshSelection() {
        // With no view this returns at once. Services and coupon set in the meantime are drawn by
        // the refresh in the next onCreateView.
        val view = root ?: return
        refreshServiceTypes(view)
        view.findViewById<TextView>(R.id.tvRegion).text = region?.regionName ?: ""
        // getFareText runs only when both the region and its fare are non-null, because the ?.
        // chain stops first otherwise. In that case the fare text is empty.
        view.findViewById<TextView>(R.id.tvFare).text = region?.regionFare?.getFareText(region!!.currency, region!!, true) ?: ""
        view.findViewById<View>(R.id.tvServices).visibility =
            if (getVehicleServices().isNullOrEmpty()) View.GONE else View.VISIBLE
        // A coupon with a null or empty title falls back to the generic offers label.
        view.findViewById<TextView>(R.id.tvOffers).text = promoCoupon?.title?.takeIf { it.isNotEmpty() } ?: getString(R.string.offers)
        view.findViewById<TextView>(R.id.tvPayment).text =
            MyApplication.getInstance().getWalletCore().getPaymentOptionName(listener?.getSelectedOption() ?: PaymentOption.CASH.getOrdinal(), requireContext())
        // The bid box shows only when the region's reverseBid is 1. Any other value, or a null
        // region, hides it.
        view.findViewById<View>(R.id.etBid).visibility = if (region?.reverseBid == 1) View.VISIBLE else View.GONE
    }

    /** A tab for each service the server offers where there is more than one; a tap chooses it (onServiceTypeSelected). */
    private fun refreshServiceTypes(view: View) {
        val row = view.findViewById<LinearLayout>(R.id.llServiceTypes)
        // The tabs are rebuilt on every refresh. Removing the old ones first keeps them from
        // piling up.
        row.removeAllViews()
        val serviceTypes = Data.autoData?.serviceTypes ?: ArrayList()
        row.visibility = if (serviceTypes.size > 1) View.VISIBLE else View.GONE
        for (serviceType in serviceTypes) {
            val tab = TextView(requireContext())
            tab.text = serviceType.name
            tab.gravity = Gravity.CENTER
            tab.minHeight = Utils.dpToPx(requireContext(), 40f)
            tab.setBackgroundResource(R.drawable.bg_service_tab)
            // The highlight is decided by equality with the global selected service type, so it
            // follows Data.autoData rather than the last tap.
            tab.isSelected = serviceType == Data.autoData?.selectedServiceType
            tab.setOnClickListener {
                // The tapped service's first package is passed, or null if it has none. The drop
                // result is always null from here.
                listener?.onServiceTypeSelected(serviceType, region, serviceType.packages?.firstOrNull(), Data.autoData?.searchResult, null, serviceType.name)
                refreshSelection()
            }
            // Width 0 with weight 1 splits the row evenly, so three services get a third each.
            row.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun showFareLayout() {
        root?.findViewById<View>(R.id.tvFare)?.visibility = View.VISIBLE
    }

    fun showRegionLayout() {
        root?.findViewById<View>(R.id.tvRegion)?.visibility = View.VISIBLE
    }

    fun updateLayout(expanded: Boolean) {
        root?.findViewById<View>(R.id.etNote)?.visibility = if (expanded) View.VISIBLE else View.GONE
        refreshSelection()
    }

    /** The pickup time picked, or the offer to schedule where none is. */
    fun updateDateTimeViews() {
        val view = root?.findViewById<TextView>(R.id.tvDateTime) ?: return
        view.visibility = View.VISIBLE
        val date = listener?.getPickupDate()
        // A null date shows the schedule_a_ride prompt. Otherwise the host's DateFormat formats
        // the date. The !! relies on the listener being non-null, which a non-null date already
        // implies.
        view.text = if (date == null) getString(R.string.schedule_a_ride) else listener!!.getDateFormat().format(date)
    }

    override fun onDestroyView() {
        // The bid is saved before root is dropped. If there is no view, the earlier value is kept.
        bidFareText = root?.findViewById<EditText>(R.id.etBid)?.text?.toString() ?: bidFareText
        root = null
        super.onDestroyView()
    }

    companion object {
        /** The bid the user typed, kept for the request steps after the sheet is gone. */
        private var bidFareText: String = ""
        private var initialBidValue: String = ""
        private val selectedOptions = ArrayList<String>()

        fun newInstance() = ConfirmOptionsFragment()

        @JvmStatic
        fun getBidFareText(): String = bidFareText

        @JvmStatic
        fun getInitialBidValue(): String = initialBidValue.ifEmpty { bidFareText }

        @JvmStatic
        fun getSelectedOptions(): ArrayList<String> = selectedOptions
    }
}
