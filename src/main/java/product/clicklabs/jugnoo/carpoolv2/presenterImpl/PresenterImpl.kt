/*
 * Sends the car pool add-vehicle requests through a Retrofit interface that is built once from the
 * given Retrofit. Each presenter method maps one to one onto a POST endpoint and passes the
 * resulting Call, together with the view, to enqueueTo, so nothing is returned to the caller as
 * data. Five methods send their request object as the body. insertVehicleInformation instead
 * builds a multipart form from a file, the request and the stored access token.
 */
package product.clicklabs.jugnoo.carpoolv2.presenterImpl

import com.google.gson.Gson
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.InsertVehicleInformationRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.AdditionalFieldModelResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.FetchCityResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.FetchVehicleDocumentResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.InsertNewVehicleResponse
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.VehicleMakeModelResponse
import product.clicklabs.jugnoo.carpoolv2.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.carpoolv2.presenter.Presenter
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The car pool add-vehicle calls; each answer goes to the view's onSuccess. */
class PresenterImpl(retrofit: Retrofit, private val view: BaseMVP) : Presenter {

    /**
     * Each path is relative to the Retrofit base URL, and each method returns a Call that does
     * nothing until it is enqueued.
     */
    private interface Api {
        @POST("cp/fetch_cities") fun fetchCity(@Body request: FetchCityRequest): Call<FetchCityResponse>
        @POST("cp/vehicle_make_model") fun fetchVehicleMakeModelDetail(@Body request: FetchVehicleMakeModelDetailRequest): Call<VehicleMakeModelResponse>
        @POST("cp/additional_fields") fun fetchAdditionalFields(@Body request: AdditionalFieldRequest): Call<AdditionalFieldModelResponse>
        @POST("cp/vehicle_documents") fun fetchVehicleDocuments(@Body request: FetchVehicleDocumentsRequest): Call<FetchVehicleDocumentResponse>
        @POST("cp/vehicle_detail") fun fetchVehicleDetail(@Body request: FetchVehicleDetailRequest): Call<VehicleDetailResponse>
        @Multipart @POST("cp/insert_vehicle")
        fun insertVehicleInformation(@Part image: MultipartBody.Part, @Part("data") data: RequestBody,
                                     @Part("access_token") accessToken: RequestBody): Call<InsertNewVehicleResponse>
    }

    /**
     * Created once per presenter, so every call reuses the same generated implementation.
     */
    private val api = retrofit.create(Api::class.java)

    /**
     * The request starts as soon as the method runs, and the method's return value is whatever
     * enqueueTo gives back.
     */
    override fun fetchCity(request: FetchCityRequest, isLoaderShow: Boolean) = api.fetchCity(request).enqueueTo(view)

    override fun fetchVehicleMakeModelDetail(request: FetchVehicleMakeModelDetailRequest, isLoaderShow: Boolean) =
        api.fetchVehicleMakeModelDetail(request).enqueueTo(view)

    override fun fetchAdditionalFields(request: AdditionalFieldRequest, isLoaderShow: Boolean) = api.fetchAdditionalFields(request).enqueueTo(view)

    override fun fetchVehicleDocuments(request: FetchVehicleDocumentsRequest, isLoaderShow: Boolean) = api.fetchVehicleDocuments(request).enqueueTo(view)

    override fun fetchVehicleDetail(request: FetchVehicleDetailRequest, isLoaderShow: Boolean) = api.fetchVehicleDetail(request).enqueueTo(view)

    /** The image goes as a file part, the form as a JSON part named data, with the user's access token. */
    override fun insertVehicleInformation(request: InsertVehicleInformationRequest, file: File, isLoaderShow: Boolean) =
        api.insertVehicleInformation(
            MultipartBody.Part.createFormData("image", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file)),
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(request)),
            RequestBody.create(MediaType.parse("text/plain"), Data.userData.accessToken)
        ).enqueueTo(view)
}
