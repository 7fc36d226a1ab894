/*
 * Lets an activity or fragment pick images from the gallery or capture one with the camera, and
 * delivers the chosen URIs through the result callback. Construction registers all four result
 * launchers, preferring the activity when both owners are given. openGallery, openCamera and
 * showChooserDialog start the flows. The shared maxItems field caps multi-select results in
 * fetchUri. The camera flow records its output file in the companion's rawImage so the capture
 * callback can return it once the camera app finishes.
 */
package com.pelvenor.image

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import product.clicklabs.jugnoo.R

/**
 * Registration happens in init, so an instance must be built before its owner reaches STARTED, as
 * registerForActivityResult requires; if both owners are null every launcher is null and the
 * public methods do nothing.
 */
class ImagePicker(
    private val activity: FragmentActivity?,
    private val fragment: Fragment?,
    private val result: (@JvmSuppressWildcards List<Uri>) -> Unit
) {

    /**
     * Upper bound on how many URIs fetchUri accepts from a multi-select result; only
     * updateMaxItems changes it after init.
     */
    private var maxItems = 1
    /**
     * Kept so that a second showChooserDialog call while it is visible closes it instead of
     * stacking another dialog.
     */
    private var dialog: Dialog? = null

    private val pickMedia: ActivityResultLauncher<PickVisualMediaRequest>?
    private val pickMultipleMedia: ActivityResultLauncher<Intent>?
    private var captureImage: ActivityResultLauncher<Intent>?

    private val requestPermission: ActivityResultLauncher<String>?

    private fun cameraPermissionGranted(): Boolean? {
        // Unlike the other lookups this prefers the fragment; requireContext throws if the
        // fragment is not attached. With no owner it returns null, which openCamera treats as not
        // granted.
        val context: Context? = fragment?.requireContext() ?: activity
        return context?.let {
            ContextCompat.checkSelfPermission(
                it, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    init {
        maxItems = 1

        // StartActivityForResult is used because the camera writes to the EXTRA_OUTPUT file and
        // returns no URI; the callback reports rawImage instead.
        captureImage =
            activity?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == RESULT_OK) {
                    // Reads the file recorded by the latest openCamera call; because rawImage
                    // lives in the companion, it is shared by every ImagePicker instance. A
                    // cancelled capture reports nothing.
                    rawImage?.let { result(listOf(Uri.fromFile(it))) }
                }
            } ?: fragment?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == RESULT_OK) {
                    rawImage?.let { result(listOf(Uri.fromFile(it))) }
                }
            }

        // Single-image launcher; a null URI means the user backed out, so result is not called.
        pickMedia =
            activity?.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                uri?.let {
                    result(listOf(uri))
                }
            } ?: fragment?.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                uri?.let {
                    result(listOf(uri))
                }
            }

        // Runs whichever intent createMultipleMediaIntent built and filters the answer through
        // fetchUri, so an empty or over-limit selection never reaches result.
        pickMultipleMedia =
            activity?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                val list = fetchUri(activityResult)

                if (list.isNotEmpty()) {
                    result(list)
                }
            } ?: fragment?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                val list = fetchUri(activityResult)

                if (list.isNotEmpty()) {
                    result(list)
                }
            }

        // After the user grants the camera permission, openCamera runs again and now takes its
        // granted branch; a denial shows a snackbar on the window content view.
        requestPermission =
            activity?.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) openCamera()
                else popupSnackbarAlert(
                    activity.findViewById(android.R.id.content),
                    activity.resources.getString(R.string.camera_permission_not_granted_by_the_user)
                )
            } ?: fragment?.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) openCamera()
                else popupSnackbarAlert(
                    fragment.requireActivity().findViewById(android.R.id.content),
                    fragment.getString(R.string.camera_permission_not_granted_by_the_user)
                )
            }
    }

    /**
     * Zero or negative values are ignored, keeping the previous limit.
     */
    private fun updateMaxItems(maxItems: Int) {
        if (maxItems > 0) {
            this.maxItems = maxItems
        }
    }

    // For VERSION.SDK_INT >= 30 and < 33, verifies whether the system explicit photo
    // picker is available on the device.
    private fun isSystemPickerAvailable(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
    }

    /**
     * MATCH_SYSTEM_ONLY restricts the match to system-installed apps, so a third-party app
     * declaring this action is never chosen.
     */
    private fun getGmsPicker(context: Context): ResolveInfo? {
        return context.packageManager.resolveActivity(
            Intent(GMS_ACTION_PICK_IMAGES),
            PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY
        )
    }

    private fun isGmsPickerAvailable(context: Context): Boolean {
        val gmsPicker = getGmsPicker(context)
        return gmsPicker != null
    }

    /**
     * Finds a system app that handles the androidx fallback picker action, checked before the GMS
     * picker in createMultipleMediaIntent.
     */
    private fun getSystemFallbackPicker(context: Context): ResolveInfo? {
        return context.packageManager.resolveActivity(
            Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
            PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY
        )
    }

    private fun isSystemFallbackPickerAvailable(context: Context): Boolean {
        val fallback = getSystemFallbackPicker(context)
        return fallback != null
    }

    @SuppressLint("InlinedApi")
    private fun createMultipleMediaIntent(maxItems: Int): Intent? {

        // Any exception, including a missing owner or a limit above the platform maximum, makes
        // this return null, and openGallery then launches nothing.
        return try {
            val context = checkNotNull(activity ?: fragment?.requireContext())
            // Tried in order: the platform picker, the androidx system fallback, the GMS picker,
            // then ACTION_OPEN_DOCUMENT. Each picker receives the limit under its own extra key.
            val intent = when {
                isSystemPickerAvailable() -> {
                    val intent =
                        Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                            type = "image/*"
                        }

                    // Example: if maxItems is 200 and getPickImagesMaxLimit returns 100, this
                    // throws, the catch turns it into null, and nothing is shown.
                    if (maxItems > MediaStore.getPickImagesMaxLimit()) {
                        throw IllegalArgumentException("Max items must be less or equals MediaStore.getPickImagesMaxLimit()")
                    }
                    intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
                    intent
                }

                isSystemFallbackPickerAvailable(context) -> {
                    val systemFallback = checkNotNull(getSystemFallbackPicker(context))
                    val activityInfo = systemFallback.activityInfo
                    val intent = Intent("androidx.activity.result.contract.action.PICK_IMAGES").apply {
                        // Targeting the resolved component explicitly keeps the intent from
                        // opening a chooser or another app with the same action.
                        setClassName(
                            activityInfo.applicationInfo.packageName, activityInfo.name
                        )
                        type = "image/*"
                    }
                    intent.putExtra(EXTRA_SYSTEM_FALLBACK_PICK_IMAGES_MAX, maxItems)
                    intent
                }

                isGmsPickerAvailable(context) -> {
                    val gmsPicker =
                        checkNotNull(getGmsPicker(context))
                    val activityInfo = gmsPicker.activityInfo
                    val intent =
                        Intent(GMS_ACTION_PICK_IMAGES).apply {
                            setClassName(
                                activityInfo.applicationInfo.packageName, activityInfo.name
                            )
                        }
                    intent.putExtra(GMS_EXTRA_PICK_IMAGES_MAX, maxItems)
                    intent
                }

                else -> {
                    // Fall back to ACTION_OPEN_DOCUMENT
                    val intent =
                        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            // ACTION_OPEN_DOCUMENT takes no count limit, so on this path only
                            // fetchUri enforces maxItems, after the user has already picked.
                            type = "image/*"
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            if (type == null) {
                                type = "*/*"
                                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                            }
                        }
                    intent
                }
            }
            intent
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Multi-select pickers return ClipData; a single pick may come back only as data.getData,
     * handled in the else branch. Example: maxItems 3 and four clip items gives a snackbar and an
     * empty list; two items give both URIs in clip order.
     */
    private fun fetchUri(result: ActivityResult): List<Uri> {
        val data: Intent? = result.data
        val clipData = data?.clipData
        if (clipData != null) {
            if (clipData.itemCount <= maxItems) {
                val list = mutableListOf<Uri>()
                for (i in 0 until clipData.itemCount) {
                    list.add(clipData.getItemAt(i).uri)
                }
                return list
            } else {
                (fragment?.requireActivity() ?: activity)?.let {
                    popupSnackbarAlert(
                        it.findViewById(android.R.id.content),
                        it.resources.getString(R.string.you_cannot_pick_more_than, maxItems)
                    )
                }
            }
        } else {
            result.data?.data?.let {
                return listOf<Uri>(it)
            }
        }
        return listOf()
    }

    /**
     * The text is forced to white so it reads on the snackbar's dark background.
     */
    private fun popupSnackbarAlert(view: View, msg: String) {
        val snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)
        snackbar.setTextColor(ContextCompat.getColor(view.context, R.color.white))
        snackbar.show()
    }

    /**
     * Checks the camera permission, creates the output file, exposes it through the FileProvider
     * and launches capture; without the permission it only requests it and relies on the
     * permission callback to call back in.
     */
    fun openCamera() {
        if (cameraPermissionGranted() == true) {
            try {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val packageManager = (activity ?: fragment?.requireActivity())?.packageManager
                // If no app can handle ACTION_IMAGE_CAPTURE, resolveActivity returns null and the
                // method quietly does nothing.
                packageManager?.let { cameraIntent.resolveActivity(it) }?.let {
                    val photoFile: File? = try {
                        createImageFile()
                    } catch (ex: IOException) {
                        null
                    }
                    // Set before launching so the capture callback knows which file to return; a
                    // failed file creation stores null and skips the launch.
                    rawImage = photoFile
                    photoFile?.also { file ->
                        val photoURI: Uri? = if (activity != null) {
                            // The authority comes from the file_provider string, which has to
                            // match a FileProvider declared in the manifest or getUriForFile
                            // throws, ending in the catch below.
                            FileProvider.getUriForFile(
                                activity,
                                activity.resources.getString(R.string.file_provider),
                                file
                            )
                        } else {
                            fragment?.let { owner ->
                                FileProvider.getUriForFile(
                                    owner.requireContext(),
                                    owner.getString(R.string.file_provider),
                                    file
                                )
                            }
                        }
                        // The camera app writes the full-size image to this URI; the callback then
                        // reports the same file through Uri.fromFile.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        captureImage?.launch(cameraIntent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            requestPermission?.launch(Manifest.permission.CAMERA)
        }
    }


    /**
     * Below 2 the single-image picker is used; the branch reads the argument rather than the
     * field, so openGallery(0) still opens the single picker and leaves the field unchanged.
     */
    fun openGallery(maxItems: Int = 1) {
        updateMaxItems(maxItems)

        if (maxItems > 1) {
            val multipleMediaIntent = createMultipleMediaIntent(maxItems)
            multipleMediaIntent?.let {
                pickMultipleMedia?.launch(it)
            }
        } else {
            pickMedia?.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // Only minute-and-second precision; createTempFile adds its own unique part to the name,
        // so files made within the same second still differ.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmm_ss", Locale.getDefault()).format(Date())
        val storageDir: File =
            activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                ?: fragment?.requireActivity()?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                ?: File("")

        // Files go in the app-specific external pictures directory, which needs no storage
        // permission.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpeg", storageDir)
    }

    fun showChooserDialog(maxItems: Int = 1) {
        // Calling this again while the dialog is open dismisses it and returns, so the method acts
        // as a toggle.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            return
        }

        updateMaxItems(maxItems)

        dialog = if (activity != null) {
            Dialog(activity, android.R.style.Theme_Dialog)
        } else {
            fragment?.requireContext()?.let { Dialog(it, android.R.style.Theme_Dialog) }
        }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.picker_dialog_choose_app)
        // The transparent window background and full-width attributes let the layout draw its own
        // shape across the screen width.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.setCancelable(true)

        // Each option dismisses the dialog first, so the camera or picker screen is not left with
        // the dialog behind it.
        dialog?.findViewById<LinearLayout>(R.id.llCamera)?.setOnClickListener {
            dialog?.dismiss()
            openCamera()
        }
        dialog?.findViewById<LinearLayout>(R.id.llGallery)?.setOnClickListener {
            dialog?.dismiss()
            // Passes the value given to showChooserDialog, so a 0 or 1 here opens the single-image
            // picker.
            openGallery(maxItems)
        }

        dialog?.show()
    }

    companion object {
        /**
         * Action and extra keys for the GMS picker; the count is sent under the GMS key because
         * that picker does not read the MediaStore extra.
         */
        const val GMS_ACTION_PICK_IMAGES = "com.google.android.gms.provider.action.PICK_IMAGES"
        const val GMS_EXTRA_PICK_IMAGES_MAX = "com.google.android.gms.provider.extra.PICK_IMAGES_MAX"

        const val EXTRA_SYSTEM_FALLBACK_PICK_IMAGES_MAX = "androidx.activity.result.contract.extra.PICK_IMAGES_MAX"

        /**
         * Held at class level rather than per instance, so it is shared by every ImagePicker until
         * the next openCamera call replaces it.
         */
        private var rawImage: File? = null
    }
}
