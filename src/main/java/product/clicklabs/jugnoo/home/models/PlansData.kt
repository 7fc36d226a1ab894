/*
 * Groups the plan lists returned for subscriptions: a list read from the JSON key subscriptions, a
 * list from customer_subscriptions, a total count, and an Int from
 * customer_subscription_v2_renew_facility. The class is Parcelable; it writes list, Int, list, Int
 * in that order, and the Parcel constructor reads them back in the same order.
 */
package product.clicklabs.jugnoo.home.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PlansData : Parcelable {
    @SerializedName("subscriptions")
    private var customerSubscriptionV2RenewFacility = ArrayList<PlanInfo>()

    @SerializedName("customer_subscriptions")
    private var customerSubscriptions = ArrayList<PlanInfo>()

    @SerializedName("total_count")
    private var totalCount: Int = 0

    @SerializedName("customer_subscription_v2_renew_facility")
    private var subscriptions: Int = 0

    constructor()

    constructor(parcel: Parcel) : this() {
        // createTypedArrayList can return null, so an empty list is substituted and the getters
        // always return a list.
        customerSubscriptionV2RenewFacility = parcel.createTypedArrayList(PlanInfo) ?: ArrayList<PlanInfo>()
        totalCount = parcel.readInt()

        customerSubscriptions = parcel.createTypedArrayList(PlanInfo) ?: ArrayList<PlanInfo>()
        subscriptions = parcel.readInt()
    }


    /**
     * Each getter returns the value of the JSON key that matches its name, whatever its backing
     * field is called. This one returns the Int from customer_subscription_v2_renew_facility, and
     * getSubscriptions returns the list from subscriptions.
     */
    fun getCustomerSubscriptionV2RenewFacility(): Int = subscriptions

    fun getCustomerSubscriptions(): ArrayList<PlanInfo> = customerSubscriptions

    fun getSubscriptions(): ArrayList<PlanInfo> = customerSubscriptionV2RenewFacility

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(customerSubscriptionV2RenewFacility)
        parcel.writeInt(totalCount)

        parcel.writeTypedList(customerSubscriptions)
        parcel.writeInt(subscriptions)
    }

    companion object CREATOR : Parcelable.Creator<PlansData> {
        override fun createFromParcel(parcel: Parcel): PlansData {
            return PlansData(parcel)
        }

        override fun newArray(size: Int): Array<PlansData?> {
            return arrayOfNulls(size)
        }
    }


}
