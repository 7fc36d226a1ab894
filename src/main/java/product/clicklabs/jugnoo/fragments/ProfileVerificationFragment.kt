/*
 * Shows the user's verification documents in a list fetched from the server, with an overall
 * status line and buttons that switch to the last opened client app. onViewCreated reads the
 * arguments from newInstance, sets up the list and buttons, and starts fetchDocuments. The
 * response goes to setDocumentList, which stores the list, refreshes the adapter, calls
 * updateStatusText and decides whether Done is shown. Row taps go to handleDocumentClick, which
 * passes the document to the host activity through InteractionListener, first showing a dialog for
 * rejected documents. The host must implement that interface, or onAttach throws.
 */
package product.clicklabs.jugnoo.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import kotlinx.android.synthetic.main.fragment_profile_verification.*
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Constants
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.adapters.DocumentStatusAdapter
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.customerkyc.KycUtils
import product.clicklabs.jugnoo.retrofit.model.DocumentData
import product.clicklabs.jugnoo.retrofit.model.FetchDocumentResponse
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs

class ProfileVerificationFragment : Fragment() {
    /**
     * Null until the first successful fetch; the row click handler reads this field at tap time,
     * so it sees the latest list passed to setDocumentList.
     */
    private var documentList: List<DocumentData>? = null

    /**
     * Implemented by the host activity; it receives the tapped document and this fragment's
     * documentType as accountType.
     */
    interface InteractionListener {
        fun onDocumentAction(documentData: DocumentData, accountType: Int)
    }

    private var interactionListener: InteractionListener? = null
    /**
     * Read from the arguments; when true, the help link is hidden.
     */
    private var forBankDocuments = false

    companion object {
        /**
         * A null documentType leaves the key out, so onViewCreated falls back to -1 and
         * fetchDocuments sends no document_type filter.
         */
        fun newInstance(documentType: Int?, forBankDocuments: Boolean): ProfileVerificationFragment {
            return ProfileVerificationFragment().apply {
                arguments = Bundle().apply {
                    documentType?.let {
                        putInt("document_type", it)
                    }
                    putBoolean("forBankDocuments",forBankDocuments)

                }
            }
        }
    }

