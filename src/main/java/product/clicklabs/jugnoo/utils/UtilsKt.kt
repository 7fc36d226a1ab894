package product.clicklabs.jugnoo.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.country.picker.Country
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.emergency.models.ContactBean
import java.text.DecimalFormatSymbols
import kotlin.math.roundToInt

fun interface ContactCallback {
    fun onContact(phoneNumber: String?, contactBean: ContactBean?, message: String?)
}

/** Helpers written in Kotlin; Java calls them as static methods of UtilsKt. */
object UtilsKt {

    /** Walking speed used for the walk to and from a shuttle stop, in metres per minute (5 km/h). */
    private const val WALKING_METRES_PER_MINUTE = 5000.0 / 60.0

    /** The amount, already formatted as a number, with the currency symbol in front and digits of the app's locale. */
    @JvmStatic
    fun formatCurrencyAmount(amountText: String?, context: Context): String =
        localizeDigits(Utils.getCurrencySymbol(Data.autoData?.currency) + (amountText ?: ""), context)

    @JvmStatic
    fun formatCurrencyAmount(amount: Double, context: Context): String =
        formatCurrencyAmount(Utils.getMoneyDecimalFormat().format(amount), context)

    /** Writes the digits 0-9 of the text with the zero digit of the current locale. */
    @JvmStatic
    fun localizeDigits(text: String?, context: Context): String {
        if (text == null) return ""
        val zero = DecimalFormatSymbols.getInstance(context.resources.configuration.locales[0]).zeroDigit
        if (zero == '0') return text
        val builder = StringBuilder(text.length)
        for (c in text) builder.append(if (c in '0'..'9') zero + (c - '0') else c)
        return builder.toString()
    }

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun onRideStarted(activity: Activity) {
        Utils.logEvent("Ride Started")
    }

    /** Draws the activity behind a transparent status bar. */
    @JvmStatic
    fun applyTransparentStatusBar(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** Minutes to walk between two points, at least one. */
    @JvmStatic
    fun getTravelTimeInMins(context: Context, from: LatLng, to: LatLng): Int =
        Math.max(1, (MapUtils.distance(from, to) / WALKING_METRES_PER_MINUTE).roundToInt())

    /**
     * Reads the name and phone number of a phone number picked from the contacts app (a row of
     * Phone.CONTENT_URI). Without the contacts permission the given heading and body are shown instead.
     */
    @JvmStatic
    fun fetchContactFromUri(uri: Uri, activity: Activity, permissionHeading: String, permissionBody: String, callback: ContactCallback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            DialogPopup.showOneButtonMessageDialog(activity, permissionHeading, permissionBody)
            return
        }
        activity.contentResolver.query(uri, arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use { contact ->
            if (!contact.moveToFirst()) {
                callback.onContact(null, null, null)
                return
            }
            val name = contact.getString(0)
            val number = contact.getString(1)
            val countryCode = Utils.getDefaultCountryCode(activity)
            val phone = Utils.retrievePhoneNumberTenChars(number, countryCode)
            callback.onContact(phone, ContactBean(name, phone, countryCode, "", ContactBean.ContactBeanViewType.CONTACT, Country("", countryCode), null), name)
        }
    }

    /** A raw resource holding one JSON object of strings, as a map. */
    @JvmStatic
    fun readRawResourceMap(@RawRes res: Int): HashMap<String, String> {
        val map = HashMap<String, String>()
        val json = MyApplication.getInstance().resources.openRawResource(res).bufferedReader().use { it.readText() }
        val obj = JSONObject(json)
        for (key in obj.keys()) map[key] = obj.getString(key)
        return map
    }

    @JvmStatic
    fun View.setTopMargin(margin: Int) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = margin
        layoutParams = params
    }

    @JvmStatic
    fun View.setTopPadding(padding: Int) {
        setPadding(paddingLeft, padding, paddingRight, paddingBottom)
    }
}
