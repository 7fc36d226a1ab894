/*
 * Shows a CustomerTrackingFragment in the container layout and passes it the launching intent's
 * extras as its arguments. createIntent stores the ride under the fragment's own KEY_RIDE, so the
 * fragment reads the ride from the same key.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ScheduledRides
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.fragment.CustomerTrackingFragment

/** Hosts the tracking of a customer's pool ride; the intent's extras go to the fragment. */
class CustomerTrackingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and another replace would discard it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.container, CustomerTrackingFragment.newInstance(intent.extras)).commit()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, ride: ScheduledRides): Intent =
            Intent(context, CustomerTrackingActivity::class.java).putExtra(CustomerTrackingFragment.KEY_RIDE, ride)
    }
}
