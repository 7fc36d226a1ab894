package product.clicklabs.jugnoo.p2prental.utiles.picker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import java.io.File
import java.io.FileOutputStream
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.PhotoProvider

/**
 * Lets the user take a photo or pick one from the gallery for the image slot imagePosition of
 * imageInformationModel, scales it to at most imgPixel on its longer side and hands the file to
 * the callbacks. Built while the fragment is constructed, so its result launchers are registered in time.
 */
class ImageChooserDialog(private val activity: Activity?, private val fragment: Fragment, private val callbacks: ImagePickerCallbacks) {

    var imgPixel: Int = 0
    var imageInformationModel: CarUploadImagesInformationFormListsModel? = null
    var imagePosition: Int = 0
    private var photoFile: File? = null

    private val camera = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) photoFile?.let { deliver(it) }
    }

    private val gallery = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { u ->
            val file = newFile()
            fragment.requireContext().contentResolver.openInputStream(u)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
            deliver(file)
        }
    }

    fun setMaxSize(maxPixel: Int) {
        imgPixel = maxPixel
    }

    fun openPicker(position: Int, model: CarUploadImagesInformationFormListsModel?) {
        imagePosition = position
        imageInformationModel = model
        val context = activity ?: fragment.requireActivity()
        AlertDialog.Builder(context)
            .setItems(arrayOf(context.getString(R.string.camera), context.getString(R.string.gallery))) { _, which ->
                if (which == 0) {
                    photoFile = newFile()
                    camera.launch(PhotoProvider.fileToUri(photoFile!!))
                } else {
                    gallery.launch("image/*")
                }
            }
            .show()
    }

    private fun newFile() = File(fragment.requireContext().cacheDir, "picked_${System.currentTimeMillis()}.jpg")

    private fun deliver(file: File) {
        if (imgPixel > 0) {
            BitmapFactory.decodeFile(file.path)?.let { bitmap ->
                val scale = imgPixel.toFloat() / maxOf(bitmap.width, bitmap.height)
                if (scale < 1f) {
                    val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
                    FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
            }
        }
        callbacks.onImageSelected(file, imagePosition, imageInformationModel)
    }
}
