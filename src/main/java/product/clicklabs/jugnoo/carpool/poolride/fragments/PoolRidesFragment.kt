/*
 * Hosts a two-page ViewPager, with requested rides at index 0 and ongoing rides at index 1, under
 * a RadioGroup of tabs kept in sync in both directions. All wiring happens in onActivityCreated,
 * after onCreateView has inflated the layout. That wiring fetches the view model, attaches the
 * page adapter, sets the title and back button, and registers the tab and page listeners. Checking
 * a tab moves the pager, and selecting a page checks the matching tab. Callers can also refresh
 * the ongoing page or jump to it.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.adapters.PageAdapters
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.ongoing.fragment.OnGoingRidesFragment
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.fragment.RequestedRides
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.PoolRidesViewModel

class PoolRidesFragment : Fragment() {

    private lateinit var viewModel: PoolRidesViewModel
    /**
     * Set only in onActivityCreated, so calling refreshOngoingRides before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPageAdapter: PageAdapters

    /**
     * The order of this list fixes the page indices that the tab listener, the page listener,
     * refreshOngoingRides and showOngoingTab all rely on.
     */
    private fun buildPageFragments(): ArrayList<Any>{
        return arrayListOf<Any>(RequestedRides.newInstance(), OnGoingRidesFragment.newInstance())
    }

    private fun PoolRidesFragment.onTabChecked(group: RadioGroup?, checkedId: Int) {
        // Any other checked id, such as -1 when the group is cleared, leaves the pager unchanged.
        when (checkedId) {
            R.id.tab_ongoing -> {
                requireView().findViewById<ViewPager>(R.id.ride_viewpager).currentItem = 1
            }
            R.id.tab_request -> {
                requireView().findViewById<ViewPager>(R.id.ride_viewpager).currentItem = 0
            }
        }
    }

    private fun PoolRidesFragment.setupToolbar() {
        val actionBarTitle = getString(R.string.carpool_screen_tv_pool_rides)
        setTitle(actionBarTitle)
        requireView().findViewById<AppCompatImageView>(R.id.bt_back).setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun PoolRidesFragment.onBackClicked(it: View?) {
        requireActivity().finish()
    }

    fun refreshOngoingRides() {
        // Checks the size and type before touching index 1, so an adapter with fewer pages or a
        // different page there is skipped silently.
        if (mPageAdapter.pages.size > 1) {
            val ongoingPoolsFragment = mPageAdapter.pages[1]
            if (ongoingPoolsFragment is OnGoingRidesFragment) {
                ongoingPoolsFragment.refreshRides()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?){
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes for as
        // long as the fragment does.
        viewModel = ViewModelProviders.of(this).get(PoolRidesViewModel::class.java)
        // The child fragment manager is used so that the page fragments belong to this fragment
        // rather than to the activity.
        mPageAdapter = PageAdapters(childFragmentManager, buildPageFragments())
        requireView().findViewById<ViewPager>(R.id.ride_viewpager).adapter = mPageAdapter
        setupToolbar()
        requireView().findViewById<RadioGroup>(R.id.ride_tabs).setOnCheckedChangeListener { group, checkedId ->
            onTabChecked(group, checkedId)
        }

        // A selected page checks its tab, which fires onTabChecked. That listener then sets the
        // pager to the page already shown, so the two listeners do not drive each other to a
        // different page.
        requireView().findViewById<ViewPager>(R.id.ride_viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> requireView().findViewById<RadioButton>(R.id.tab_request).isChecked = true
                    1 -> requireView().findViewById<RadioButton>(R.id.tab_ongoing).isChecked = true
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_car_pool_rides_1, container, false)
    }

    companion object {

        fun newInstance(): PoolRidesFragment {
            return PoolRidesFragment()
        }
    }

    @SuppressLint("DefaultLocale")
    fun setTitle(pTitle: String) {
        // capitalize changes only the first character, for example "pool rides" becomes "Pool
        // rides"; the lint warning about the default locale is suppressed.
        requireView().findViewById<TextView>(R.id.actionbar_title).text = pTitle.capitalize()
    }

    fun showOngoingTab() {
        // Passing true animates the scroll to the ongoing page, and the page listener then checks
        // the ongoing tab.
        requireView().findViewById<ViewPager>(R.id.ride_viewpager).setCurrentItem(1, true)
    }
}
