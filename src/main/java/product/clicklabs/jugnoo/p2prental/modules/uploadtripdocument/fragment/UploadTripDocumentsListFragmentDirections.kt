/*
 * Builds the navigation action from the upload-trip form list to the upload-trip document screen,
 * carrying one CarUploadImagesInformationFormListsModel. actionToUploadTripDocument wraps the
 * model in a private NavDirections whose getArguments puts it in a Bundle under the key that
 * UploadTripDocumentFragmentArgs.fromBundle reads back.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel

class UploadTripDocumentsListFragmentDirections {

    companion object {
        fun actionToUploadTripDocument(
            CarUploadImagesInformationFormListsModel: CarUploadImagesInformationFormListsModel
        ) : NavDirections = ActionUploadTripFormListFragmentToUploadTripDocumentFragment(CarUploadImagesInformationFormListsModel)
    }


     private data class ActionUploadTripFormListFragmentToUploadTripDocumentFragment(
        val CarUploadImagesInformationFormListsModel: CarUploadImagesInformationFormListsModel
     ) : NavDirections {
         /**
          * This id must match the action declared in the navigation graph, or navigating with this
          * direction fails.
          */
         override fun getActionId(): Int = R.id.action_uploadTripFormListFragment_to_uploadTripDocumentFragment
         @Suppress("CAST_NEVER_SUCCEEDS")
         override fun getArguments(): Bundle {
             val result = Bundle()
             // Parcelable is checked first, so a model that implements both interfaces is stored
             // with putParcelable.
             if (Parcelable::class.java.isAssignableFrom(this.CarUploadImagesInformationFormListsModel::class.java)) {
                 result.putParcelable("CarUploadImagesInformationFormListsModel", this.CarUploadImagesInformationFormListsModel as Parcelable)
             } else if (Serializable::class.java.isAssignableFrom(this.CarUploadImagesInformationFormListsModel::class.java)) {
                 result.putSerializable("CarUploadImagesInformationFormListsModel", this.CarUploadImagesInformationFormListsModel as Serializable)
             } else {
                 // The exception is raised only when the Bundle is built, not when the direction
                 // is created, so the failure appears at navigation time.
                 throw UnsupportedOperationException(this.CarUploadImagesInformationFormListsModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
             }
             return result
         }
     }
}
