/*
 * Fills a detail screen from five string extras of the starting intent: four texts and a photo
 * URL. The back image closes the screen.
 */
package product.clicklabs.jugnoo.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.R

/** The shuttle's driver and vehicle, as the tracked ride passes them in its extras. */
class ShuttleDriverDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shuttle_driver_detail)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // A missing extra gives null, which leaves the TextView blank.
        findViewById<TextView>(R.id.tvDriverName).text = intent.getStringExtra("driverName")
        findViewById<TextView>(R.id.tvDriverRating).text = intent.getStringExtra("rating")
        findViewById<TextView>(R.id.tvVehicleName).text = intent.getStringExtra("vehicleName")
        findViewById<TextView>(R.id.tvVehicleNo).text = intent.getStringExtra("vehicleNo")
        val image = intent.getStringExtra("driverImage")
        // With no URL, no load starts and the layout's own image stays. Otherwise the placeholder
        // shows until Picasso loads the photo.
        if (!image.isNullOrEmpty()) {
            Picasso.with(this).load(image).placeholder(R.drawable.ic_contact_placeholder).into(findViewById<ImageView>(R.id.ivDriverImage))
        }
    }
}
