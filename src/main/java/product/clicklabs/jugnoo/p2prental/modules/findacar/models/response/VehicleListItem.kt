/*
 * Holds one vehicle entry of a find-a-car response, filled by Gson from the serialized names, and
 * turns its fare, rating and distance into display text. It can also be flattened into an Android
 * Parcel and rebuilt from one. writeToParcel and the private Parcel constructor must handle the
 * fields in exactly the same order, and each nullable number is preceded by a 0/1 presence flag.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carrental.genericadapters.AbstractModel
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter
import product.clicklabs.jugnoo.carrental.models.generic.ImageModel
import product.clicklabs.jugnoo.utils.UtilsKt

/**
 * images and imagesAdapter have no Gson annotations, unlike the other properties. By default each
 * item gets its own adapter bound to the car image layout.
 */
data class VehicleListItem constructor(
    @SerializedName("image") @Expose
    val image: String? = null,

    @SerializedName("distance") @Expose
    val distance: Float? = null, // in Km

    @SerializedName("user_name") @Expose
    val userName: String? = null,

    @SerializedName("rating") @Expose
    val rating: Double? = 0.0,

    @SerializedName("session_id") @Expose
    val sessionId: String? = null,

    @SerializedName("transmission_type") @Expose
    val transmissionType: String? = null,

    @SerializedName("fare_per_hour") @Expose
    val farePerHour: Double? = null,

    @SerializedName("model_name") @Expose
    val modelName: String? = null,

    @SerializedName("region_name") @Expose
    val regionName: String? = null,

    @SerializedName("fuel_type") @Expose
    val fuelType: String? = null,

    @SerializedName("vehicle_id") @Expose
    val vehicleId: Int? = null,

    @SerializedName("brand") @Expose
    val brand: String? = null,

    @SerializedName("no_of_seat_belts") @Expose
    val noOfSeatBelts: String? = null,

    @SerializedName("no_of_seats") @Expose
    val noOfSeats: Int? = null,

    @SerializedName("tags") @Expose
    val pTags:ArrayList<String> = ArrayList(),

    @SerializedName("multiple_vehicle_images") @Expose
    val multipleVehicleImages: ArrayList<String>? = ArrayList(),

    @SerializedName("pricing_model") @Expose
    val pricingModel: Int? = null,

    @SerializedName("base_fare") @Expose
    val baseFare: Double? = 0.0,
    var images: ArrayList<ImageModel>  = ArrayList(),
    var imagesAdapter: RecyclerAdapter<ImageModel> = RecyclerAdapter(R.layout.item_car_image)
): AbstractModel(), Serializable,Parcelable {

    // This is a fixed, unlocalized label. It does not depend on the distance value.
    val distanceLabel: String
        get() = "Kms Away"

    // Needs a current activity from MyApplication to resolve string resources. For example,
    // baseFare 1200.0 with pricingModel 1 gives the currency-formatted "1200.0" followed by the
    // per-km text.
    fun getFareToDisplay(): String {
        val context = MyApplication.getInstance().currentActivity
        val priceString = StringBuilder()
        priceString.append(UtilsKt.formatCurrencyAmount(baseFare.toString(),context))
        // A null pricingModel, or any value other than 1, falls through to the per-day suffix.
        priceString.append(if (pricingModel != null && pricingModel == 1) {
            context.getString(R.string.per_km)
        } else {
            context.getString(R.string.per_day)
        })
        return priceString.toString()
    }

    fun formatRating(): String {
        return try {
            // "#.##" keeps at most two decimals and drops trailing zeros, so 4.567 becomes "4.57"
            // and 4.0 becomes "4". A null rating is not a Number, so format throws and the catch
            // returns "0".
            DecimalFormat("#.##").format(rating)
        } catch (e: Exception) {
            "0"
        }
    }

    fun formatDistance():String {
        // Uses the default locale, so the separator may be a comma; 3.456 becomes "3.46". A null
        // distance is printed as "null".
        return "%.2f".format(distance)
    }

    // Reads values in the order writeToParcel wrote them. A leading int of 0 means the following
    // number was null and was never written. Tags fall back to an empty list if a null list was
    // stored.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList() ?: ArrayList(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        mutableListOf<ImageModel>().apply {
            // This count is written by writeToParcel just before the images. Each image is then
            // rebuilt through ImageModel's own CREATOR.
            val size = parcel.readInt()
            repeat(size) {
                add(ImageModel.CREATOR.createFromParcel(parcel))
            }
        } as ArrayList<ImageModel>,
        parcel.readValue(VehicleListItem::class.java.classLoader) as RecyclerAdapter<ImageModel>
    ) {
    }

    // No file descriptors are written, so no flags are reported.
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        // Writes the presence flag before the value, so the reader knows whether a Float follows.
        if (distance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(distance)
        }
        dest.writeString(userName)
        if (rating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(rating)
        }
        dest.writeString(sessionId)
        dest.writeString(transmissionType)
        if (farePerHour == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(farePerHour)
        }
        dest.writeString(modelName)
        dest.writeString(regionName)
        dest.writeString(fuelType)
        if (vehicleId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(vehicleId)
        }
        dest.writeString(brand)
        dest.writeString(noOfSeatBelts)
        if (noOfSeats == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(noOfSeats)
        }
        // A null list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(pTags)
        dest.writeStringList(multipleVehicleImages)
        if (pricingModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pricingModel)
        }
        if (baseFare == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(baseFare)
        }
        // The size goes first so the constructor knows how many ImageModel entries to read.
        dest.writeInt(images.size)
        images.forEach {
            it.writeToParcel(dest, flags)
        }
        // Written last and read back last with readValue and a cast.
        dest.writeValue(imagesAdapter)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleListItem> = object : Parcelable.Creator<VehicleListItem> {
            override fun createFromParcel(parcel: Parcel) = VehicleListItem(parcel)
            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<VehicleListItem?> = arrayOfNulls(size)
        }
    }
}
