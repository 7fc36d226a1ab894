/*
 * Shows an offers screen for a location passed in the launching intent, with a promo detail view
 * opened over it. onCreate reads the coordinates, builds a pager holding one OfferFragment under a
 * hidden tab bar, links tab and page changes both ways, and sets the title. onPromoSelected adds a
 * PromoDescriptionFragment into llContainer under its class-name tag. Back press finds that tag to
 * remove it and restore the title, or closes the screen when no such fragment exists.
 * Progress-dialog dismissal is coordinated through the pendingDialog flag, which onOfferFinished
 * sets and hideLoading reads.
 */
package product.clicklabs.jugnoo.home

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_offer_and_updates.*

import product.clicklabs.jugnoo.BaseFragmentActivity
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.home.adapters.PagerAdapter
import product.clicklabs.jugnoo.home.fragments.OfferFragment
import product.clicklabs.jugnoo.home.fragments.UpdatesFragment
import product.clicklabs.jugnoo.promotion.fragments.PromoDescriptionFragment
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

class OfferAndUpdatesActivity : BaseFragmentActivity(), OfferFragment.OfferListener, UpdatesFragment.UpdatesCallback {

    /**
     * Set only by loadLatLngExtra; because it is lateinit, setupPager would throw
     * UninitializedPropertyAccessException if it read it before that call.
     */
    private lateinit var latLng: LatLng
    private var pendingDialog : Boolean = false
    private var offerFetched : Boolean = false

    private fun setupPager() {
        val fragments = ArrayList<Fragment>()
        val fragmentTitleList = ArrayList<String>()

        fragments.add(OfferFragment.newInstance(latLng))
        fragmentTitleList.add("")

        vpOfferUpdate.adapter = PagerAdapter(supportFragmentManager, fragments, fragmentTitleList)
        tabOfferAndUpdate.addTab(tabOfferAndUpdate.newTab().setText(getString(R.string.offers_)))
        tabOfferAndUpdate.tabGravity = TabLayout.GRAVITY_FILL

        // The tab bar is hidden, so the single Offers page shows with no tab header even though
        // its tab was added.
        tabOfferAndUpdate.setVisibility(View.GONE)
    }

    override fun onOfferFinished() {
        pendingDialog = true
        DialogPopup.dismissProgressDialog()
    }

    /**
     * Removes the supplied fragment from the container and brings back the parent one
     */
    fun showFragment(fragment: Fragment?) {
        // A null fragment, as when onPromoSelected finds no open promo, changes nothing; otherwise
        // the title goes back to MyApplication's offersName, or to the R.string.offers text when
        // that is empty.
        if (fragment != null) {
            llContainer.setVisibility(View.GONE)
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            tvTitle.text = if (!TextUtils.isEmpty(MyApplication.getInstance().offersName)) MyApplication.getInstance().offersName else getString(R.string.offers)

        }
    }

    private fun setupTabs() {
        //This is used to switch tab with fragment
        vpOfferUpdate.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabOfferAndUpdate))
        // Together with the page listener above, this keeps tab and page in step in both
        // directions; selecting a tab also hides the soft keyboard.
        tabOfferAndUpdate.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                vpOfferUpdate.currentItem = tab.position
                Utils.hideSoftKeyboard(this@OfferAndUpdatesActivity)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Show dividers between the tabs
        val tabStrip = tabOfferAndUpdate.getChildAt(0)
        // The tab strip is taken as the TabLayout's first child and styled only if it is a
        // LinearLayout. With only the one tab from setupPager, SHOW_DIVIDER_MIDDLE has no gap
        // between tabs to draw in.
        if (tabStrip is LinearLayout) {
            val tabLinearLayout = tabStrip as LinearLayout
            tabLinearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val bottomTabLayoutDivider = GradientDrawable()
            bottomTabLayoutDivider.setColor(ContextCompat.getColor(this, R.color.grey_alpha_50))
            bottomTabLayoutDivider.setSize(2, 1)
            tabLinearLayout.dividerPadding = 10
            tabLinearLayout.dividerDrawable = bottomTabLayoutDivider
        }

        ivBack.setOnClickListener { onBackPressed() }
    }


    override fun onBackPressed() {
        // Uses the same tag that onPromoSelected gives the promo fragment, so back first closes an
        // open promo before leaving the screen.
        val fragment = supportFragmentManager.findFragmentByTag(PromoDescriptionFragment::class.java.name)

        if (fragment != null) {
            showFragment(fragment)
        } else {
            finish()
            this.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBarColor(R.color.theme_color, this)
        setContentView(R.layout.activity_offer_and_updates)
        // loadLatLngExtra must run before setupPager, which reads latLng; setupPager and setupTabs
        // need setContentView first because they use the layout's views.
        loadLatLngExtra()
        setupPager()
        setupTabs()
        tvTitle.apply {
            typeface = Fonts.getMediumTypeface(this@OfferAndUpdatesActivity)
            text = if (!TextUtils.isEmpty(MyApplication.getInstance().offersName)) MyApplication.getInstance().offersName else getString(R.string.offers)
            isAllCaps = true
        }
    }

    /**
     * Sets offerFetched, but dismisses a showing progress dialog only after onOfferFinished has
     * set pendingDialog; before that, the dialog is left as it is.
     */
    override fun hideLoading() {
        offerFetched = true
        if (pendingDialog) {
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog()
            }
        }
    }

    override fun onPromoSelected(title: String?, subTitle: String?, promoCoupon: PromoCoupon?) {
        // Removes a promo fragment that is already open, so the container holds at most one; the
        // offers title that this restores is replaced by the promo title below.
        showFragment(supportFragmentManager.findFragmentByTag(PromoDescriptionFragment::class.java.name))

        val promoFragment = PromoDescriptionFragment.newInstance(title, subTitle, promoCoupon)
        llContainer.setVisibility(View.VISIBLE)
        supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.fade_out).add(llContainer.id, promoFragment, PromoDescriptionFragment::class.java.name).commit()
        tvTitle.text=getString(R.string.promo)

    }

    private fun loadLatLngExtra() {
        // Missing extras fall back to 0.0, giving LatLng(0.0, 0.0).
        latLng = LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0.0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0))
    }

    override fun onBadgeUpdated() {
        // Returns the pager to page 0, the only OfferFragment page.
        vpOfferUpdate.currentItem = 0
    }


    companion object {
        private const val EXTRA_LATITUDE = "latitude"
        private const val EXTRA_LONGITUDE = "longitude"

        @JvmStatic
        fun createIntent(context: Context, latLng: LatLng): Intent =
                Intent(context, OfferAndUpdatesActivity::class.java)
                        .putExtra(EXTRA_LATITUDE, latLng.latitude)
                        .putExtra(EXTRA_LONGITUDE, latLng.longitude)
    }
}
