/*
 * Shows one document's name, lets the user pick an image and uploads it. newInstance stores the
 * document as Gson JSON in the arguments, and onViewCreated parses it back. The picked image
 * arrives in onActivityResult. upload then copies it into a cache file and posts it as multipart
 * together with the document name. The screen is left only from the success callback.
 */
package product.clicklabs.jugnoo.carpoolv2.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.retrofit.model.DocumentData
import product.clicklabs.jugnoo.retrofit.model.FetchDocumentResponse
import retrofit.mime.MultipartTypedOutput
import retrofit.mime.TypedFile
import retrofit.mime.TypedString
import java.io.File

/** Uploads an image for one car pool document; after the upload the screen goes back to the list. */
class CarPoolDocumentUploadFragment : Fragment(R.layout.fragment_document_upload) {

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var document: DocumentData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without newInstance, so it must
        // always be made through newInstance.
        document = Gson().fromJson(requireArguments().getString(KEY_DOCUMENT), DocumentData::class.java)
        view.findViewById<TextView>(R.id.tvDocumentName).text = document.name
        view.findViewById<View>(R.id.btnUpload).setOnClickListener {
            // PICK_IMAGE lets onActivityResult tell this pick apart from other results.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, other request codes and results without a uri are all ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && uri != null) upload(uri)
    }

    private fun upload(uri: Uri) {
        // The cache file is named after the document, so uploading the same document again
        // overwrites the earlier copy.
        val file = File(requireContext().cacheDir, "document_${document.name}.jpg")
        requireContext().contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        val output = MultipartTypedOutput()
        output.addPart("document_name", TypedString(document.name))
        output.addPart("image", TypedFile("image/*", file))
        ApiCommon<FetchDocumentResponse>(requireActivity()).showLoader(true).postMultipart(output, ApiName.UPLOAD_DOCUMENT,
            object : APICommonCallback<FetchDocumentResponse>() {
                override fun onSuccess(response: FetchDocumentResponse, message: String, flag: Int) {
                    // The request can finish after the fragment is removed, and requireActivity
                    // would throw then, hence the isAdded check.
                    if (isAdded) requireActivity().onBackPressed()
                }

                override fun onError(response: FetchDocumentResponse, message: String, flag: Int) = false
            })
    }

    companion object {
        private const val PICK_IMAGE = 1202
        private const val KEY_DOCUMENT = "document"

        /**
         * Carries the document as a JSON string that onViewCreated parses back with Gson.
         */
        fun newInstance(document: DocumentData, index: Int) = CarPoolDocumentUploadFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_DOCUMENT, Gson().toJson(document))
                putInt("index", index)
            }
        }
    }
}
