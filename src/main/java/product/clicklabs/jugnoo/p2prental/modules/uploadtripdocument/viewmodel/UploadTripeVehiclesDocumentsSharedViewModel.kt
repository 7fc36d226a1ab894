package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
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

    private val api by lazy { retrofit.create(P2PRentalApiService::class.java) }

    lateinit var fetchTripVehicleRequest: FetchTripVehicleRequest
    var imgPixel: Int = 0
    val documentsResponse = MutableLiveData<FetchUploadtripVehicleDocumentResponse?>()

    fun fetchTripVehicleDocuments(request: FetchTripVehicleRequest) {
        fetchTripVehicleRequest = request
        api.fetchEngagementDocuments(request).enqueueTo(this)
    }

    fun uploadDocumentImage(activity: Activity, photoFile: File, position: String, formId: String, documentId: String) {
        val text = "text/plain".toMediaType()
        api.uploadEngagementDocument(
            MultipartBody.Part.createFormData("image", photoFile.name, photoFile.asRequestBody("application/octet-stream".toMediaType())),
            Data.userData.accessToken.toRequestBody(text), fetchTripVehicleRequest.vehicleId.toRequestBody(text),
            formId.toRequestBody(text), documentId.toRequestBody(text), position.toRequestBody(text)
        ).enqueueTo(this)
    }

    override fun onSuccess(pResponse: Any) {
        when (pResponse) {
            is FetchUploadtripVehicleDocumentResponse -> {
                imgPixel = pResponse.imgPixel
                documentsResponse.postValue(pResponse)
            }
            is UploadResponse -> fetchTripVehicleDocuments(fetchTripVehicleRequest)
        }
    }
}
