/*
 * Reply to the engagement-documents fetch: a flag and message, the list of document forms, and
 * img_pixel, which the view model copies into its own imgPixel. It is Serializable along with its
 * form models.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel

data class FetchUploadtripVehicleDocumentResponse(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("form_lists") val formLists: ArrayList<CarUploadImagesInformationFormListsModel>? = null,
    @SerializedName("img_pixel") val imgPixel: Int = 0
) : Serializable
