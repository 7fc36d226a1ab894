/*
 * Runs the in-ride sheet. onCreateView takes the host activity as InteractionListener, wires the
 * call, share, support, safety, emergency, split-fare, cancel and tip buttons, draws once with
 * update(), and reports that it is ready along with its height. The texts come from the listener's
 * DriverInfo, the global Data.autoData and HomeActivity's static screen mode. update() can
 * therefore be called after any of these changes, and the refresh hooks for chat, promo, schedules
 * and request results just call it. Tip changes go through a DriverTipInteractor, built lazily,
 * whose callback redraws the sheet.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.promotion.models.Promo
import android.app.Activity
import android.location.Location
import org.json.JSONObject
import product.clicklabs.jugnoo.datastructure.UserData
import product.clicklabs.jugnoo.datastructure.AutoData
import product.clicklabs.jugnoo.datastructure.DriverInfo
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode
import product.clicklabs.jugnoo.datastructure.SearchResult
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog
import product.clicklabs.jugnoo.home.dialogs.DriverTipInteractor
import product.clicklabs.jugnoo.home.models.RideTypeValue
import product.clicklabs.jugnoo.utils.Utils

/** The ride in progress: status (a tap opens or closes the sheet), driver, ETA, drop, tip; call, share, support, safety, tip and cancel actions. */
class EngagedLayoutFragment : Fragment() {

    interface InteractionListener {
        fun getDriverInfo(): DriverInfo?
        fun onEngagedLayoutReady()
        fun shareRideStatus()
        fun sendRideStatus()
        fun onSupportClick()
        fun showSafetyInfo()
        fun showSplitFareStatus()
        fun startEmergencyActivity()
        fun onSheetHeightChanged(height: Int)
        fun getAutoData(): AutoData?
        fun getPassengerScreenMode(): PassengerScreenMode?
        fun getUserData(): UserData?
        fun isRideInProgress(): Boolean
        fun onDriverArrived(message: String?)
        fun onRideAccepted(driver: AutoData?)
        fun onRideStatusRefresh()
        fun onRideUpdated()
        fun refreshEngagedState()
        fun toggleEngagedSheet(fragment: Fragment?)
        fun setBottomSheetState(state: Int)
        fun onMapTapped()
        fun handleDropAddress(latLng: JSONObject?)
        fun onLocationUpdated(location: Location?)
        fun onStatusChanged(i: Int)
        fun onUiRefresh()
        fun onRefresh()
        fun onRefreshRequested()
        fun onFaresRefreshRequested()
        fun onScreenRefreshRequested()
        fun isInteractionOn(): Boolean
        fun setInteractionEnabled(isEnabled: Boolean)
        fun clearRequest()
        fun showDimView()
        fun onNoDriversFound(message: String?, flag: Int)
        fun onResumeAfterDialog()
        fun showRideSummary()
        fun showRideSummary(activity: Activity?, engagementId: String?, showPreSelectedTipDialog: Promo?)
        fun onDialogDismissed()
    }

