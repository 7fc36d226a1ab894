/*
 * Shows one knowledge-base category. It reads a category id from its arguments, asks the server
 * for that category's sections and articles, and fills two vertical lists plus a title and
 * description from the answer. The first request runs once the view exists, and later requests
 * come from the search box. Taps from either list go through one handler. That handler either
 * opens an external link in a browser or pushes an article detail screen, carrying the tapped id,
 * onto the back stack.
 */
package com.sydedex.knowledgebase

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sydedex.HippoConfig
import product.clicklabs.jugnoo.R
import com.sydedex.model.knowledgebase.Article
import com.sydedex.model.knowledgebase.Category
import com.sydedex.model.knowledgebase.KnowledgeBaseResponse
import com.sydedex.retrofit.APIError
import com.sydedex.retrofit.CommonParams
import com.sydedex.retrofit.ResponseResolver
import com.sydedex.retrofit.RestClient

class SegmentFragment : Fragment() {

    private var collectionAdapter: CollectionAdapter? = null
    private var articleAdapter: ArticleAdapter? = null
    /**
     * Both lists are cleared and refilled only when an answer has data with at least one section,
     * so any other successful answer leaves the previous lists on screen.
     */
    private var categories = ArrayList<Category>()
    private var articles = ArrayList<Article>()
    private var categoryId = ""
    private var searchKeyword = ""
    private var sectionTitle = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_segment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The category id argument is required; if it is absent, the !! throws before any request
        // is sent.
        categoryId = requireArguments().getString("category_id")!!

        requireView().findViewById<ImageView>(R.id.ivBackBtn).setOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<RecyclerView>(R.id.rvCollections).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvArticles).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Both adapters pass taps to the same handler, so a collection and an article behave alike
        // when tapped.
        collectionAdapter = CollectionAdapter(object : CollectionAdapter.OnItemClick {
            override fun onItemClick(id: Int, isOpenLink: Boolean, openLink: String) {
                handleItemClick(id, isOpenLink, openLink)
            }
        })

        articleAdapter = ArticleAdapter(object : ArticleAdapter.OnArticleClick {
            override fun onArticleClick(id: Int, isOpenLink: Boolean, openLink: String) {
                handleItemClick(id, isOpenLink, openLink)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvCollections).adapter = collectionAdapter
        requireView().findViewById<RecyclerView>(R.id.rvArticles).adapter = articleAdapter

        requireView().findViewById<EditText>(R.id.search_view)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {

                    // A request is sent only for three or more characters or a fully cleared box.
                    // Typing "ab" sends nothing and keeps the last results, while deleting back to
                    // empty reloads the unfiltered category.
                    if (s.length >= 3) {
                        getApiData(s)
                    } else if (s.isEmpty()) {
                        getApiData("")
                    }

                }

            })

        // The first load has no search text, so the unfiltered category shows first.
        getApiData("")
    }

    /**
     * Builds the request map from the app key and category id, adds search_text only for non-empty
     * text, and sends it asynchronously. The callbacks run later, possibly after the view is gone.
     */
    private fun getApiData(searchText: CharSequence) {

        var commonParams = CommonParams.Builder()
            .add("app_secret_key", HippoConfig.getInstance().appKey)
            .add("category_id", categoryId)
            .build()

        if (searchText.isNotEmpty()) {
            commonParams = CommonParams.Builder()
                .add("app_secret_key", HippoConfig.getInstance().appKey)
                .add("category_id", categoryId)
                .add("search_text", searchText)
                .build()
        }
        RestClient.getApiInterface().getKnowledgeBaseData(commonParams.getMap())
            .enqueue(object : ResponseResolver<KnowledgeBaseResponse?>(activity, true, true) {
                override fun success(knowledgeBaseResponse: KnowledgeBaseResponse?) {
                    // A screen left before its answer came has no view to fill.
                    if (this@SegmentFragment.view == null) return

                    if (knowledgeBaseResponse!!.data != null && knowledgeBaseResponse!!.data!!.sections!!.isNotEmpty()) {

                        categories.clear()
                        articles.clear()

                        // Sections with no articles are dropped. With three sections holding 2, 0
                        // and 5 articles, only the first and third reach the collection list.
                        for (j in 0 until knowledgeBaseResponse!!.data!!.sections!!.size) {

                            //If data is available then only show
                            if (knowledgeBaseResponse!!.data!!.sections!!.get(j).articles!!
                                    .isNotEmpty()
                            ) {
                                categories.add(knowledgeBaseResponse!!.data!!.sections!!.get(j))
                            }
                        }
                        // Top-level articles are added as they come, without the empty check that
                        // sections get.
                        articles.addAll(knowledgeBaseResponse.data!!.articles!!)
                        collectionAdapter!!.setData(categories, true)
                        articleAdapter!!.setData(articles)
                        // The title and description come from the first categoryDetail entry, so
                        // that list must hold at least one item.
                        this@SegmentFragment.view!!.findViewById<TextView>(R.id.tvTitle)
                            .setText(knowledgeBaseResponse!!.data!!.categoryDetail!!.get(0).title)
                        this@SegmentFragment.view!!.findViewById<TextView>(R.id.tvDescription)
                            .setText(knowledgeBaseResponse!!.data!!.categoryDetail!!.get(0).description)
                    }
                }

                override fun failure(error: APIError?) {
                    // A failure that arrives after the fragment has left its activity has no
                    // context for a toast, so it is dropped.
                    if (this@SegmentFragment.activity == null) return
                    Toast.makeText(this@SegmentFragment.activity, error!!.getMessage(), Toast.LENGTH_SHORT).show()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleItemClick(id: Int, isOpenLink: Boolean, openLink: String) {
        if (isOpenLink) {
            if (openLink.startsWith("http")) {
                requireActivity().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(openLink)
                    )
                )
            } else {
                var link = "https://"
                link = link + openLink
                requireActivity().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(link)
                    )
                )
            }
        } else {
            val fragment = ArticleDetailFragment()
            val bundle = Bundle()
            bundle.putString("article_id", id.toString())
            fragment.arguments = bundle
            // Replacing the container and adding to the back stack lets the back button return
            // from the article screen to this list.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

}
