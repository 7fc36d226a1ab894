package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A part of an order's payment made by one payment mode or card. */
public class CardDetails {

    @Expose
    @SerializedName("payment_mode")
    private int paymentMode;

    @Expose
    @SerializedName("amount")
    private double amount;

    @Expose
    @SerializedName("card_id")
    private int cardId;

    public int getPaymentMode() {
        return paymentMode;
    }

    public double getAmount() {
        return amount;
    }

    public int getCardId() {
        return cardId;
    }
}
