/*
 * Shows nearby drivers with a name, an estimated distance and a photo, plus a call button that
 * reports the driver to a DriverContactListener. The distance is computed at bind time from the
 * global pickup point in Data.autoData to each driver's latLng. It therefore reflects whatever
 * pickup point is current when the row is bound. Photos load through Picasso as circles sized from
 * the ASSL scale factors, with a placeholder when no URL is present.
 */
package product.clicklabs.jugnoo.home.adapters

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.DriverInfo
import product.clicklabs.jugnoo.utils.ASSL
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.MapUtils

class DriverListAdapter(
    val activity: Activity?,
    val driverList: ArrayList<DriverInfo>,
    val driverContactListener: DriverContactListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolderVehicle(view: View) : RecyclerView.ViewHolder(view) {

        init {

            view.findViewById<TextView>(R.id.tvDriverName).setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)

        }

        fun bind(position: Int) {

            val driverInfo = driverList.get(position)
            // Uses at most one decimal place with English symbols, so the decimal separator is a
            // dot whatever the device locale. For example, 2.345 formats as "2.3".
            val formatIn = "#.#"
            val df = DecimalFormat(formatIn, DecimalFormatSymbols(Locale.ENGLISH))

            // The straight-line distance from MapUtils is multiplied by 1.4, then divided by 1000.
            // For example, 1500 becomes 2100, then 2.1.
            val offsetDistance = 1.4
            val distanceAway = (MapUtils.distance(
                Data.autoData.pickupLatLng,
                driverInfo.latLng
            ) * offsetDistance) / 1000


            itemView.findViewById<TextView>(R.id.tvDriverName).text = driverInfo.name + "\n" + activity?.getString(R.string.driver_away, df.format(distanceAway))

            var heightScreen = 0f

            // The smaller of the two ASSL scale factors sizes the square image from a base of 160.
            // For example, scale 0.9 gives a 144 by 144 resize.
            heightScreen = min(ASSL.getScaleX(), ASSL.getScaleY())

            val imageUrl = driverInfo.image

            // A null or empty URL skips Picasso and sets the placeholder directly. This also
            // replaces any photo left on a recycled row.
            if (!(imageUrl.isNullOrEmpty()  ) ) {
                Picasso.with(activity).load(
                    driverInfo.image
                )
                    .placeholder(
                        ContextCompat.getDrawable(
                            itemView.findViewById<ImageView>(R.id.ivDriverImage).context,
                            R.drawable.ic_profile_img_placeholder
                        )
                    )
                    .transform(CircleTransform())
                    .error(
                        ContextCompat.getDrawable(
                            itemView.findViewById<ImageView>(R.id.ivDriverImage).context,
                            R.drawable.ic_profile_img_placeholder
                        )!!
                    )
                    .resize(
                        (heightScreen * 160f).toInt(),
                        (heightScreen * 160f).toInt()
                    ).centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.ivDriverImage))
            } else {
                itemView.findViewById<ImageView>(R.id.ivDriverImage).setImageResource(R.drawable.ic_profile_img_placeholder)
            }

            // The listener is replaced on every bind and captures this bind's position. It reads
            // driverList again when clicked.
            itemView.findViewById<ImageView>(R.id.ivCallDriver).setOnClickListener {
                driverContactListener.onDriverContact(driverList.get(position))
            }


        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only ViewHolderVehicle holders are bound; any other holder is left as it is.
        if (holder is ViewHolderVehicle) {
            holder.bind(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflates from the activity rather than parent.context.
        val view = LayoutInflater.from(activity).inflate(
            R.layout.list_item_driver_contact,
            parent, false
        )
        return ViewHolderVehicle(view)
    }

    override fun getItemCount(): Int {
        return driverList.size
    }

    interface DriverContactListener {
        fun onDriverContact(driverInfo: DriverInfo)
    }
}
