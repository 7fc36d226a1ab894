/*
 * Ties the Presenter contract to P2PRentalApiService: each method makes one call and queues it
 * with enqueueTo, so the answer reaches the BaseMVP view given to the constructor.
 * insertVehicleInformation reads the access token from the shared Data.userData when it is called,
 * and builds the multipart body from the image file and the Gson-serialized form.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.presenterImpl

import com.google.gson.Gson
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.InsertVehicleInformationRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.presenter.Presenter
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

class PresenterImpl(retrofit: Retrofit, private val view: BaseMVP) : Presenter {

    /**
     * Built eagerly, unlike the view models' lazy services, because retrofit arrives as a
     * constructor argument and is already set.
     */
    private val api = retrofit.create(P2PRentalApiService::class.java)

    /**
     * Returns as soon as the call is queued; the result arrives later in the view's callbacks.
     */
    override fun fetchCities(request: FetchCityRequest, showProgress: Boolean) = api.fetchCities(request).enqueueTo(view)

    override fun fetchVehicleMakeModelDetail(request: FetchVehicleMakeModelDetailRequest, showProgress: Boolean) =
        api.fetchVehicleMakeModelDetail(request).enqueueTo(view)

    /**
     * The request object has no properties of its own.
     */
    override fun fetchAdditionalFields(request: AdditionalFieldRequest, showProgress: Boolean) = api.fetchAdditionalFields(request).enqueueTo(view)

    override fun fetchVehicleDocuments(request: FetchVehicleDocumentsRequest, showProgress: Boolean) = api.fetchVehicleDocuments(request).enqueueTo(view)

    /** The image goes as a file part and the form as a JSON part named data, with the user's access token (the vehicle's owner). */
    override fun insertVehicleInformation(request: InsertVehicleInformationRequest, image: File, showProgress: Boolean) =
        api.insertVehicleInformation(
            MultipartBody.Part.createFormData("image", image.name, RequestBody.create(MediaType.parse("application/octet-stream"), image)),
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(request)),
            RequestBody.create(MediaType.parse("text/plain"), Data.userData.accessToken)
        ).enqueueTo(view)

    /**
     * The same detail endpoint EnableVehicleSharedViewModel uses, with the answer going to the
     * view passed in here.
     */
    override fun fetchVehicleDetail(request: FetchVehicleDetailRequest, showProgress: Boolean) = api.fetchMyVehicleDetail(request).enqueueTo(view)
}
