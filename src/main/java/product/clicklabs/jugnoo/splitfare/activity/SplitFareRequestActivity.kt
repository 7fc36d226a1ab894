/*
 * Hosts SplitFareRequestListFragment in the container of the shared split-fare layout.
 */
package product.clicklabs.jugnoo.splitfare.activity

import android.os.Bundle
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareRequestListFragment

/** Fare splits other riders sent to this user. */
class SplitFareRequestActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_fare)
        // Runs only on a fresh start. After recreation, the fragment manager restores the fragment
        // already in the container, and replacing it here would throw that fragment away for a new
        // one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.container, SplitFareRequestListFragment.newInstance()).commit()
    }
}
