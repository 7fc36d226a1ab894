package product.clicklabs.jugnoo.restring

import android.app.Activity
import com.google.android.gms.maps.model.LatLng

/**
 * The strings of the user's locale for the sign-in to go on with. This app's strings all stand in
 * its own resources and the server serves no string set, so nothing is fetched: the callback
 * completes at once.
 */
object LocaleFetcherUtil {

    interface Callback {
        fun onComplete()
        fun onError(e: Exception)
    }

    fun fetchLocaleStrings(activity: Activity, locale: String?, loginResponse: String, latLng: LatLng, callback: Callback) {
        callback.onComplete()
    }
}
