/*
 * Models the JSON reply to a payment request. Gson fills each field by matching its
 * @SerializedName key, adding status, remaining and a nested data object to whatever the
 * FeedCommonResponse base carries. Callers reach the payload through getData(), which returns a
 * Data holding up to three blocks: a wallet breakdown (PaymentData), a generic order object
 * (PaymentObject) and a Razorpay-style order (RazorpayData). PaymentObject is the only static,
 * Parcelable type here, so only it can be built without an enclosing PaymentResponse and passed
 * through a Parcel. CarRentalPaymentObject and ShuttlePaymentObject repeat the same set of order
 * fields as plain inner classes.
 */
package product.clicklabs.jugnoo.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.retrofit.model.PlaceOrderResponse;

public class PaymentResponse extends FeedCommonResponse {

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("remaining")
    private Integer remaining;

    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Returns null when the reply has no "data" key, so callers must check it before reaching into
     * the nested blocks.
     */
    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing PaymentResponse. The
     * reply may carry any subset of its sub-objects, and each one that is absent stays null.
     */
    public class Data {

        @Expose
        @SerializedName("payment_data")
        private PaymentData paymentData;

        @Expose
        @SerializedName("phone_no")
        private String phoneNo;

        @Expose
        @SerializedName("user_id")
        private Integer userId;

        @Expose
        @SerializedName("engagement_id")
        private Integer engagementId;

        @Expose
        @SerializedName("payment_object")
        private PaymentObject paymentObject;
        
        @Expose
        @SerializedName("razorpay_payment_object")
        private RazorpayData razorpayData;

        /**
         * Each of the three getters here returns null when its key was absent; a reply can carry
         * one block and not the others.
         */
        public PaymentData getPaymentData() {
            return paymentData;
        }

        

        public PaymentObject getPaymentObject() {
            return paymentObject;
        }

        public RazorpayData getRazorpayData() {
            return razorpayData;
        }
    }

    
    /**
     * Order data for a Razorpay checkout. The primitive amount and status read as 0 when their
     * keys are missing, while the boxed referenceId and authOrderId read as null, so check those
     * two before unboxing them.
     */
    public class RazorpayData {
        @Expose
        @SerializedName("order_id")
        private String orderId;

        @Expose
        @SerializedName("amount")
        private double amount;

        @Expose
        @SerializedName("reference_id")
        private Integer referenceId;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("user_email")
        private String userEmail;

        @Expose
        @SerializedName("phone_no")
        private String phoneNo;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("auth_order_id")
        private Integer authOrderId;

        /**
         * html_form and client_secret are kept exactly as the raw strings sent; nothing in this
         * class parses or checks them.
         */
        @Expose
        @SerializedName("html_form")
        private String htmlForm;

        @Expose
        @SerializedName("client_secret")
        private String clientSecret;

        @Expose
        @SerializedName("status")
        private int status;

        public double getAmount() {
            return amount;
        }

        public Integer getAuthOrderId() {
            return authOrderId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }

        public String getHtmlForm() {
            return htmlForm;
        }

