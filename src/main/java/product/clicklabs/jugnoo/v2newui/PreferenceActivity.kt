/*
 * Shows ride-taker and ride-giver tabs above one container. Tapping a tab swaps in
 * PreferenceFragment(0) or PreferenceFragment(1) and moves the underline view and highlight color
 * to that tab. The ride-taker tab is shown on create, and the back image finishes with a slide
 * animation.
 */
package product.clicklabs.jugnoo.v2newui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.activity_preference.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.fragments.PreferenceFragment

class PreferenceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preference)
        imageViewBack.setOnClickListener { finishWithAnimation() }
        replaceFragment(PreferenceFragment(0))
        viewUser.visibility = View.VISIBLE
        viewDriver.visibility = View.INVISIBLE
        tvRideTaker.setTextColor(resources.getColor(R.color.theme_color))
        tvRideGiver.setTextColor(resources.getColor(R.color.text_color))
        llRideTaker.setOnClickListener {
            viewUser.visibility = View.VISIBLE
            viewDriver.visibility = View.INVISIBLE
            tvRideTaker.setTextColor(resources.getColor(R.color.theme_color))
            tvRideGiver.setTextColor(resources.getColor(R.color.text_color))
            replaceFragment(PreferenceFragment(0))
        }
        llRideGiver.setOnClickListener {
            viewDriver.visibility = View.VISIBLE
            viewUser.visibility = View.INVISIBLE
            tvRideGiver.setTextColor(resources.getColor(R.color.theme_color))
            tvRideTaker.setTextColor(resources.getColor(R.color.text_color))
            replaceFragment(PreferenceFragment(1))
        }

    }

    /**
     * Replaces whatever is in frameLayoutPreference without a back-stack entry, so back does not
     * undo tab switches.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frameLayoutPreference, fragment)
        fragmentTransaction.commit()
    }

    fun finishWithAnimation() {
        finish()
        // Called right after finish so that the left_in and left_out animations replace the
        // default exit transition.
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
}
