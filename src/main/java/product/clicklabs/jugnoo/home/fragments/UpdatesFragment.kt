/*
 * Shows the user's notification inbox as a pull-to-refresh list, loading pages from the
 * notification inbox API and reporting badge and loading changes to the hosting activity. onAttach
 * takes the host as UpdatesCallback, then onViewCreated builds the list and adapter and fetches
 * the first page. Later fetches come from swipe-to-refresh, push events, the adapter's filter
 * callback or a retry dialog, and all of them go through fetchNotificationInbox. That method
 * either reloads from offset 0 or appends from the adapter's current count. Views are looked up
 * through a small cache that onDestroyView empties.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mimevo.analytics.GAUtils

import java.util.ArrayList
import java.util.HashMap

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.adapters.NotificationAdapter
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.DialogErrorType
import product.clicklabs.jugnoo.datastructure.DisplayPushHandler
import product.clicklabs.jugnoo.datastructure.NotificationData
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.NotificationInboxResponse
import product.clicklabs.jugnoo.utils.ASSL
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class UpdatesFragment : BaseFragment(), DisplayPushHandler {
    companion object {
        /**
         * Gives every instance an empty arguments Bundle.
         */
        fun newInstance(): UpdatesFragment = UpdatesFragment().apply {
            arguments = Bundle()
        }
    }

    private lateinit var rootView: View
    private var adapter: NotificationAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Set in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var updatesCallback: UpdatesCallback

    interface UpdatesCallback {
        fun onBadgeUpdated()
        fun hideLoading()
    }

    override fun onAttach(context: Context) {
        // The cast throws ClassCastException unless the host context implements UpdatesCallback,
        // so only such hosts can attach this fragment.
        updatesCallback = context as UpdatesCallback
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView =  inflater.inflate(R.layout.activity_notification_center, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GAUtils.trackScreen("Inbox ")


        ASSL(activity, view.findViewById<View>(R.id.root) as RelativeLayout, 1134, 720, false)
        rootView.findViewById<LinearLayout>(R.id.linearLayoutContainer).visibility = View.GONE
        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        swipeRefreshLayout!!.setColorSchemeResources(R.color.theme_color)

        rootView.findViewById<LinearLayout>(R.id.linearLayoutNoNotifications).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.textViewNoNotifications).typeface = Fonts.getRegularTypeface(activity)
        rootView.findViewById<RecyclerView>(R.id.my_request_recycler).layoutManager = LinearLayoutManager(activity)
        (getCachedView(R.id.my_request_recycler) as RecyclerView).setHasFixedSize(false)

        // A filter change fetches with hasToRefresh false, which appends the next page. A click
        // only tells the host to update its badge.
        adapter = NotificationAdapter(activity, R.layout.list_item_notification, 0, object : NotificationAdapter.Callback {
            override fun notificationFilterApplied() {
                fetchNotificationInbox(false)
            }

            override fun notificationClicked() {
                updatesCallback.onBadgeUpdated()
            }
        })
        rootView.findViewById<RecyclerView>(R.id.my_request_recycler).adapter = adapter
        // The first load starts from offset 0.
        fetchNotificationInbox(true)
        swipeRefreshLayout?.setOnRefreshListener { fetchNotificationInbox(true) }
    }

    override fun onPushReceived() {
        // A push can arrive off the main thread, so the fetch is posted to the UI thread. If the
        // fragment has no activity, the push is ignored.
        activity?.runOnUiThread { fetchNotificationInbox(true) }
    }

    private fun fetchNotificationInbox(hasToRefresh: Boolean) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                // When the swipe spinner is already showing, no loading dialog is added, so only
                // one progress indicator appears.
                if (!(getCachedView(R.id.swipe_refresh_layout) as SwipeRefreshLayout).isRefreshing) {
                    DialogPopup.showLoadingDialog(activity, getString(R.string.loading))
                }

                val params = HashMap<String, String>()
                params["access_token"] = Data.userData.accessToken
                if (hasToRefresh) {
                    params["offset"] = "0"
                } else {
                    // Appending asks for entries after those already shown. For example, with 20
                    // notifications in the adapter, the offset sent is "20".
                    params["offset"] = adapter?.getNotificationCount().toString()
                }
                HomeUtil().putDefaultParams(params)
                RestClient.getApiService().notificationInbox(params, object : Callback<NotificationInboxResponse> {
                    override fun success(notificationInboxResponse: NotificationInboxResponse, response: Response) {
                        // The host's loading state and the swipe spinner are both stopped before
                        // the flag is checked, so they stop even when the response is rejected.
                        updatesCallback.hideLoading()
                        try {
                            swipeRefreshLayout?.setRefreshing(false)
                            val flag = notificationInboxResponse.flag
                            // Only an ACTION_COMPLETE flag changes the list, the stored unread
                            // count or the empty-message visibility.
                            if (flag != null && flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                // An empty page skips updateList, so the list keeps whatever
                                // entries it already has.
                                if (notificationInboxResponse.notifications.size > 0) {
                                    // Passes the same hasToRefresh that chose the offset, so the
                                    // adapter gets the matching reload-or-append choice along with
                                    // the server's total.
                                    adapter?.updateList(notificationInboxResponse.total.toInt(),
                                            notificationInboxResponse.notifications as ArrayList<NotificationData?>, hasToRefresh)
                                }

                                //Clear notification start
                                Prefs.with(activity).save("notification_unread_count", 0)
                                //Clear notification end

                                //Show inbox no notifications message info
                                if (adapter!!.getNotificationCount() > 0) {
                                    (getCachedView(R.id.linearLayoutNoNotifications) as LinearLayout).visibility = View.GONE
                                } else {
                                    (getCachedView(R.id.linearLayoutNoNotifications) as LinearLayout).visibility = View.VISIBLE
                                }
                                //Show inbox no notifications message info end

                            }
                        } catch (e: Exception) {
                            // Errors while applying the response are only printed, because the
                            // spinners were already stopped above.
                            e.printStackTrace()
                        }
                    }

                    override fun failure(error: RetrofitError) {
                        updatesCallback.hideLoading()
                        swipeRefreshLayout?.setRefreshing(false)
                        // Retry repeats the fetch with the same hasToRefresh. An append recomputes
                        // its offset from the adapter's count at retry time.
                        DialogPopup.showErrorDialog(activity, DialogErrorType.CONNECTION_LOST, object : Utils.AlertCallBackWithButtonsInterface {
                            override fun positiveClick(view: View?) {
                                fetchNotificationInbox(hasToRefresh)
                            }

                            override fun negativeClick(view: View?) {}
                        })
                    }
                })
            } else {
                // When offline, no request is sent. The positive button tries the whole fetch
                // again, and the negative button does nothing.
                DialogPopup.showAlertWithButtons(activity, getString(R.string.required), getString(R.string.please_login_to_avail_this_service), object : Utils.AlertCallBackWithButtonsInterface {
                    override fun positiveClick(v: View?) {
                        fetchNotificationInbox(hasToRefresh)
                    }

                    override fun negativeClick(v: View?) {}
                })
            }
        } catch (e: Exception) {
            // Any exception while building or sending the request still releases the host's
            // loading state.
            updatesCallback.hideLoading()
            e.printStackTrace()
        }
    }

    /**
     * Maps a view id to the view found for it in the current view hierarchy.
     */
    private val views = mutableMapOf<Int, View>()
    fun clearViews() {
        views.clear()
    }

    // Looks up a view of the fragment's current view and caches it once found
    fun getCachedView(resourceId: Int): View? {
        var cachedView = views[resourceId]
        if (cachedView == null) {
            // When the fragment has no view or the id is missing, null is returned and nothing is
            // cached, so a later call searches again.
            cachedView = view?.findViewById<View>(resourceId) ?: return null
            views[resourceId] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy. Without this clear, a recreated view
        // would keep getting the old views from getCachedView.
        clearViews()
    }
}
