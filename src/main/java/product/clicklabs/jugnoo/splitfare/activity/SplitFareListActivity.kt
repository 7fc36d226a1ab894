package product.clicklabs.jugnoo.splitfare.activity

import android.os.Bundle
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
        // A request sent from the form brings the list back; an answer the view model kept from before a rotation is no new one.
        val requestAnswered = ViewModelProviders.of(this)[SplitFareListViewModel::class.java].getRequestAnswered()
        val answeredBefore = requestAnswered.value
        requestAnswered.observe(this, Observer { if (it !== answeredBefore && supportFragmentManager.findFragmentById(R.id.container) is SplitFareFragment) showSplitFareListFragment() })
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.container, SplitFareListFragment.newInstance()).commit()
    }

    /** Back to the list under the form (the list stays attached while the form is on top, so its observer keeps its activity). */
    fun showSplitFareListFragment() = supportFragmentManager.popBackStack()

    fun showSplitFareFragment() {
        supportFragmentManager.beginTransaction().add(R.id.container, SplitFareFragment.newInstance()).addToBackStack(null).commitAllowingStateLoss()
    }
}
