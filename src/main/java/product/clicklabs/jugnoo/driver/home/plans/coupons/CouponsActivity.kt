/*
 * Shows the coupons returned by the GET_COUPONS request in a list, or a "no coupons" message when
 * there are none. onCreate sets the layout first, then styles the views, wires the listeners and
 * starts the request, whose callback looks up views itself. Before they are shown, coupons sharing
 * a couponId are merged into one row whose usesLeft counts the extra copies. Choosing a coupon
 * puts its account, discount and subtitle into this activity's intent, returns it with RESULT_OK
 * and finishes. Tapping a row's body shows the coupon's description in a dialog instead.
 */
package product.clicklabs.jugnoo.driver.home.plans.coupons

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName

import product.clicklabs.jugnoo.BaseFragmentActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.driver.home.plans.adapter.CouponAdapter
import product.clicklabs.jugnoo.home.models.CouponData
import product.clicklabs.jugnoo.home.models.Coupons
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

class CouponsActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBarColor(R.color.theme_color, this)
        // setContentView must run before setupViews, setupListeners and the API callback, since
        // all of them call findViewById on this layout.
        setContentView(R.layout.activity_coupons)

        setupViews()
        setupListeners()
        loadCoupons()
    }

    private fun setupViews() {
        findViewById<AppCompatTextView>(R.id.tvTitle).apply {
            text = getString(R.string.promo_pcoupon)
            typeface = Fonts.robotoRegular
        }

        findViewById<AppCompatEditText>(R.id.etEnterCoupon).apply {
            setTypeface(Fonts.openSansSemiBold, Typeface.BOLD)
        }

        findViewById<AppCompatTextView>(R.id.tvApply).apply {
            typeface = Fonts.robotoMedium
        }

        findViewById<AppCompatTextView>(R.id.tvNoCouponsAvailable).apply {
            typeface = Fonts.robotoMedium
        }

        findViewById<AppCompatTextView>(R.id.tvAvailableCoupons).apply {
            typeface = Fonts.robotoMedium
        }

        // The manual coupon entry area starts hidden, so only the fetched list is offered.
        findViewById<Group>(R.id.groupEnterCoupon).visibility = View.GONE
    }

    private fun setupListeners() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { goBack(this, it) }
        findViewById<AppCompatTextView>(R.id.tvApply).setOnClickListener { onApplyTapped(it) }
    }

    private fun loadCoupons() {
        val params = HashMap<String, String>().apply {
            // If there is no logged-in user data or token, an empty token is sent instead of
            // skipping the request.
            put("access_token", Data.userData?.accessToken ?: "")
        }

        // The request shows a loader while it runs and also sends the default params along with
        // the token.
        ApiCommon<CouponData>(this)
            .showLoader(true).putDefaultParams(true).execute(params,
                ApiName.GET_COUPONS, object : APICommonCallback<CouponData>() {
                    override fun onError(
                        data: CouponData?,
                        msg: String?,
                        flag: Int
                    ): Boolean {
                        return false
                    }

                    override fun onSuccess(data: CouponData?, msg: String?, flag: Int) {
                        // The screen is updated only when the response flag matches COUPONS. Any
                        // other flag, or null data, leaves the views as they were.
                        if (data != null && data.flag == ApiResponseFlags.COUPONS.getOrdinal()) {
                            // A null or empty coupon list falls to the else branch, which shows
                            // the "no coupons" message and hides the list and its header.
                            if (!data.coupons.isNullOrEmpty()) {
                                findViewById<AppCompatTextView>(R.id.tvNoCouponsAvailable).visibility = View.GONE
                                findViewById<AppCompatTextView>(R.id.tvAvailableCoupons).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rvCoupons).apply {
                                    visibility = View.VISIBLE
                                    layoutManager = LinearLayoutManager(this@CouponsActivity)
                                    // Inside apply, this is the RecyclerView, which the adapter
                                    // needs for finding the positions of clicked rows.
                                    adapter = CouponAdapter(
                                        this@CouponsActivity, this,
                                        object : CouponAdapter.CouponApplyListener {
                                            override fun onApply(coupon: Coupons) {
                                                // Handle coupon apply
                                                val intent = intent.putExtra("account_id", coupon.accountId)
                                                    .putExtra("discount_percentage", coupon.discountPercentage)
                                                    .putExtra("discount_maximum", coupon.discountMaximum)
                                                    .putExtra("subtitle", coupon.subtitle)
                                                setResult(Activity.RESULT_OK, intent)
                                                finish()
                                            }

                                            override fun onShowTerms(coupon: Coupons) {
                                                // Shows the coupon's description text under the
                                                // additional-details title, with a single OK button.
                                                DialogPopup.showTranslucentMessageDialog(
                                                    this@CouponsActivity,
                                                    getString(R.string.additional_details),
                                                    coupon.description, getString(R.string.ok)
                                                )
                                            }
                                        }, mergeDuplicateCoupons(data.coupons!!))
                                }
                            } else {
                                findViewById<AppCompatTextView>(R.id.tvNoCouponsAvailable).visibility = View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tvAvailableCoupons).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.rvCoupons).visibility = View.GONE
                            }
                        }
                    }

                    override fun onException(exception: java.lang.Exception?): Boolean {
                        return super.onException(exception)
                    }

                })
    }

    /**
     * Keeps the first coupon seen for each couponId, in first-seen order. Each later coupon with
     * the same couponId adds 1 to the kept one's usesLeft, and the later coupon's own usesLeft is
     * not used. For example, A(usesLeft 1), B(1), A(1) becomes A(2), B(1). An empty input gives an
     * empty list.
     */
    private fun mergeDuplicateCoupons(list: ArrayList<Coupons>): ArrayList<Coupons> {
        val newList = arrayListOf<Coupons>()

        list.forEachIndexed { index, coupons ->

            if (newList.isNotEmpty()) {

                // The loop runs over a copy of the current result, and only appends after that
                // loop finishes.
                val tempList: ArrayList<Coupons> =
                    arrayListOf<Coupons>().apply { addAll(newList) }
                var isIdSame = false

                tempList.forEachIndexed { index2, temp ->

                    if (temp.couponId == list[index].couponId) {
                        isIdSame = true
                        // This changes the Coupons object taken from the input list, so the
                        // caller's list sees the new count as well.
                        newList[index2].usesLeft = newList[index2].usesLeft + 1
                    }

                }

                if (!isIdSame) {
                    newList.add(list[index])
                }
            } else {
                newList.add(list[index])
            }
        }
        return newList
    }

    companion object {
        private fun goBack(activity: CouponsActivity, view: View) {
            // The back icon behaves the same as the system back action.
            activity.onBackPressed()
        }

        private fun onApplyTapped(view: View) {
        }
    }
}
