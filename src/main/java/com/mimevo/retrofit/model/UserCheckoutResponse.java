/*
 * Gson target for the checkout of a cart. It groups the reply into nested blocks for address, bill
 * and cart totals, cashback, delivery, slots, store pickup, subscription and payment modes, plus
 * lists of cart items, charges, taxes, coupons, promotions and vehicles. Most members only hand
 * back what was parsed; getDiscount, getStorePickupMessage, CashbackInfo.getCashbackAmount,
 * DeliveryInfo.calculateCharges and StorePickupInfo.isEnabled compute from the parsed fields
 * without changing them. CheckoutData is the one block with setters, so the chosen address can be
 * changed on the parsed object. Keys missing from the JSON leave objects and lists null and
 * primitive numbers 0.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.Tax;
import java.util.ArrayList;
import java.util.List;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;

/** The checkout of the cart: prices, charges, taxes, offers, delivery slots and the payment to make. */
public class UserCheckoutResponse {

	@Expose
	@SerializedName("client_id")
	private String clientId;

	@Expose
	@SerializedName("city")
	private Integer city;

	@Expose
	@SerializedName("currency")
	private String currency;

	@Expose
	@SerializedName("currency_code")
	private String currencyCode;

	@Expose
	@SerializedName("default_currency")
	private String defaultCurrency;

	@Expose
	@SerializedName("address_title")
	private String addressTitle;

	@Expose
	@SerializedName("address_subtitle")
	private String addressSubtitle;

	@Expose
	@SerializedName("items_title")
	private String itemsTitle;

	@Expose
	@SerializedName("items_subtitle")
	private String itemsSubtitle;

	@Expose
	@SerializedName("subscription_title")
	private String subscriptionTitle;

	@Expose
	@SerializedName("subscription_subtitle")
	private String subscriptionSubtitle;

	/**
	 * coupon_auto_apply, refresh_required, show_subscriptions and updating_flag are plain ints, so
	 * an absent key reads as 0, the same as an explicit 0.
	 */
	@Expose
	@SerializedName("coupon_auto_apply")
	private int couponAutoApply;

	@Expose
	@SerializedName("refresh_required")
	private int refreshRequired;

	@Expose
	@SerializedName("show_subscriptions")
	private int showSubscriptions;

	@Expose
	@SerializedName("updating_flag")
	private int updatingFlag;

	/**
	 * Object-typed, so Gson stores a generic map or list here and callers must cast.
	 */
	@Expose
	@SerializedName("vendor_info")
	private Object vendorInfo;

	@Expose
	@SerializedName("address_label_info")
	private AddressLabelInfo addressLabelInfo;

	@Expose
	@SerializedName("bill_summary")
	private BillSummary billSummary;

	@Expose
	@SerializedName("cart_summary")
	private CartSummary cartSummary;

	@Expose
	@SerializedName("cashback_info")
	private CashbackInfo cashbackInfo;

	@Expose
	@SerializedName("checkout_data")
	private CheckoutData checkoutData;

	@Expose
	@SerializedName("checkout_info")
	private CheckoutInfo checkoutInfo;

	@Expose
	@SerializedName("delivery_info")
	private DeliveryInfo deliveryInfo;

	@Expose
	@SerializedName("fixed_payment")
	private FixedPayment fixedPayment;

	@Expose
	@SerializedName("fresh_payment_config")
	private FreshPaymentConfig freshPaymentConfig;

	@Expose
	@SerializedName("meals_payment_config")
	private MealsPaymentConfig mealsPaymentConfig;

	@Expose
	@SerializedName("payment_summary")
	private PaymentSummary paymentSummary;

	@Expose
	@SerializedName("slots_info")
	private SlotsInfo slotsInfo;

	@Expose
	@SerializedName("store_pickup_info")
	private StorePickupInfo storePickupInfo;

	@Expose
	@SerializedName("subscription_info")
	private SubscriptionInfo subscriptionInfo;

	@Expose
	@SerializedName("cart_items")
	private ArrayList<CartItem> cartItems;

	/**
	 * Elements are the menus Charges type, whose equals compares ids only, so lookups in this list
	 * match by id.
	 */
	@Expose
	@SerializedName("charges")
	private ArrayList<Charges> charges;

	@Expose
	@SerializedName("taxes")
	private ArrayList<Tax> taxes;

	@Expose
	@SerializedName("coupons")
	private ArrayList<CouponInfo> coupons;

