/*
 * Serves a fixed list of fragments to a ViewPager. Only the page in view is resumed.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.common.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** One page for each fragment in pages, in order. */
class PageAdapters(fm: FragmentManager, val pages: ArrayList<Any>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Each element of pages must be a Fragment, or this cast throws ClassCastException.
     */
    override fun getItem(position: Int): Fragment = pages[position] as Fragment
    override fun getCount(): Int = pages.size
}
