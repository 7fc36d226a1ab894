/*
 * Maps one document form as read from the server, plus state for the screen. editMode and
 * imagesAdapter are transient, so Gson and Java serialization both skip them; after Java
 * deserialization they come back null rather than EDITABLE.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.models.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter
import product.clicklabs.jugnoo.carrental.models.generic.ImageModel
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses

/** One document form: its title, status, and the images uploaded for it (urls, files or placeholder drawables). */
data class CarUploadImagesInformationFormListsModel(
    @SerializedName("form_id") val formId: Int? = null,
    @SerializedName("document_id") val documentId: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("instructions") val instructions: String? = null,
    @SerializedName("document_status") val documentStatus: Int? = null,
    @SerializedName("rejection_reason") val rejectionReason: String? = null,
    @SerializedName("images") val images: ArrayList<Any> = ArrayList(),
    @SerializedName("total_images_count") val totalImagesCount: Int? = null,
    @Transient var editMode: P2PStatuses.EditMode? = P2PStatuses.EditMode.EDITABLE,
    @SerializedName("is_for_vehicle") private val forVehicle: Int? = null,
    @SerializedName("class_id") private val documentClassId: Int? = null,
    @SerializedName("vehicle_id") val vehicleId: Int? = null
) : Serializable {
    /**
     * The adapter for this form's images; never serialized.
     */
    @Transient
    var imagesAdapter: RecyclerAdapter<ImageModel>? = null

    /** The car pool forms' names for the title, the image count and the status. */
    val documentName get() = title
    val documentCount get() = totalImagesCount
    /**
     * Finds the DocumentStatus whose code equals document_status: 3 gives REJECTED, while null or
     * an unknown code gives null.
     */
    val status get() = P2PStatuses.DocumentStatus.values().firstOrNull { it.pDocumentStatus == documentStatus }

    /**
     * Plain functions over the private JSON fields, so Java sees them as getIsForVehicle() and
     * getClassId().
     */
    fun getIsForVehicle() = forVehicle
    fun getClassId() = documentClassId
}
