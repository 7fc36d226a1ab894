/*
 * Holds one payment mode's settings and resolves its name to a PaymentOption code once, in the
 * constructor. The card and corporate lists arrive as JSON arrays and are parsed with Gson. equals
 * and hashCode use only the resolved code, so sets and lookups treat configs for the same option
 * as one.
 */
package product.clicklabs.jugnoo.wallet.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.retrofit.model.Corporate;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;

/**
 * One payment mode from the server's payment_mode_config_data. The name ("paytm", "stripe_cards", ...) is the
 * PaymentOption's name in lower case; two configs are equal when they stand for the same option.
 */
public class PaymentModeConfigData {
    private String name;
    private int enabled;
    private String offerText;
    private String displayName;
    private String upiHandle;
    private String mivevexVpaHandle;
    private String upiCashbackValue;
    private ArrayList<StripeCardData> cardsData;
    private ArrayList<Corporate> corporates;
    private int stripe3dEnabled;
    private int paymentOption;

    public PaymentModeConfigData(String name, int enabled, String offerText, String displayName, String upiHandle,
                                 String mivevexVpaHandle, String upiCashbackValue, JSONArray cardsData,
                                 JSONArray corporates, int stripe3dEnabled) {
        this.name = name;
        this.enabled = enabled;
        this.offerText = offerText;
        this.displayName = displayName;
        this.upiHandle = upiHandle;
        this.mivevexVpaHandle = mivevexVpaHandle;
        this.upiCashbackValue = upiCashbackValue;
        this.stripe3dEnabled = stripe3dEnabled;
        // A null array leaves the list null rather than empty, so callers get null for a mode sent
        // without cards.
        if (cardsData != null) {
            this.cardsData = new Gson().fromJson(cardsData.toString(), new TypeToken<ArrayList<StripeCardData>>() {}.getType());
        }
        if (corporates != null) {
            this.corporates = new Gson().fromJson(corporates.toString(), new TypeToken<ArrayList<Corporate>>() {}.getType());
        }
        // Defaults to NONE. The loop below replaces it when a PaymentOption constant's name
        // matches, ignoring case, so "stripe_cards" and "STRIPE_CARDS" resolve alike. A null or
        // unknown name stays NONE.
        this.paymentOption = PaymentOption.NONE.getOrdinal();
        for (PaymentOption option : PaymentOption.values()) {
            if (option.name().equalsIgnoreCase(name)) {
                this.paymentOption = option.getOrdinal();
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUpiHandle() {
        return upiHandle;
    }

    /**
     * getUpiId and getVpaHandle return the same handle field.
     */
    public String getUpiId() {
        return mivevexVpaHandle;
    }

    public String getVpaHandle() {
        return mivevexVpaHandle;
    }

    /**
     * Returns the UPI cashback value that was passed to the constructor.
     */
    public String getUpiNote() {
        return upiCashbackValue;
    }

    public ArrayList<StripeCardData> getCardsData() {
        return cardsData;
    }

    public void setCardsData(ArrayList<StripeCardData> cardsData) {
        this.cardsData = cardsData;
    }

    public ArrayList<Corporate> getCorporates() {
        return corporates;
    }

    public int getStripe3dEnabled() {
        return stripe3dEnabled;
    }

    public int getPaymentOption() {
        return paymentOption;
    }

    /**
     * Two configs whose names match no option both resolve to NONE, so they compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PaymentModeConfigData && ((PaymentModeConfigData) o).paymentOption == paymentOption;
    }

    @Override
    public int hashCode() {
        return paymentOption;
    }
}
