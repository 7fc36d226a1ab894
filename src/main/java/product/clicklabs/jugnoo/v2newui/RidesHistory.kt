/*
 * Hosts the rides history and pending rides fragments in one container and switches between them
 * from a radio group. Both fragments use the same tag, so currentFragment finds whichever one is
 * shown. Each switch removes that fragment and adds a new instance of the other in one
 * transaction, so no fragment state survives a toggle. History is shown on creation.
 */
package product.clicklabs.jugnoo.v2newui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.activity_rides_history.*

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.home.pendingrides.PendingRidesFragment
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse

class RidesHistory : AppCompatActivity() {
    /**
     * The one tag shared by whichever fragment is in the container.
     */
    private val fragmentTag = RidesHistory::class.java.name
    private var historyItems = ArrayList<HistoryResponse.Datum>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rides_history)

        setupListeners()
        showRidesHistory()
    }

    private fun setupListeners() {
        imageViewBack.setOnClickListener { onBackPressed() }

        // Ids other than these two buttons are ignored.
        rgToggle.setOnCheckedChangeListener { _,checkedId ->
            when(checkedId) {
                R.id.rbRidesHistory -> showRidesHistory()
                R.id.rbPendingRides -> showPendingRides()
            }
        }

    }

    /**
     * Does nothing if history is already shown. With an empty container it only adds. Otherwise it
     * removes the pending fragment and adds a new history fragment.
     */
    private fun showRidesHistory() {
        val currentFragment = currentFragment

        when {
            currentFragment is RidesHistoryFragment -> return
            currentFragment == null -> supportFragmentManager.beginTransaction()
                    .add(container.id, RidesHistoryFragment(),fragmentTag ).commitAllowingStateLoss()

            else -> supportFragmentManager.beginTransaction()
                    .remove(currentFragment)
                    .add(container.id, RidesHistoryFragment(),fragmentTag ).commitAllowingStateLoss()

        }
    }
    /**
     * Returns the history or pending fragment, found by the shared tag, or null before the first
     * add.
     */
    val  currentFragment
        get() : Fragment? {
        return supportFragmentManager.findFragmentByTag(fragmentTag)
    }

    /**
     * Mirrors showRidesHistory, with the type check and the new instance swapped for the pending
     * rides fragment.
     */
    private fun showPendingRides() {
        val currentFragment = currentFragment

        when {
            currentFragment is PendingRidesFragment -> return
            currentFragment == null -> supportFragmentManager.beginTransaction()
                    .add(container.id, PendingRidesFragment.newInstance(), fragmentTag).commitAllowingStateLoss()

            else -> supportFragmentManager.beginTransaction()
                    .remove(currentFragment)
                    .add(container.id, PendingRidesFragment.newInstance(), fragmentTag).commitAllowingStateLoss()

        }
    }


}
