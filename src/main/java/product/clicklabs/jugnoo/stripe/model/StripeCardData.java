/*
 * Holds one saved card as Gson reads it from JSON keys such as id and last_4, but only the id,
 * last four digits and brand have a constructor and getters.
 */
package product.clicklabs.jugnoo.stripe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StripeCardData {


    @Expose
    @SerializedName("id")
    private String cardId;

    @Expose
    @SerializedName("last_4")
    private String last4;

    @Expose
    @SerializedName("brand")
    private String brand;

    /**
     * A boxed Boolean with no JSON mapping, so it starts null rather than false.
     */
    public Boolean selected;


    @Expose
    @SerializedName("exp_month")
    private String expMonth;


    @Expose
    @SerializedName("exp_year")
    private String expYear;


    @Expose
    @SerializedName("_cvv")
    private String cvv;


    /**
     * Expiry and CVV stay null for cards built here.
     */
    public StripeCardData(String cardId, String last4, String brandName) {
        this.cardId = cardId;
        this.last4 = last4;
        this.brand = brandName;
    }

    public String getBrand() {
        return brand;
    }

    public String getCardId() {
        return cardId;
    }

    public String getLast4() {
        return last4;
    }
}
