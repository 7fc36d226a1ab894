package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The answer of the subscription APIs: the customer's plans and the plans on offer. */
public class SubscriptionPlan {
        @SerializedName("flag") public int flag;
        @SerializedName("status") private int status;
        @SerializedName("data") private PlansData data;
        @SerializedName("subscription_list") private ArrayList<PlanInfo> subscriptionList;

        public int getStatus() { return status; }
        public PlansData getData() { return data; }
        public ArrayList<PlanInfo> getSubscriptionList() { return subscriptionList; }
}
