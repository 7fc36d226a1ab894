/*
 * Lists the shuttle subscriptions fetched from the server and opens the detail screen for the one
 * tapped. The list is a field shared by an inline adapter and the fetch callback. The fetch clears
 * and refills it, notifies the adapter, and shows the empty text when nothing came back. The two
 * access-token methods report the launching intent's access_token extra.
 */
package product.clicklabs.jugnoo.subscriptions.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.subscriptions.models.ShuttleSubscriptionsModel
import product.clicklabs.jugnoo.utils.Utils

/**
 * The shuttle subscriptions on offer; one opens its details to buy it. Opened with an "access_token"
 * extra, the purchase is made with that token instead of the session's.
 */
class ShuttleSubscriptions : BaseAppCompatActivity() {

    private val subscriptions = ArrayList<ShuttleSubscriptionsModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shuttle_subscriptions)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rvSubscriptions)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Reads the subscriptions field at bind time, so it must be notified after every change to
        // that list.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_shuttle_subscription, parent, false)) {}

            override fun getItemCount() = subscriptions.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val modal = subscriptions[position]
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = modal.title
                holder.itemView.findViewById<TextView>(R.id.tvAmount).text = Utils.formatCurrencyAmount("", modal.amount)
                holder.itemView.setOnClickListener {
                    // The whole model goes along as the "subscription" extra, which the detail
                    // fragment reads back with getSerializableExtra.
                    startActivity(Intent(this@ShuttleSubscriptions, SubscriptionDetail::class.java).putExtra("subscription", modal))
                }
            }
        }
        // Runs once per creation, so an activity recreated after a rotation fetches again.
        fetchSubscriptions(recyclerView)
    }

    override fun onResume() {
        super.onResume()
        // Registers this screen as the application's current activity, which other screens' view
        // models pass to ApiCommon.
        MyApplication.getInstance().setCurrentActivity(this)
    }

    private fun fetchSubscriptions(recyclerView: RecyclerView) {
        ApiCommon<SubscriptionsResponse>(this).showLoader(true).execute(HashMap(), ApiName.GET_SUBSCRIPTION,
            object : APICommonCallback<SubscriptionsResponse>() {
                override fun onSuccess(t: SubscriptionsResponse, message: String, flag: Int) {
                    subscriptions.clear()
                    // A missing subscriptions array is treated as empty, which then shows the
                    // empty text.
                    t.subscriptions?.let { subscriptions.addAll(it) }
                    recyclerView.adapter?.notifyDataSetChanged()
                    // Set only after a successful answer; on an error, the empty text keeps its
                    // layout visibility.
                    findViewById<View>(R.id.tvEmpty).visibility = if (subscriptions.isEmpty()) View.VISIBLE else View.GONE
                }

                override fun onError(t: SubscriptionsResponse?, message: String, flag: Int) = false
            })
    }

    /**
     * True only when the extra exists and is not an empty string.
     */
    fun shouldUseActivityToken() = !intent.getStringExtra("access_token").isNullOrEmpty()

    /**
     * An empty string when the extra is absent.
     */
    fun getActivityAccessToken(): String = intent.getStringExtra("access_token") ?: ""

    class SubscriptionsResponse : FeedCommonResponse() {
        @SerializedName("subscriptions")
        var subscriptions: ArrayList<ShuttleSubscriptionsModel>? = null
    }
}
