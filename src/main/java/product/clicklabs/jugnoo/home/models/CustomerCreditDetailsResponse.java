/*
 * Gson maps the customer_credit_details answer into this read-only holder. It carries credit
 * totals as doubles, an optional document status and the list of CreditTransaction entries, each
 * with its title, type, timing, balance, amount and currency. Nothing here computes or checks
 * values; the getters return the parsed fields as stored.
 */
package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The answer of customer_credit_details: totals, document status and the credit transactions. */
public class CustomerCreditDetailsResponse {
        @SerializedName("total_credits") private double totalCredits;
        @SerializedName("total_earnings") private double totalEarnings;
        @SerializedName("bonus_earnings") private double bonusEarnings;
        @SerializedName("pending_amount") private double pendingAmount;
        @SerializedName("referral_amount") private double referralAmount;
        /**
         * Integer rather than int, so a missing document_status stays null instead of 0; unboxing
         * it unchecked would throw.
         */
        @SerializedName("document_status") private Integer documentStatus;
        /**
         * Taken as the server sends it, not derived from the size of the transactions list.
         */
        @SerializedName("total_transactions") private int totalTransactions;
        /**
         * Null when the key is absent; no empty list is put in its place.
         */
        @SerializedName("transactions") private ArrayList<CreditTransaction> transactions;

        public double getTotalCredits() { return totalCredits; }
        public double getTotalEarnings() { return totalEarnings; }
        public double getBonusEarnings() { return bonusEarnings; }
        public double getPendingAmount() { return pendingAmount; }
        public double getReferralAmount() { return referralAmount; }
        public Integer getDocumentStatus() { return documentStatus; }
        public int getTotalTransactions() { return totalTransactions; }
        /**
         * Returns the parsed list itself, so a caller's changes to it show in this response.
         */
        public ArrayList<CreditTransaction> getTransactions() { return transactions; }

        public static class CreditTransaction {
                @SerializedName("title") private String title;
                @SerializedName("type") private int type;
                /**
                 * date, time and created_at stay the server's strings; nothing here parses them.
                 */
                @SerializedName("date") private String date;
                @SerializedName("time") private String time;
                @SerializedName("created_at") private String createdAt;
                @SerializedName("balance") private double balance;
                @SerializedName("description") private String description;
                @SerializedName("reference") private String reference;
                @SerializedName("currency") private String currency;
                @SerializedName("amount") private double amount;

                public String getTitle() { return title; }
                public int getType() { return type; }
                public String getDate() { return date; }
                public String getTime() { return time; }
                public String getCreatedAt() { return createdAt; }
                public double getBalance() { return balance; }
                public String getDescription() { return description; }
                public String getReference() { return reference; }
                public String getCurrency() { return currency; }
                public double getAmount() { return amount; }
        }
}