	@Expose
	@SerializedName("promotions")
	private ArrayList<PromoCoupon> promotions;

	@Expose
	@SerializedName("vehicles")
	private List<VehiclesList> vehicles;

	/**
	 * Together with discount_is_percent and max_discount, this feeds getDiscount; max_discount
	 * caps only the percent form.
	 */
	@Expose
	@SerializedName("discount_value")
	private double discountValue;

	@Expose
	@SerializedName("discount_is_percent")
	private int discountIsPercent;

	@Expose
	@SerializedName("max_discount")
	private double maxDiscount;

	public String getClientId() {
		return clientId;
	}

	public Integer getCity() {
		return city;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getDefaultCurrency() {
		return defaultCurrency;
	}

	public String getAddressTitle() {
		return addressTitle;
	}

	public String getAddressSubtitle() {
		return addressSubtitle;
	}

	public String getItemsTitle() {
		return itemsTitle;
	}

	public String getItemsSubtitle() {
		return itemsSubtitle;
	}

	public String getSubscriptionTitle() {
		return subscriptionTitle;
	}

	public String getSubscriptionSubtitle() {
		return subscriptionSubtitle;
	}

	public int getCouponAutoApply() {
		return couponAutoApply;
	}

	public int getRefreshRequired() {
		return refreshRequired;
	}

	public int getShowSubscriptions() {
		return showSubscriptions;
	}

	public int getUpdatingFlag() {
		return updatingFlag;
	}

	public Object getVendorInfo() {
		return vendorInfo;
	}

	public AddressLabelInfo getAddressLabelInfo() {
		return addressLabelInfo;
	}

	public BillSummary getBillSummary() {
		return billSummary;
	}

	public CartSummary getCartSummary() {
		return cartSummary;
	}

	public CashbackInfo getCashbackInfo() {
		return cashbackInfo;
	}

	public CheckoutData getCheckoutData() {
		return checkoutData;
	}

	public CheckoutInfo getCheckoutInfo() {
		return checkoutInfo;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public FixedPayment getFixedPayment() {
		return fixedPayment;
	}

	public FreshPaymentConfig getFreshPaymentConfig() {
		return freshPaymentConfig;
	}

	public MealsPaymentConfig getMealsPaymentConfig() {
		return mealsPaymentConfig;
	}

	public PaymentSummary getPaymentSummary() {
		return paymentSummary;
	}

	public SlotsInfo getSlotsInfo() {
		return slotsInfo;
	}

	public StorePickupInfo getStorePickupInfo() {
		return storePickupInfo;
	}

	public SubscriptionInfo getSubscriptionInfo() {
		return subscriptionInfo;
	}

	public ArrayList<CartItem> getCartItems() {
		return cartItems;
	}

	public ArrayList<Charges> getCharges() {
		return charges;
	}

	public ArrayList<Tax> getTaxes() {
		return taxes;
	}

	public ArrayList<CouponInfo> getCoupons() {
		return coupons;
	}

	public ArrayList<PromoCoupon> getPromotions() {
		return promotions;
	}

	public List<VehiclesList> getVehicles() {
		return vehicles;
	}

	/** The discount of the offer: a percent of the subtotal and extras up to max_discount, or flat. */
	public double getDiscount(double subtotal, double extras) {
		// Only discountIsPercent == 1 selects the percent form; any other value returns
		// discountValue unchanged and ignores both arguments. Example: subtotal 400, extras 100
		// and value 10 give 500 * 10 / 100 = 50, capped to 30 when maxDiscount is 30. If the
		// percent flag is set but max_discount is absent (0), the cap makes the result 0.
		return discountIsPercent == 1 ? Math.min((subtotal + extras) * discountValue / 100.0, maxDiscount) : discountValue;
	}

	/** What to tell the user when switching to (or from) picking up at the store. */
	public String getStorePickupMessage(boolean storePickup) {
		// Dereferences storePickupInfo without a check, so the response must carry
		// store_pickup_info; true picks the pickup message and false the delivery message.
		return storePickup ? storePickupInfo.getPickupMessage() : storePickupInfo.getDeliveryMessage();
	}

	/** An item of the cart as the server priced it; items are equal by id. */
	public class CartItem {

		@Expose
		@SerializedName("id")
		private Integer id;

		@Expose
		@SerializedName("name")
		private String name;

		@Expose
		@SerializedName("image")
		private String image;

		/**
		 * Boxed, so a missing price or quantity stays null, and unboxing it in arithmetic throws a
		 * NullPointerException.
		 */
		@Expose
		@SerializedName("price")
		private Double price;

		@Expose
		@SerializedName("quantity")
		private Integer quantity;

		@Expose
		@SerializedName("stock")
		private Integer stock;

		public Integer getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public Double getPrice() {
			return price;
		}

		public Integer getQuantity() {
			return quantity;
		}

		public Integer getStock() {
			return stock;
		}

		/**
		 * CartItem is an inner class, so it must be built from a response instance (response.new
		 * CartItem(id)). An instance holding only an id is enough as a probe for contains or
		 * indexOf, since equals compares ids alone.
		 */
		public CartItem(Integer id) {
			this.id = id;
		}

		@Override
		public boolean equals(Object o) {
			// Matches any CartItem with an equal non-null id, whatever its other fields; an item
			// whose id is null matches none, so lookups never find it.
			return o instanceof CartItem && id != null && id.equals(((CartItem) o).id);
		}

		@Override
		public int hashCode() {
			// Null ids hash to 0, which keeps hashCode consistent with equals.
			return id != null ? id.hashCode() : 0;
		}
	}

	/** The label of the delivery address. */
	public static class AddressLabelInfo {

		@Expose
		@SerializedName("label")
		private String label;

		public String getLabel() {
			return label;
		}
	}

	/** The total of the bill. */
	public static class BillSummary {

		@Expose
		@SerializedName("total_amount")
		private Double totalAmount;

		public Double getTotalAmount() {
			return totalAmount;
		}
	}

	/** The total of the cart. */
	public static class CartSummary {

		@Expose
		@SerializedName("total")
		private Double total;

		public Double getTotal() {
			return total;
		}
	}

	/** The cashback the order earns; a percent of the amount up to max_cashback, or a flat value. */
	public static class CashbackInfo {

		/**
		 * value is a percent when is_percent is 1 and a flat amount otherwise; max_cashback caps
		 * only the percent case.
		 */
		@Expose
		@SerializedName("value")
		private double value;

		@Expose
		@SerializedName("is_percent")
		private int isPercent;

		@Expose
		@SerializedName("max_cashback")
		private double maxCashback;

		@Expose
		@SerializedName("cashback_text")
		private String cashbackText;

		public double getValue() {
			return value;
		}

		public int getIsPercent() {
			return isPercent;
		}

		public String getCashbackText() {
			return cashbackText;
		}

		public double getCashbackAmount(double amount) {
			// Example: amount 1000, value 5 and maxCashback 40 give 1000 * 5 / 100 = 50, returned
			// as 40; with isPercent 0 the result is value whatever the amount.
			return isPercent == 1 ? Math.min(amount * value / 100.0, maxCashback) : value;
		}
	}

	/** The delivery address chosen at checkout. */
	public static class CheckoutData {

		@Expose
		@SerializedName("delivery_address_id")
		private Integer deliveryAddressId;

		@Expose
		@SerializedName("delivery_address")
		private String deliveryAddress;

		public Integer getDeliveryAddressId() {
			return deliveryAddressId;
		}

		/**
		 * Takes a primitive int that autoboxes into the Integer field, so this setter cannot reset
		 * the id to null.
		 */
		public void setDeliveryAddressId(int deliveryAddressId) {
			this.deliveryAddressId = deliveryAddressId;
		}

		public void setDeliveryAddress(String deliveryAddress) {
			this.deliveryAddress = deliveryAddress;
		}
	}

	/** What the checkout tells about the order. */
	public static class CheckoutInfo {

		@Expose
		@SerializedName("details")
		private String details;

		public String getDetails() {
			return details;
		}
	}

	/** A fixed amount the order costs. */
	public static class FixedPayment {

		@Expose
		@SerializedName("amount")
		private Double amount;

		@Expose
		@SerializedName("text")
		private String text;

		public Double getAmount() {
			return amount;
		}

		public String getText() {
			return text;
		}
	}

	/** The payment mode the fresh orders use. */
	public static class FreshPaymentConfig {

		@Expose
		@SerializedName("payment_mode_value")
		private Integer paymentModeValue;

		public Integer getPaymentModeValue() {
			return paymentModeValue;
		}
	}

	/** The payment mode the meals orders use; -1 for none. */
	public static class MealsPaymentConfig {

		@Expose
		@SerializedName("meals_payment_mode")
		private int mealsPaymentMode;

		public int getMealsPaymentMode() {
			return mealsPaymentMode;
		}
	}

	/** The amount left to pay. */
	public static class PaymentSummary {

		/**
		 * payable_amount is boxed, so callers unboxing it must handle an absent value.
		 */
		@Expose
		@SerializedName("payable_amount")
		private Double payableAmount;

		public Double getPayableAmount() {
			return payableAmount;
		}
	}

	/** The delivery slots offered. */
	public static class SlotsInfo {

		/**
		 * Parsed separately from DeliveryInfo's own delivery_slots, so the two lists are distinct
		 * objects even when the JSON repeats the same slots.
		 */
		@Expose
		@SerializedName("delivery_slots")
		private ArrayList<DeliverySlot> deliverySlots;

		public ArrayList<DeliverySlot> getDeliverySlots() {
			return deliverySlots;
		}
	}

	/** Whether the order can be picked up at the store, and what to tell when switching. */
	public static class StorePickupInfo {

		@Expose
		@SerializedName("enabled")
		private Integer enabled;

		@Expose
		@SerializedName("pickup_message")
		private String pickupMessage;

		@Expose
		@SerializedName("delivery_message")
		private String deliveryMessage;

		public boolean isEnabled() {
			// Null, or any value other than 1, yields false; the null check comes first because
			// comparing a null Integer with 1 would unbox it and throw.
			return enabled != null && enabled == 1;
		}

		public String getPickupMessage() {
			return pickupMessage;
		}

		public String getDeliveryMessage() {
			return deliveryMessage;
		}
	}

	/** The subscription offered with the order. */
	public static class SubscriptionInfo {

		@Expose
		@SerializedName("subscription_id")
		private Integer subscriptionId;

		@Expose
		@SerializedName("subscription_flag")
		private Integer subscriptionFlag;

		/**
		 * A primitive double, so an absent price reads as 0, while subscription_id and
		 * subscription_flag stay null.
		 */
		@Expose
		@SerializedName("price")
		private double price;

		@Expose
		@SerializedName("title")
		private String title;

		@Expose
		@SerializedName("text")
		private String text;

		@Expose
		@SerializedName("subscriptions")
		private List<SubscriptionData.Subscription> subscriptions;

		public Integer getSubscriptionId() {
			return subscriptionId;
		}

		public Integer getSubscriptionFlag() {
			return subscriptionFlag;
		}

		public double getPrice() {
			return price;
		}

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}

		public List<SubscriptionData.Subscription> getSubscriptions() {
			return subscriptions;
		}
	}

	/** The delivery of the order: its slot and charges. */
	public static class DeliveryInfo {

		/**
		 * Boxed, so an absent slot_id stays null rather than 0.
		 */
		@Expose
		@SerializedName("slot_id")
		private Integer slotId;

		@Expose
		@SerializedName("delivery_slots")
		private ArrayList<DeliverySlot> deliverySlots;

		@Expose
		@SerializedName("delivery_charges")
		private double deliveryCharges;

		@Expose
		@SerializedName("min_amount_for_free_delivery")
		private double minAmountForFreeDelivery;

		public Integer getSlotId() {
			return slotId;
		}

		public ArrayList<DeliverySlot> getDeliverySlots() {
			return deliverySlots;
		}

		public double getDeliveryCharges() {
			return deliveryCharges;
		}

		public double getMinAmountForFreeDelivery() {
			return minAmountForFreeDelivery;
		}

		/** The delivery charges, none from the free-delivery amount on. */
		public double calculateCharges(double subtotal) {
			// Example: with deliveryCharges 40 and minAmountForFreeDelivery 500, a subtotal of 499
			// returns 40 and 500 returns 0, so the boundary is inclusive. An absent threshold
			// reads as 0, so every non-negative subtotal gets 0.
			return subtotal >= minAmountForFreeDelivery ? 0 : deliveryCharges;
		}
	}

	/** A vehicle type the order can be delivered by. */
	public static class VehiclesList {

		/**
		 * selected is boxed while vehicle_type is primitive, so only selected can come back null.
		 */
		@Expose
		@SerializedName("selected")
		private Integer selected;

		@Expose
		@SerializedName("vehicle_type")
		private int vehicleType;

		@Expose
		@SerializedName("vehicle_name")
		private String vehicleName;

		public Integer getSelected() {
			return selected;
		}

		public int getVehicleType() {
			return vehicleType;
		}

		public String getVehicleName() {
			return vehicleName;
		}
	}
}
