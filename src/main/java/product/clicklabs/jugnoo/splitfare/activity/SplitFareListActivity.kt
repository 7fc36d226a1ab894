package product.clicklabs.jugnoo.splitfare.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareFragment
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareListFragment
import product.clicklabs.jugnoo.splitfare.fragments.viewmodels.SplitFareListViewModel

/** Split the current ride's fare: the list of people it is split with, and the form to add one. */
class SplitFareListActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_fare)
        // A request sent from the form brings the list back.
        ViewModelProviders.of(this)[SplitFareListViewModel::class.java].getSplitFareRequestedResponse()
            .observe(this, Observer { if (supportFragmentManager.findFragmentById(R.id.container) is SplitFareFragment) showSplitFareListFragment() })
        if (savedInstanceState == null) showSplitFareListFragment()
    }

    fun showSplitFareListFragment() = show(SplitFareListFragment.newInstance())

    fun showSplitFareFragment() = show(SplitFareFragment.newInstance())

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, fragment.javaClass.name).commitAllowingStateLoss()
    }
}
