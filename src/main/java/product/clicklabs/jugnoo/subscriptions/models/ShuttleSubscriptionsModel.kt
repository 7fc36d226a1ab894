/*
 * Holds one shuttle subscription plan read from a JSON response. Gson fills each field by its
 * serialized key, and the private setters keep the values read-only to other code once loaded.
 * validFrom and orderId have no public accessor, but they still count toward equality, hashing and
 * the text form. Equality compares all thirteen fields, and hashCode mixes the same fields, so
 * equal models hash alike.
 */
package product.clicklabs.jugnoo.subscriptions.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property starts at 0, 0.0 or an empty string, so a key absent from the JSON leaves that
 * default in place.
 */
class ShuttleSubscriptionsModel:Serializable {

    @SerializedName("subscription_id")
    var subscriptionId = 0
        private set

    @SerializedName("title")
    var title = ""
        private set

    @SerializedName("type")
    var type = 0
        private set

    @SerializedName("num_of_rides")
    var numOfRides = 0
        private set

    @SerializedName("num_of_days")
    var numOfDays = 0
        private set

    @SerializedName("amount")
    var amount = 0.0
        private set

    @SerializedName("terms_and_conditions")
    var termsAndConditions = ""
        private set

    @SerializedName("valid_from")
    private var validFrom = ""

    @SerializedName("valid_till")
    var validTill = ""
        private set

    @SerializedName("order_id")
    private var orderId = 0

    /**
     * Unlike numOfRides, this count is held as a string, so numeric comparisons need a conversion
     * first.
     */
    @SerializedName("current_ride_count")
    var currentRideCount = ""
        private set

    @SerializedName("route_names")
    var routeNames = ""
        private set

    @SerializedName("is_active")
    var isActive = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShuttleSubscriptionsModel) return false
        if (subscriptionId != other.subscriptionId) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (numOfRides != other.numOfRides) return false
        if (numOfDays != other.numOfDays) return false
        // compareTo is used instead of ==, so two NaN amounts count as equal while 0.0 and -0.0 do
        // not. Double.hashCode splits them the same way, keeping equals and hashCode consistent.
        if (amount.compareTo(other.amount) != 0) return false
        if (termsAndConditions != other.termsAndConditions) return false
        if (validFrom != other.validFrom) return false
        if (validTill != other.validTill) return false
        if (orderId != other.orderId) return false
        if (currentRideCount != other.currentRideCount) return false
        if (routeNames != other.routeNames) return false
        return isActive == other.isActive
    }

    override fun hashCode(): Int {
        // Each later field is folded in as 31 * result + its hash; for example, id 1 and a title
        // hash of 5 give 36 after the first step.
        var result = subscriptionId
        result = 31 * result + title.hashCode()
        result = 31 * result + type
        result = 31 * result + numOfRides
        result = 31 * result + numOfDays
        result = 31 * result + amount.hashCode()
        result = 31 * result + termsAndConditions.hashCode()
        result = 31 * result + validFrom.hashCode()
        result = 31 * result + validTill.hashCode()
        result = 31 * result + orderId
        result = 31 * result + currentRideCount.hashCode()
        result = 31 * result + routeNames.hashCode()
        result = 31 * result + isActive
        return result
    }

    override fun toString(): String {
        return "ShuttleSubscriptionsModel(mSubScriptionsId=$subscriptionId, mTitle=$title, mType=$type, mNumOfRides=$numOfRides, mNumOfDays=$numOfDays, mAmount=$amount, mTermsAndCondition=$termsAndConditions, mValidFrom=$validFrom, mValidTill=$validTill, mOrderId=$orderId, mCurrentRideCount=$currentRideCount, mRouteNames=$routeNames, mIsActive=$isActive)"
    }


}
