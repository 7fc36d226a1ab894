/*
 * Fetches the signed-in user's car-rental status and routes the app from the answer.
 * fetchCurrentStatus creates a presenter with this object as its callback, so the result arrives
 * in onSuccess and failures go to BaseMVP's default onError. onSuccess stores the response on the
 * injected InjectTransport. If rentals are enabled, it opens booking details for an active rental,
 * or feedback for the first pending item. It then saves the enabled flag and refreshes the menu
 * bar. Both open methods fill the vehicle, request and history fields on that shared object before
 * starting an activity.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory

import android.content.Intent
import javax.inject.Inject
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.presenter.CarRentalCurrentStatusPresenter
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.presenterImpl.CarRentalCurrentStatusPresenterImpl
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarRentalCurrentUserStatusRequest
import product.clicklabs.jugnoo.p2prental.ptpbases.models.response.CarRentalCurrentRideResponse
import product.clicklabs.jugnoo.utils.Prefs
import retrofit2.Retrofit

class CarRentalCurrentUserStatusFactory
@Inject constructor(): BaseMVP{

    // refreshMenuBar reads currentRide from this object, so currentRide must be set first, as
    // onSuccess does.
    @Inject
    lateinit var mFetchVehicleRequest: InjectTransport

    @Inject
    lateinit var mRetrofit: Retrofit

    // This is replaced with a new presenter on every fetchCurrentStatus call.
    private var presenter: CarRentalCurrentStatusPresenter? = null

    private fun refreshMenuBar() {
        // Nothing is saved or refreshed unless the current activity is a BaseAppCompatActivity.
        if (MyApplication.getInstance().currentActivity is BaseAppCompatActivity) {
            Prefs.with(MyApplication.getInstance().currentActivity).save("car_rental_enabled", mFetchVehicleRequest.currentRide.data.carRentalEnabled)
            val menuBar = (MyApplication.getInstance().currentActivity as BaseAppCompatActivity).menuBar
            menuBar?.postRefresh()
        }
    }

    fun fetchCurrentStatus(){
        // Passing this as the callback routes the response to onSuccess or onError.
        presenter = CarRentalCurrentStatusPresenterImpl(mRetrofit, this)
        presenter?.fetchStatus(CarRentalCurrentUserStatusRequest(Data.userData.accessToken), false)
    }

    fun openFeedbackScreen(pRentalHistoryItem: RentalHistoryItem) {
        mFetchVehicleRequest.vehicleListItem = VehicleListItem(sessionId = pRentalHistoryItem.sessionId, vehicleId = pRentalHistoryItem.vehicleId)
        // The coordinates come from Data's fallback latitude and longitude, not from the history
        // item.
        mFetchVehicleRequest.fetchVehicleRequest = FetchVehicleRequest(pickupPlaceId = pRentalHistoryItem.pickupPlaceId,
            latitude = Data.fallbackLatitude, longitude = Data.fallbackLongitude, regionName = pRentalHistoryItem.regionName)
        mFetchVehicleRequest.rentalHistoryItem = pRentalHistoryItem
        // The !! throws if no current activity is set.
        val intent = Intent(MyApplication.getInstance().currentActivity!!, FeedbackActivity::class.java)
        MyApplication.getInstance().currentActivity?.startActivity(intent)
    }

    fun openBookDetailScreen(pRentalHistoryItem: RentalHistoryItem) {
        mFetchVehicleRequest.vehicleListItem = VehicleListItem(sessionId = pRentalHistoryItem.sessionId, vehicleId = pRentalHistoryItem.vehicleId)
        mFetchVehicleRequest.fetchVehicleRequest = FetchVehicleRequest(pickupPlaceId = pRentalHistoryItem.pickupPlaceId,
            latitude = Data.fallbackLatitude, longitude = Data.fallbackLongitude, regionName = pRentalHistoryItem.regionName)
        mFetchVehicleRequest.rentalHistoryItem = pRentalHistoryItem

        val intent = Intent(MyApplication.getInstance().currentActivity!!, FindACarBookDetailActivity::class.java)
        MyApplication.getInstance().currentActivity?.startActivity(intent)
    }

    override fun onSuccess(pResponse: Any) {
        // This flag is saved on every success, even when the response is not a
        // CarRentalCurrentRideResponse.
        Prefs.with(MyApplication.getInstance()).save("car_rental_state_restore_checked", 1)

        if(pResponse is CarRentalCurrentRideResponse){
            mFetchVehicleRequest.currentRide = pResponse

            // Only the value 1 enables navigation. For example, 0 skips both screens but still
            // refreshes the menu.
            if(mFetchVehicleRequest.currentRide.data.carRentalEnabled == 1) {
                when (pResponse.data.isActive) {
                    true -> openBookDetailScreen(pResponse.data.rentalItem)
                    false -> {
                        // A null or empty feedbackItems list opens no screen.
                        pResponse.data.feedbackItems?.run {
                            if (isNotEmpty()) {
                                // The feedback screen sends its rating for this item's booking.
                                val item = first() ?: RentalHistoryItem()
                                // Only the first item is opened. If that entry is null, an empty
                                // RentalHistoryItem is used instead.
                                openFeedbackScreen(item)
                            }
                        }
                    }
                }
            }
            // This runs for every CarRentalCurrentRideResponse, whether rentals are enabled or
            // not.
            refreshMenuBar()
        }
    }
}
