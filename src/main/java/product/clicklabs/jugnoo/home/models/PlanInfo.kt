/*
 * Holds one subscription plan record, decoded by Gson and passed between Android components as a
 * Parcelable. Numeric flags such as isActive, isExpired and isSelect are kept as Ints, not
 * Booleans. writeToParcel and the Parcel constructor must list the thirty values in exactly the
 * same order and with matching read and write types, since a Parcel carries no field names. Adding
 * a field means editing both of them plus the primary constructor. Only isSelect can change after
 * construction, through setIsSelect.
 */
package product.clicklabs.jugnoo.home.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PlanInfo(
        @field:SerializedName("id")
        val id: Int,
        @field:SerializedName("driver_id")
        val driverId: Int,
        @field:SerializedName("payment_mode")
        val paymentMode: Int,
        @field:SerializedName("subscription_id")
        private val subscriptionId: Int,
        @field:SerializedName("is_active")
        val isActive: Int,
        @field:SerializedName("operator_id")
        val operatorId: Int,
        @field:SerializedName("city_id")
        val cityId: Int,
        @field:SerializedName("type")
        val type: Int,
        @field:SerializedName("num_of_rides")
        private val numOfRides: Long,
        @field:SerializedName("num_of_days")
        private val numOfDays: Long,
        @field:SerializedName("amount")
        private val amount: Double,
        @field:SerializedName("allowed_vehicles")
        val allowedVehicles: Int,
        @field:SerializedName("title")
        private val title: String?,
        @field:SerializedName("terms_n_conditions")
        val termsNConditions: String?,
        @field:SerializedName("start_from")
        val startFrom: String?,
        @field:SerializedName("end_on")
        val endOn: String?,
        @field:SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("is_select")
        private var isSelect: Int,
        @SerializedName("renew")
        val renew: Int?,
        @SerializedName("referral_code")
        val referralCode: String?,
        private val pendingCount: Int,
        @SerializedName("subscription_type")
        private val subscriptionType: Int,
        @SerializedName("allowed_num_of_rides")
        private val allowedNumOfRides: Int,
        @SerializedName("current_num_of_rides")
        private val currentNumOfRides: Int,
        @SerializedName("payment_status")
        private val paymentStatus: Int,
        @SerializedName("payment_preference")
        val paymentPreference: Int,
        @SerializedName("is_expired")
        val isExpired: Int,
        @SerializedName("valid_from")
        private val validFrom: String?,
        @SerializedName("valid_till")
        private val validTill: String?,
        @SerializedName("transaction_id")
        private val transactionId: Int?
) : Parcelable {
    // Reads the values back in write order: eight Ints, two Longs, one Double, one Int, five
    // Strings, then the remaining Ints and Strings. renew and transactionId come back as plain
    // Ints, so a null that was written as 0 returns as 0, not null.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    // These one-line getters expose the private properties exactly as stored, with no conversion.
    fun getAllowedNumOfRides(): Int = allowedNumOfRides

    fun getAmount(): Double = amount

    fun getCurrentNumOfRides(): Int = currentNumOfRides

    // No file descriptors are written, so 0 is returned.
    override fun describeContents(): Int  = 0

    fun getNumOfDays(): Long = numOfDays

    fun getNumOfRides(): Long = numOfRides

    fun getPaymentStatus(): Int = paymentStatus

    fun getSubscriptionId(): Int = subscriptionId

    fun getSubscriptionType(): Int = subscriptionType

    fun getTitle(): String? = title

    fun getTransactionId(): Int? = transactionId


    fun getValidFrom(): String? = validFrom

    fun getValidTill(): String? = validTill

    fun getIsExpired(): Int = isExpired

    // isSelect is the one mutable property. setIsSelect changes it in place, and writeToParcel
    // sends the latest value.
    fun getIsSelect(): Int {
        return isSelect
    }

    fun setIsSelect(isSelect: Int) {
        this.isSelect = isSelect
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(driverId)
        parcel.writeInt(paymentMode)
        parcel.writeInt(subscriptionId)
        parcel.writeInt(isActive)
        parcel.writeInt(operatorId)
        parcel.writeInt(cityId)
        parcel.writeInt(type)
        parcel.writeLong(numOfRides)
        parcel.writeLong(numOfDays)
        parcel.writeDouble(amount)
        parcel.writeInt(allowedVehicles)
        parcel.writeString(title)
        parcel.writeString(termsNConditions)
        parcel.writeString(startFrom)
        parcel.writeString(endOn)
        parcel.writeString(subtitle)
        parcel.writeInt(isSelect)
        // A null renew is written as 0, so after unparcelling it reads as 0 rather than null.
        parcel.writeInt(renew?:0)
        parcel.writeString(referralCode)
        parcel.writeInt(pendingCount)
        parcel.writeInt(subscriptionType)
        parcel.writeInt(allowedNumOfRides)
        parcel.writeInt(currentNumOfRides)
        parcel.writeInt(paymentStatus)
        parcel.writeInt(paymentPreference)
        parcel.writeInt(isExpired)

        parcel.writeString(validFrom)
        parcel.writeString(validTill)

        // Same null-to-0 mapping as renew.
        parcel.writeInt(transactionId?:0)
    }

    // The companion is named CREATOR so that Android's Parcelable lookup finds it. newArray
    // returns all-null slots for the framework to fill.
    companion object CREATOR : Parcelable.Creator<PlanInfo> {
        override fun createFromParcel(parcel: Parcel): PlanInfo {
            return PlanInfo(parcel)
        }

        override fun newArray(size: Int): Array<PlanInfo?> {
            return arrayOfNulls(size)
        }
    }

}
