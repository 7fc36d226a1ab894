/*
 * Holds one transaction from the history reply. Gson fills each field from the JSON key named in
 * its SerializedName. Some fields are public and read directly; the rest are private with getters.
 * No field is set anywhere in this code.
 */
package product.clicklabs.jugnoo.wallet.models;

import com.google.gson.annotations.SerializedName;

/** One wallet transaction of the transaction history (mode 0: wallet entry, mode 1: a pay transfer). */
public class TransactionInfo {
    @SerializedName("txn_id")
    public int transactionId;
    @SerializedName("txn_date")
    public String date;
    @SerializedName("txn_text")
    public String description;
    @SerializedName("txn_type_label")
    public String typeLabel;
    @SerializedName("txn_type")
    public int transactionType;
    /**
     * Parsed as a double. Keys missing from the JSON leave numeric fields at 0 and strings null.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("currency")
    public String currencyUnit;
    @SerializedName("primary_badge_flag")
    public int primaryBadgeFlag;
    @SerializedName("secondary_badge_flag")
    private int secondaryBadgeFlag;
    @SerializedName("tertiary_badge_flag")
    private int tertiaryBadgeFlag;
    @SerializedName("quaternary_badge_flag")
    private int quaternaryBadgeFlag;
    @SerializedName("transaction_mode")
    private int transactionMode;
    @SerializedName("status")
    private int status;
    /**
     * A long, so ids beyond the int range parse without overflow.
     */
    @SerializedName("order_id")
    public long orderId;
    @SerializedName("payment_title")
    private String paymentTitle;

    public double getAmount() {
        return amount;
    }

    public int getSecondaryBadgeFlag() {
        return secondaryBadgeFlag;
    }

    public int getTertiaryBadgeFlag() {
        return tertiaryBadgeFlag;
    }

    public int getQuaternaryBadgeFlag() {
        return quaternaryBadgeFlag;
    }

    public int getTransactionMode() {
        return transactionMode;
    }

    public int getStatus() {
        return status;
    }

    public String getPaymentTitle() {
        return paymentTitle;
    }
}
