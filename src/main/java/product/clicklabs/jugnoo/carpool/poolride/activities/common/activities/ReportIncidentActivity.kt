/*
 * Shows ReportIncidentFragment in the shared container layout.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.common.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.fragments.ReportIncidentFragment

/** Hosts the report incident form; the intent's extras become the fragment's arguments. */
class ReportIncidentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        if (savedInstanceState == null) {
            val fragment = ReportIncidentFragment.newInstance()
            // The launching intent's extras become the fragment's arguments as they are. With no
            // extras, the arguments are null.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