        public String getName() {
            return name;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public Integer getReferenceId() {
            return referenceId;
        }

        public int getStatus() {
            return status;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public String getClientSecret() {
            return clientSecret;
        }
    }


    /**
     * Same order fields as PaymentObject minus redirect_link, but with a primitive double amount
     * (0.0 when absent) and a boxed Integer authOrderId (null when absent); it is not Parcelable.
     */
    public class CarRentalPaymentObject {
        @Expose
        @SerializedName("order_id")
        private String orderId;

        @Expose
        @SerializedName("txn_token")
        private String txnToken;

        @Expose
        @SerializedName("amount")
        private double amount;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("phone_no")
        private String phoneNo;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("user_email")
        private String userEmail;

        @Expose
        @SerializedName("auth_order_id")
        private Integer authOrderId;

        public double getAmount() {
            return amount;
        }

        public Integer getAuthOrderId() {
            return authOrderId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getTxnToken() {
            return txnToken;
        }

        public String getUserEmail() {
            return userEmail;
        }
    }

    /**
     * Static so it can exist without an enclosing PaymentResponse, which both the public
     * constructor and CREATOR rely on. The Parcel format is hand-written, so writeToParcel and the
     * Parcel constructor must stay in step field for field.
     */
    public static class PaymentObject implements Parcelable{
        @Expose
        @SerializedName("order_id")
        private String orderId;

        @Expose
        @SerializedName("txn_token")
        private String txnToken;

        /**
         * Boxed Float so an absent amount stays null; the Parcel format keeps that null through a
         * marker byte.
         */
        @Expose
        @SerializedName("amount")
        private Float amount;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("phone_no")
        private String phoneNo;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("user_email")
        private String userEmail;

        /**
         * Primitive int, unlike the Integer ids in the sibling classes, so a missing key gives 0
         * and getAuthOrderId never returns null.
         */
        @Expose
        @SerializedName("auth_order_id")
        private int authOrderId;

        @Expose
        @SerializedName("redirect_link")
        private String redirectLink;

        /**
         * Builds an object from three values the caller already holds; every other field,
         * including orderId and redirectLink, stays null. The float argument is autoboxed, so
         * amount is never null on this path.
         */
        public PaymentObject(float amount, int authOrderId, String txnToken){
            this.amount = amount;
            this.authOrderId = authOrderId;
            this.txnToken = txnToken;
        }

        /**
         * Writes a presence byte and then the amount only if it is present. For example, amount
         * 149.5 gives byte 1 followed by float 149.5, while null gives byte 0 and no float, so the
         * reader's next read lands on the int.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (amount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(amount);
            }
            // The order below must match the Parcel constructor read for read. Because the fields
            // are all strings, swapping two writeString calls would silently swap those fields on
            // the receiving side.
            dest.writeInt(authOrderId);
            dest.writeString(txnToken);
            dest.writeString(redirectLink);
            dest.writeString(orderId);
            dest.writeString(phoneNo);
            dest.writeString(userEmail);
            dest.writeString(description);
            dest.writeString(currency);
            dest.writeString(name);
        }

        /**
         * No file descriptors are written, so 0 is the correct flag set.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field to rebuild objects. createFromParcel
         * delegates to the protected Parcel constructor, and newArray allocates an array of the
         * given size filled with nulls.
         */
        public static final Creator<PaymentObject> CREATOR = new Creator<PaymentObject>() {
            @Override
            public PaymentObject createFromParcel(Parcel in) {
                return new PaymentObject(in);
            }

            @Override
            public PaymentObject[] newArray(int size) {
                return new PaymentObject[size];
            }
        };

        /**
         * Mirror of writeToParcel: the presence byte is read first, where 0 means null and any
         * other value means a float follows.
         */
        protected PaymentObject(Parcel in) {
            if (in.readByte() == 0) {
                amount = null;
            } else {
                amount = in.readFloat();
            }
            // Reads continue in exactly the write order: the int, then txnToken, redirectLink,
            // orderId, phoneNo, userEmail, description, currency and name.
            authOrderId = in.readInt();
            txnToken = in.readString();
            redirectLink = in.readString();
            orderId = in.readString();
            phoneNo = in.readString();
            userEmail = in.readString();
            description = in.readString();
            currency = in.readString();
            name = in.readString();
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * May return null when the server omitted amount; unboxing that null into a float would
         * throw a NullPointerException.
         */
        public Float getAmount() {
            return amount;
        }

        public int getAuthOrderId() {
            return authOrderId;
        }

        public String getRedirectLink() {
            return redirectLink;
        }

        public String getTxnToken() {
            return txnToken;
        }
    }

    /**
     * Breakdown of how a payment was split across wallets. Every amount is a primitive double, so
     * an absent key reads as 0.0 rather than null, and only some of the fields have getters.
     */
    public class PaymentData {

        @Expose
        @SerializedName("amount")
        private double amount;

        /**
         * Nested UPI block whose type comes from PlaceOrderResponse; it stays null when the key is
         * absent.
         */
        @Expose
        @SerializedName("icici")
        private PlaceOrderResponse.IciciUpi icici;

        @Expose
        @SerializedName("mivevex_balance")
        private double mivevexBalance;

        @Expose
        @SerializedName("paytm_deducted")
        private double paytmDeducted;

        @Expose
        @SerializedName("mobikwik_deducted")
        private double mobikwikDeducted;

        @Expose
        @SerializedName("freecharge_deducted")
        private double freechargeDeducted;

        @Expose
        @SerializedName("remaining")
        private double remaining;

        @Expose
        @SerializedName("mivevex_deducted")
        private double mivevexDeducted;

        @Expose
        @SerializedName("debt_added")
        private double debtAdded;

        @Expose
        @SerializedName("real_money_ratio")
        private double realMoneyRatio;

        @Expose
        @SerializedName("flag")
        private int flag;

        @Expose
        @SerializedName("message")
        private String message;

        public double getAmount() {
            return amount;
        }

        public double getFreechargeDeducted() {
            return freechargeDeducted;
        }

        public PlaceOrderResponse.IciciUpi getIcici() {
            return icici;
        }

        public double getMivevexBalance() {
            return mivevexBalance;
        }

        public double getMobikwikDeducted() {
            return mobikwikDeducted;
        }

        public double getPaytmDeducted() {
            return paytmDeducted;
        }

        public double getRemaining() {
            return remaining;
        }
    }

    /**
     * Another copy of the order field set, with a double amount and an Integer authOrderId. It is
     * not Parcelable and, as an inner class, is tied to an enclosing PaymentResponse.
     */
    public class ShuttlePaymentObject {
        @Expose
        @SerializedName("order_id")
        private String orderId;

        @Expose
        @SerializedName("txn_token")
        private String txnToken;

        @Expose
        @SerializedName("amount")
        private double amount;

        @Expose
        @SerializedName("currency")
        private String currency;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("phone_no")
        private String phoneNo;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("user_email")
        private String userEmail;

        @Expose
        @SerializedName("auth_order_id")
        private Integer authOrderId;

        public double getAmount() {
            return amount;
        }

        public Integer getAuthOrderId() {
            return authOrderId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getTxnToken() {
            return txnToken;
        }

        public String getUserEmail() {
            return userEmail;
        }
    }

}
