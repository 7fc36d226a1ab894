/*
 * Holds the add-vehicle screens' state and routes their server calls. Each fetch or insert goes
 * through a presenter built lazily on the injected Retrofit, which receives this view model as its
 * BaseMVP. onSuccess posts each answer to the LiveData matching its type, for whichever screen
 * observes it. The stored listing, if any, and the last insert answer together decide the vehicle
 * id for document fetches and uploads. Document uploads skip the presenter, call RestClient
 * directly and post only completed answers. mRetrofit must be set before the first presenter call,
 * since the lazy presenter reads it then.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import javax.inject.Inject
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.carpoolv2.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.InsertVehicleInformationRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.AdditionalFieldModelResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.FetchCityResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.FetchVehicleDocumentResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.InsertNewVehicleResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.VehicleMakeModelResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.carpoolv2.presenter.Presenter
import product.clicklabs.jugnoo.carpoolv2.presenterImpl.PresenterImpl
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedFile
import retrofit2.Retrofit

/**
 * The car pool add-vehicle flow's shared view model: car or bike, the listing being added, and
 * the server calls of its screens (cities, makes and models, additional fields, insert, detail,
 * documents), each answer posted to its LiveData.
 */
class AddVehiclesFormListSharedViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    /**
     * Set by field injection after construction; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mRetrofit: Retrofit

    /**
     * Created on the first server call, so mRetrofit must already be set by that point.
     */
    private val presenter: Presenter by lazy { PresenterImpl(mRetrofit, this) }
    /**
     * Null until setListingItem runs. listingId and fetchVehicleDetail read it, and
     * getListingItemResponse fails while it is null.
     */
    private var listingItem: ListingItemResponse? = null
    /**
     * Defaults to car until setForCar is called; this class only stores it and returns it.
     */
    private var forCar = true
    /**
     * Each LiveData holds the latest answer of one call type. The getters below hand them out
     * read-only, as LiveData.
     */
    private val cityResponse = MutableLiveData<FetchCityResponse>()
    private val vehicleMakeModelResponse = MutableLiveData<VehicleMakeModelResponse>()
    private val additionalFieldResponse = MutableLiveData<AdditionalFieldModelResponse>()
    private val insertVehicleResponse = MutableLiveData<InsertNewVehicleResponse>()
    private val vehicleDetailResponse = MutableLiveData<VehicleDetailResponse>()
    private val vehicleDocumentsResponse = MutableLiveData<FetchVehicleDocumentResponse>()
    private val documentUploadResponse = MutableLiveData<JSONObject>()

    fun setForCar(forCar: Boolean) {
        this.forCar = forCar
    }

    fun isCarSelected() = forCar

    fun setListingItem(listingItem: ListingItemResponse) {
        this.listingItem = listingItem
    }

    /**
     * Same as setListingItem: replaces any stored listing.
     */
    fun updateListingItemResponse(listingItem: ListingItemResponse) = setListingItem(listingItem)

    fun hasListingItemResponse() = listingItem != null

    /**
     * Callers must check hasListingItemResponse first, because the !! throws NullPointerException
     * while no listing is set.
     */
    fun getListingItemResponse(): ListingItemResponse = listingItem!!

    fun getCityResponse(): LiveData<FetchCityResponse> = cityResponse
    fun getVehicleMakeModelResponse(): LiveData<VehicleMakeModelResponse> = vehicleMakeModelResponse
    fun getAdditionalFieldResponse(): LiveData<AdditionalFieldModelResponse> = additionalFieldResponse
    fun getInsertVehicleResponse(): LiveData<InsertNewVehicleResponse> = insertVehicleResponse
    /**
     * Returns the same LiveData as getInsertVehicleResponse.
     */
    fun getInsertNewVehicleResponse() = getInsertVehicleResponse()
    fun getVehicleDetailResponse(): LiveData<VehicleDetailResponse> = vehicleDetailResponse
    fun getVehicleDocumentsResponse(): LiveData<FetchVehicleDocumentResponse> = vehicleDocumentsResponse
    fun getDocumentUploadResponse(): LiveData<JSONObject> = documentUploadResponse

    /**
     * The answer reaches observers of getCityResponse through onSuccess. The fetch, insert and
     * detail calls below answer the same way, into their own LiveData.
     */
    fun fetchCities(request: FetchCityRequest, showProgress: Boolean) = presenter.fetchCity(request, showProgress)

    fun fetchVehicleMakeModel(request: FetchVehicleMakeModelDetailRequest, showProgress: Boolean) =
        presenter.fetchVehicleMakeModelDetail(request, showProgress)

    fun fetchAdditionalFields(request: AdditionalFieldRequest, showProgress: Boolean) = presenter.fetchAdditionalFields(request, showProgress)

    fun insertVehicleInformation(request: InsertVehicleInformationRequest, image: File, showProgress: Boolean) =
        presenter.insertVehicleInformation(request, image, showProgress)

    /** The listing's documents; its id is the listing's, or the one the last insert returned. */
    fun fetchVehicleDocuments(request: FetchVehicleDocumentsRequest, showProgress: Boolean) {
        // The id is taken in order: the listing's accountId, then its vehicleId, then the id from
        // the last insert answer; if none of these exists, the request carries null. Example: with
        // no listing and an insert that returned id 42, the request asks for 42.
        request.vehicleId = listingId() ?: insertVehicleResponse.value?.data?.id
        presenter.fetchVehicleDocuments(request, showProgress)
    }

    /** Nothing is asked before a listing is set. */
    fun fetchVehicleDetail(request: FetchVehicleDetailRequest? = null, isLoading: Boolean = false) {
        // Without a listing the call is skipped and vehicleDetailResponse keeps its previous
        // value. Without a request, one is built from listingId.
        if (hasListingItemResponse()) presenter.fetchVehicleDetail(request ?: FetchVehicleDetailRequest(listingId()), isLoading)
    }

    /**
     * Uses the defaults: a request built from the listing, with isLoading false.
     */
    fun fetchVehicleDetails() = fetchVehicleDetail()

    /**
     * accountId wins over vehicleId when both are set. The result is null when there is no listing
     * or neither id is set.
     */
    private fun listingId() = listingItem?.let { it.accountId ?: it.vehicleId }

    /** Uploads one document image of the listing; a completed upload is posted, any other answer shown as a toast, offline nothing is sent. */
    fun uploadVehicleDocument(activity: Activity?, photoFile: File, position: String, isForVehicle: String, classId: String) {
        // With no activity, nothing is shown and nothing is sent.
        activity ?: return
        // The offline check runs before the loading box, so no progress dialog is left open when
        // returning early.
        if (!MyApplication.getInstance().isOnline) return DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.no_internet))
        DialogPopup.showLoadingBox(activity, activity.getString(R.string.loading))
        // vehicle_id follows the same order as fetchVehicleDocuments: listing id first, then the
        // last insert's id.
        val params = hashMapOf("access_token" to Data.userData.accessToken, "img_position" to position,
            "is_for_vehicle" to isForVehicle, "class_id" to classId, "vehicle_id" to (listingId() ?: insertVehicleResponse.value?.data?.id).toString())
        // The map goes to HomeUtil.putDefaultParams before the call, so whatever it adds is sent
        // with the upload.
        HomeUtil().putDefaultParams(params)
        // The image is sent as application/octet-stream whatever the file's real type.
        RestClient.getApiService().uploadVehiclePic(TypedFile("application/octet-stream", photoFile), params, object : Callback<JSONObject> {
            override fun success(jsonObject: JSONObject?, response: Response) {
                DialogPopup.dismissProgressDialog()
                // The flag and message are read by parsing the raw response body bytes as JSON
                // again, not from the jsonObject argument.
                val answer = JSONObject(String((response.body as TypedByteArray).bytes))
                // Only a flag equal to ACTION_COMPLETE's ordinal is posted. optInt reads a missing
                // flag as 0, and optString turns a missing message into an empty toast.
                if (answer.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) documentUploadResponse.postValue(answer)
                else Utils.showToast(activity, answer.optString("message"))
            }

            // Every Retrofit failure, not only lost connectivity, closes the loading box and shows
            // the no-internet text.
            override fun failure(error: RetrofitError?) {
                DialogPopup.dismissProgressDialog()
                Utils.showToast(activity, activity.getString(R.string.no_internet))
            }
        })
    }

    /**
     * Routes answers by their runtime type and drops any type not listed. postValue lets this run
     * off the main thread. Document upload answers never pass through here; they are posted from
     * their own callback.
     */
    override fun onSuccess(pResponse: Any) {
        when (pResponse) {
            is FetchCityResponse -> cityResponse.postValue(pResponse)
            is VehicleMakeModelResponse -> vehicleMakeModelResponse.postValue(pResponse)
            is AdditionalFieldModelResponse -> additionalFieldResponse.postValue(pResponse)
            is InsertNewVehicleResponse -> insertVehicleResponse.postValue(pResponse)
            is VehicleDetailResponse -> vehicleDetailResponse.postValue(pResponse)
            is FetchVehicleDocumentResponse -> vehicleDocumentsResponse.postValue(pResponse)
        }
    }
}
