/*
 * Renders map marker images off screen. Each address builder inflates a layout, styles its text,
 * rearranges the icon and labels with a ConstraintSet according to the side of the map point the
 * label should sit on, and draws the view into an ARGB bitmap. It returns that bitmap with an
 * anchor given as fractions of its width and height, and the anchor follows the direction icon.
 * createEtaAddressMarker falls back to the pickup form of createAddressMarker when no ETA is
 * given. The two small helpers each paint a single drawable into a bitmap.
 */
package product.clicklabs.jugnoo.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import java.util.Locale

import product.clicklabs.jugnoo.R

/**
 * Paints circle_pickup into an 18dp square bitmap. If the drawable cannot be loaded, the new
 * bitmap stays fully transparent instead of failing.
 */
fun createPickupDotBitmap(context: Context) : Bitmap {
    val iconSize = Utils.dpToPx(context,  18f)
    var circle = ContextCompat.getDrawable(context, R.drawable.circle_pickup)
    val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
    circle?.setBounds(0, 0, iconSize, iconSize)
    circle?.draw(Canvas(bitmap))
    return bitmap
}

/**
 * markerPin only shows or hides the logo. isPickup switches the icon, its size, the anchor margins
 * and the bitmap height (62dp rather than 60dp). northOrSouth pins the icon to the top or bottom
 * edge, and eastOrWest pins it to the left or right edge or centres it.
 */
