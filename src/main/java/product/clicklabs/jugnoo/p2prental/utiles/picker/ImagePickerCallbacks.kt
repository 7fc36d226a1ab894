/*
 * Receives a picked photo file with the slot position and the form it was chosen for, which may be
 * null.
 */
package product.clicklabs.jugnoo.p2prental.utiles.picker

import java.io.File
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel

interface ImagePickerCallbacks {
    fun onImageSelected(pPhotoFile: File, position: Int, model: CarUploadImagesInformationFormListsModel?)
}
