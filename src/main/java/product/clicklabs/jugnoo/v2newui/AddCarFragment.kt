/*
 * Lets the user pick a car photo and shows it as a rounded preview. Images from the picker are
 * converted to ImageEntry objects and passed to ImageCompression, whose callback stores each
 * compressed file in pickedPhoto and redraws the preview. pickedPhoto lives on the fragment, not
 * the view, so onViewCreated can show it again after the view is rebuilt. The chooser opens by
 * itself only on a fresh start with no photo yet, and both the button and the preview reopen it.
 */
package product.clicklabs.jugnoo.v2newui

import android.app.Activity
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.pelvenor.image.ImagePicker
import com.pelvenor.image.model.ImageEntry
import com.mimevo.utils.ImageCompression
import com.squareup.picasso.Picasso
import com.squareup.picasso.RoundedCornersTransformation

import java.io.File

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R

class AddCarFragment : Fragment() {

    private val imagePathKey = "imagePathToCapture"
    private var pickedPhoto: File? = null

    /**
     * Built with the fragment itself, so picker results come back here; each raw result is rebuilt
     * through ImageEntry.Builder before handling.
     */
    private val imagePicker = ImagePicker(null, this) { images ->
        handlePickedImages(images.map { ImageEntry.Builder.from(it).build() })
    }


    /**
     * The gradient runs from (0,0) to (measured text width, text size); for example, 200 px of
     * text at size 40 gives a diagonal to (200,40), and REPEAT tiles it beyond that. It needs the
     * view, so it is only called from onViewCreated.
     */
    private fun applyTitleGradient() {
        val tv = requireView().findViewById<TextView>(R.id.tvUpdatePicture)
        val paint = tv.paint
        val width = paint.measureText(tv.text.toString())
        val textShader = LinearGradient(
            0f, 0f, width, tv.textSize,
            intArrayOf(resources.getColor(R.color.gradient_normal_start), resources.getColor(R.color.gradient_normal_end)),
            null, Shader.TileMode.REPEAT
        )
        paint.shader = textShader
    }

    private fun onPictureButtonClick(v: View) {
        imagePicker.showChooserDialog()
    }

    /**
     * Tapping the preview reopens the chooser so the photo can be replaced.
     */
    private fun onImagePreviewClick(v: View) {
        imagePicker.showChooserDialog()
    }

    /**
     * Does nothing if no photo is stored yet or the view is gone, because a compressed result can
     * arrive while no view exists.
     */
    private fun loadPhotoPreview() {
        pickedPhoto?.let { file ->
            val root = view ?: return
            Picasso.with(root.context)
                .load(file)
                .transform(RoundedCornersTransformation(5,5))
                .into(root.findViewById<ImageView>(R.id.ivAddCar))
        }
    }

    fun handlePickedImages(images: List<ImageEntry>) {
        // An empty list returns before any compression starts.
        if (images.isNullOrEmpty()) return
        try {
            ImageCompression(object : ImageCompression.AsyncResponse {
                override fun onCompressed(responses: Array<ImageCompression.CompressedImageModel?>) {
                    // Null entries are skipped and every non-null file is stored in turn, so the
                    // last one wins: with responses [a, null, c], c ends up shown.
                    for (single in responses) {
                        single?.let {
                            onImageCompressed(activity, it.file, 0)
                        }
                    }
                }

                override fun onError() {

                }
            }, MyApplication.getInstance()).execute(*images.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only file is used; activity and index are ignored.
     */
    fun onImageCompressed(activity: Activity?, file: File, index: Int) {
        pickedPhoto = file
        loadPhotoPreview()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Skipping the chooser on restore or when a photo exists avoids prompting again each time
        // the view is recreated.
        if (savedInstanceState == null && pickedPhoto == null) {
            imagePicker.showChooserDialog()
        }
        return inflater.inflate(R.layout.fragment_add_car, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTitleGradient()
        requireView().findViewById<Button>(R.id.btnUpdatePicture).setOnClickListener { onPictureButtonClick(it) }
        requireView().findViewById<ImageView>(R.id.ivAddCar).setOnClickListener { onImagePreviewClick(it) }
        // The rebuilt ImageView starts empty, so the stored photo is loaded again.
        loadPhotoPreview()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