fun createAddressMarker(activity: Activity, address: String, northOrSouth: MapUtils.LocationDirection, eastOrWest: MapUtils.LocationDirection, markerPin: Boolean = true, isPickup:Boolean = false): BitmapAndAnchor{
    val markerLayout = activity.layoutInflater.inflate(R.layout.layout_marker_drop_address, null)
    val container: ConstraintLayout = markerLayout.findViewById(R.id.container)
    val tvName: TextView = markerLayout.findViewById(R.id.tvName)
    tvName.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
    tvName.setText(address.toDisplayText())
    val ivLayoutDirection = markerLayout.findViewById<ImageView>(R.id.iv_location_direction)
    val mapPin = markerLayout.findViewById<ImageView>(R.id.marker_logo)
    mapPin.visibility = if(markerPin) View.VISIBLE else View.GONE
    var markerSize: Int
    val markerHeight: Int
    val width = Utils.dpToPx(activity, 18f)
    val height = Utils.dpToPx(activity, 22f)
    // Distance in dp from the icon's top-left corner to its map point. For the 18x22dp drop icon,
    // 9 and 22 give the bottom-centre tip; for the 24dp pickup circle, 12 and 12 give its centre.
    var anchorXMargin = 9f
    var anchorYMargin = 22f
    // The params object is changed in each branch and then assigned back, so the view requests a
    // layout with the new size.
    val layoutParams = ivLayoutDirection.layoutParams
    if(isPickup) {
        ivLayoutDirection.setImageResource(R.drawable.circle_blue_pickup_location_point)
        anchorXMargin = 12f
        anchorYMargin = 12f
        layoutParams.width = Utils.dpToPx(activity, 24f)
        layoutParams.height = Utils.dpToPx(activity, 24f)
        markerSize = Utils.dpToPx(activity, 163f)
        markerHeight = Utils.dpToPx(activity, 62f)
    } else {
        ivLayoutDirection.setImageResource(R.drawable.ic_drop_location_red)
        layoutParams.width = width
        layoutParams.height = height
        markerSize = Utils.dpToPx(activity, 163f)
        markerHeight = Utils.dpToPx(activity, 60f)
    }
    ivLayoutDirection.layoutParams = layoutParams
    // After layout the icon is shifted 6dp by translation. The sign flips on the SOUTH and WEST
    // sides and becomes zero where the icon is centred, and each anchor formula adds or subtracts
    // the same 6dp.
    var iconXOffset = Utils.dpToPx(activity, 6f).toFloat()
    var iconYOffset = Utils.dpToPx(activity, 6f).toFloat()
    val constraintSet = ConstraintSet()
    // clone copies the constraints from the XML, so the connect calls below override only the
    // edges they name.
    constraintSet.clone(container)
    var anchorX = 0f
    var anchorY = 0f
    when (northOrSouth) {
        // UNKNOWN is laid out like NORTH, with the icon on top and the text below it. Drop:
        // anchorY = 22 + 6 = 28dp of 60dp, about 0.47. Pickup: 12 + 6 = 18dp of 62dp, about 0.29.
        MapUtils.LocationDirection.NORTH, MapUtils.LocationDirection.UNKNOWN -> {
            constraintSet.connect(ivLayoutDirection.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(tvName.id, ConstraintSet.TOP, ivLayoutDirection.id, ConstraintSet.BOTTOM)
            anchorY = Utils.dpToPx(activity, anchorYMargin + 6f).toFloat()
        }
        MapUtils.LocationDirection.SOUTH -> {
            constraintSet.connect(ivLayoutDirection.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(tvName.id, ConstraintSet.BOTTOM, ivLayoutDirection.id, ConstraintSet.TOP)
            // Drop: 38 + 22 - 6 = 54dp of 60dp, about 0.9. Pickup: 38 + 12 - 6 = 44dp of 62dp,
            // about 0.71. The icon is nudged up rather than down.
            anchorY = Utils.dpToPx(activity, 38f + anchorYMargin - 6f).toFloat()
            iconYOffset = -iconYOffset
        }
        else -> {
            // Any other value here, such as EAST or WEST, keeps the XML's vertical constraints and
            // applies no vertical offset. anchorY stays 0, which is the top edge.
            iconYOffset = 0f
        }
    }
    when (eastOrWest) {
        MapUtils.LocationDirection.EAST -> {
            constraintSet.connect(ivLayoutDirection.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(tvName.id, ConstraintSet.START, ivLayoutDirection.id, ConstraintSet.END)
            // Icon on the left with the text to its right. For a drop marker, 9 + 6 = 15dp of
            // 163dp gives about 0.09.
            anchorX = Utils.dpToPx(activity, anchorXMargin + 6f).toFloat()
        }
        MapUtils.LocationDirection.WEST -> {
            constraintSet.connect(ivLayoutDirection.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            iconXOffset = -iconXOffset
            constraintSet.connect(tvName.id, ConstraintSet.END, ivLayoutDirection.id, ConstraintSet.START)
            // Example, a drop marker to the west: 163 - 9 - 6 = 148dp of 163dp, about 0.91.
            anchorX = Utils.dpToPx(activity, 163f - anchorXMargin - 6f).toFloat()
        }
        else -> {
            // Centred: the icon is held between both parent edges and the text spans the icon's
            // width. The bitmap narrows to 145dp and anchorX is exactly half of it, 0.5.
            constraintSet.connect(ivLayoutDirection.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(ivLayoutDirection.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(tvName.id, ConstraintSet.END, ivLayoutDirection.id, ConstraintSet.END)
            constraintSet.connect(tvName.id, ConstraintSet.START, ivLayoutDirection.id, ConstraintSet.START)
            iconXOffset = 0f
            anchorX = Utils.dpToPx(activity, 145f) / 2f
            markerSize = Utils.dpToPx(activity, 145f)
        }
    }
    // Must run before drawing; until the set is applied to the container, the connections above
    // have no effect on the view.
    constraintSet.applyTo(container)
    ivLayoutDirection.translationX = iconXOffset
    ivLayoutDirection.translationY = iconYOffset
    val result = Bitmap.createBitmap(markerSize, markerHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    // The inflated view was never attached, so it has no size until measure and layout run against
    // the bitmap's pixel dimensions; otherwise draw would paint nothing.
    markerLayout.measure(canvas.width, canvas.height)
    markerLayout.layout(0, 0, canvas.width, canvas.height)
    markerLayout.draw(canvas)
    // Float anchor divided by Int size gives fractions between 0 and 1, the form a map marker
    // anchor takes.
    return BitmapAndAnchor(result, anchorX / markerSize, anchorY / markerHeight)
}

/**
 * width and height are used as given pixel counts, and the drawable is stretched to fill them.
 * createBitmap throws if either is zero or negative. A missing drawable leaves a transparent
 * bitmap.
 */
fun createDrawableBitmap(context: Context, @DrawableRes res:Int, width: Int, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val drawable = ContextCompat.getDrawable(context, res)
    drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
    drawable?.draw(canvas)
    return bitmap
}

fun createEtaAddressMarker(activity: Activity, address: String, eta: String, northOrSouth: MapUtils.LocationDirection, eastOrWest: MapUtils.LocationDirection, markerPin: Boolean = true): BitmapAndAnchor {
    // A null or empty eta delegates to the pickup variant. On that path an empty address is not
    // replaced by the pin_location text.
    if(TextUtils.isEmpty(eta)) {
        return createAddressMarker(activity, address, northOrSouth, eastOrWest, markerPin, true)
    } else {
        val markerLayout = activity.layoutInflater.inflate(R.layout.layout_marker_pickup_eta_address, null)
        val container: ConstraintLayout = markerLayout.findViewById(R.id.container)
        val tvName: TextView = markerLayout.findViewById(R.id.tvName)
        tvName.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
        // An empty address falls back to the pin_location string.
        tvName.setText((address.takeIf { !TextUtils.isEmpty(address) } ?: activity.getString(R.string.pin_location)).toDisplayText())
        val tvEta: TextView = markerLayout.findViewById(R.id.tvEta)
        tvEta.typeface = Fonts.getRegularTypeface(activity)
        tvEta.setText(eta)
        // The unit is uppercased in the default locale, shrunk to 0.8 size and placed on a second
        // line under the ETA, so eta "5" shows as 5 above the unit.
        var min = activity.getString(R.string.min).uppercase(Locale.getDefault())
        var minText = SpannableStringBuilder(min)
        minText.setSpan(RelativeSizeSpan(0.8f), 0, minText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvEta.append("\n")
        tvEta.append(minText)
        val ivLayoutDirection = markerLayout.findViewById<ImageView>(R.id.iv_pickup_location_direction)
        val mapPin = markerLayout.findViewById<ImageView>(R.id.marker_logo)
        mapPin.visibility = if(markerPin) View.VISIBLE else View.GONE
        var markerSize: Int
        val markerHeight: Int
        // Wider than the plain marker (207dp against 163dp) to fit the ETA block beside the name.
        markerSize = Utils.dpToPx(activity, 207f)
        markerHeight = Utils.dpToPx(activity, 62f)
        var iconXOffset = Utils.dpToPx(activity, 6f).toFloat()
        var iconYOffset = Utils.dpToPx(activity, 6f).toFloat()
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        var anchorX = 0f
        var anchorY = 0f
        when (northOrSouth) {
            // Only NORTH puts the icon on top, giving anchorY 18dp of 62dp, about 0.29. Every
            // other value, UNKNOWN included, takes the bottom branch, giving 32 + 12 = 44dp of
            // 62dp, about 0.71.
            MapUtils.LocationDirection.NORTH -> {
                constraintSet.connect(ivLayoutDirection.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(tvEta.id, ConstraintSet.TOP, ivLayoutDirection.id, ConstraintSet.BOTTOM)
                constraintSet.connect(tvName.id, ConstraintSet.TOP, ivLayoutDirection.id, ConstraintSet.BOTTOM)
                anchorY = Utils.dpToPx(activity, 18f).toFloat()
            }
            else -> {
                constraintSet.connect(ivLayoutDirection.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                iconYOffset = -iconYOffset
                constraintSet.connect(tvEta.id, ConstraintSet.BOTTOM, ivLayoutDirection.id, ConstraintSet.TOP)
                constraintSet.connect(tvName.id, ConstraintSet.BOTTOM, ivLayoutDirection.id, ConstraintSet.TOP)
                anchorY = Utils.dpToPx(activity, 32f + 12f).toFloat()
            }
        }
        when (eastOrWest) {
            // Icon, ETA and name run left to right. anchorX is 18dp of 207dp, about 0.09.
            MapUtils.LocationDirection.EAST -> {
                constraintSet.connect(ivLayoutDirection.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(tvEta.id, ConstraintSet.START, ivLayoutDirection.id, ConstraintSet.END)
                constraintSet.connect(tvName.id, ConstraintSet.START, tvEta.id, ConstraintSet.END)
                anchorX = Utils.dpToPx(activity, 18f).toFloat()
            }
            // Name and ETA stack leftward from the icon, which sits on the right edge. anchorX is
            // 207 - 18 = 189dp of 207dp, about 0.91.
            MapUtils.LocationDirection.WEST -> {
                constraintSet.connect(ivLayoutDirection.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                iconXOffset = -iconXOffset
                constraintSet.connect(tvEta.id, ConstraintSet.END, tvName.id, ConstraintSet.START)
                constraintSet.connect(tvName.id, ConstraintSet.END, ivLayoutDirection.id, ConstraintSet.START)
                anchorX = Utils.dpToPx(activity, 207f - 18f).toFloat()
            }
            else -> {
                // Centred: ETA and name sit side by side within the icon's span. The width narrows
                // to 183dp and the anchor is 0.5.
                constraintSet.connect(ivLayoutDirection.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(ivLayoutDirection.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(tvEta.id, ConstraintSet.END, tvName.id, ConstraintSet.START)
                constraintSet.connect(tvEta.id, ConstraintSet.START, ivLayoutDirection.id, ConstraintSet.START)
                constraintSet.connect(tvName.id, ConstraintSet.END, ivLayoutDirection.id, ConstraintSet.END)
                constraintSet.connect(tvName.id, ConstraintSet.START, tvEta.id, ConstraintSet.END)
                iconXOffset = 0f
                anchorX = Utils.dpToPx(activity, 183f) / 2f
                markerSize = Utils.dpToPx(activity, 183f)
            }
        }
        constraintSet.applyTo(container)
        ivLayoutDirection.translationX = iconXOffset
        ivLayoutDirection.translationY = iconYOffset
        val result = Bitmap.createBitmap(markerSize, markerHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        markerLayout.measure(canvas.width, canvas.height)
        markerLayout.layout(0, 0, canvas.width, canvas.height)
        markerLayout.draw(canvas)
        return BitmapAndAnchor(result, anchorX / markerSize, anchorY / markerHeight)
    }
}

/**
 * Returns the receiver unchanged. Both address markers pass their text through it before display.
 */
private fun String.toDisplayText() = run{
    this
}
