/*
 * Gson model of a wallet transfer: its id, the sender's name and phone, and the amount. All four
 * are strings, so the amount arrives as text and has to be parsed before any arithmetic.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaytmRechargeInfo {

    @Expose
    @SerializedName("transfer_id")
    private String transferId;

    @Expose
    @SerializedName("transfer_sender_name")
    private String transferSenderName;

    @Expose
    @SerializedName("transfer_phone")
    private String transferPhone;

    @Expose
    @SerializedName("transfer_amount")
    private String transferAmount;

    public String getTransferId() {
        return transferId;
    }

    public String getTransferSenderName() {
        return transferSenderName;
    }

    public String getTransferPhone() {
        return transferPhone;
    }

    public String getTransferAmount() {
        return transferAmount;
    }
}
