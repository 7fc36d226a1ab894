/*
 * Shows the user's vehicle screen, where the add-vehicle view opens AddVehicleActivity.
 */
package product.clicklabs.jugnoo.v2newui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import product.clicklabs.jugnoo.R

class MyVehicleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vehicle)
        findViewById<View>(R.id.viewAddVehicle).setOnClickListener { onAddVehicleClick(it) }
    }

    /**
     * A plain start with no extras or result handling, so AddVehicleActivity sends no data back
     * here.
     */
    private fun onAddVehicleClick(v: View) {
        val intent = Intent(this, AddVehicleActivity::class.java)
        startActivity(intent)
    }
}
