/*
 * Shows the car pool coupons for Data's fallback coordinates in a list, or a no-offers text when
 * there are none. onCreate wires the back arrow and the list's layout manager, then loadOffers
 * posts the access token, coordinates and the car pool product type to GET_COUPONS with a loader;
 * the success callback gives the list a fresh OffersAdapter. Other screens open it through
 * createIntent.
 */
package product.clicklabs.jugnoo.carpoolv2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.home.models.CouponData
import product.clicklabs.jugnoo.home.models.Coupons

/** The car pool offers (coupons) at the location the menu left in Data's fallback position. */
class CarPoolOffersActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_pool_offers)
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
        // RecyclerView lays out no rows without a layout manager, so it is set before the adapter
        // arrives from the callback.
        findViewById<RecyclerView>(R.id.rvOffers).layoutManager = LinearLayoutManager(this)
        loadOffers()
    }

    private fun loadOffers() {
        val params = hashMapOf("access_token" to Data.userData.accessToken, "latitude" to Data.fallbackLatitude.toString(),
            "longitude" to Data.fallbackLongitude.toString(), "product_type" to ProductType.CAR_POOL.getOrdinal().toString())
        ApiCommon<CouponData>(this).showLoader(true).successFlag(ApiResponseFlags.COUPONS.getOrdinal()).execute(params, ApiName.GET_COUPONS, object : APICommonCallback<CouponData>() {
            override fun onSuccess(data: CouponData, message: String, flag: Int) {
                // Any flag other than COUPONS, or a null coupon list, gives an empty list and the
                // no-offers text; COUPONS with three coupons gives three rows and hides that text.
                val coupons = if (data.flag == ApiResponseFlags.COUPONS.getOrdinal()) data.coupons.orEmpty() else emptyList()
                findViewById<RecyclerView>(R.id.rvOffers).adapter = OffersAdapter(coupons)
                findViewById<View>(R.id.tvNoOffers).visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
            }

            // On error no adapter is set, so the list stays empty and the no-offers text keeps its
            // layout visibility.
            override fun onError(data: CouponData, message: String, flag: Int) = false
        })
    }

    /**
     * Fills each row's title, description and expiry text from the coupon at that position; the
     * list is fixed for the adapter's life.
     */
    private class OffersAdapter(private val coupons: List<Coupons>) : RecyclerView.Adapter<OffersAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_car_pool_offer, parent, false))

        override fun getItemCount() = coupons.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.title.text = coupons[position].title
            holder.description.text = coupons[position].description
            holder.expiry.text = coupons[position].expiryDate
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.tvTitle)
            val description: TextView = view.findViewById(R.id.tvDescription)
            val expiry: TextView = view.findViewById(R.id.tvExpiry)
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, CarPoolOffersActivity::class.java)
    }
}
