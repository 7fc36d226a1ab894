/*
 * A hand-written Parcelable holding a point's coordinates and an address that may be null.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.common.models

import android.os.Parcel
import android.os.Parcelable

/** A place picked on the place search screen. */
data class UserLocations(val latitude: Double, val longitude: Double, val address: String?) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written as latitude, longitude, address. createFromParcel must read them in that
     * same order, since a Parcel holds no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(address)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLocations> = object : Parcelable.Creator<UserLocations> {
            override fun createFromParcel(parcel: Parcel) = UserLocations(parcel.readDouble(), parcel.readDouble(), parcel.readString())
            // Makes the array of nulls that Parcel needs for a typed array of this class.
            override fun newArray(size: Int): Array<UserLocations?> = arrayOfNulls(size)
        }
    }
}
