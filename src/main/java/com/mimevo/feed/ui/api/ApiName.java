package com.mimevo.feed.ui.api;

/** The endpoints that ApiCommon calls, each with its path on the server. */
public enum ApiName {
	ADD_CARD_PAYSTACK("paystack/add_card"),
	BOOK_RIDE("v2/book_ride"),
	BUY_CUSTOMER_SUBSCRIPTION("customer/buy_subscription"),
	CANCEL_BID("cancel_bid"),
	CANCEL_CARPOOL_RIDE("cp/cancel_ride"),
	CANCEL_DELETE_ACCOUNT_REQUEST("cancel_delete_account_request"),
	CANCEL_REQUEST_BY_DRIVER("cancel_request_by_driver"),
	CANCEL_RIDE_BY_CUSTOMER("cancel_the_ride"),
	CLEAR_USER_DEBT("clear_user_debt"),
	CREATE_CHAT("chat/create_chat"),
	CUSTOMER_CREDIT_DETAILS("customer_credit_details"),
	DELETE_ACCOUNT_REQUEST("delete_account_request"),
	DELETE_SCHEDULE_RIDE("v2/schedule/remove_pickup_schedule"),
	EDIT_TIP("edit_tip"),
	FEED_PAY_FOR_ORDER("feed/pay_for_order"),
	FETCH_ACTIVE_LOCALES("fetch_active_locales"),
	FETCH_ACTIVE_RIDES("cp/fetch_active_rides"),
	FETCH_AVAILABLE_SEATS("fixed_route/fetch_available_seats"),
	FETCH_CONTACTS("fetch_contacts"),
	FETCH_DOCUMENTS("fetch_documents"),
	FETCH_ECOMETER_DETAILS("fetch_ecometer_details"),
	FETCH_FIXED_ROUTE_LIST("fixed_route/fetch_route_list"),
	FETCH_SCHEDULE_RIDE("v2/schedule/fetch_schedule_ride"),
	FETCH_TRANSACTION_HISTORY("get_transaction_history"),
	FETCH_USER_ACTIVE_RIDES("cp/fetch_user_active_rides"),
	FETCH_USER_ONBOARDING_LINK("stripe/connect/fetch_onboarding_link"),
	FETCH_USER_PREFERENCES("cp/fetch_user_preferences"),
	FETCH_USER_VEHICLE_LIST("cp/fetch_user_vehicle_list"),
	FIXED_ROUTE_CANCEL_BOOKING("fixed_route/cancel_booking"),
	FIXED_ROUTE_CHANGE_SEATS("fixed_route/change_seats"),
	FIXED_ROUTE_FETCH_BOOKING_DETAILS("fixed_route/fetch_booking_details"),
	FIXED_ROUTE_FARE_ESTIMATE("fixed_route/fare_estimate"),
	GET_ALL_PRODUCTS("get_all_products"),
	GET_COUPONS("get_coupons"),
	GET_SUBSCRIPTION("customer/get_all_subscriptions"),
	GET_SUBSCRIPTION_HISTORY("customer/get_subscription_history"),
	GET_UPCOMING_RIDES("v2/schedule/get_upcoming_rides"),
	INITIATE_IN_RIDE_PAYMENT("initiate_in_ride_payment"),
	INITIATE_RIDE_END_PAYMENT("initiate_ride_end_payment"),
	MAKE_PARTNER_PAYMENT("make_partner_payment"),
	MLM_WITHDRAW_MONEY("mlm/withdraw_money"),
	MODIFY_PICKUP_SCHEDULE("v2/schedule/modify_pickup_schedule"),
	PASSENGER_HISTORY("get_recent_rides"),
	PASSENGER_REQUEST_RIDE("request_ride"),
	PAY_DELETE_PAYMENT_ADDRESS("pay/delete_payment_address"),
	PAY_FETCH_PAYMENT_ADDRESSES("pay/fetch_payment_addresses"),
	PAY_REQUEST_MONEY("pay/request_money"),
	PAY_SEND_MONEY("pay/send_money"),
	RATE_THE_DRIVER("rate_the_driver"),
	RECURRING_CARPOOL_RIDE("cp/recurring_ride"),
	REFERRAL_INFO("referral_info"),
	RENTALS_GET_LOCK_STATUS("rentals/get_lock_status"),
	RENTALS_UPDATE_LOCK_STATUS("rentals/update_lock_status"),
	RESCHEDULE_CARPOOL_RIDE("cp/reschedule_ride"),
	SCHEDULE_RIDE("v2/schedule/insert_pickup_schedule"),
	SELECT_BID("select_bid"),
	SEND_EMAIL_INVOICE("send_email_invoice"),
	SETTLE_USER_DEBT("settle_user_debt"),
	SPLIT_FARE_FETCH_RECEIVED("split_fare/fetch_received_requests"),
	SPLIT_FARE_FETCH_REQUESTS("split_fare/fetch_requests"),
	SPLIT_FARE_REQUEST("split_fare/request_split_fare"),
	SPLIT_FARE_RESPOND("split_fare/respond_to_request"),
	UPDATE_USER_PROFILE("update_user_profile"),
	UPDATE_USER_PROFILE_MULTIPART("update_user_profile"),
	UPLOAD_DOCUMENT("upload_document"),
	WALLET_ADD_MONEY("add_money_to_wallet"),
	WALLET_LINK("link_wallet"),
	WALLET_REQUEST_OTP("request_wallet_otp"),
	WALLET_TOPUP("wallet/topup");

	private final String route;

	ApiName(String route) {
		this.route = route;
	}

	public String getRoute() {
		return route;
	}
}
