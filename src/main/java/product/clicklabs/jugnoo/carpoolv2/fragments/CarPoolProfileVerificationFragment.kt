/*
 * Lists the user's car pool documents. fetchDocuments sends the access token, clears and refills
 * documents, and passes the list to the adapter. A row tap looks up the document at that position
 * in the same documents list and hands it to the callback. newInstance sets the callback;
 * otherwise onAttach takes it from the host.
 */
package product.clicklabs.jugnoo.carpoolv2.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.adapters.CarPoolDocumentStatusAdapter
import product.clicklabs.jugnoo.retrofit.model.DocumentData
import product.clicklabs.jugnoo.retrofit.model.FetchDocumentResponse

/** The user's car pool documents with their status; a tapped document goes to the callback. Loads again on every resume and each time it is shown again. */
class CarPoolProfileVerificationFragment : Fragment() {

    interface CallBack {
        fun onDocumentSelected(_documentData: DocumentData)
    }

    /**
     * Null until newInstance or onAttach sets it; a tap with no callback does nothing.
     */
    private var callBack: CallBack? = null
    /**
     * Both the adapter and the tap handler are given this list, and each fetch answer refills it
     * in place.
     */
    private val documents = ArrayList<DocumentData>()
    private lateinit var adapter: CarPoolDocumentStatusAdapter

    /** Rebuilt after a rotation, the fragment has no callback from newInstance: its host (ProfileVerificationActivity) is the one. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A callback set by newInstance is kept. The host is used only if it implements CallBack;
        // otherwise the callback stays null.
        if (callBack == null) callBack = context as? CallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_verification, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The handler reads documents at tap time, so the position maps into the latest fetch.
        adapter = CarPoolDocumentStatusAdapter(requireActivity(), documents) { position -> callBack?.onDocumentSelected(documents[position]) }
        view.findViewById<RecyclerView>(R.id.rvVerificationDocs).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CarPoolProfileVerificationFragment.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, including the first display, so the list is never rebuilt from
        // saved state.
        fetchDocuments()
    }

    /** Shown again when the upload screen above it is left (hidden fragments are not resumed). */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only becoming visible triggers a fetch; being hidden does nothing.
        if (!hidden) fetchDocuments()
    }

    private fun fetchDocuments() {
        val params = hashMapOf("access_token" to Data.userData.accessToken)
        ApiCommon<FetchDocumentResponse>(requireActivity()).showLoader(true).execute(params, ApiName.FETCH_DOCUMENTS,
            object : APICommonCallback<FetchDocumentResponse>() {
                override fun onSuccess(response: FetchDocumentResponse, message: String, flag: Int) {
                    // If the answer has no documents, the list ends up empty.
                    documents.clear()
                    response.documents?.let { documents.addAll(it) }
                    // The list is refilled even after detaching, but the adapter is updated only
                    // while the fragment is added.
                    if (isAdded) adapter.updateList(documents)
                }

                override fun onError(response: FetchDocumentResponse, message: String, flag: Int) = false
            })
    }

    companion object {
        /**
         * The callback is set before attach, so onAttach keeps this one instead of taking the
         * host.
         */
        fun newInstance(callBack: CallBack) = CarPoolProfileVerificationFragment().apply { this.callBack = callBack }
    }
}
