/*
 * Fetches the user's car pool vehicle preferences and saves changes to them, publishing each
 * server answer on its own LiveData for the screen to observe. Both calls go through postCarPool,
 * which adds the access token and default params and yields null for a failed request, an
 * unreadable body or a flag other than ACTION_COMPLETE; then nothing is posted, so observers keep
 * their last value.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.mimevo.feed.models.FeedCommonResponse
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.CarPreferencesResponse
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.UpdatePref
import product.clicklabs.jugnoo.carpool.poolride.utiles.postCarPool

/** Loads the user's pool vehicle and preferences and saves them; answers that fail post nothing. */
class CarPoolPreferenceViewModel : ViewModel() {
    private val carPreferences = MutableLiveData<CarPreferencesResponse>()
    private val updatePref = MutableLiveData<FeedCommonResponse>()

    fun getCarPreferencesLiveData(): LiveData<CarPreferencesResponse> = carPreferences

    fun getUpdatePrefLiveData(): LiveData<FeedCommonResponse> = updatePref

    fun fetchCarPreferences(params: HashMap<String, String>, showLoader: Boolean) {
        // postValue accepts delivery from the network callback's thread.
        postCarPool("cp/fetch_car_preferences", params, CarPreferencesResponse::class.java) { it?.let(carPreferences::postValue) }
    }

    /** The preferences go as one JSON field. */
    fun updatePreferences(pref: UpdatePref, showLoader: Boolean) {
        val params = hashMapOf("preferences" to Gson().toJson(pref))
        postCarPool("cp/update_car_preferences", params, FeedCommonResponse::class.java) { it?.let(updatePref::postValue) }
    }
}