    private var listener: InteractionListener? = null
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listener = activity as? InteractionListener
        val view = inflater.inflate(R.layout.fragment_engaged_layout, container, false)
        root = view
        view.findViewById<View>(R.id.btnCall).setOnClickListener {
            val phone = listener?.getDriverInfo()?.phoneNumber
            // A missing or empty number does nothing. Otherwise ACTION_DIAL opens the dialer with
            // the number filled in, without placing the call.
            if (!phone.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
        view.findViewById<View>(R.id.tvStatus).setOnClickListener { listener?.toggleEngagedSheet(this) }
        view.findViewById<View>(R.id.btnShare).setOnClickListener { listener?.shareRideStatus() }
        view.findViewById<View>(R.id.btnSupport).setOnClickListener { listener?.onSupportClick() }
        view.findViewById<View>(R.id.btnSafety).setOnClickListener { listener?.showSafetyInfo() }
        view.findViewById<View>(R.id.btnEmergency).setOnClickListener { listener?.startEmergencyActivity() }
        view.findViewById<View>(R.id.btnSplitFare).setOnClickListener { listener?.showSplitFareStatus() }
        // the reasons dialog cancels the ride itself and tells the home (its Callback) when done
        view.findViewById<View>(R.id.btnCancel).setOnClickListener {
            CancellationOptionsDialog.newInstance().show(parentFragmentManager, CancellationOptionsDialog::class.java.name)
        }
        view.findViewById<View>(R.id.btnTip).setOnClickListener {
            val driver = listener?.getDriverInfo()
            // The dialog starts from the driver's current tip and currency. The engagement id
            // comes from the global ride data.
            tipInteractor.showTipDialog(driver?.tipAmount, driver?.currency, Data.autoData?.engagementId)
        }
        update()
        // post waits until layout has run, so the height reported is the measured one and not 0 as
        // it would be right after inflation.
        view.post { listener?.onSheetHeightChanged(view.height) }
        listener?.onEngagedLayoutReady()
        return view
    }

    /** Driver and drop texts from the ride's data. */
    fun update() {
        val view = root ?: return
        val driver = listener?.getDriverInfo()
        view.findViewById<TextView>(R.id.tvDriverName).text = driver?.name ?: ""
        // a bike rental's drop is the station picked, shown by its name
        val station = (activity as? HomeActivity)?.requestModel?.regionSelected?.rideType == RideTypeValue.BIKE_RENTAL.getOrdinal()
        // For a bike rental the station name is tried first. A null name falls through to the
        // destination address and then to empty text.
        view.findViewById<TextView>(R.id.tvDropAddress).text = (if (station) Data.autoData?.dropName else null) ?: Data.autoData?.destinationAddress ?: ""
        updateEta(HomeActivity.passengerScreenMode, driver?.eta)
        val tip = driver?.tipAmount
        // The tip shows only when it is a positive number; 0, a negative value, NaN or a missing
        // driver leave it blank. For example, 50.0 shows as 50 formatted in the driver's currency.
        view.findViewById<TextView>(R.id.tvTip).text = if (driver == null || tip == null || tip.isNaN() || tip <= 0) "" else Utils.formatCurrencyAmount(driver.currency, tip)
        // Cancel is hidden in the P_IN_RIDE screen mode and shown in every other mode.
        view.findViewById<View>(R.id.btnCancel).visibility =
            if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_IN_RIDE) View.GONE else View.VISIBLE
    }

    /**
     * The interactor is built on first use because requireActivity needs the fragment to be
     * attached. The same instance is reused after that.
     */
    private val tipInteractor by lazy {
        DriverTipInteractor(requireActivity(), object : DriverTipInteractor.Callback {
            override fun onCancel() {}

            // The values passed in are not used here; update() reads the tip again from the
            // listener's driver info.
            override fun onTipSet(tipAmount: Double?, engagementId: String?) = update()
        })
    }

    fun updateStatusViews(mode: PassengerScreenMode?, title: String?) {
        root?.findViewById<TextView>(R.id.tvStatus)?.text = title
    }

    fun updateEta(mode: PassengerScreenMode?, eta: String?) {
        // The ETA shows only in P_REQUEST_FINAL mode and only when it is non-empty, for example
        // "5" becomes the eta_minutes text. Any other mode clears it.
        root?.findViewById<TextView>(R.id.tvEta)?.text =
            if (eta.isNullOrEmpty() || mode != PassengerScreenMode.P_REQUEST_FINAL) "" else getString(R.string.eta_minutes, eta)
    }

    fun updateDropLocation(searchResult: SearchResult, favIndex: Int?) {
        // The new drop is written into the global Data.autoData, which update() reads, so the
        // address shows at once. For a bike rental, a non-null dropName still takes its place.
        Data.autoData?.destinationAddress = searchResult.address
        Data.autoData?.destinationLatLng = searchResult.latLng
        update()
    }

    fun showUserNames(message: String?, userNames: ArrayList<String>?) {
        // Null parts are skipped. A message with names [A, B] shows the message, a line break and
        // "A, B". Null names leave only the message.
        root?.findViewById<TextView>(R.id.tvStatus)?.text =
            listOfNotNull(message, userNames?.joinToString(", ")).joinToString("\n")
    }

    /** Chat, promo and schedules belong to the ride's data: the texts are drawn again. */
    fun refreshChat() = update()

    fun refreshPromoLayout() = update()

    fun updateSchedules(activity: HomeActivity) = update()

    fun onRequestResultOk() = update()

    fun onBottomSheetStateChanged(state: Int) {
        // The state value is not passed on; the host gets the sheet's current height.
        root?.let { listener?.onSheetHeightChanged(it.height) }
    }

    override fun onDestroyView() {
        // Dropping root turns later update calls into no-ops instead of writes to a destroyed
        // view.
        root = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = EngagedLayoutFragment()
    }
}
