/*
 * Sends the trip-document calls through P2PRentalApiService and publishes each fetched reply in
 * documentsResponse. fetchTripVehicleDocuments stores its request before sending, and
 * uploadDocumentImage reads the vehicle id back from it, so a fetch must come first or the
 * lateinit read throws. Both calls report back through onSuccess, the BaseMVP side of this object.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.request.FetchTripVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.response.FetchUploadtripVehicleDocumentResponse
import product.clicklabs.jugnoo.p2prental.networkconfig.P2PRentalApiService
import product.clicklabs.jugnoo.p2prental.networkconfig.UploadResponse
import product.clicklabs.jugnoo.p2prental.networkconfig.enqueueTo
import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Retrofit

/** The trip's document forms, shared by the list and the upload screen; an upload fetches the forms again. */
class UploadTripeVehiclesDocumentsSharedViewModel @Inject constructor(application: Application) : AndroidViewModel(application), BaseMVP {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Created on first use, after injection; touching it before retrofit is injected throws, since
     * that field is lateinit.
     */
    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    lateinit var fetchTripVehicleRequest: FetchTripVehicleRequest
    /**
     * Copied from each fetched reply's img_pixel; stays 0 until a fetch succeeds.
     */
    var imgPixel: Int = 0
    val documentsResponse = MutableLiveData<FetchUploadtripVehicleDocumentResponse?>()

    fun fetchTripVehicleDocuments(request: FetchTripVehicleRequest) {
        fetchTripVehicleRequest = request
        api.fetchEngagementDocuments(request).enqueueTo(this)
    }

    /**
     * Sends the photo as the part named image with a generic binary type, and the access token,
     * vehicle id, form id, document id and position as text parts, in the order the API declares
     * them.
     */
    fun uploadDocumentImage(activity: Activity, photoFile: File, position: String, formId: String, documentId: String) {
        val text = MediaType.parse("text/plain")
        api.uploadEngagementDocument(
            MultipartBody.Part.createFormData("image", photoFile.name, RequestBody.create(MediaType.parse("application/octet-stream"), photoFile)),
            RequestBody.create(text, Data.userData.accessToken), RequestBody.create(text, fetchTripVehicleRequest.vehicleId),
            RequestBody.create(text, formId), RequestBody.create(text, documentId), RequestBody.create(text, position)
        ).enqueueTo(this)
    }

    override fun onSuccess(pResponse: Any) {
        when (pResponse) {
            is FetchUploadtripVehicleDocumentResponse -> {
                imgPixel = pResponse.imgPixel
                // postValue may be called from any thread; observers get the value later on the
                // main thread.
                documentsResponse.postValue(pResponse)
            }
            is UploadResponse -> fetchTripVehicleDocuments(fetchTripVehicleRequest)
        }
    }
}
