/*
 * Keeps shared state for the add-vehicle form screens. Each fetch or insert method hands its
 * request to a presenter that is built on first use and reports back through onSuccess. onSuccess
 * routes each response by its runtime type into the matching LiveData, which the screens observe.
 * When a listing item is set, its vehicleId takes precedence over a newly inserted vehicle's id.
 * Picture uploads skip the presenter, call the REST service directly and publish accepted results
 * to jsonLiveData.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel

import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.util.HashMap
import javax.inject.Inject
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.InsertVehicleInformationRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.AdditionalFieldModelResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchCityResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchVehicleDocumentResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.InsertNewVehicleResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.VehicleMakeModelResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.presenter.Presenter
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.presenterImpl.PresenterImpl
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.utils.DialogPopup
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedFile
import retrofit2.Retrofit

class AddVehiclesFormListSharedViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application), BaseMVP {

    /**
     * Set by field injection after construction; getPresenter reads it, so it must be set before
     * the first request.
     */
    @Inject
    lateinit var mRetrofit: Retrofit

    private lateinit var mMyVehiclePresenter: Presenter

    /**
     * Set when an existing vehicle is opened; if it is left unset, fetchVehicleDocuments uses the
     * inserted vehicle's id and fetchVehicleDetail issues nothing.
     */
    lateinit var mListingItemResponse: ListingItemResponse

    val fetchCityLiveData = MutableLiveData<FetchCityResponse?>()

    val vehicleMakeModelLiveData = MutableLiveData<VehicleMakeModelResponse?>()

    val additionalFieldLiveData = MutableLiveData<AdditionalFieldModelResponse?>()

    val insertNewVehicleLiveData = MutableLiveData<InsertNewVehicleResponse?>()

    val fetchVehicleDocumentLiveData = MutableLiveData<FetchVehicleDocumentResponse?>()

    /**
     * Written only by uploadPicToServer when the server's flag is 143; onSuccess drops JSONObject
     * results, so nothing else writes here.
     */
    val jsonLiveData = MutableLiveData<JSONObject?>()

    val vehicleDetailLiveData = MutableLiveData<VehicleDetailResponse?>()

    fun hasListingItemResponse(): Boolean{
        return this::mListingItemResponse.isInitialized
    }

    /**
     * Builds the presenter once, passing this view model as the callback target so results arrive
     * in onSuccess, and then reuses it. If mRetrofit is still uninitialized on the first call, the
     * else branch reads the unset presenter and throws UninitializedPropertyAccessException.
     */
    private fun getPresenter() = if (this::mRetrofit.isInitialized and !this::mMyVehiclePresenter.isInitialized) {
        PresenterImpl(mRetrofit, this).also { mMyVehiclePresenter = it }
    } else mMyVehiclePresenter

    fun fetchCities(fetchCityRequest: FetchCityRequest, showProgress: Boolean) {
        getPresenter().fetchCities(fetchCityRequest, showProgress)
    }

    fun fetchVehicleMakeModelDetail(
        fetchVehicleMakeModelDetailRequest: FetchVehicleMakeModelDetailRequest,
        showProgress: Boolean
    ) {
        getPresenter().fetchVehicleMakeModelDetail(fetchVehicleMakeModelDetailRequest, showProgress)
    }

    fun fetchAdditionalFields(
        request: AdditionalFieldRequest,
        showProgress: Boolean
    ) {

        getPresenter().fetchAdditionalFields(request, showProgress)
    }

    /**
     * Overwrites any vehicleId already in the request. An existing listing wins; otherwise the id
     * comes from the last insert response, which stays null until insertVehicleInformation
     * succeeds and its postValue has been applied on the main thread.
     */
    fun fetchVehicleDocuments(
        pFetchVehicleDocumentsRequest: FetchVehicleDocumentsRequest,
        isLoading: Boolean
    ) {
        if (hasListingItemResponse())
            pFetchVehicleDocumentsRequest.vehicleId = mListingItemResponse.vehicleId
        else
            pFetchVehicleDocumentsRequest.vehicleId = insertNewVehicleLiveData.value?.data?.id

        getPresenter().fetchVehicleDocuments(pFetchVehicleDocumentsRequest, isLoading)
    }

    /**
     * The result comes back as InsertNewVehicleResponse and lands in insertNewVehicleLiveData,
     * which later supplies the new vehicle's id for document fetches.
     */
    fun insertVehicleInformation(
        pInsertVehicleInformationRequest: InsertVehicleInformationRequest,
        fileImage: File,
        showProgress: Boolean
    ) {
        getPresenter().insertVehicleInformation(
            pInsertVehicleInformationRequest,
            fileImage,
            showProgress
        )
    }

    /**
     * Builds its request from the listing item's vehicleId and does nothing when no listing item
     * is set.
     */
    fun fetchVehicleDetail(fetchVehicleDetailRequest: FetchVehicleDetailRequest? = null, isLoading: Boolean = false) {
        if (hasListingItemResponse())
            getPresenter().fetchVehicleDetail(
                FetchVehicleDetailRequest(mListingItemResponse.vehicleId),
                isLoading
            )

    }

    /**
     * Dispatches on the response's runtime class. Because postValue is used, the presenter may
     * call this from a background thread; observers get the value on the main thread, and only the
     * latest value is delivered if several posts arrive first.
     */
    override fun onSuccess(pResponse: Any) {
        when (pResponse) {
            is FetchCityResponse -> {
                fetchCityLiveData.postValue(pResponse)
            }
            is VehicleMakeModelResponse -> {
                vehicleMakeModelLiveData.postValue(pResponse)
            }
            is AdditionalFieldModelResponse -> {
                additionalFieldLiveData.postValue(pResponse)
            }
            is FetchVehicleDocumentResponse -> {
                fetchVehicleDocumentLiveData.postValue(pResponse)
            }
            is InsertNewVehicleResponse -> {
                insertNewVehicleLiveData.postValue(pResponse)
            }
            is VehicleDetailResponse -> {
                vehicleDetailLiveData.postValue(pResponse)
            }
            is JSONObject -> {

            }
        }
    }

    /**
     * Uploads one vehicle photo as a file part, together with the access token, document id, image
     * position, vehicle id and HomeUtil's default params. Nothing happens when activity is null.
     * Both callbacks dismiss the loading box.
     */
    fun uploadPicToServer(
        activity: Activity?,
        photoFile: File,
        placeType: String,
        pDocumentID: String,
        pVehicleId: String
    ) {
        // Runs on the UI thread because it shows dialogs. The try block covers only building and
        // sending the request; the callbacks run later, outside it.
        activity?.let {
            it.runOnUiThread {
                try {
                    val myApplication = getApplication<Application>() as MyApplication
                    // With no connection, no request is sent and a one-button dialog with the
                    // no_internet text is shown instead.
                    if (myApplication.isInternetConnected) {

                        DialogPopup.showLoadingBox(
                            activity,
                            activity.resources.getString(R.string.loading)
                        )
                        val map: MutableMap<String, String> = HashMap()

                        map["access_token"] = Data.userData.accessToken
                        map["document_id"] = pDocumentID
                        map["img_position"] = placeType
                        map["vehicle_id"] = pVehicleId

                        HomeUtil().putDefaultParams(map)

                        val file = TypedFile("application/octet-stream", photoFile)
                        RestClient.getApiService().uploadVehiclePic(file, map, object : Callback<JSONObject?> {
                            override fun success(jsonObject: JSONObject?, response: Response?) {
                                // The flag is read from the raw response bytes. The callback's
                                // jsonObject is posted only when the flag is 143; any other flag
                                // shows the server message as a toast.
                                val resp = String((response?.body!! as TypedByteArray).bytes)
                                val jObj = JSONObject(resp)
                                val responseCode = jObj.optInt("flag")
                                if (responseCode == 143) {
                                    jsonLiveData.postValue(jsonObject)
                                } else {
                                    Toast.makeText(
                                        activity,
                                        jObj.optString("message"),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                DialogPopup.dismissProgressDialog()
                            }

                            override fun failure(error: RetrofitError?) {
                                DialogPopup.dismissProgressDialog()
                            }
                        })
                    } else {
                        DialogPopup.showOneButtonMessageDialog(
                            activity,
                            "",
                            activity.getString(R.string.no_internet)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
