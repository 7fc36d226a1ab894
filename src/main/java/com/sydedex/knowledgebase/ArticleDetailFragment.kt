/*
 * Shows one knowledge-base article. Once the view exists, it reads the article id from the
 * arguments, wires the back arrow and requests the article from the knowledge-base endpoint. The
 * asynchronous reply fills the title, renders the body as HTML in a WebView and shows a relative
 * creation time. A failed request shows a toast instead.
 */
package com.sydedex.knowledgebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.sydedex.HippoConfig
import product.clicklabs.jugnoo.R
import com.sydedex.model.knowledgebase.KnowledgeBaseResponse
import com.sydedex.retrofit.APIError
import com.sydedex.retrofit.CommonParams
import com.sydedex.retrofit.ResponseResolver
import com.sydedex.retrofit.RestClient
import com.sydedex.utils.DateTimeUtil

class ArticleDetailFragment : Fragment() {
    /**
     * Filled from the arguments in onViewCreated before getApiData runs, and sent as the
     * article_id parameter.
     */
    private var articleId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_article_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The caller, such as CollectionFragment.openItem, must put article_id in the arguments;
        // if the arguments or the key are missing, requireArguments or the !! throws.
        articleId = requireArguments().getString("article_id")!!

        requireView().findViewById<ImageView>(R.id.ivBackBtn).setOnClickListener {
            onBackClick(it)
        }

        // Runs only after articleId is set, so the request carries the right id.
        getApiData()
    }

    private fun getApiData() {
        val commonParams = CommonParams.Builder()
            .add("app_secret_key", HippoConfig.getInstance().appKey)
            .add("article_id", articleId)
            .build()
        // The request sends the app key from HippoConfig plus article_id, and the reply is read
        // through data.articleDetails.
        RestClient.getApiInterface().getKnowledgeBaseData(commonParams.getMap())
            .enqueue(object : ResponseResolver<KnowledgeBaseResponse>(activity, true, true) {
                override fun success(knowledgeBaseResponse: KnowledgeBaseResponse) {
                    // A screen left before its answer came has no view to fill.
                    if (view == null) return
                    requireView().findViewById<TextView>(R.id.tvTitle)
                        .setText(knowledgeBaseResponse.data?.articleDetails?.title)
                    // With null base and history URLs, the body is loaded as an inline UTF-8 HTML
                    // string.
                    requireView().findViewById<WebView>(R.id.wvDescription).loadDataWithBaseURL(
                        null, knowledgeBaseResponse.data?.articleDetails?.body.toString(),
                        "text/html", "UTF-8", null
                    )
                    // A missing createdTime leaves just "Created "; otherwise DateTimeUtil turns
                    // the date into a relative phrase.
                    requireView().findViewById<TextView>(R.id.tvCreatedTime).setText(
                        "Created ${knowledgeBaseResponse.data?.articleDetails?.createdTime?.let {
                            DateTimeUtil.getRelativeTimeBasedOnDate(it)
                        } ?: ""}"
                    )
                }

                override fun failure(error: APIError) {
                    // Checks activity rather than view because the toast needs only a context.
                    if (activity == null) return
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun onBackClick(it: View) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
