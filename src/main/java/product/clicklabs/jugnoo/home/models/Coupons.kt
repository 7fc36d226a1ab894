/*
 * Holds one coupon decoded by Gson from snake_case JSON keys. Every property has a default, and
 * usesLeft has no serialized name, so it maps to its own field name; it starts at 1 and is the
 * only mutable property.
 */
package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.SerializedName

class Coupons(
        @field:SerializedName("coupon_id")
        val couponId: Int? = 0, @field:SerializedName("title")
        val title: String? = "",
        @field:SerializedName("subtitle")
        val subtitle: String? = "",
        @field:SerializedName("description")
        val description: String? = "",
        @field:SerializedName("account_id")
        val accountId: Int? = 0,
        @field:SerializedName("discount_percentage")
        val discountPercentage: Double? = 0.0, @field:SerializedName("discount_maximum")
        val discountMaximum: Double? = 0.0, @field:SerializedName("expiry_date")
        val expiryDate: String = "",
        var usesLeft: Int = 1

)
