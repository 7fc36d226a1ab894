/*
 * Shows the ended ride's fare and the chosen payment mode, and sends the driver's rating. The
 * hosting activity supplies the ride data and receives the ride's end through InteractionListener,
 * which is fetched in onCreateView. The payment mode lives in the shared Data.autoData, which
 * onPaymentModeSelected writes and refreshPaymentViews reads. update, refresh and the two view
 * methods have no effect on the screen until onCreateView has set listener and root.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.DriverInfo
import product.clicklabs.jugnoo.datastructure.EndRideData
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.jugnoo.utils.Utils

/** After the ride: the fare, how it is paid, and the driver's rating. */
class RideEndFeedbackFragment : Fragment() {

    interface InteractionListener {
        fun getEndRideData(): EndRideData?
        fun getDriverInfo(): DriverInfo?
        fun isRatingRequired(): Boolean
        /**
         * Receives the rating that was sent, or 0 when the ride closes without one.
         */
        fun onRideEnd(fallBackView: Int)
    }

    /**
     * Null when the activity does not implement InteractionListener; every call through it then
     * does nothing.
     */
    private var listener: InteractionListener? = null
    private var root: View? = null
    private var feedbackInfo: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listener = activity as? InteractionListener
        val view = inflater.inflate(R.layout.fragment_ride_end_feedback, container, false)
        root = view
        view.findViewById<View>(R.id.btnSubmit).setOnClickListener { submitRating() }
        update()
        return view
    }

    /** Fare, payment and rating views from the ride's end data. */
    fun update() {
        updateFareViews()
        refreshPaymentViews()
    }

    /** The rating given goes to the server, and the ride's end closes once it has it; without one it closes at once unless one is required. */
    private fun submitRating() {
        // The stars are truncated to an int, so 3.5 sends 3 and a half star counts as no rating.
        val rating = root?.findViewById<RatingBar>(R.id.ratingBar)?.rating?.toInt() ?: 0
        // With no rating, a required one shows a toast and keeps the screen; otherwise the ride
        // ends with 0 and nothing is sent.
        if (rating == 0) {
            if (listener?.isRatingRequired() == true) Utils.showToast(requireContext(), getString(R.string.please_give_rating))
            else listener?.onRideEnd(0)
            return
        }
        // A missing engagement id is sent as empty text.
        val params = hashMapOf("access_token" to Data.userData.accessToken, "given_rating" to rating.toString(),
            "engagement_id" to (listener?.getEndRideData()?.engagementId ?: ""))
        ApiCommon<SettleUserDebt>(requireActivity()).execute(params, ApiName.RATE_THE_DRIVER, object : APICommonCallback<SettleUserDebt>() {
            override fun onSuccess(t: SettleUserDebt?, message: String?, flag: Int) {
                // The ride ends only after the server accepts the rating; on error onRideEnd is
                // not called and the screen stays.
                listener?.onRideEnd(rating)
            }

            override fun onError(t: SettleUserDebt?, message: String?, flag: Int): Boolean = false
        })
    }

    /** The same refresh under the name the checkout calls it by. */
    fun refresh() = update()

    fun updateFareViews() {
        // Returns before touching any view when there is no listener or no end data.
        val data = listener?.getEndRideData() ?: return
        root?.findViewById<TextView>(R.id.tvFare)?.text = Utils.formatCurrencyAmount(data.currency, data.finalFare)
    }

    fun refreshPaymentViews() {
        // Falls back to the cash option when there is no Data.autoData.
        val option = Data.autoData?.paymentOption ?: PaymentOption.CASH.getOrdinal()
        root?.findViewById<TextView>(R.id.tvPaymentMode)?.text = MyApplication.getInstance().walletCore.getPaymentOptionName(option, requireContext())
    }

    fun onPaymentModeSelected(paymentMode: Int) {
        // Written to the shared Data.autoData, so the choice outlives this fragment; with no
        // autoData the write is skipped and the view shows cash.
        Data.autoData?.paymentOption = paymentMode
        refreshPaymentViews()
    }

    fun setFeedbackInfo(info: Any?) {
        feedbackInfo = info
    }

    companion object {
        fun newInstance() = RideEndFeedbackFragment()
    }
}
