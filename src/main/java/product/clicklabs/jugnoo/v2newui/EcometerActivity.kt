/*
 * Shows the signed-in user's eco statistics. onCreate styles the four labels and shows the locally
 * stored first name unless it is "User". It then requests the statistics from the server, and a
 * successful reply replaces the name, photo and values. The bottom image is resized shortly after
 * layout to keep a fixed aspect ratio.
 */
package product.clicklabs.jugnoo.v2newui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.utils.applyTextStyle
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.model.EcometerData
import product.clicklabs.jugnoo.carpoolv2.model.EcometerResponse

class EcometerActivity : AppCompatActivity() {

    private fun onBackClick(v: View) {
        closeActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecometer)
        findViewById<AppCompatImageView>(R.id.imageViewBackButton).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tvCo2Reduced).applyTextStyle()
        findViewById<TextView>(R.id.tvTotalRides).applyTextStyle()
        findViewById<TextView>(R.id.tvTotalDistance).applyTextStyle()
        findViewById<TextView>(R.id.tvFuelSaved).applyTextStyle()
        // The comparison ignores case, so "user" also gives a blank name until the server reply
        // fills it.
        if (!Data.userData.firstName.equals("User", ignoreCase = true)) {
            findViewById<TextView>(R.id.tvUserName).text = Data.userData.firstName
        } else {
            findViewById<TextView>(R.id.tvUserName).text = ""
        }
        // The 100 ms delay lets the image be measured first; before layout its width is 0, which
        // would give a height of 0.
        Handler().postDelayed({ adjustBottomImageHeight() }, 100)
        fetchEcometerData()
    }

    private fun adjustBottomImageHeight() {
        val ivBottom: ImageView = findViewById(R.id.ivBottom)
        ivBottom.requestLayout()
        // Height is width divided by 2.27, truncated: 454 px wide gives 200 px tall.
        ivBottom.layoutParams.height = (ivBottom.width / 2.27).toInt()
    }

    fun fetchEcometerData() {
        val map = HashMap<String, String>()
        // The request sends the stored access token and asks for version "v2" of the endpoint.
        map["access_token"] = Data.userData.accessToken
        map["api_version"] = "v2"
        ApiCommon<EcometerResponse>(this)
            .execute(map, ApiName.FETCH_ECOMETER_DETAILS, object : APICommonCallback<EcometerResponse>() {
                override fun onSuccess(response: EcometerResponse?, message: String?, flag: Int) {
                    // A null response or null data is ignored, so the views keep what onCreate put
                    // there.
                    response?.data?.let { data ->
                        showEcometerData(data)
                    }
                }

                override fun onError(response: EcometerResponse?, message: String?, flag: Int): Boolean {
                   return false
                }
            })
    }

    /**
     * The server's userName overwrites the name set in onCreate.
     */
    private fun showEcometerData(data: EcometerData) {
        findViewById<TextView>(R.id.tvUserName).text = data.userName
        // An empty image URL skips loading, so the profile view keeps whatever image the layout
        // gives it.
        if (data.userImage.isNotEmpty()) {
            Picasso.with(this)
                .load(data.userImage)
                .transform(CircleTransform())
                .into(findViewById<ImageView>(R.id.imageViewProfile))
        }
        // CO2 and distance go through format string resources, while rides and fuel saved are
        // shown as plain toString values.
        findViewById<TextView>(R.id.tvCo2Reduced).text = getString(R.string.n_number, data.co2Reduced.toString())
        findViewById<TextView>(R.id.tvRidesTakenValue).text = data.totalRides.toString()
        findViewById<TextView>(R.id.tvDistanceValue).text = getString(R.string.n_double, data.totalDistance.toString())
        findViewById<TextView>(R.id.tvFuelSavedValue).text = data.fuelSaved.toString()
    }

    fun closeActivity() {
        finish()
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }
}
