/*
 * Pages a fixed list of fragments, each titled by the matching index; getOrNull gives a null title
 * past the end of titles. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, so
 * onResume work runs on each page switch.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.adapters.pageadapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RentalRequestPageAdapters(fm: FragmentManager, private val titles: List<String>, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles.getOrNull(position)
}
