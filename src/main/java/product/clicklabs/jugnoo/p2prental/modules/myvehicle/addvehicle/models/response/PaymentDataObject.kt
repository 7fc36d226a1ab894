/*
 * Holds a rental order's payment details as Gson maps them from JSON, keyed by the snake_case
 * names in @SerializedName. Only status, order_id and carRentalPaymentObject are readable from
 * outside; Gson fills the private fields by reflection.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse

/**
 * Java serialization of an instance also writes carRentalPaymentObject, so a non-null one must
 * itself be Serializable or writing fails with NotSerializableException.
 */
data class PaymentDataObject(
    @Expose
    @SerializedName("amount")
    private var amount: Double? = null,

    @Expose
    @SerializedName("payment_status")
    var status: Int? = null,

    @Expose
    @SerializedName("order_id")
    var order_id: Int? = null,

    @Expose
    @SerializedName("phone_no")
    private var phoneNumber: String? = null,

    @Expose
    @SerializedName("user_email")
    private var userEmail: String? = null,

    @Expose
    @SerializedName("description")
    private var description: String? = null,

    @Expose
    @SerializedName("auth_order_id")
    private var authOrderId: Int? = null,

    @Expose
    @SerializedName("notes")
    private var notes: String? = null,

    @Expose
    @SerializedName("name")
    private var name: String? = null,

    @Expose
    @SerializedName("payment_object")
    var carRentalPaymentObject: PaymentResponse.CarRentalPaymentObject? = null, // car rental PAYMENT Object

    @Expose
    @SerializedName("currency")
    private var currency: String? = null
) : Serializable {

}
