package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The answer of the subscription APIs: the customer's plans and the plans on offer. */
public class SubscriptionPlan {
	@SerializedName("flag") public int flag;
	@SerializedName("status") private int status;
	@SerializedName("data") private Details data;
	@SerializedName("subscription_list") private ArrayList<PlanInfo> subscriptionList;

	public int getStatus() { return status; }
	public Details getData() { return data; }
	public Details getDetails() { return data; }
	public ArrayList<PlanInfo> getSubscriptionList() { return subscriptionList; }

	public static class Details {
		@SerializedName("plans") private ArrayList<PlanInfo> plans;
		@SerializedName("plan_options") private ArrayList<Object> planOptions;
		@SerializedName("customer_subscriptions") private ArrayList<PlanInfo> customerSubscriptions = new ArrayList<>();
		@SerializedName("subscriptions") private ArrayList<PlanInfo> subscriptions = new ArrayList<>();
		public ArrayList<PlanInfo> getPlans() { return plans; }
		public ArrayList<Object> getPlanOptions() { return planOptions; }
		public ArrayList<PlanInfo> getCustomerSubscriptions() { return customerSubscriptions; }
		public ArrayList<PlanInfo> getSubscriptions() { return subscriptions; }
	}
}
