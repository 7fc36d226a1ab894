package product.clicklabs.jugnoo.p2prental.utiles.picker

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileOutputStream
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.permission.PermissionCommon

/**
 * Lets the user take a photo or pick one from the gallery for the image slot imagePosition of
 * imageInformationModel, scales it to at most imgPixel on its longer side and hands the file to
 * the callbacks. Built while the fragment is constructed, so its result launchers are registered in time.
 */
class ImageChooserDialog(private val activity: Activity?, private val fragment: Fragment, private val callbacks: ImagePickerCallbacks) {

    var imgPixel: Int = 0
    var imageInformationModel: CarUploadImagesInformationFormListsModel? = null
    var imagePosition: Int = 0
    /** The photo the camera app writes; the host saves its path, so that a photo taken while the host is recreated still arrives. */
    var photoFile: File? = null

    private val camera = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) photoFile?.let { deliver(it) }
    }

    // The camera is asked for first, as the manifest names it: without it the capture would throw.
    private val cameraPermission = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) takePhoto()
        else Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content), R.string.camera_permission_not_granted_by_the_user, Snackbar.LENGTH_SHORT).show()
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
                    if (PermissionCommon.isPermissionGranted(Manifest.permission.CAMERA, context)) takePhoto()
                    else cameraPermission.launch(Manifest.permission.CAMERA)
                } else {
                    gallery.launch("image/*")
                }
            }
            .show()
    }

    /** The camera app writes the photo through the app's FileProvider, which shares its external Pictures folder. */
    private fun takePhoto() {
        val context = fragment.requireContext()
        photoFile = newFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        camera.launch(FileProvider.getUriForFile(context, context.getString(R.string.file_provider), photoFile!!))
    }

    private fun newFile(folder: File? = fragment.requireContext().cacheDir) = File(folder, "picked_${System.currentTimeMillis()}.jpg")

    private fun deliver(file: File) {
        if (imgPixel > 0) {
            BitmapFactory.decodeFile(file.path)?.let { bitmap ->
                val scale = imgPixel.toFloat() / maxOf(bitmap.width, bitmap.height)
                if (scale < 1f) {
                    val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
                    // The camera's orientation tag is carried over, since the re-encoded file has none of its own.
                    val orientation = ExifInterface(file.path).getAttribute(ExifInterface.TAG_ORIENTATION)
                    FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    orientation?.let { ExifInterface(file.path).run { setAttribute(ExifInterface.TAG_ORIENTATION, it); saveAttributes() } }
                }
            }
        }
        callbacks.onImageSelected(file, imagePosition, imageInformationModel)
    }
}
