package product.clicklabs.jugnoo.home.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.DriverInfo
import product.clicklabs.jugnoo.datastructure.EndRideData
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.utils.Utils

/** After the ride: the fare, how it is paid, and the driver's rating. */
class RideEndFeedbackFragment : Fragment() {

    interface InteractionListener {
        fun getEndRideData(): EndRideData?
        fun getDriverInfo(): DriverInfo?
        fun isRatingRequired(): Boolean
        fun onRideEnd(fallBackView: Int)
    }

    private var listener: InteractionListener? = null
    private var root: View? = null
    private var feedbackInfo: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listener = activity as? InteractionListener
        val view = inflater.inflate(R.layout.fragment_ride_end_feedback, container, false)
        root = view
        view.findViewById<View>(R.id.btnSubmit).setOnClickListener {
            listener?.onRideEnd(0)
        }
        update()
        return view
    }

    /** Fare, payment and rating views from the ride's end data. */
    fun update() {
        updateFareViews()
        refreshPaymentViews()
        root?.findViewById<View>(R.id.ratingBar)?.visibility =
            if (listener?.isRatingRequired() == false) View.GONE else View.VISIBLE
    }

    /** The same refresh under the name the checkout calls it by. */
    fun refresh() = update()

    fun updateFareViews() {
        val data = listener?.getEndRideData() ?: return
        root?.findViewById<TextView>(R.id.tvFare)?.text = Utils.formatCurrencyAmount(data.currency, data.finalFare)
    }

    fun refreshPaymentViews() {
        val option = PaymentOption.getPaymentOptionByValue(Data.autoData?.paymentOption ?: PaymentOption.CASH.getOrdinal())
        root?.findViewById<TextView>(R.id.tvPaymentMode)?.text = option.name
    }

    fun onPaymentModeSelected(paymentMode: Int) {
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
