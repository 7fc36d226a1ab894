/*
 * Lists knowledge-base categories and articles and lets the user search them. On view creation it
 * sets up two vertical lists, a debounced search box and an initial unfiltered fetch. Each
 * successful reply rebuilds the categories and articles lists and hands them to the adapters, or
 * shows an empty-state message. Tapping a category pushes SegmentFragment. Tapping an article
 * either opens an external link or pushes ArticleDetailFragment, and both screens go onto the back
 * stack of R.id.container.
 */
package com.sydedex.knowledgebase

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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

class CollectionFragment : Fragment() {
    private var collectionAdapter: CollectionAdapter? = null
    private var articleAdapter: ArticleAdapter? = null
    /**
     * Cleared and refilled on every successful reply, so results never pile up across searches.
     */
    private var categories = ArrayList<Category>()
    private var articles = ArrayList<Article>()

    /**
     * Holds at most one pending delayed search, because every keystroke removes all its callbacks
     * before posting a new one; onDestroyView clears it as well.
     */
    val searchHandler = Handler(Looper.getMainLooper())

    /**
     * The layout's original empty-state text, kept so it can be restored after a search has
     * replaced it with the no-result text.
     */
    private var defaultNoArticleText: CharSequence? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_collection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivBackBtn).setOnClickListener {
            onBackClick(it)
        }

        requireView().findViewById<RecyclerView>(R.id.rvCollections).setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        )

        requireView().findViewById<RecyclerView>(R.id.rvArticles).setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        )

        collectionAdapter = CollectionAdapter(object :CollectionAdapter.OnItemClick{
            override fun onItemClick(id: Int, isOpenLink: Boolean, openLink: String) {
                val fragment: Fragment = SegmentFragment()
                val bundle = Bundle()
                bundle.putString("category_id", id.toString())
                fragment.arguments = bundle
                activity!!.supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit()
            }
        })

        // Article taps go through openItem, which chooses between an external link and the detail
        // screen.
        articleAdapter = ArticleAdapter(object :ArticleAdapter.OnArticleClick{
            override fun onArticleClick(id: Int, isOpenLink: Boolean, openLink: String) {
                openItem(id, isOpenLink, openLink)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvCollections).setAdapter(collectionAdapter)
        requireView().findViewById<RecyclerView>(R.id.rvArticles).setAdapter(articleAdapter)

        requireView().findViewById<EditText>(R.id.search_view).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(chr: CharSequence, start: Int, before: Int, count: Int) {}

            // One or two characters only cancel the pending search and leave the current results.
            // Three or more schedule a search 2000 ms later. Clearing the box refetches the full
            // list at once. For example, typing "tax" and then "i" within 2 s cancels the "tax"
            // search, so only "taxi" is sent.
            override fun afterTextChanged(chr: Editable) {
                searchHandler.removeCallbacksAndMessages(null)
                if (chr.length >= 3) {
                    // Debounce: only search once typing pauses
                    val text = chr.toString()
                    searchHandler.postDelayed({ fetchSearchResults(text) }, 2000)
                } else if (chr.length == 0) {
                    fetchSearchResults("")
                }
            }
        })

        // Read before the first fetch, which may overwrite this text.
        defaultNoArticleText = requireView().findViewById<TextView>(R.id.tvNoArticle).text

        // Initial load with no search text.
        fetchSearchResults("")
    }

    private fun fetchSearchResults(chr: CharSequence) {
        val commonParams: CommonParams

        // An empty query leaves out search_text entirely rather than sending it blank.
        if (chr.length > 0) {
            commonParams = CommonParams.Builder()
                .add("app_secret_key", HippoConfig.getInstance().appKey)
                .add("search_text", chr)
                .build()
        } else{
            commonParams = CommonParams.Builder()
                .add("app_secret_key", HippoConfig.getInstance().appKey)
                .build()
        }

        RestClient.getApiInterface().getKnowledgeBaseData(commonParams.getMap())
            .enqueue(object : ResponseResolver<KnowledgeBaseResponse>(activity, true, true) {
                override fun success(knowledgeBaseResponse: KnowledgeBaseResponse) {
                    // A screen left before its answer came has no view to fill.
                    if (view == null) return
                    // Hidden first, and shown again below only when the reply has nothing to list.
                    requireView().findViewById<TextView>(R.id.tvNoArticle).setVisibility(View.GONE);
                    categories.clear()
                    articles.clear()

                // There are three cases: categories present (keep those with articleCount above 0,
                // plus all articles), only articles present, or neither (show the empty-state
                // message). The first case expects articles to be non-null. For example,
                // categories with counts 0, 4 and 2 keep only the last two.
                if (knowledgeBaseResponse.data != null && knowledgeBaseResponse.data!!.categories != null && knowledgeBaseResponse.data!!.categories!!.size > 0) {
                    for (i in 0 until knowledgeBaseResponse.data!!.categories!!.size) {
                        // Every category must have a non-null articleCount, or the !! throws.
                        if (knowledgeBaseResponse.data!!.categories!!.get(i).articleCount!! > 0) {
                            categories.add(knowledgeBaseResponse.data!!.categories!!.get(i))
                        }
                    }
                    articles.addAll(knowledgeBaseResponse.data!!.articles!!)
                } else if (knowledgeBaseResponse.data != null && knowledgeBaseResponse.data!!.articles != null && knowledgeBaseResponse.data!!.articles!!.size > 0) {
                    articles.addAll(knowledgeBaseResponse.data!!.articles!!)
                } else{
                    // A search with no hits shows the no-result string; an empty unfiltered list
                    // falls back to the layout's original text.
                    if (chr.length > 0) {
                        requireView().findViewById<TextView>(R.id.tvNoArticle).setText(getString(R.string.no_result_found))
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoArticle).setText(defaultNoArticleText)
                    }

                    requireView().findViewById<TextView>(R.id.tvNoArticle).setVisibility(View.VISIBLE);
                }

                    // The adapters are refreshed in every case, so an empty reply also clears the
                    // rows from the previous reply.
                    collectionAdapter!!.setData(categories, false)
                    articleAdapter!!.setData(articles)
                }

                override fun failure(error: APIError) {
                    // Skipped once the fragment is detached, since the toast needs the activity as
                    // its context.
                    if (activity == null) return
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun openItem(id: Int, isOpenLink: Boolean, openLink: String) {
        if (isOpenLink) {
            if (openLink.startsWith("http")) {
                requireActivity().startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse(openLink)))
            } else {
                requireActivity().startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://" + openLink)))
            }
        } else {
            val fragment: Fragment = ArticleDetailFragment()
            val bundle = Bundle()
            // Passes the id as a string under article_id, the key ArticleDetailFragment reads.
            bundle.putString("article_id", id.toString())
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun onBackClick(it: View) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Drops any pending delayed search so it cannot start a request after the view is gone.
        searchHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

}
