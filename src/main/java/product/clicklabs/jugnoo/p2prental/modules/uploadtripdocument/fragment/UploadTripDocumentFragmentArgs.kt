/*
 * Rebuilds the navigation arguments for the upload-trip-document screen from a Bundle, which must
 * hold one non-null CarUploadImagesInformationFormListsModel. fromBundle reads the key that
 * UploadTripDocumentsListFragmentDirections writes and throws if the key is absent, the value is
 * null or the model type can't be stored in a Bundle.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel

data class UploadTripDocumentFragmentArgs(
    val CarUploadImagesInformationFormListsModel: CarUploadImagesInformationFormListsModel
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UploadTripDocumentFragmentArgs {
            // The bundle's class loader is set to this class's loader so that a Parcelable value
            // can be rebuilt into its model class when it is read.
            bundle.classLoader = UploadTripDocumentFragmentArgs::class.java.classLoader
            val carUploadImagesInformationFormListsModel : CarUploadImagesInformationFormListsModel?
            if (bundle.containsKey("CarUploadImagesInformationFormListsModel")) {
                // Checks the declared model type for Parcelable or Serializable at runtime, since
                // only those kinds of value can have been put in the Bundle.
                if (Parcelable::class.java.isAssignableFrom(CarUploadImagesInformationFormListsModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(CarUploadImagesInformationFormListsModel::class.java)) {
                    // bundle.get returns whatever was stored under the key, so a key present with
                    // a null value still reaches the null check below.
                    carUploadImagesInformationFormListsModel = bundle.get("CarUploadImagesInformationFormListsModel") as CarUploadImagesInformationFormListsModel?
                    if (carUploadImagesInformationFormListsModel == null) {
                        throw IllegalArgumentException("Argument \"CarUploadImagesInformationFormListsModel\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(CarUploadImagesInformationFormListsModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no default value, so a Bundle without the key is rejected.
                throw IllegalArgumentException("Required argument \"CarUploadImagesInformationFormListsModel\" is missing and does not have an android:defaultValue")
            }
            return UploadTripDocumentFragmentArgs(carUploadImagesInformationFormListsModel)
        }
    }
}