    /**
     * -1 means no type was given. fetchDocuments filters by type only when this is 0 or more, and
     * type 7 enables Skip and the Done check.
     */
    private var documentType = -1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_verification, container, false)
    }

    /**
     * Refetches each time the fragment becomes visible again after being hidden, so the statuses
     * shown are refreshed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            fetchDocuments()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let{
            forBankDocuments = it.getBoolean("forBankDocuments", false)
            documentType = it.getInt("document_type", -1)
        }
        tvStatus.typeface = Fonts.getRegularTypeface(activity)
        tvNeedHelp.typeface = Fonts.getRegularTypeface(activity)
        rvVerificationDocs.itemAnimator = DefaultItemAnimator()
        rvVerificationDocs.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        fetchDocuments()
        rvVerificationDocs.isNestedScrollingEnabled = false

        // The adapter starts with the current list, which is null at this point; setDocumentList
        // later pushes each fetched list into it through updateList.
        documentAdapter = DocumentStatusAdapter(activity, documentList,object : DocumentStatusAdapter.OnDocumentClicked{
            override fun onDocumentClick(position: Int) {
                handleDocumentClick(documentList!![position])
            }
        })
        rvVerificationDocs.adapter = documentAdapter

        tvNeedHelp.setOnClickListener {
            (activity as BaseAppCompatActivity).openHelp()
        }

        if(forBankDocuments){
            tvNeedHelp.visibility = View.GONE
        }

        // Skip is offered only for document type 7 while KYC is active
        tvSkip.visibility = View.GONE
        if (documentType == 7 && KycUtils.INSTANCE.isKycOpenAndActive()) {
            tvSkip.visibility = View.VISIBLE
        }

        // Skip and Done both leave this screen the same way: they switch to the client id last
        // saved in prefs, or to the default client id when none is stored, passing the current
        // launch URI and location.
        tvSkip.setOnClickListener {
            MyApplication.getInstance().appSwitcher.switchApp(
                requireActivity(),
                Prefs.with(requireContext()).getString("last_opened_client_id", Config.getDefaultClientId()),
                Data.launchUri,
                LatLng(Data.latitude, Data.longitude),
                SplashNewActivity.switchAppData
            )
        }

        btnDone.setOnClickListener {
            MyApplication.getInstance().appSwitcher.switchApp(
                requireActivity(),
                Prefs.with(requireContext()).getString("last_opened_client_id", Config.getDefaultClientId()),
                Data.launchUri,
                LatLng(Data.latitude, Data.longitude),
                SplashNewActivity.switchAppData
            )
        }
    }

    private var documentAdapter: DocumentStatusAdapter? = null

    fun handleDocumentClick(documentData: DocumentData) {
        try {
            // Rejected documents first show the rejection reason, left blank if null. OK then
            // forwards the document as any other status would, while Cancel only closes the
            // dialog.
            when (documentData.status) {
                DocStatus.REJECTED.i -> {
                    DialogPopup.showTwoButtonDialogDefault(
                        activity,
                        getString(R.string.rejected),
                        getString(
                            R.string.document_has_been_rejected_reason,
                            documentData.rejectionReason ?: ""
                        ),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        { onRetryDocumentClicked(documentData = documentData, it) },
                        {onDialogCancelClicked(it)},
                        true,
                        true
                    )
                }
                else -> {
                    interactionListener?.onDocumentAction(documentData, documentType)
                }
            }
        } catch (e: Exception) {
            // Any exception while building the dialog or calling the listener is logged, and the
            // tap is dropped.
            e.printStackTrace()
        }
    }
    private fun onDialogCancelClicked(view: View) {
    }
    private fun onRetryDocumentClicked(documentData: DocumentData, view: View) {
        interactionListener?.onDocumentAction(documentData, documentType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host cannot receive document actions, since every row tap depends on
        // this listener.
        if (context is InteractionListener) {
            interactionListener = context
        } else
            throw Exception("Context not implementing ProfileVerificationFragment.InteractionListener")
    }

    private fun fetchDocuments() {
        val params = HashMap<String, String>()
        if(documentType > -1){
            params["document_type"] = documentType.toString()
        }

        // Shows a loader and adds the default params; a successful response list is handed to
        // setDocumentList.
        ApiCommon<FetchDocumentResponse>(requireActivity()).showLoader(true).putDefaultParams(true)
            .execute(params,
                ApiName.FETCH_DOCUMENTS, object : APICommonCallback<FetchDocumentResponse>() {
                    override fun onSuccess(
                        fetchDocumentResponse: FetchDocumentResponse,
                        message: String,
                        flag: Int,
                    ) {
                        setDocumentList(fetchDocumentResponse.documentDataList)
                    }

                    override fun onError(
                        fetchDocumentResponse: FetchDocumentResponse,
                        message: String,
                        flag: Int,
                    ): Boolean {
                        // On error this only returns false; the current list and status text stay
                        // unchanged.
                        return false
                    }
                })
    }

    fun updateStatusText() {
        // Starts true, so an empty list counts as all verified and shows Pending.
        var allVerified = true
        documentList!!.forEach {
            if (it.status != DocStatus.VERIFIED.i)
                allVerified = false
        }
        if (allVerified) {
            // With every document verified, the shared doc status is moved to approval pending.
            Data.autoData.setDocStatus(Constants.DocStatuses.APPROVAL_PENDING.getStatus())
            tvStatus.text = SpannableStringBuilder(
                getString(
                    R.string.verification_status_with_placeholder,
                    getString(R.string.pending)
                )
            ).apply {
                // Bolds the first seven characters of the formatted text; the else branch does the
                // same.
                setSpan(StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            tvStatus.text = SpannableStringBuilder(
                getString(
                    R.string.verification_status_with_placeholder,
                    getString(R.string.in_progress)
                )
            ).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun setDocumentList(docList: ArrayList<DocumentData>) {
        // A response that arrives after the view is gone is ignored, since the views updated below
        // belong to the fragment's view.
        if(view == null){
            return
        }
        this.documentList = docList
        documentAdapter?.updateList(docList)

        if (documentList != null) {
            updateStatusText()
        }
        if (documentType == 7) {
            // For type 7, Done appears only when every document's uploaded count equals its
            // required count. For example, counts of 2/2 and 1/1 show it, while 1/2 hides it. An
            // empty list also shows it, because all is true for an empty list.
            val allDocumentsAreStale = documentList?.all { it.uploadedCount == it.requiredCount }
            if (allDocumentsAreStale == true) {
                btnDone.visibility = View.VISIBLE
                return
            }
        }
        // Any other document type, or any incomplete document, hides Done.
        btnDone.visibility = View.GONE
    }
}
