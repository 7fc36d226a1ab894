package product.clicklabs.jugnoo.carpool.poolride.utiles

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.carpoolv2.model.CarPoolLastRideData

/** Shows the user's last car pool ride as a banner in the home screen's card. */
object CPBannerAction {

    fun getBannerData(): CarPoolLastRideData? = Data.autoData?.carPoolLastRide

    /** With no last ride the card is left as it is. */
    @JvmOverloads
    fun showBanner(activity: Activity, card: CardView?, textView: TextView?, data: CarPoolLastRideData? = getBannerData()) {
        if (data == null || card == null || activity.isFinishing) return
        textView?.text = data.message
        card.visibility = View.VISIBLE
    }
}
