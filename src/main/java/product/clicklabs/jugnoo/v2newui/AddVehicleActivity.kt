/*
 * Hosts the vehicle-adding flow as two tabs, Car and Bike, above one fragment container. It starts
 * on the Car tab. Each tab click moves the visible indicator and swaps a new fragment into the
 * container. The back icon finishes the screen with a slide animation.
 */
package product.clicklabs.jugnoo.v2newui

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import product.clicklabs.jugnoo.R

class AddVehicleActivity : AppCompatActivity() {

    /**
     * replace removes the current fragment and no back stack entry is added, so Back leaves the
     * activity instead of returning to the previous tab. Because a new instance is passed each
     * time, switching back to Car starts a fresh AddCarFragment with no photo, and its chooser
     * opens again.
     */
    private fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_fragment_container, fragment)
        ft.commit()
    }

    /**
     * Uses the same gradient as AddCarFragment, sized to this label's measured text width and text
     * size.
     */
    private fun applyTitleGradient(textView: TextView) {
        val textShader = LinearGradient(
            0f, 0f, textView.paint.measureText(textView.text.toString()), textView.textSize,
            intArrayOf(resources.getColor(R.color.gradient_normal_start), resources.getColor(R.color.gradient_normal_end)),
            null, Shader.TileMode.REPEAT
        )
        textView.paint.shader = textShader
    }

    private fun onBackClick(v: View) {
        closeActivity()
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden indicator's space, so the tab layout does not
     * shift.
     */
    private fun onCarTabClick(v: View) {
        findViewById<View>(R.id.viewCar).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBike).visibility = View.INVISIBLE
        showFragment(AddCarFragment())
    }

    private fun onBikeTabClick(v: View) {
        findViewById<View>(R.id.viewBike).visibility = View.VISIBLE
        findViewById<View>(R.id.viewCar).visibility = View.INVISIBLE
        showFragment(AddBikeFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_vehicle)
        findViewById<AppCompatImageView>(R.id.ivBackButtons).setOnClickListener { onBackClick(it) }
        // Car is the default tab, and the indicator visibility below matches it.
        showFragment(AddCarFragment())
        findViewById<View>(R.id.viewBike).setVisibility(View.INVISIBLE)
        findViewById<View>(R.id.viewCar).setVisibility(View.VISIBLE)
        val tvCar = findViewById<TextView>(R.id.tvCar)
        applyTitleGradient(tvCar)
        val tvBike = findViewById<TextView>(R.id.tvBike)
        applyTitleGradient(tvBike)
        findViewById<View>(R.id.llCar).setOnClickListener { onCarTabClick(it) }
        findViewById<View>(R.id.llBike).setOnClickListener { onBikeTabClick(it) }
    }

    /**
     * overridePendingTransition is called right after finish so the exit uses the slide animation.
     */
    fun closeActivity() {
        finish()
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
}
