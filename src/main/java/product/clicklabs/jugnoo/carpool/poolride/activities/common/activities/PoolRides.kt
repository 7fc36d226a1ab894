/*
 * Shows PoolRidesFragment in the shared container layout.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.common.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.fragments.PoolRidesFragment

/** Hosts the pool rides tabs (requested and ongoing). */
class PoolRides : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // Adding only on first creation keeps the restored fragment after recreation, instead of
        // adding a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.container, PoolRidesFragment.newInstance()).commit()
    }
}
