// Stands in for the app's backend server: a local HTTP server (127.0.0.1 only) for runs and tests.
package product.clicklabs.jugnoo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the app's form posts from what the requests carry and what it stored: users by phone,
 * the codes it sent, access tokens, saved addresses, wallet balances, ride requests. The code that
 * would go out by SMS is printed and kept for lastOtp().
 */
public class StandInServer {

	static final int ACTION_COMPLETE = 143, ACTION_FAILED = 144, SHOW_ERROR_MESSAGE = 102, INVALID_ACCESS_TOKEN = 101, USER_IN_DEBT = 106,
			PROFILE_INFORMATION = 107, RECENT_RIDES = 108, ASSIGNING_DRIVERS = 111, RIDE_ACCEPTED = 113, RIDE_ARRIVED = 114, RIDE_ENDED = 116, RIDE_CANCELLED_BY_CUSTOMER = 117,
			AUTH_LOGOUT_SUCCESSFUL = 104, INSUFFICIENT_BALANCE = 123, DRIVER_LOCATION = 110, RIDE_STARTED = 115, RIDE_PATH_INFO_SUCCESS = 118, COUPONS = 109;

	/** The support issues of an ended ride: text, answer. */
	static final JSONArray SUPPORT_ISSUES = new JSONArray().put(new JSONObject(Map.of("support_id", 1, "text", "I was overcharged",
			"description", "The fare is checked against the route and any difference goes to your wallet.")))
			.put(new JSONObject(Map.of("support_id", 2, "text", "I left an item in the car", "description", "Write to us and we will reach the driver.")));

	/** What cancelling a ride costs once the driver has arrived. */
	static final int CANCEL_FEE = 20;

	/** The support line the login gives (customer_support_number, which call support dials). */
	static final String SUPPORT_NUMBER = "+911800100200";

	/** The id of the ride coupon the login offers. */
	static final int RIDE_COUPON = 7;

	/** The regions (vehicles) it serves; region i + 1 has vehicle type i + 1. */
	static final String[] REGIONS = {"Auto", "Bike"};

	/** The side menu's rows (tag, name) that find_a_driver's menu_info gives: those whose screens work against this server. */
	static final String[][] MENU = {{"wallet", "Wallet"}, {"inbox", "Inbox"}, {"history", "History"}, {"pending_rides", "Pending Rides"},
			{"offers", "Offers"}, {"free_rides", "Free Rides"}, {"refer_a_driver", "Refer a Driver"}, {"gift_ride", "Gift a Ride"},
			{"mivevex_star", "Star"}, {"shuttle_subscriptions", "Shuttle Plans"}, {"game", "Game"}, {"change_locale", "Language"},
			{"support", "Support"}, {"call_support", "Call Support"}, {"about", "About"}};

	interface Route {
		JSONObject answer(Map<String, String> p) throws JSONException;
	}

	interface UserRoute {
		JSONObject answer(User u, Map<String, String> p) throws JSONException;
	}

	static class User {
		int id;
		String phone, countryCode, firstName = "", lastName = "", email = "", gender = "", birthday = "", image = "", referralCode,
				pendingPhone, pendingCountryCode;
		User referredBy; // the user whose referral code this one signed up with
		double balance;
		final List<JSONObject> addresses = new ArrayList<>(), schedules = new ArrayList<>(), orders = new ArrayList<>();
		final Map<String, JSONArray> splitFares = new HashMap<>();
		JSONObject ride, lastRide;
		final List<JSONObject> contacts = new ArrayList<>();
		final List<String> alerts = new ArrayList<>();
		/** Its ended rides, newest first; its app language; its notification preferences (push type: on 1, off 0). */
		final List<JSONObject> rides = new ArrayList<>();
		String locale = "en";
		final Map<String, Integer> pushPrefs = new java.util.LinkedHashMap<>(Map.of("Ride updates", 1));
		/** The notices sent to the user (its inbox), newest first. */
		final List<JSONObject> notices = new ArrayList<>();
		/** Whether the user asked for the account's deletion (and has not cancelled it). */
		boolean deletionRequested;
		/** The campaigns whose push the user opened (track_push, status 1). */
		final List<Integer> campaignsOpened = new ArrayList<>();
		/** The drivers the user blocked (add_user_driver_mapping, action_type 0). */
		final List<String> driversBlocked = new ArrayList<>();
	}

	private final int port;
	private HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, User> usersByPhone = new HashMap<>();
	private final Map<String, User> usersByToken = new HashMap<>();
	private final Map<String, String> otps = new HashMap<>();
	private final Map<String, List<Integer>> shuttleSeatsBooked = new HashMap<>();
	private int lastUserId, lastAddressId, lastSessionId, lastPickupId, lastOrderId;
	private int lastEngagementId, lastContactId, lastPathId;
	private final Map<String, Integer> chats = new HashMap<>();
	private final List<JSONObject> feeds = new ArrayList<>();
	private final Map<Integer, JSONObject> prosJobs = new HashMap<>();
	private final List<JSONObject> storeSuggestions = new ArrayList<>();
	private final Map<String, String> referredDrivers = new HashMap<>(); // phone, name
	static final String[] FEED_RESTAURANTS = {"Pizza Point", "Curry House", "Burger Barn"};
	/** The knowledge base: {category id, title, body}; categories 1 and 2 are KB_CATEGORIES. */
	static final String[][] KB_ARTICLES = {{"1", "Paying by card", "Cards are charged when the order is placed."},
			{"1", "Refunds", "Refunds reach the wallet within a day."}, {"2", "Tracking an order", "Open the order to see where it is."}};
	static final String[] KB_CATEGORIES = {"Payments", "Orders"};

	public StandInServer(int port) {
		this.port = port;
		routes.put("/customer/fetch_auth_channel", p -> ok("")
				// Sign-in by phone and code (channel 1, or where a test offers it the default login, 0); no Facebook, Google or WhatsApp sign-in here.
				.put("login_channel", defaultLoginOffered ? 0 : 1).put("show_facebook_login", 0).put("show_google_login", 0).put("notp_enabled", 0)
				.put("show_terms", 1).put("show_terms_checkbox", 0)
				.put("app_config", new JSONObject().put("signup_email_optional", 1).put("signup_last_name_optional", 1)));
		routes.put("/customer/generate_login_otp", p -> sendOtp(p.get("phone_no")));
		routes.put("/customer/verify_login_otp", this::verifyLoginOtp);
		routes.put("/v3/login_using_access_token", user((u, p) -> login(u, p.get("access_token"), false)));
		routes.put("/update_user_profile", user(this::updateProfile));
		// the profile as the account screen reads it (PROFILE_INFORMATION)
		routes.put("/reload_my_profile", user((u, p) -> new JSONObject().put("flag", PROFILE_INFORMATION).put("user_data", userData(u))
				.put("user_name", fullName(u)).put("user_email", u.email).put("phone_no", u.phone)
				.put("country_code", u.countryCode).put("email_verification_status", 0).put("gender", u.gender).put("date_of_birth", u.birthday).put("user_image", u.image)));
		routes.put("/customer/verify_updated_phone", user(this::verifyUpdatedPhone));
		routes.put("/track_push", user((u, p) -> {
			if ("1".equals(p.get("status"))) {
				u.campaignsOpened.add(Integer.parseInt(p.get("campaign_id")));
			}
			return ok("");
		}));
		routes.put("/logout_user", user((u, p) -> {
			usersByToken.remove(p.get("access_token"));
			return new JSONObject().put("flag", AUTH_LOGOUT_SUCCESSFUL).put("message", "Logged out");
		}));
		routes.put("/fetch_wallet_balance", user((u, p) -> walletBalances(u)));
		routes.put("/fetch_user_address", user((u, p) -> ok("").put("addresses", new JSONArray(u.addresses))));
		routes.put("/add_home_and_work_address", user(this::saveAddress));
		routes.put("/v3/find_a_driver", user(this::findADriver));
		routes.put("/request_ride", user(this::requestRide));
		routes.put("/get_current_user_status", user((u, p) -> ride(u) != null ? rideStatus(u.ride) : u.lastRide != null
				&& !u.lastRide.has("given_rating") ? new JSONObject(u.lastRide.toString()).put("flag", RIDE_ENDED) : ok("")));
		routes.put("/cancel_the_request", user((u, p) -> {
			if (u.ride == null) {
				return failed("No ride request to cancel");
			}
			if (u.ride.has("engagement_id")) { // a driver took it: a ride now, which cancel_the_ride cancels (with its fee)
				return failed("A driver has taken the request");
			}
			u.ride = null;
			return ok("Ride request cancelled");
		}));
		// split fare: the numbers a ride's fare is shared with, each pending (status 0) until it answers
		routes.put("/split_fare/fetch_requests", user((u, p) -> splitFares(u, p, false)));
		routes.put("/split_fare/request_split_fare", user((u, p) -> splitFares(u, p, true)));
		// the shares other riders sent to the user's phone still unanswered (with the sender's phone); an answer (status 1 accepted, 2 rejected) stays on the share
		routes.put("/split_fare/fetch_received_requests", user((u, p) -> receivedSplitFares(u, null, 0)));
		routes.put("/split_fare/respond_to_request", user((u, p) -> receivedSplitFares(u, p.get("shared_engagement_id"), Integer.parseInt(p.getOrDefault("status", "0")))));
		// shuttle (fixed routes): one route from the pickup asked for to the drop, its stops, and its fare per seat
		routes.put("/fixed_route/fetch_route_list", user(this::fixedRoutes));
		routes.put("/fixed_route/fetch_available_seats", user(this::shuttleSeats));
		routes.put("/fixed_route/fetch_booking_details", user((u, p) -> {
			JSONObject ride = booked(u, p.getOrDefault("booking_id", ""));
			return ride == null ? failed("No such booking")
					: ok("").put("data", new JSONArray().put(new JSONObject(ride.toString()).put("journey_date", ride.optString("journey_date") + "T09:00:00.000Z")));
		}));
		// the cancellation policy of a route's slots (1): all back an hour or more ahead, half from 30 minutes, none later
		routes.put("/fixed_route/fetch_cancellation_policy", user((u, p) -> !"1".equals(p.get("cancellation_policy_id")) ? failed("No such cancellation policy")
				: ok("").put("policies", new JSONArray().put(new JSONObject().put("first_slab_time", "60").put("first_slab_refund", "100%").put("first_slab_percent", 100)
						.put("second_slab_start_time", "30").put("second_slab_end_time", "60").put("second_slab_refund", "50%").put("second_slab_percent", 50)
						.put("third_slab_refund", "0%").put("third_slab_percent", 0)))));
		routes.put("/fixed_route/fare_estimate", user((u, p) -> ok("").put("fare_details", new JSONObject()
				.put("total_fare", SHUTTLE_SEAT_FARE * Integer.parseInt(p.getOrDefault("no_of_seats", "1")))
				.put("amount", SHUTTLE_SEAT_FARE * Integer.parseInt(p.getOrDefault("no_of_seats", "1"))))));
		// a seat booked in cash is booked at once (status 1); a gateway's mode waits for a payment that no gateway here makes (status 0)
		routes.put("/fixed_route/book_ride", user((u, p) -> {
			String journey = p.get("route_id") + "/" + p.get("journey_date");
			JSONArray asked = new JSONArray(p.getOrDefault("seats_selected", "[]")); // a seat booked on that journey is not booked again
			for (int i = 0; i < asked.length(); i++) {
				if (shuttleSeatsBooked.getOrDefault(journey, List.of()).contains(asked.getInt(i))) {
					return showError("Seat " + asked.getInt(i) + " is already booked");
				}
			}
			// a seat paid at the gateway comes again with its order: booked as in cash once the gateway has the payment
			boolean cash = "1".equals(p.get("payment_preference")) || gatewayPaid.remove(p.getOrDefault("order_id", ""));
			if (!cash && p.containsKey("order_id")) {
				return showError("The payment was not completed");
			}
			double amount = SHUTTLE_SEAT_FARE * Integer.parseInt(p.getOrDefault("no_of_tickets", "1"));
			// one paid by a saved card (7) is charged as it is booked: its bank pays only at a test's bankPaysNext
			if ("7".equals(p.get("payment_preference"))) {
				if (!bankPays()) {
					return showError("The card was declined");
				}
				cash = true;
			}
			// one paid from a linked wallet (2, 3, 4) is booked at once when the wallet holds its fare
			if (wallet(Map.of("wallet_type", p.getOrDefault("payment_preference", "0"))) != null) {
				if (!payFromWallet(u, p, amount)) {
					return showError("Not enough balance in the wallet");
				}
				cash = true;
			}
			String pickupStop = "Stop " + p.get("pickup_stop_id"), dropStop = "Stop " + p.get("drop_stop_id");
			JSONObject booking = new JSONObject().put("booking_id", String.valueOf(++lastOrderId)).put("order_id", String.valueOf(lastOrderId))
					.put("booking_status", cash ? 1 : 0);
			if (cash && p.containsKey("seats_selected")) {
				for (int i = 0; i < asked.length(); i++) {
					shuttleSeatsBooked.computeIfAbsent(journey, k -> new ArrayList<>()).add(asked.getInt(i));
				}
			}
			if (cash) { // the booked seat is one of the user's upcoming rides (ride type 3), not started yet (status 0)
				String seats = asked.join(","); // its seats' ids (and numbers), as a comma list
				JSONObject ride = new JSONObject(p).put("pickup_id", "B" + lastOrderId).put("booking_id", lastOrderId).put("engagement_id", String.valueOf(lastOrderId))
						.put("ride_type", 3).put("status", 0).put("modifiable", 1).put("is_seat_selection_enabled", p.containsKey("seats_selected") ? 1 : 0)
						.put("seat_id", seats).put("seat_number", seats)
						.put("time", String.format(Locale.US, "%02d:00:00", 8 + Integer.parseInt(p.get("route_id")))).put("pickup_stop_name", pickupStop)
						.put("drop_stop_name", dropStop).put("pickup_location_address", pickupStop)
						.put("drop_location_address", dropStop).put("amount", amount)
						.put("currency", "INR").put("vehicle_name", "Shuttle").put("pickup_stop_latitude", p.getOrDefault("request_pickup_latitude", "0"))
						.put("pickup_stop_longitude", p.getOrDefault("request_pickup_longitude", "0")).put("drop_stop_latitude", p.getOrDefault("request_drop_latitude", "0"))
						.put("drop_stop_longitude", p.getOrDefault("request_drop_longitude", "0"));
				ride.remove("access_token");
				u.schedules.add(ride);
			}
			if (!cash) {
				booking.put("payment_object", new JSONObject().put("order_id", String.valueOf(lastOrderId)).put("txn_token", "txn" + lastOrderId)
						.put("amount", amount).put("currency", "INR")
						.put("description", "Shuttle seat").put("name", u.firstName).put("user_email", u.email).put("phone_no", u.phone));
			}
			return ok(cash ? "Seat booked" : "Pay to book the seat").put("data", booking);
		}));
		// a booked seat cancelled leaves the upcoming rides and is free again
		routes.put("/fixed_route/cancel_booking", user((u, p) -> {
			JSONObject ride = booked(u, p.get("booking_id"));
			if (ride == null) {
				return failed("No such booking");
			}
			if (ride.optInt("status") == 3) { // an ended ride (shuttleEnds) is not cancelled
				return failed("The ride has ended");
			}
			u.schedules.remove(ride);
			JSONArray seats = new JSONArray(ride.optString("seats_selected", "[]"));
			for (int i = 0; i < seats.length(); i++) {
				shuttleSeatsBooked.get(ride.optString("route_id") + "/" + ride.optString("journey_date")).remove((Integer) seats.getInt(i));
			}
			return ok("Booking cancelled");
		}));
		// a booked seat changed for another (update_seat_mapping: each old seat's new one, 0 for none), when the new one is free
		routes.put("/fixed_route/change_seats", user((u, p) -> {
			JSONObject ride = booked(u, p.get("booking_id"));
			if (ride == null) {
				return failed("No such booking");
			}
			List<Integer> taken = shuttleSeatsBooked.computeIfAbsent(ride.optString("route_id") + "/" + ride.optString("journey_date"), k -> new ArrayList<>());
			JSONArray mapping = new JSONArray(p.getOrDefault("update_seat_mapping", "[]")), seats = new JSONArray(ride.optString("seats_selected", "[]"));
			List<Integer> mine = new ArrayList<>();
			for (int i = 0; i < seats.length(); i++) {
				mine.add(seats.getInt(i));
			}
			for (int i = 0; i < mapping.length(); i++) {
				int to = mapping.getJSONObject(i).optInt("new_seat_id");
				if (taken.contains(to) && !mine.contains(to)) {
					return showError("Seat " + to + " is already booked");
				}
			}
			for (int i = 0; i < mapping.length(); i++) {
				Integer from = mapping.getJSONObject(i).optInt("old_seat_id"), to = mapping.getJSONObject(i).optInt("new_seat_id");
				mine.remove(from);
				taken.remove(from);
				if (to != 0) {
					mine.add(to);
					taken.add(to);
				}
			}
			String ids = new JSONArray(mine).join(",");
			ride.put("seats_selected", new JSONArray(mine).toString()).put("seat_id", ids).put("seat_number", ids);
			return ok("Your seats are changed");
		}));
		routes.put("/v2/schedule/insert_pickup_schedule", user(this::schedule));
		// the upcoming rides, then the banners a test offers, each as a card of its own (customer_banner)
		routes.put("/v2/schedule/get_upcoming_rides", user((u, p) -> {
			JSONArray data = new JSONArray(u.schedules);
			for (JSONObject banner : banners) data.put(new JSONObject().put("customer_banner", banner));
			return ok("").put("data", data);
		}));
		routes.put("/v2/schedule/remove_pickup_schedule", p -> {
			for (User u : usersByPhone.values()) {
				if (u.schedules.removeIf(r -> r.optString("pickup_id").equals(p.get("pickup_id")))) {
					return ok("Scheduled ride removed");
				}
			}
			return failed("No such scheduled ride");
		});
		routes.put("/v2/schedule/modify_pickup_schedule", user((u, p) -> {
			for (JSONObject ride : u.schedules) {
				if (ride.optString("pickup_id").equals(p.get("pickup_id"))) {
					ride.put("drop_location_address", p.getOrDefault("drop_address", "")).put("op_drop_latitude", p.get("drop_latitude"))
							.put("op_drop_longitude", p.get("drop_longitude"));
					return ok("Scheduled ride updated");
				}
			}
			return failed("No such scheduled ride");
		}));
		// a straight route between two points, and the fare of a ride of the distance and time asked (RIDE_BASE_FARE, RIDE_KM_FARE a km)
		routes.put("/jungle/directions", p -> directions(p));
		// a point's address: it knows no streets, so its coordinates
		routes.put("/jungle/geocode", p -> ok("").put("results", new JSONArray().put(new JSONObject().put("formatted_address",
				String.format(Locale.US, "%.5f, %.5f", Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")))))));
		routes.put("/get_fare_estimate", user((u, p) -> {
			double fare = Math.round(RIDE_BASE_FARE + RIDE_KM_FARE * Double.parseDouble(p.getOrDefault("ride_distance", "0")));
			return ok("").put("currency", "INR").put("fare", fare).put("min_fare", fare).put("max_fare", fare).put("fare_text", "INR " + fare);
		}));
		// a ride under way (the driver's side is played by driverSets): cancel, rating, summary, emergency
		routes.put("/cancel_the_ride", user((u, p) -> {
			if (u.ride == null || !u.ride.has("engagement_id")) {
				return showError("No ride to cancel");
			}
			if (u.ride.optInt("status") == RIDE_STARTED) { // under way: it ends at the drop
				return showError("The ride has started and can no longer be cancelled");
			}
			double charge = u.ride.optInt("status") == RIDE_ARRIVED ? CANCEL_FEE : 0; // the driver came for nothing
			u.balance -= charge;
			u.rides.add(0, rideRecord(u.ride, charge, RIDE_CANCELLED_BY_CUSTOMER).put("reasons", p.getOrDefault("reasons", ""))); // the history lists it cancelled, with its charge (its summary with the reason given)
			u.ride = null;
			return new JSONObject().put("flag", RIDE_CANCELLED_BY_CUSTOMER).put("mivevex_balance", u.balance)
					.put("message", charge > 0 ? "Ride cancelled, charged " + charge : "Ride cancelled");
		}));
		// where the ride's driver is (driverMoves), and the minutes to the pickup at 30 km/h
		routes.put("/v2/get_driver_current_location", user((u, p) -> {
			if (!isRide(u.ride, p)) {
				return showError("No ride to track");
			}
			double lat = u.ride.getDouble("current_location_latitude"), lng = u.ride.getDouble("current_location_longitude");
			double km = 111 * Math.hypot(lat - u.ride.getDouble("pickup_latitude"), lng - u.ride.getDouble("pickup_longitude"));
			return new JSONObject().put("flag", DRIVER_LOCATION).put("latitude", lat).put("longitude", lng).put("eta", String.valueOf((int) Math.ceil(km / 30 * 60)));
		}));
		// the started ride's path after the part the app has (last_sent_max_id)
		routes.put("/get_ride_path", user((u, p) -> {
			if (!isRide(u.ride, p)) {
				return showError("No ride under way");
			}
			JSONArray path = u.ride.optJSONArray("path"), after = new JSONArray();
			for (int i = 0; path != null && i < path.length(); i++) {
				if (path.getJSONObject(i).getLong("id") > Long.parseLong(p.get("last_sent_max_id"))) {
					after.put(path.getJSONObject(i));
				}
			}
			return new JSONObject().put("flag", RIDE_PATH_INFO_SUCCESS).put("locations", after);
		}));
		routes.put("/edit_tip", user((u, p) -> {
			if (!isRide(u.ride, p)) {
				return showError("No ride to tip");
			}
			u.ride.put("tip_amount", "1".equals(p.get("is_delete")) ? 0 : Double.parseDouble(p.get("tip_amount")));
			return ok("Tip updated");
		}));
		// an ended ride of the user (without an engagement id, the last one), its history entry and its support issues;
		// without an engagement id and with no ride ended yet, no entry and no issues (support's first screen asks so)
		routes.put("/get_ride_summary", user((u, p) -> {
			for (JSONObject ride : u.rides) {
				if (!p.containsKey("engagement_id") || ride.optString("engagement_id").equals(p.get("engagement_id"))) {
					JSONObject summary = ride == u.lastRide ? u.lastRide : new JSONObject(ride.toString());
					return new JSONObject(summary.toString()).put("flag", RIDE_ENDED).put("data", new JSONArray().put(ride.getJSONObject("history")))
							.put("menu", SUPPORT_ISSUES);
				}
			}
			return p.containsKey("engagement_id") ? showError("No such ride")
					: new JSONObject().put("flag", RIDE_ENDED).put("data", new JSONArray()).put("menu", new JSONArray());
		}));
		// the upcoming scheduled rides, the ended rides, then the pros bookings and the orders (anywhere, a store's, meals), ten a page from start_from (ride_status_filter 1: the upcoming only, 2: none upcoming; offering_array: of these product types only) (the rides history asks by selected_service; the car pool's history is StandInCarPool's)
		routes.put("/get_recent_rides/rides", user((u, p) -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject ride : u.schedules) { // the rides booked for later come first, as upcoming rides (ride type 0, not the shuttle's bookings), with their addresses as the history reads them
				if (!ride.has("booking_id")) all.add(new JSONObject(ride.toString()).put("is_upcoming_ride", 1).put("ride_type", 0)
						.put("pickup_address", ride.optString("pickup_location_address")).put("drop_address", ride.optString("drop_location_address")));
			}
			for (JSONObject ride : u.rides) all.add(ride.getJSONObject("history"));
			for (int id = lastOrderId; id > 0; id--) {
				if (prosJobs.containsKey(id) && prosJobs.get(id).getInt("user_id") == u.id) all.add(prosJobs.get(id));
			}
			for (JSONObject order : u.orders) {
				if (order.optInt("product_type") != 0) all.add(order);
			}
			String filter = p.getOrDefault("ride_status_filter", "");
			all.removeIf(r -> r.optInt("is_upcoming_ride") == 1 ? filter.equals("2") : filter.equals("1"));
			if (p.containsKey("offering_array")) { // the product types the history is filtered to (rides 0, pros 7 ...)
				JSONArray offering = new JSONArray(p.get("offering_array"));
				List<Integer> types = new ArrayList<>();
				for (int i = 0; i < offering.length(); i++) types.add(offering.getInt(i));
				all.removeIf(r -> !types.contains(r.optInt("product_type")));
			}
			JSONArray history = new JSONArray();
			int from = Integer.parseInt(p.getOrDefault("start_from", "0"));
			for (int i = from; i < Math.min(from + 10, all.size()); i++) {
				history.put(all.get(i));
			}
			return new JSONObject().put("flag", RECENT_RIDES).put("data", history).put("history_size", all.size());
		}));
		// the app's languages; the user's choice is saved by update_user_profile (updated_locale)
		routes.put("/fetch_active_locales", p -> ok("").put("locales", new JSONArray().put(new JSONObject().put("locale", "en").put("name", "English"))
				.put(new JSONObject().put("locale", "hi").put("name", "Hindi")).put(new JSONObject().put("locale", "fr").put("name", "French"))));
		routes.put("/fetch_notification_preferences", user((u, p) -> {
			JSONArray data = new JSONArray();
			for (Map.Entry<String, Integer> pref : u.pushPrefs.entrySet()) {
				data.put(new JSONObject().put("push_type", pref.getKey()).put("status", pref.getValue()));
			}
			return ok("").put("data", data);
		}));
		routes.put("/update_notification_preference", user((u, p) -> {
			if (!u.pushPrefs.containsKey(p.get("push_type"))) {
				return failed("No such notification");
			}
			u.pushPrefs.put(p.get("push_type"), Integer.parseInt(p.getOrDefault("push_status", "0")));
			return ok("Preference saved");
		}));
		// account deletion: the request is kept until cancelled; the login tells it (app_config requested_for_account_deletion)
		routes.put("/delete_account_request", user((u, p) -> {
			u.deletionRequested = true;
			return ok("Your account will be deleted");
		}));
		routes.put("/cancel_delete_account_request", user((u, p) -> {
			if (!u.deletionRequested) {
				return failed("No account deletion request to cancel");
			}
			u.deletionRequested = false;
			return ok("Account deletion request cancelled");
		}));
		routes.put("/rate_the_driver", user((u, p) -> {
			JSONObject shuttleRide = "1".equals(p.get("is_fixed_route")) ? booked(u, p.get("booking_id")) : null; // a shuttle ride, by its booking
			if (shuttleRide != null) {
				shuttleRide.put("driver_engagement_rating", Double.parseDouble(p.get("given_rating")));
				return ok("Thank you for the rating");
			}
			if (!isRide(u.lastRide, p)) {
				return showError("No such ride");
			}
			u.lastRide.put("given_rating", p.get("given_rating")).put("rating", Double.parseDouble(p.get("given_rating"))); // the summary shows the stars given
			return ok("Thank you for the rating");
		}));
		routes.put("/add_user_driver_mapping", user((u, p) -> {
			if ("0".equals(p.get("action_type"))) {
				u.driversBlocked.add(p.get("driver_id"));
			}
			return ok("");
		}));
		routes.put("/notification_inbox", user((u, p) -> {
			int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
			return ok("").put("notifications", new JSONArray(u.notices.subList(Math.min(offset, u.notices.size()), u.notices.size())))
					.put("offset", offset).put("total", u.notices.size());
		}));
		routes.put("/emergency/contacts/list", user((u, p) -> ok("").put("emergency_contacts", new JSONArray(u.contacts))));
		routes.put("/emergency/contacts/add_multiple", user((u, p) -> {
			JSONArray added = new JSONArray(p.getOrDefault("emergency_contacts", "[]"));
			for (int i = 0; i < added.length(); i++) {
				u.contacts.add(added.getJSONObject(i).put("id", ++lastContactId));
			}
			return ok("Contacts added").put("emergency_contacts", new JSONArray(u.contacts));
		}));
		routes.put("/emergency/alert", user((u, p) -> {
			u.alerts.add(p.getOrDefault("engagement_id", ""));
			return ok("Your emergency contacts have been alerted");
		}));
		routes.put("/emergency/disable", user((u, p) -> ok(u.alerts.remove(p.get("engagement_id")) ? "Emergency mode disabled" : "")));
		// share "1" asks for a link to the ride; otherwise the status goes to the contacts sent, or the saved ones
		routes.put("/emergency/send_ride_status", user((u, p) -> {
			int contacts = p.containsKey("emergency_contacts") ? new JSONArray(p.get("emergency_contacts")).length() : u.contacts.size();
			return "1".equals(p.get("share")) ? ok("").put("share_link", "http://127.0.0.1:" + getPort() + "/ride/" + p.get("engagement_id"))
					: contacts == 0 ? showError("Add an emergency contact first") : ok("Ride status sent to " + contacts + " contacts");
		}));
		// the user's coupons, as the offers screens ask for them
		routes.put("/get_coupons", user((u, p) -> new JSONObject().put("flag", COUPONS).put("coupons", coupons())));
		routes.put("/get_super_categories", user(this::superCategories));
		routes.put("/get_all_products", user(this::products));
		// chat to order: the user's contacts are the other users; a chat is one channel per pair
		routes.put("/fetch_contacts", user((u, p) -> {
			JSONArray contacts = new JSONArray();
			for (User o : usersByPhone.values()) {
				if (o != u) contacts.put(new JSONObject().put("name", fullName(o)).put("phone_no", o.phone));
			}
			return ok("").put("contacts", contacts);
		}));
		routes.put("/chat/create_chat", user((u, p) -> {
			User payee = usersByPhone.get(p.get("payee_phone_no"));
			if (payee == null || payee == u) return showError("No user with this phone number");
			int channel = chats.computeIfAbsent(u.id + "-" + payee.id, k -> chats.size() + 1);
			return ok("").put("channel_id", String.valueOf(channel)).put("data", new JSONObject().put("payee_phone_no", payee.phone));
		}));
		// the feed: restaurants by name, a review posted comes back first in the feed
		routes.put("/feed/suggest_restaurant", p -> {
			JSONArray suggestions = new JSONArray();
			for (int i = 0; i < FEED_RESTAURANTS.length; i++) {
				if (FEED_RESTAURANTS[i].toLowerCase(Locale.ROOT).contains(p.getOrDefault("input", "").toLowerCase(Locale.ROOT))) {
					suggestions.put(new JSONObject().put("restaurant_id", i + 1).put("name", FEED_RESTAURANTS[i]));
				}
			}
			return suggestions.length() == 0 ? failed("No restaurant found") : ok("").put("suggestions", suggestions);
		});
		routes.put("/feed/v1/post_review", user((u, p) -> {
			int restaurant = Integer.parseInt(p.getOrDefault("restaurant_id", "-1"));
			if (p.getOrDefault("post_text", "").trim().isEmpty()) return showError("Write something to post");
			feeds.add(0, new JSONObject().put("post_id", feeds.size() + 1).put("content", p.get("post_text")).put("restaurant_id", restaurant)
					.put("restaurant_name", restaurant > 0 && restaurant <= FEED_RESTAURANTS.length ? FEED_RESTAURANTS[restaurant - 1] : "")
					.put("rating", Double.parseDouble(p.getOrDefault("star_count", "0"))));
			return ok("Posted");
		}));
		routes.put("/feed/v1/generate_feed", user((u, p) -> ok("").put("feeds", new JSONArray(feeds))));
		// a post's likes (one a user) and comments
		routes.put("/feed/v1/fetch_feed_detail", user((u, p) -> feedPost(u, p.get("post_id"))));
		routes.put("/feed/v1/like_unlike_post", user((u, p) -> {
			JSONObject post = feedPost(u, p.get("post_id"));
			if (post.getInt("flag") != ACTION_COMPLETE) return post;
			List<Integer> likes = feedLikes.computeIfAbsent(post.getInt("post_id"), k -> new ArrayList<>());
			likes.remove(Integer.valueOf(u.id));
			if ("1".equals(p.get("like_flag"))) {
				likes.add(u.id);
			}
			return feedPost(u, p.get("post_id"));
		}));
		routes.put("/feed/v1/comment_on_post", user((u, p) -> {
			JSONObject post = feedPost(u, p.get("post_id"));
			if (post.getInt("flag") != ACTION_COMPLETE) return post;
			if (p.getOrDefault("comment_content", "").trim().isEmpty()) return showError("Write a comment first");
			feedComments.computeIfAbsent(post.getInt("post_id"), k -> new JSONArray()).put(new JSONObject().put("user_name", name(u))
					.put("comment_content", p.get("comment_content").trim()));
			return feedPost(u, p.get("post_id"));
		}));
		// pros: a booking is a job of the user, which can be cancelled once
		routes.put("/pros/request_booking", user((u, p) -> {
			for (String key : new String[] {"product_id", "address", "job_date", "job_time"}) {
				if (p.getOrDefault(key, "").isEmpty()) return showError("Choose the " + key.replace('_', ' '));
			}
			String[] day = p.get("job_date").split("/");
			int product = Integer.parseInt(p.get("product_id"));
			prosJobs.put(++lastOrderId, new JSONObject().put("user_id", u.id).put("product_id", p.get("product_id")).put("cancelled", false)
					.put("product_type", 7).put("ride_type", 0).put("job_id", lastOrderId).put("job_status", 0).put("job_address", p.get("address")).put("currency", "INR")
					.put("job_description", "Item " + product + ": " + p.getOrDefault("instructions", ""))
					.put("job_time", String.format(Locale.US, "%s-%02d-%02d %s:00", day[2], Integer.parseInt(day[1]), Integer.parseInt(day[0]), p.get("job_time")))
					.put("fields", new JSONObject().put("custom_field", new JSONArray().put(new JSONObject().put("label", "product_name").put("data", "Item " + product))
							.put(new JSONObject().put("label", "job_amount").put("fleet_data", String.valueOf(itemPrice(product)))))));
			return ok("Booking requested").put("order_id", lastOrderId);
		}));
		routes.put("/cancel_order", user((u, p) -> {
			Object[] upi = unpaidOrders.get(p.getOrDefault("order_id", "0")); // a store order's UPI request, not paid yet: dropped
			if (upi != null && upi[0] == u) {
				unpaidOrders.remove(p.get("order_id"));
				return ok("Payment request cancelled");
			}
			JSONObject job = prosJobs.get(Integer.parseInt(p.getOrDefault("order_id", "0")));
			if (job == null || job.getInt("user_id") != u.id) return failed("No such order");
			if (job.getBoolean("cancelled")) return showError("The booking is already cancelled");
			job.put("cancelled", true).put("job_status", 9);
			return ok("Booking cancelled");
		}));
		// the chat server's knowledge base: a category's sections and articles, one article, or all, filtered by search_text
		routes.put("/api/knowledgebase/getData", this::knowledgeBase);
		// the checkout: today's delivery slots (the second one full); the cart's total from the item prices; cash or online
		// (a meals checkout carries its payment summary, the meals' payment modes and its subscription info); the deliveries coupon every user holds, with what it takes off this cart (as place_order takes it)
		routes.put("/v2/user_checkout_data", user((u, p) -> {
			double total = cartTotal(p.get("cart"));
			JSONArray days = new JSONArray().put(new JSONObject().put("day_name", "Today").put("slots", new JSONArray()
					.put(new JSONObject().put("delivery_slot_id", 1).put("start_time", "10:00:00").put("end_time", "12:00:00").put("is_active_slot", 1))
					.put(new JSONObject().put("delivery_slot_id", 2).put("start_time", "12:00:00").put("end_time", "14:00:00").put("is_active_slot", 0))));
			JSONObject answer = ok("").put("cart_summary", new JSONObject().put("total", total)).put("slots_info", new JSONObject().put("delivery_slots", days))
					.put("delivery_info", new JSONObject().put("delivery_charges", 0).put("delivery_slots", days))
					.put("fresh_payment_config", new JSONObject().put("payment_mode_value", 2)).put("charges", new JSONArray())
					.put("coupons", new JSONArray().put(new JSONObject().put("coupon_id", RIDE_COUPON + 1).put("title", "10% off the order").put("is_valid", 1).put("discount", total - Math.round(total * 90) / 100.0)
							.put("coupon_card_type", 0).put("coupon_type", 0).put("master_coupon", 0).put("fresh", 1).put("meals", 1).put("grocery", 1).put("menus", 1).put("delivery_customer", 1)));
			if (DELIVERY_CLIENTS.get(1).equals(p.get("client_id"))) {
				answer.put("payment_summary", new JSONObject()) // no payable_amount: the cart's total is what is paid
						.put("meals_payment_config", new JSONObject().put("meals_payment_mode", 2))
						.put("subscription_info", new JSONObject().put("subscription_flag", 0)); // no meals subscription on offer
			}
			return answer;
		}));
		routes.put("/v2/place_order", user(this::placeOrder));
		// a delivery order's UPI request: paid once the gateway says so (and so on every later check of an order that stands), waiting while the user's request has time left, else the payment did not come
		routes.put("/icici/get_payment_status", user((u, p) -> paidOrder(u, p.get("order_id")) || u.orders.stream().anyMatch(o -> o.optString("order_id").equals(p.get("order_id")))
				? ok("").put("status", "SUCCESSFUL").put("status_message", "Paid")
				: upiWaiting(u, p.get("order_id")) ? ok("").put("status", "PENDING").put("status_message", "Waiting for the payment")
				: ok("").put("status", "FAILURE").put("status_message", "Payment not received")));
		// the pay app's answer for a delivery order: the order stands once the gateway says its pay order was paid
		routes.put("/place_order_callback", user((u, p) -> paidOrder(u, p.get("pay_order_id"))
				? ok("Order placed") : failed("Payment not received").put("message", "Payment not received")));
		// the restaurants (menus and delivery clients): the list, a restaurant's menu (items priced as the store's) and its reviews
		routes.put("/v1/fetch_restaurant_menu", user((u, p) -> {
			JSONArray vendors = new JSONArray();
			JSONArray cuisines = new JSONArray();
			for (int r = 1; r <= RESTAURANTS.length; r++) {
				vendors.put(new JSONObject().put("id", r).put("vendor_id", r).put("restaurant_id", r).put("name", RESTAURANTS[r - 1][0])
						.put("address", restaurantAddress(r)).put("contact_numbers", "0172 400000" + r + ", 0172 500000" + r).put("rating", RESTAURANT_RATINGS[r - 1]).put("rating_count", reviews(r).size())
						.put("cuisines", new JSONArray().put(RESTAURANT_CUISINES[r - 1]))
						.put("minimum_order_amount", MIN_ORDER).put("applicable_payment_mode", 2).put("is_available", 1).put("page_type", "merchant").put("rating_color", "#8dd061"));
				cuisines.put(new JSONObject().put("id", r).put("name", RESTAURANT_CUISINES[r - 1]));
			}
			// the filter's options: the restaurants' cuisines and two sorts (the list's own order, by rating)
			return ok("").put("vendors", vendors).put("categories", new JSONArray()).put("cuisines", cuisines)
					.put("sorting", new JSONArray().put(new JSONObject().put("key", "popularity").put("value", "Popularity"))
							.put(new JSONObject().put("key", "rating").put("value", "Rating")));
		}));
		routes.put("/v1/vendor_menu", user((u, p) -> {
			int r = Integer.parseInt(p.getOrDefault("restaurant_id", "0"));
			if (r < 1 || r > RESTAURANTS.length) {
				return failed("No such restaurant");
			}
			JSONArray items = new JSONArray();
			for (int id = r * 100 + 11; id <= r * 100 + 12; id++) {
				items.put(new JSONObject().put("item_id", id).put("item_name", "Dish " + id).put("price", itemPrice(id)).put("quantity", 0));
			}
			// the first dish takes extras: option k of dish d is d * 10 + k, at optionPrice
			JSONArray options = new JSONArray();
			for (int k = 1; k <= 2; k++) {
				options.put(new JSONObject().put("customize_option_id", (r * 100 + 11) * 10 + k).put("customize_option_name", "Extra " + k)
						.put("customize_price", optionPrice((r * 100 + 11) * 10 + k)));
			}
			items.getJSONObject(0).put("customize_item", new JSONArray().put(new JSONObject().put("customize_id", 1)
					.put("customize_item_name", "Extras").put("customize_options", options)));
			return ok("").put("client_id", p.getOrDefault("client_id", "")).put("default_currency", "INR")
					.put("categories", new JSONArray().put(new JSONObject().put("id", r).put("category_name", "Mains").put("items", items)));
		}));
		routes.put("/v1/restaurant/fetch_feedback", user((u, p) -> {
			int r = Integer.parseInt(p.getOrDefault("restaurant_id", "0"));
			if (r < 1 || r > RESTAURANTS.length) {
				return failed("No such restaurant");
			}
			JSONArray reviews = new JSONArray();
			List<String> texts = reviews(r);
			for (int i = 0; i < texts.size(); i++) {
				reviews.put(new JSONObject().put("feedback_id", r * 100 + i).put("review_desc", texts.get(i)));
			}
			return ok("").put("reviews", reviews).put("review_count", reviews.length()).put("is_rated", restaurantReviewers.contains(r + ":" + u.id) ? 1 : 0);
		}));
		routes.put("/v1/restaurant/submit_review", user((u, p) -> {
			int r = Integer.parseInt(p.getOrDefault("restaurant_id", "0"));
			if (r < 1 || r > RESTAURANTS.length) {
				return failed("No such restaurant");
			}
			if (p.getOrDefault("review_desc", "").trim().isEmpty()) {
				return showError("Write a few words of review");
			}
			reviews(r).add(0, p.get("review_desc").trim());
			restaurantReviewers.add(r + ":" + u.id);
			return ok("Thanks for your review");
		}));
		// a store suggested by a user: kept with its name and phone, which it needs, and the number of photos sent with it
		routes.put("/suggest_store", user((u, p) -> {
			if (p.getOrDefault("business_name", "").isEmpty() || p.getOrDefault("phone_no", "").isEmpty()) {
				return showError("Enter the store's name and phone number");
			}
			JSONObject suggestion = new JSONObject(p).put("user_id", u.id).put("photos", p.getOrDefault("images", "").length() / "(file)".length());
			suggestion.remove("access_token");
			storeSuggestions.add(suggestion);
			return ok("Thanks for suggesting " + p.get("business_name"));
		}));
		routes.put("/order_history", user(this::orderHistory));
		// anywhere: a trip's charges from its pick-up and drops; the order placed is one of the user's orders (product type 6), with the number of photos sent with it
		routes.put("/anywhere/delivery_charges", user((u, p) -> anywhereCharges(p)));
		routes.put("/anywhere/place_order", user((u, p) -> {
			JSONObject charges = anywhereCharges(p);
			if (charges.getInt("flag") != ACTION_COMPLETE) return charges;
			if (p.getOrDefault("task_description", "").isEmpty()) return showError("Tell what to pick up and drop");
			if (!"1".equals(p.get("payment_mode"))) return failed("Only cash is taken here");
			JSONArray drops = new JSONArray(p.get("deliveries"));
			u.orders.add(new JSONObject().put("order_id", ++lastOrderId).put("product_type", 6).put("order_amount", charges.getDouble("total_amount"))
					.put("currency", "INR").put("payment_mode", 1).put("order_items", new JSONArray().put(new JSONObject().put("item_name", p.get("task_description"))
					.put("item_quantity", 1))).put("from_address", p.get("from_address")).put("delivery_address", drops.getJSONObject(0).getString("address"))
					.put("to_address", drops.getJSONObject(0).getString("address")).put("amount", charges.getDouble("total_amount")).put("ride_type", 0)
					.put("created_at", utcNow()).put("order_status", "Placed").put("photos", p.getOrDefault("images", "").length() / "(file)".length()));
			return ok("Order placed").put("order_id", lastOrderId).put("amount", charges.getDouble("total_amount")).put("currency", "INR");
		}));
		// no gateway stands behind these: a checkout's final status is always "not paid"
		Route unpaid = user((u, p) -> ok("").put("data", new JSONObject().put("payment_status", 0)
				.put("partner_id", Integer.parseInt(p.getOrDefault("engagement_id", "0")))));
		routes.put("/v2/car_rental/find_vehicles", this::findVehicles);
		addCarRentalRoutes();
		// a partner payment's order: its payment id comes back as the engagement id of the status check; at the gateway (5), the gateway's order; by Paytm (14), the auth order id;
		// from a linked wallet (2, 3, 4), paid at once when the wallet holds the price (100), with the partner id (the payment id), else refused; no other way is taken
		routes.put("/make_partner_payment", user((u, p) -> {
			String mode = p.getOrDefault("payment_preference", "");
			if (!"5".equals(mode) && !"14".equals(mode) && !payFromWallet(u, p, 100)) {
				return showError(wallet(Map.of("wallet_type", mode)) == null ? "Pay at the gateway, by Paytm or from a linked wallet" : "Not enough balance in the wallet");
			}
			JSONObject data = new JSONObject().put("payment_id", ++lastOrderId).put("partner_id", lastOrderId)
					.put("payment_object", new JSONObject().put("auth_order_id", lastOrderId).put("txn_token", "txn" + lastOrderId).put("amount", 100));
			if ("5".equals(mode)) {
				data.put("razorpay_payment_object", gatewayOrder(u, 100, "Partner").getJSONObject("razorpay_payment_object"));
				partnerOrders.put("order_" + lastOrderId, u);
			} else if ("14".equals(mode)) {
				partnerOrders.put(String.valueOf(lastOrderId), u);
			}
			return ok("").put("data", data);
		}));
		// money added to a linked wallet from the user's bank: paid only at a test's bankPaysNext
		routes.put("/add_money_to_wallet", user((u, p) -> {
			double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
			boolean paid = bankPayments > 0 && linkedWallets.getOrDefault(u, new HashMap<>()).containsKey(wallet(p));
			record(u, amount, new JSONObject().put("txn_text", "Money added to wallet").put("txn_type_label", paid ? "Paid" : "Not paid"));
			if (!paid) {
				return showError("The payment was not completed");
			}
			bankPayments--;
			linkedWallets.get(u).merge(wallet(p), amount, Double::sum);
			return ok("Money added to the wallet");
		}));
		addPaymentRoutes();
		StandInCarPool carPool = new StandInCarPool();
		carPool.addRoutes((path, route) -> routes.put(path, user(route)));
		carPool.addOpenRoutes(routes::put);
		// a document photo of a car pool vehicle (it names its class_id) is the car pool's
		Route carPoolUpload = routes.remove("/cp/upload_vehicle_fleet_document"), otherUpload = routes.get("/upload_vehicle_fleet_document");
		routes.put("/upload_vehicle_fleet_document", p -> (p.containsKey("class_id") || otherUpload == null ? carPoolUpload : otherUpload).answer(p));
		rentalOwner = new StandInRentalOwner(routes.get("/upload_vehicle_fleet_document"));
		rentalOwner.addRoutes((path, route) -> routes.put(path, user(route)));
		rentalOwner.addOpenRoutes(routes::put);
		addPartnerRoutes();
		Route carPoolHistory = routes.get("/get_recent_rides"), rideHistory = routes.remove("/get_recent_rides/rides");
		routes.put("/get_recent_rides", p -> (p.containsKey("selected_service") ? rideHistory : carPoolHistory).answer(p));
		// a delivery order's gateway answer: the order stands once the gateway says its order was paid; other payments stay unpaid
		// a partner payment's: paid (1) once the gateway says its order was paid
		routes.put("/razorpay/payment_callback", user((u, p) -> !unpaidOrders.containsKey("order_" + p.get("auth_order_id"))
				? partnerOrders.get("order_" + p.get("auth_order_id")) == u && gatewayPaid.remove("order_" + p.get("auth_order_id"))
						? ok("").put("data", new JSONObject().put("payment_status", 1).put("partner_id", Integer.parseInt(p.get("engagement_id"))))
						: unpaid.answer(p)
				: paidOrder(u, "order_" + p.get("auth_order_id")) ? ok("Order placed") : failed("Payment not received")));
		// a partner payment by Paytm: paid (1) once the gateway says its order (the auth order id) was paid
		routes.put("/paytm/payment_callback", user((u, p) -> partnerOrders.get(p.getOrDefault("auth_order_id", "")) == u && gatewayPaid.remove(p.get("auth_order_id"))
				? ok("").put("data", new JSONObject().put("payment_status", 1).put("partner_id", Integer.parseInt(p.get("engagement_id"))))
				: unpaid.answer(p)));
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.createContext("/upi/", this::upi);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The port it listens on (the one given, or the one the system chose for 0). */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The campaigns whose push the user of the phone opened, in order. */
	public synchronized List<Integer> campaignsOpened(String phone) {
		return new ArrayList<>(usersByPhone.get(phone).campaignsOpened);
	}

	/** The drivers the user of the phone blocked, in order. */
	public synchronized List<String> driversBlocked(String phone) {
		return new ArrayList<>(usersByPhone.get(phone).driversBlocked);
	}

	/** The last code sent to a phone, as the SMS would carry it. */
	public synchronized String lastOtp(String phone) {
		return otps.get(phone);
	}

	/** The stores suggested so far, each with the fields it was sent with (its client_id among them). */
	public synchronized List<JSONObject> storeSuggestions() {
		return new ArrayList<>(storeSuggestions);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8089);
		StandInServer server = new StandInServer(port);
		server.start();
		System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), p);
		byte[] request = exchange.getRequestBody().readAllBytes();
		String form = new String(request, StandardCharsets.UTF_8);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) { // Retrofit 2's @Multipart: text parts as fields, a file part as its name
			for (String part : new String(request, StandardCharsets.ISO_8859_1).split("--" + type.substring(type.indexOf("boundary=") + 9))) {
				int name = part.indexOf("name=\""), body = part.indexOf("\r\n\r\n");
				if (name >= 0 && body > name) {
					String key = part.substring(name + 6, part.indexOf('"', name + 6));
					p.put(key, part.contains("filename=") ? p.getOrDefault(key, "") + "(file)" // files of one name: "(file)" for each
							: new String(part.substring(body + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else if (form.startsWith("{")) { // a JSON body (Retrofit 2's @Body)
			try {
				JSONObject json = new JSONObject(form);
				for (String key : json.keySet()) {
					p.put(key, String.valueOf(json.get(key)));
				}
			} catch (JSONException e) {
				throw new IOException(e);
			}
		} else {
			parseForm(form, p);
		}
		String path = exchange.getRequestURI().getPath();
		Route route = routes.get(path);
		int status = 200;
		String body;
		try {
			synchronized (this) {
				body = route == null ? null : route.answer(p).toString();
			}
			if (body == null) {
				status = 404;
				body = failed("No route " + path).toString();
			}
		} catch (Exception e) {
			status = 500;
			body = "{\"flag\":" + ACTION_FAILED + ",\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** One ride coupon every user holds, for any vehicle and payment, with its end (UTC, the end of its last day in India); then the ride coupons a test added. */
	private JSONArray coupons() throws JSONException {
		JSONArray coupons = new JSONArray().put(new JSONObject().put("coupon_id", RIDE_COUPON).put("title", "20% off the ride").put("expiry_date", "2099-12-31 18:29:59")
				.put("coupon_card_type", 0).put("coupon_type", 0).put("master_coupon", 0).put("is_valid", 1).put("autos", 1));
		for (int i = 0; i < addedCoupons.size(); i++) {
			coupons.put(new JSONObject(coupons.getJSONObject(0).toString()).put("coupon_id", 100 + i).put("title", addedCoupons.get(i)));
		}
		return coupons;
	}

	private final List<String> addedCoupons = new ArrayList<>();

	/** The services whose history the user's history screen offers (by type; 6: car rentals): rides, then those a test added. */
	private final List<JSONObject> historyOfferings = new ArrayList<>(List.of(new JSONObject(Map.of("type", 1, "name", "Rides"))));

	/** A further service the history screen offers, after the rides (the login gives it). */
	public synchronized void addHistoryOffering(int type, String name) throws JSONException {
		historyOfferings.add(new JSONObject().put("type", type).put("name", name));
	}

	/** A further ride coupon every user holds, by its title (the login and get_coupons give it after the first). */
	public synchronized void addCoupon(String title) {
		addedCoupons.add(title);
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("flag", ACTION_COMPLETE).put("message", message);
	}

	private static JSONObject failed(String error) throws JSONException {
		return new JSONObject().put("flag", ACTION_FAILED).put("error", error);
	}

	private static JSONObject showError(String error) throws JSONException {
		return new JSONObject().put("flag", SHOW_ERROR_MESSAGE).put("error", error);
	}

	/** A route for a signed-in user: an unknown access token gets INVALID_ACCESS_TOKEN. */
	private Route user(UserRoute route) {
		return p -> {
			User u = usersByToken.get(p.get("access_token"));
			return u == null ? new JSONObject().put("flag", INVALID_ACCESS_TOKEN).put("error", "Invalid access token")
					: route.answer(u, p);
		};
	}

	private String newToken(User u) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b));
		}
		usersByToken.put(token.toString(), u);
		return token.toString();
	}

	private JSONObject sendOtp(String phone) throws JSONException {
		if (phone == null || phone.isEmpty()) {
			return showError("Enter a phone number");
		}
		String otp = String.format(Locale.US, "%04d", random.nextInt(10000));
		otps.put(phone, otp);
		System.out.println("Stand-in server: code " + otp + " sent to " + phone);
		return ok("A code has been sent to " + phone);
	}

	/** True when the code matches the last one sent to the phone; a matched code is used up. */
	private boolean useOtp(String phone, String otp) {
		if (phone == null || otp == null || !otp.equals(otps.get(phone))) {
			return false;
		}
		otps.remove(phone);
		return true;
	}

	private JSONObject verifyLoginOtp(Map<String, String> p) throws JSONException {
		String phone = p.get("phone_no");
		if (!useOtp(phone, p.get("login_otp"))) {
			return showError("The code is not valid");
		}
		User u = usersByPhone.get(phone);
		boolean isNew = u == null;
		if (isNew) {
			u = new User();
			u.id = ++lastUserId;
			u.phone = phone;
			u.countryCode = p.getOrDefault("country_code", "");
			u.referralCode = "REF" + u.id;
			usersByPhone.put(phone, u);
		}
		return login(u, newToken(u), isNew || u.firstName.isEmpty());
	}

	private JSONObject login(User u, String token, boolean onboarding) throws JSONException {
		JSONArray reasons = new JSONArray().put(new JSONObject().put("reason", "Driver is late")).put(new JSONObject().put("reason", "Changed my mind"))
				.put(new JSONObject().put("reason", "Booked by mistake"));
		JSONObject answer = ok("Logged in").put("access_token", token).put("user_data", userData(u).put("access_token", token))
				.put("signup_onboarding", onboarding ? 1 : 0).put("app_config", new JSONObject().put("deactivate_account_enabled", 1).put("customer_support_number", SUPPORT_NUMBER)
						.put("requested_for_account_deletion", u.deletionRequested ? 1 : 0).putOpt("customer_subscription_v2", customerPlansOffered ? 3 : null)
						.putOpt("is_customer_stripe_enabled", payoutAccountsOffered ? payoutAccounts.contains(u) ? 2 : 1 : null)).put("autos", new JSONObject().put("regions", offeredRegions()).put("currency", "INR")
						.put("cancel_fee", CANCEL_FEE).put("cancellation", new JSONObject().put("reasons", reasons))
						// drivers are dispatched for rides now and for rides booked for later
						.put("dispatch_settings", new JSONObject().put("now_ride_enabled", 1).put("schedule_ride_enabled", 1))
						.put("coupons", coupons()));
		if (newUserWalletStepOffered && onboarding) { // a new user's steps: the wallet one, to link an outside wallet
			answer.getJSONObject("user_data").put("new_user_status", new JSONObject().put("value", 1).put("referral_status", 0)
					.put("profile_status", 0).put("wallet_status", 1));
		}
		if (tutorialText != null && onboarding) { // the tutorial, which the home opens for a new user
			answer.put("customer_tutorial_banner_text", tutorialText);
		}
		for (String client : new String[]{"fresh", "meals", "grocery", "menus", "delivery_customer", "feed", "pros"}) { // no offers, no pending feedback
			answer.put(client, new JSONObject().put("promotions", new JSONArray()).put("type", 0));
		}
		JSONArray storeKinds = new JSONArray(); // the feed's categories: the kinds of store its stores are
		for (int i = 0; i < STORE_CATEGORIES.length; i++) {
			storeKinds.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", STORE_CATEGORIES[i]));
		}
		answer.getJSONObject("feed").put("categories", storeKinds);
		if (paymentModes.contains("mivevex_pay")) { // the pay app's part: no route registers the user's own payment address (has_vpa 0)
			answer.put("pay", new JSONObject().put("has_vpa", 0).put("is_enabled", 1));
		}
		if (partnerProgramsOffered) { // full-time, part-time and refer & win, each on offer
			JSONArray partners = new JSONArray();
			for (String title : new String[]{"Drive full time", "Earn part time", "Refer and win"}) {
				partners.put(new JSONObject().put("title", title).put("status", 1).put("full_time_partner_video", "https://youtu.be/aaaaaaaaaaa")
						.put("part_time_partner_video", "https://youtu.be/bbbbbbbbbbb").put("full_time_image", "").put("part_time_image", "").put("refer_win_image", "")
						.put("refer_earn_data", new JSONObject().put("image_url", "")));
			}
			answer.getJSONObject("autos").put("partners", partners).put("extra_tag", 1); // with the referral leaderboard
		}
		return answer;
	}

	// partner programs (opt-in): a part-time partner's referral earnings (150 to begin with, its documents verified), paid out by withdrawals
	private boolean partnerProgramsOffered;
	private final Map<User, List<JSONObject>> withdrawals = new HashMap<>();
	static final double PARTNER_EARNINGS = 150;

	/** The T20 tournament's matches and teams, as a test adds them. */
	private final List<JSONObject> t20Matches = new ArrayList<>(), t20Teams = new ArrayList<>();

	/** Adds a T20 match between two teams (each added once, by name) at the time given; with matches the login offers the game. */
	public synchronized void addT20Match(String team1, String team2, String venue, long startMillis) throws JSONException {
		int[] ids = new int[2];
		for (int i = 0; i < 2; i++) {
			String name = i == 0 ? team1 : team2;
			for (JSONObject team : t20Teams) if (team.getString("name").equals(name)) ids[i] = team.getInt("team_id");
			if (ids[i] == 0) {
				ids[i] = t20Teams.size() + 1;
				t20Teams.add(new JSONObject().put("team_id", ids[i]).put("name", name).put("short_name", name.substring(0, 3).toUpperCase(Locale.ROOT)).put("flag_image", ""));
			}
		}
		t20Matches.add(new JSONObject().put("schedule_id", t20Matches.size() + 1).put("team_1", ids[0]).put("team_2", ids[1])
				.put("title", team1 + " vs " + team2).put("venue", venue).put("start_time_millis", startMillis)
				.put("time", new SimpleDateFormat("dd MMM, hh:mm a", Locale.ENGLISH).format(new Date(startMillis))));
	}

	/** Offers the partner programs to every user: each is a part-time partner with referral earnings. */
	public synchronized void offerPartnerPrograms() {
		partnerProgramsOffered = true;
	}

	private double partnerEarnings(User u) {
		double left = PARTNER_EARNINGS;
		for (JSONObject w : list(withdrawals, u)) {
			left -= w.optDouble("amount");
		}
		return left;
	}

	private final Map<User, Integer> documentStatus = new HashMap<>();

	/** The partner's document status: verified (2) for a partner, not uploaded (0) for others, until one is uploaded. */
	private int documentStatus(User u) {
		return documentStatus.getOrDefault(u, partnerProgramsOffered ? 2 : 0);
	}

	private JSONObject partnerDocuments(User u) throws JSONException {
		return ok("").put("documents", new JSONArray().put(new JSONObject().put("document_name", "ID proof")
				.put("status", documentStatus(u)).put("required_count", 1).put("uploaded_count", documentStatus(u) > 0 ? 1 : 0)));
	}

	private void addPartnerRoutes() {
		routes.put("/fetch_documents", user((u, p) -> partnerDocuments(u)));
		// a document uploaded (again) waits for its approval (status 4, uploaded)
		routes.put("/upload_document", user((u, p) -> {
			documentStatus.put(u, 4);
			return partnerDocuments(u);
		}));
		routes.put("/customer_credit_details", user((u, p) -> new JSONObject().put("flag", 410).put("message", "")
				.put("total_credits", partnerProgramsOffered ? partnerEarnings(u) : 0).put("referral_amount", partnerProgramsOffered ? partnerEarnings(u) : 0)
				.put("document_status", documentStatus(u)).put("transactions", new JSONArray(list(withdrawals, u)))
				.put("total_transactions", list(withdrawals, u).size())));
		// the users who signed up with the user's referral code (no money is earned by referring here)
		routes.put("/referral_info", user((u, p) -> {
			JSONArray referred = new JSONArray();
			for (User other : usersByPhone.values()) {
				if (other.referredBy == u) referred.put(new JSONObject().put("name", fullName(other)).put("date", ""));
			}
			return ok("").put("data", new JSONObject().put("referrals_count", referred.length()).put("referral_earned_total", 0)
					.put("referral_earned_today", 0).put("referral_users", referred).put("referral_txns", new JSONArray()));
		}));
		// the T20 schedule: the matches and teams a test added, the user's picks (none: no route takes them)
		routes.put("/t20/fetch_schedule", user((u, p) -> ok("").put("schedule", new JSONArray(t20Matches)).put("teams", new JSONArray(t20Teams))
				.put("selections", new JSONArray())));
		// a driver the user refers (refer_driver: his name and phone), once: a phone referred already is refused
		routes.put("/refer_driver", user((u, p) -> referredDrivers.putIfAbsent(p.get("driver_phone_no"), p.get("driver_name")) == null
				? ok("Thank you for referring " + p.get("driver_name"))
				: new JSONObject().put("flag", ACTION_FAILED).put("message", "This driver has been referred already")));
		// the referral leaderboard: the users ranked by how many signed up with their code, the user's own row unranked (-1) with none
		routes.put("/get_leaderboard", user((u, p) -> {
			Map<User, Integer> counts = new HashMap<>();
			for (User other : usersByPhone.values()) {
				if (other.referredBy != null) counts.merge(other.referredBy, 1, Integer::sum);
			}
			List<User> ranked = new ArrayList<>(counts.keySet());
			ranked.sort((a, b) -> counts.get(b) - counts.get(a));
			if (!counts.containsKey(u)) {
				ranked.add(u);
			}
			JSONArray entries = new JSONArray();
			for (int i = 0; i < ranked.size(); i++) {
				User r = ranked.get(i);
				entries.put(new JSONObject().put("rank", counts.containsKey(r) ? i + 1 : -1).put("name", fullName(r))
						.put("score", counts.getOrDefault(r, 0)).put("is_current_user", r == u ? 1 : 0));
			}
			// the same ranking as free rides' boards read it: global and local (one city here), daily and weekly (no sign-up times are
			// kept, so each holds every referral), each the top five and the user's own rank (-1 unranked) and score
			JSONArray top = new JSONArray();
			for (int i = 0; i < Math.min(5, counts.size()); i++) {
				top.put(new JSONObject().put("rank", i + 1).put("user_name", fullName(ranked.get(i))).put("score", counts.get(ranked.get(i))));
			}
			JSONObject period = new JSONObject().put("ranklist", top)
					.put("userinfo", new JSONObject().put("rank", counts.containsKey(u) ? ranked.indexOf(u) + 1 : -1).put("score", counts.getOrDefault(u, 0)));
			JSONObject board = new JSONObject().put("daily", period).put("weekly", period);
			return ok("").put("entries", entries).put("global", board).put("local", board);
		}));
		// a leaderboard item (refer & win's bonus card): the same rows as the board's entries
		Route leaderboard = routes.get("/get_leaderboard");
		routes.put("/get_leaderboard_item", p -> {
			JSONObject board = leaderboard.answer(p);
			return board.has("entries") ? ok("").put("items", board.get("entries")) : board;
		});
		routes.put("/mlm/withdraw_money", user((u, p) -> {
			double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
			if (!partnerProgramsOffered || amount <= 0 || amount > partnerEarnings(u)) {
				return showError("You can withdraw up to " + (partnerProgramsOffered ? partnerEarnings(u) : 0));
			}
			list(withdrawals, u).add(0, new JSONObject().put("title", "Withdrawn to bank").put("amount", amount).put("currency", "INR").put("created_at", utcNow()));
			return ok("Withdrawal of " + amount + " requested");
		}));
	}

	private JSONObject userData(User u) throws JSONException {
		return new JSONObject().put("user_id", u.id).put("first_name", u.firstName).put("last_name", u.lastName)
				.put("email", u.email).put("phone", u.phone).put("country_code", u.countryCode).put("gender", u.gender).put("profile_image", u.image)
				.put("birthday", u.birthday).put("locale", u.locale).put("mivevex_balance", u.balance).put("referral_code", u.referralCode)
				.put("payment_mode_config_data", paymentModes(u)).put("pay_enabled", paymentModes.contains("mivevex_pay") ? 1 : 0).put("subscription_data", starData(u))
				.put("emergency_contacts", new JSONArray(u.contacts)).put("fare_estimate", 1) // the referral leaderboard (free rides' row)
				// the T20 game once matches are added: its menu row (referral_count 1 and a locality, as the menu reads them) and the schedule's version
				.put("referral_count", t20Matches.isEmpty() ? 0 : 1).put("locality", t20Matches.isEmpty() ? "" : "T20").put("t20_schedule_version", String.valueOf(t20Matches.size()))
				.put("history_offerings", new JSONArray(historyOfferings))
				.put("promo_limit", carPoolOffered ? 1 : 0) // car pool (opt-in): the side menu's car pool rows
				.put("fab_enabled", 1) // the anywhere orders it takes: the deliveries homes' Fatafat button
				.put("user_status", 1) // an active account (the server blocks none), whose inbox offers its settings
				.put("referral_messages", new JSONObject().put("referral_message", "Ride with code " + u.referralCode + " and get a free ride")
						.put("referral_short_message", "Invite friends and earn free rides").put("referral_data_enabled", 1)
						.put("part_time_partner", partnerProgramsOffered ? 1 : 0)).put("rate_app_flag", 1).put("wallet_topup_enabled", 1).put("min_offer_fare_per_km", 2).put("max_offer_fare_per_km", 10).put("rate_app_dialog_content", new JSONObject().put("title", "Enjoying the rides?")
						.put("text", "Rate us on the store").put("positive_button_text", "Rate now").put("negative_button_text", "Later"));
	}

	private JSONObject updateProfile(User u, Map<String, String> p) throws JSONException {
		JSONObject answer = ok("Profile updated");
		String name = p.get("updated_user_name");
		if (name != null && !name.trim().isEmpty()) {
			String[] parts = name.trim().split("\\s+", 2);
			u.firstName = parts[0];
			u.lastName = parts.length > 1 ? parts[1] : "";
			answer.put("username_correct", 1);
		}
		String email = p.get("updated_user_email");
		if (email != null && !email.isEmpty()) {
			boolean valid = email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
			if (valid) {
				u.email = email;
			}
			answer.put("email_correct", valid ? 1 : 0);
		}
		String referral = p.get("referral_code");
		if (referral != null && !referral.isEmpty()) {
			boolean known = false;
			for (User other : usersByPhone.values()) {
				if (other != u && referral.equalsIgnoreCase(other.referralCode)) {
					known = true;
					u.referredBy = other;
				}
			}
			answer.put("referral_correct", known ? 1 : 0);
		}
		u.gender = p.getOrDefault("gender", u.gender);
		u.locale = p.getOrDefault("updated_locale", u.locale);
		u.birthday = p.getOrDefault("date_of_birth", u.birthday);
		if (p.containsKey("updated_user_image")) { // a picture uploaded (multipart): the user's, under the user's id
			u.image = "http://127.0.0.1:" + getPort() + "/user_image/" + u.id + ".jpg";
		}
		String phone = p.get("updated_phone_no");
		if (phone != null && !phone.isEmpty() && !phone.equals(u.phone)) {
			if (usersByPhone.containsKey(phone)) {
				return failed("This phone number is already registered");
			}
			u.pendingPhone = phone;
			u.pendingCountryCode = p.getOrDefault("updated_country_code", u.countryCode);
			sendOtp(phone);
			answer.put("message", "Verify the code sent to " + phone);
		}
		return answer;
	}

	private JSONObject verifyUpdatedPhone(User u, Map<String, String> p) throws JSONException {
		String phone = p.get("phone_no");
		if (u.pendingPhone == null || !u.pendingPhone.equals(phone) || !useOtp(phone, p.get("login_otp"))) {
			return showError("The code is not valid");
		}
		usersByPhone.remove(u.phone);
		u.phone = phone;
		u.countryCode = u.pendingCountryCode;
		u.pendingPhone = null;
		usersByPhone.put(phone, u);
		return ok("Phone number updated").put("user_data", userData(u));
	}

	private JSONObject saveAddress(User u, Map<String, String> p) throws JSONException {
		int id = Integer.parseInt(p.getOrDefault("address_id", "0"));
		JSONObject old = null;
		for (JSONObject a : u.addresses) {
			if (a.optInt("id") == id) {
				old = a;
			}
		}
		if ("1".equals(p.get("delete_flag"))) {
			if (old == null) {
				return failed("No such address");
			}
			u.addresses.remove(old);
			return ok("Address deleted").put("address_id", id);
		}
		JSONObject a = old != null ? old : new JSONObject().put("id", ++lastAddressId);
		a.put("name", p.getOrDefault("type", "")).put("address", p.getOrDefault("address", ""))
				.put("placeId", p.getOrDefault("place_id", "")).put("latitude", Double.parseDouble(p.get("latitude")))
				.put("longitude", Double.parseDouble(p.get("longitude")))
				.put("is_confirmed", Integer.parseInt(p.getOrDefault("is_confirmed", "0")))
				.put("freq", Integer.parseInt(p.getOrDefault("freq", "0")));
		if (old == null) {
			u.addresses.add(a);
		}
		return ok("Address saved").put("address_id", a.getInt("id"));
	}

	/** The regions (vehicles) it serves, as the login's rides data and find_a_driver give them. */
	static JSONArray regions() throws JSONException {
		JSONArray regions = new JSONArray();
		for (int r = 0; r < REGIONS.length; r++) {
			regions.put(new JSONObject().put("region_id", r + 1).put("region_name", REGIONS[r]).put("vehicle_type", r + 1)
					.put("ride_type", 0).put("eta", String.valueOf(3 + 2 * r)).put("currency", "INR")
					.put("fare_fixed", new JSONObject().put("name", "INR").put("fixedFare", 30 + 20 * r))
					// the extras a vehicle can be booked with: the auto carries luggage
					.put("vehicle_services", r == 0 ? new JSONArray().put(new JSONObject().put("service_id", 1).put("name", "Luggage carrier")) : new JSONArray()));
		}
		return regions;
	}

	// bike rentals (opt-in): a region of ride type 2 (bike rental) whose bikes stand at stations
	private boolean bikeRentalsOffered;

	/** Offers bike rentals beside the regions it serves: a region of ride type 2 with its stations. */
	public synchronized void offerBikeRentals() {
		bikeRentalsOffered = true;
	}

	// reverse bids (opt-in): the first region's fare is the one the user bids
	private boolean reverseBidOffered;

	/** Has the first region take the user's bid for its fare (reverse_bid). */
	public synchronized void offerReverseBid() {
		reverseBidOffered = true;
	}

	// the default login (opt-in): the login opens with Get Started, which asks for the phone, instead of the phone itself
	private boolean defaultLoginOffered;

	/** Has the login start with Get Started (login_channel 0). */
	public synchronized void offerDefaultLogin() {
		defaultLoginOffered = true;
	}

	// stops (opt-in): the regions it serves take rides with stops between the pickup and the drop
	private boolean stopsOffered;

	/** Has the regions it serves take stops on the way (multiple_destinations_enabled). */
	public synchronized void offerStops() {
		stopsOffered = true;
	}

	// car pool (opt-in): the login turns on the side menu's car pool rows and the menu has the pool preferences' row
	private boolean carPoolOffered;

	/** Offers car pool to its users. */
	public synchronized void offerCarPool() {
		carPoolOffered = true;
	}

	/** The regions it serves, and the bike rental region with its stations (their distance in metres from the city's centre) where offered. */
	private JSONArray offeredRegions() throws JSONException {
		JSONArray regions = regions(), stations = new JSONArray();
		if (reverseBidOffered) {
			regions.getJSONObject(0).put("reverse_bid", 1);
		}
		for (int r = 0; stopsOffered && r < regions.length(); r++) {
			regions.getJSONObject(r).put("multiple_destinations_enabled", 1);
		}
		if (bikeRentalsOffered) {
			double[][] at = {{30.7398, 76.7827}, {30.7046, 76.7179}};
			String[] names = {"Sector 17 stand", "Mohali stand"};
			for (int s = 0; s < at.length; s++) {
				stations.put(new JSONObject().put("title", names[s]).put("subtitle", String.format(Locale.US, "%.5f, %.5f", at[s][0], at[s][1])) // its address
						.put("latitude", at[s][0]).put("longitude", at[s][1])
						.put("distance", Math.round(111000 * Math.hypot(at[s][0] - 30.7333, at[s][1] - 76.7794))));
			}
			regions.put(new JSONObject().put("region_id", REGIONS.length + 1).put("region_name", "Rental bike").put("vehicle_type", 2)
					.put("ride_type", 2).put("eta", "5").put("currency", "INR").put("fare_fixed", new JSONObject().put("name", "INR").put("fixedFare", 40))
					.put("vehicle_services", new JSONArray()).put("stations", stations).put("instructions", new JSONArray() // the pages shown before a bike is scanned
							.put(new JSONObject().put("title", "Find a bike").put("description", "Walk to a stand and pick a bike that is free."))
							.put(new JSONObject().put("title", "Scan its code").put("description", "Scan the code on the bike to unlock it; leave it at a stand when done."))));
		}
		return regions;
	}

	/** Whether a point lies in its city (within about 50 km of 30.73, 76.78), where its drivers work and its stores deliver. */
	private static boolean inCity(double lat, double lng) {
		return Math.abs(lat - 30.73) < 0.5 && Math.abs(lng - 76.78) < 0.5;
	}

	/** The regions it serves, each with drivers placed around the pickup asked for when it lies in its city. */
	private JSONObject findADriver(User u, Map<String, String> p) throws JSONException {
		double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
		String[] names = REGIONS;
		JSONArray regions = offeredRegions(), drivers = new JSONArray();
		// its drivers work around its city
		for (int r = 0; inCity(lat, lng) && r < names.length; r++) {
			for (int d = 0; d < 2; d++) {
				double angle = Math.PI * (r * 2 + d) / 2;
				drivers.put(new JSONObject().put("driver_id", String.valueOf(100 + r * 10 + d))
						.put("user_name", names[r] + " driver " + (d + 1)).put("vehicle_type", r + 1)
						.put("lat_lng", new JSONObject().put("latitude", lat + 0.004 * Math.cos(angle))
								.put("longitude", lng + 0.004 * Math.sin(angle)))
						.put("region_ids", new JSONArray().put(r + 1)));
			}
		}
		return ok("").put("regions", regions).put("drivers", drivers).put("request_levels", new JSONArray())
				.put("city_id", 1).put("city_name", "City")
				.put("menu_info", carPoolOffered ? menuInfo().put(new JSONObject().put("tag", "car_pool_preferences").put("name", "Pool preferences")) : menuInfo())
				// the services: rides on demand (ride type 0, and 2, bike rental, where offered) and the shuttle on fixed routes (ride type 3)
				.put("service_types", new JSONArray().put(new JSONObject().put("service_id", 1).put("name", "On Demand")
						.put("supported_ride_types", bikeRentalsOffered ? new JSONArray().put(0).put(2) : new JSONArray().put(0))).put(new JSONObject().put("service_id", 2).put("name", "Shuttle")
						.put("supported_ride_types", new JSONArray().put(3)).put("is_fixed_route", 1)));
	}

	/** The refusal of a user who owes a cancel fee: what is owed is paid first. */
	private static JSONObject debtRefusal(User u) throws JSONException {
		return new JSONObject().put("flag", USER_IN_DEBT).put("message", "Pay what you owe first").put("user_debt", -u.balance);
	}

	JSONArray menuInfo() throws JSONException {
		JSONArray menu = new JSONArray();
		for (String[] row : MENU) {
			menu.put(new JSONObject().put("tag", row[0]).put("name", row[1]));
			if (row[0].equals("support") && chatSupportOffered) { // the support chat after support, where a test offers it
				menu.put(new JSONObject().put("tag", "fugu_support").put("name", "Chat Support"));
			}
		}
		if (blockingOffered) { // where a test offers it: a low rating asks whether to block the driver
			menu.put(new JSONObject().put("tag", "blocked_drivers").put("name", "Blocked drivers"));
		}
		if (carRentalOffered) { // car rental's rows, where a test offers it
			menu.put(new JSONObject().put("tag", "find_a_car").put("name", "Find a car")).put(new JSONObject().put("tag", "my_vehicles").put("name", "My vehicles"))
					.put(new JSONObject().put("tag", "rental_request").put("name", "Rental requests"));
		}
		return menu;
	}

	private boolean carRentalOffered;

	/** Offers car rental: the menu's rows to find a car, one's own vehicles and the rental requests (find_a_car, my_vehicles, rental_request). */
	public synchronized void offerCarRental() {
		carRentalOffered = true;
	}

	private boolean blockingOffered;

	/** Offers blocking drivers: the menu's blocked drivers row (blocked_drivers). */
	public synchronized void offerBlocking() {
		blockingOffered = true;
	}

	private boolean chatSupportOffered;

	/** Offers the support chat: its row in the menu (fugu_support), which also lets rides and rentals open the chat. */
	public synchronized void offerChatSupport() {
		chatSupportOffered = true;
	}

	private JSONObject requestRide(User u, Map<String, String> p) throws JSONException {
		if (ride(u) == null && u.balance < 0) { // what the user owes (a cancel fee) is paid before another ride
			return debtRefusal(u);
		}
		if (u.ride == null) {
			u.ride = new JSONObject().put("session_id", String.valueOf(++lastSessionId)).put("requested_at", now())
					.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
					.put("region_id", p.getOrDefault("region_id", "")).put("latitude", p.get("latitude"))
					.put("longitude", p.get("longitude")).put("op_drop_latitude", p.getOrDefault("op_drop_latitude", ""))
					.put("op_drop_longitude", p.getOrDefault("op_drop_longitude", ""))
					.put("tip_amount", Double.parseDouble(p.getOrDefault("tip_amount", "0")))
					.put("coupon_to_apply", p.getOrDefault("coupon_to_apply", ""))
					.put("preferred_payment_mode", p.getOrDefault("preferred_payment_mode", "1")).put("card_id", p.getOrDefault("card_id", ""))
					.put("customer_phone_no", p.getOrDefault("customer_phone_no", ""))
					.put("multiple_destinations", p.getOrDefault("multiple_destinations", ""))
					.put("pickup_location_address", p.getOrDefault("pickup_location_address", p.get("latitude") + ", " + p.get("longitude")))
					.put("drop_location_address", p.getOrDefault("drop_location_address", ""))
					.put("initial_bid_value", p.getOrDefault("initial_bid_value", ""));
		}
		return rideStatus(u.ride);
	}

	private JSONObject splitFares(User u, Map<String, String> p, boolean add) throws JSONException {
		JSONArray list = u.splitFares.computeIfAbsent(p.getOrDefault("engagement_id", ""), e -> new JSONArray());
		String phone = p.get("phone_no");
		if (add) {
			if (phone == null || phone.isEmpty() || phone.equals(u.phone)) {
				return showError("Enter another person's phone number");
			}
			for (int i = 0; i < list.length(); i++) {
				if (phone.equals(list.getJSONObject(i).getString("phone_no"))) {
					return showError("The fare is already shared with " + phone);
				}
			}
			list.put(new JSONObject().put("phone_no", phone).put("engagement_id", p.get("engagement_id")).put("status", 0)
					.put("shared_engagement_id", String.valueOf(++lastSharedFare)));
		}
		return ok("").put("data", list);
	}

	private int lastSharedFare;

	private JSONObject receivedSplitFares(User u, String answered, int status) throws JSONException {
		JSONArray pending = new JSONArray();
		for (User sender : usersByPhone.values()) {
			for (JSONArray shares : sender.splitFares.values()) {
				for (int i = 0; i < shares.length(); i++) {
					JSONObject share = shares.getJSONObject(i);
					if (share.getString("phone_no").equals(u.phone) && share.getString("shared_engagement_id").equals(answered)) {
						share.put("status", status);
					}
					if (share.getString("phone_no").equals(u.phone) && share.getInt("status") == 0) {
						pending.put(new JSONObject(share.toString()).put("phone_no", sender.phone).put("user_id", String.valueOf(sender.id)));
					}
				}
			}
		}
		return ok("").put("data", pending);
	}

	static final double SHUTTLE_SEAT_FARE = 40;

	/** With a route_id, that route's stops (pickup to drop, a midpoint between); else the route between the points asked for. */
	private JSONObject fixedRoutes(User u, Map<String, String> p) throws JSONException {
		if (p.containsKey("route_id")) {
			String[] names = {"Stop " + p.get("pickup_stop_id"), "Midway", "Stop " + p.get("drop_stop_id")};
			JSONArray stops = new JSONArray();
			for (int i = 0; i < names.length; i++) {
				stops.put(new JSONObject().put("stop_id", i + 1).put("name", names[i]).put("address", names[i]));
			}
			return ok("").put("data", new JSONObject().put("stop_details", stops).put("stop_index", 0).put("from_view_stop_details", 2));
		}
		if (p.get("pickup_latitude") == null || p.get("drop_latitude") == null) {
			return ok("").put("data", new JSONArray());
		}
		JSONArray list = new JSONArray();
		long minutes = Math.max(1, Math.round(111000 * Math.hypot(Double.parseDouble(p.get("drop_latitude")) - Double.parseDouble(p.get("pickup_latitude")),
				Double.parseDouble(p.get("drop_longitude")) - Double.parseDouble(p.get("pickup_longitude"))) / 500));
		for (int r = 1; r <= 2; r++) { // route 2 has a seat map
			list.put(new JSONObject().put("route_id", r).put("journey_id", r).put("journey_date", p.get("journey_date") + "T09:00:00.000Z")
					.put("pickup_stop_id", 11).put("pickup_stop_name", "Stop 11").put("pickup_stop_latitude", p.get("pickup_latitude"))
					.put("pickup_stop_longitude", p.get("pickup_longitude")).put("drop_stop_id", 12).put("drop_stop_name", "Stop 12")
					.put("drop_stop_latitude", p.get("drop_latitude")).put("drop_stop_longitude", p.get("drop_longitude"))
					.put("is_seat_selection_enabled", r - 1).put("currency", "INR").put("fare", new JSONObject().put("amount", SHUTTLE_SEAT_FARE))
					.put("duration", minutes) // from stop to stop at 30 km/h
					.put("slots", new JSONArray().put(new JSONObject().put("slot_id", r).put("start_time", String.format(Locale.US, "%02d:00", 8 + r)).put("vehicle_name", "Shuttle").put("cancellation_policy_id", 1))));
		}
		return ok("").put("data", list);
	}

	/** The route's 2 x 2 seats; those booked for its journey that day are taken. */
	private JSONObject shuttleSeats(User u, Map<String, String> p) throws JSONException {
		JSONArray seats = new JSONArray(), booked = new JSONArray();
		List<Integer> taken = shuttleSeatsBooked.getOrDefault(p.get("route_id") + "/" + p.get("journey_date"), new ArrayList<>());
		for (int i = 0; i < 4; i++) {
			JSONObject seat = new JSONObject().put("seat_id", i + 1).put("seat_type", 1).put("row", i / 2 + 1).put("column", i % 2 + 1).put("seat_number", i + 1);
			seats.put(seat);
			if (taken.contains(i + 1)) {
				booked.put(seat);
			}
		}
		return ok("").put("seat_count", 4).put("seats", seats).put("booked_seats", booked).put("driver_seat_position", 1);
	}

	/** A ride booked for later: what the request says, with the region's vehicle. */
	private JSONObject schedule(User u, Map<String, String> p) throws JSONException {
		if (p.get("pickup_time") == null || p.get("latitude") == null) {
			return failed("Pickup time and place are needed");
		}
		JSONObject ride = new JSONObject(p).put("pickup_id", String.valueOf(++lastPickupId)).put("status", 0)
				.put("modifiable", 1).put("journey_date", p.get("pickup_time").split(" ")[0]);
		ride.remove("access_token");
		for (String key : new String[]{"pickup_location_address", "drop_location_address", "op_drop_latitude",
				"op_drop_longitude", "preferred_payment_mode", "customer_note", "region_id", "vehicle_type"}) {
			ride.put(key, p.getOrDefault(key, key.startsWith("region") || key.startsWith("vehicle") ? "0" : ""));
		}
		int region = ride.getInt("region_id");
		ride.put("vehicle_name", region > 0 && region <= REGIONS.length ? REGIONS[region - 1] : "");
		u.schedules.add(ride);
		return ok("Ride scheduled").put("pickup_id", ride.getString("pickup_id"));
	}

	static final double RIDE_BASE_FARE = 25, RIDE_KM_FARE = 10;

	/** One straight route from the origin to the destination: its encoded polyline, distance (m) and duration (s, at 30 km/h). */
	private static JSONObject directions(Map<String, String> p) throws JSONException {
		double[] from = {Double.parseDouble(p.get("origin_latitude")), Double.parseDouble(p.get("origin_longitude"))};
		double[] to = {Double.parseDouble(p.get("destination_latitude")), Double.parseDouble(p.get("destination_longitude"))};
		StringBuilder polyline = new StringBuilder();
		long[] last = {0, 0};
		for (double[] point : new double[][]{from, to}) {
			for (int i = 0; i < 2; i++) {
				long e5 = Math.round(point[i] * 1e5), v = (e5 - last[i]) << 1;
				last[i] = e5;
				for (v = v < 0 ? ~v : v; v >= 0x20; v >>= 5) polyline.append((char) ((0x20 | (v & 0x1f)) + 63));
				polyline.append((char) (v + 63));
			}
		}
		double dLat = Math.toRadians(to[0] - from[0]), dLng = Math.toRadians(to[1] - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
		double meters = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
		return ok("").put("routes", new JSONArray().put(new JSONObject().put("overview_polyline", polyline.toString())
				.put("distance", meters).put("duration", Math.round(meters / (30 / 3.6)))));
	}

	/** The cars it rents out: id, model, region, fuel, fare per hour, seats, latitude, longitude, brand, owner's phone, plate. */
	static final Object[][] RENTAL_CARS = {{1, "Swift", "Hatchback", "Petrol", 5.0, 5, 30.71, 76.81, "Maruti", "+919999900001", "CH01 RC1"},
			{2, "Innova", "SUV", "Diesel", 9.0, 7, 30.75, 76.78, "Toyota", "+919999900002", "CH01 RC2"}};
	/** The owners' side of car rental, which keeps the cars owners put up for rent. */
	private StandInRentalOwner rentalOwner;

	/** Its own cars, then those owners have put up for rent. */
	private List<Object[]> rentalCars() throws JSONException {
		List<Object[]> cars = new ArrayList<>(List.of(RENTAL_CARS));
		cars.addAll(rentalOwner.forRent());
		return cars;
	}

	/** The cars of the region asked for (all without one), their distance from the pickup and fare for the hours asked. */
	private JSONObject findVehicles(Map<String, String> p) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		double hours;
		try {
			hours = Math.ceil((format.parse(p.get("end_time")).getTime() - format.parse(p.get("start_time")).getTime()) / 3600000.0);
		} catch (Exception e) {
			return showError("Pick the start and end times");
		}
		if (hours <= 0) {
			return showError("The end time must come after the start time");
		}
		double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
		JSONArray vehicles = new JSONArray();
		JSONArray regions = new JSONArray();
		// the filters screen's choice comes as "filters" ({"region": ...}), the search's own as region_name
		JSONObject filters = new JSONObject(p.getOrDefault("filters", "{}"));
		for (Object[] c : rentalCars()) {
			regions.put(c[2]);
			String region = filters.optString("region", p.get("region_name"));
			if (region == null || region.isEmpty() || region.equals(c[2])) {
				vehicles.put(new JSONObject().put("vehicle_id", c[0]).put("brand", c[8]).put("model_name", c[1]).put("region_name", c[2]).put("fuel_type", c[3])
						.put("fare_per_hour", c[4]).put("base_fare", (double) c[4] * hours).put("no_of_seats", c[5]).put("rating", 4.5)
						.put("distance", 111 * Math.hypot((double) c[6] - lat, (double) c[7] - lng)));
			}
		}
		return ok("").put("vehicles", vehicles).put("filters", new JSONObject().put("regions", regions));
	}

	/** Rental bookings by id (the booking id is also its engagement id); status as the app's EngagementStatus numbers. */
	private final Map<Integer, JSONObject> rentalBookings = new HashMap<>();
	static final int RENTAL_REQUESTED = 0, RENTAL_ACCEPTED = 1, RENTAL_REJECTED = 2, RENTAL_PAID = 3, RENTAL_PICKUP_STARTED = 4, RENTAL_STARTED = 5,
			RENTAL_ENDED = 8, RENTAL_READY = 9, RENTAL_EXPIRED = 10, RENTAL_CANCELLED_BEFORE = 11, RENTAL_CANCELLED_AFTER = 12, RENTAL_OWNER_CANCELLED = 13;
	/** The photos a renter takes of the car before the ride (until it starts) and after it (while it runs): form id, title, photos asked. */
	static final Object[][] TRIP_PHOTO_FORMS = {{1, "The car before the ride", 2}, {2, "The car after the ride", 2}};

	/** The trip photo form that the booking asks for now, and whether its photos are all in. */
	private static Object[] tripPhotoForm(JSONObject b) {
		return TRIP_PHOTO_FORMS[b.optInt("engagement_status") == RENTAL_STARTED ? 1 : 0];
	}

	private static boolean tripPhotosIn(JSONObject b) throws JSONException {
		JSONArray images = b.getJSONObject("uploaded").optJSONArray(String.valueOf(tripPhotoForm(b)[0]));
		return images != null && images.length() >= (int) tripPhotoForm(b)[2];
	}

	private Object[] rentalCar(Map<String, String> p) throws JSONException {
		for (Object[] c : rentalCars()) {
			if (String.valueOf(c[0]).equals(p.get("vehicle_id"))) {
				return c;
			}
		}
		return null;
	}

	/** A request not paid for by its start time (UTC, as the app sends it) has expired. */
	private void expireRentalRequests() {
		SimpleDateFormat format = utcFormat();
		for (JSONObject b : rentalBookings.values()) {
			try {
				if (b.getInt("engagement_status") <= RENTAL_ACCEPTED && b.getInt("engagement_status") != RENTAL_REJECTED && format.parse(b.getString("start_time")).getTime() < now()) {
					b.put("engagement_status", RENTAL_EXPIRED);
				}
			} catch (Exception e) {
				// a start time it cannot read does not pass
			}
		}
	}

	/** The car's booking that is not over (requested to ride started), if any. */
	private JSONObject openBooking(Object vehicleId) {
		expireRentalRequests();
		for (JSONObject b : rentalBookings.values()) {
			int status = b.optInt("engagement_status");
			if (String.valueOf(vehicleId).equals(b.optString("vehicle_id")) && (status <= RENTAL_STARTED && status != RENTAL_REJECTED
					|| status == RENTAL_ENDED && !b.has("rating"))) {
				return b;
			}
		}
		return null;
	}

	private JSONObject rentalBooking(Map<String, String> p) {
		expireRentalRequests();
		JSONObject b = rentalBookings.get(Integer.valueOf(p.getOrDefault("booking_id", "0").replace("null", "0").replace(".0", "")));
		return b != null ? b : rentalBookings.get(Integer.valueOf(p.getOrDefault("engagement_id", "0").replace("null", "0").replace(".0", "")));
	}

	private static double rentalHours(String start, String end) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			return Math.ceil((format.parse(end).getTime() - format.parse(start).getTime()) / 3600000.0);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The car rental screens read a refusal's message under "message". */
	private static JSONObject rentalFailed(String message) throws JSONException {
		return new JSONObject().put("flag", ACTION_FAILED).put("message", message);
	}

	private void addCarRentalRoutes() {
		// a paid or started rental is under way; an ended one not yet rated waits for its feedback, with the badges its rating offers (type 1 asks for a comment)
		routes.put("/car_rental/current_status", user((u, p) -> {
			JSONObject data = new JSONObject().put("car_rental_enabled", 1).put("is_active", false)
					.put("badges", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Clean car").put("image", "").put("type", 0))
							.put(new JSONObject().put("id", 2).put("name", "Something else").put("image", "").put("type", 1)));
			JSONArray feedback = new JSONArray();
			for (JSONObject b : rentalBookings.values()) {
				int status = b.getInt("engagement_status");
				JSONObject item = new JSONObject().put("booking_id", b.get("booking_id")).put("engagement_id", b.get("engagement_id"))
						.put("vehicle_id", b.get("vehicle_id")).put("engagement_status", status).put("session_id", String.valueOf(b.get("booking_id")));
				if (status >= RENTAL_PAID && status <= RENTAL_STARTED) {
					data.put("is_active", true).put("rental_item", item);
				} else if (status == RENTAL_ENDED && !b.has("rating")) {
					feedback.put(item);
				}
			}
			return ok("").put("data", data.put("feedback_items", feedback));
		}));
		// a car's detail for the times asked, with its open booking as it stands, else the ride it took for those times, ended
		// (and rated or not); ready for booking without either
		routes.put("/car_rental/vehicle_detail", p -> {
			Object[] c = rentalCar(p);
			if (c == null) {
				return rentalFailed("No such vehicle");
			}
			JSONObject b = openBooking(c[0]);
			for (JSONObject ended : rentalBookings.values()) {
				if (b == null && String.valueOf(c[0]).equals(ended.optString("vehicle_id")) && ended.getInt("engagement_status") == RENTAL_ENDED
						&& ended.getString("start_time").equals(p.get("start_time")) && ended.getString("end_time").equals(p.get("end_time"))) {
					b = ended;
				}
			}
			String start = b != null ? b.getString("start_time") : p.get("start_time"), end = b != null ? b.getString("end_time") : p.get("end_time");
			double base = (double) c[4] * rentalHours(start, end), delivery = 10;
			int deliveryMode = b != null ? b.optInt("delivery_mode") : 0;
			JSONObject item = new JSONObject().put("vehicle_id", c[0]).put("engagement_status", b != null ? b.getInt("engagement_status") : RENTAL_READY)
					.put("make_name", c[1]).put("vehicle_model", c[2]).put("plate_number", c[10]).put("rating", 4.5)
					.put("owner_name", "Owner " + c[0]).put("owner_phone", c[9]).put("hourly_rate", c[4])
					.put("distance", 111 * Math.hypot((double) c[6] - Double.parseDouble(p.getOrDefault("latitude", "0")), (double) c[7] - Double.parseDouble(p.getOrDefault("longitude", "0"))))
					.put("features", new JSONArray().put(c[3])).put("pickup_option", 1).put("delivery_option", deliveryMode)
					.put("address", "Parking " + c[0]).put("start_time", start).put("end_time", end)
					.put("fare", new JSONObject().put("fixed_deposit", 50).put("base_fare", base).put("delivery_fare", delivery).put("total", base + deliveryMode * delivery));
			if (b != null) {
				item.put("booking_id", b.getInt("booking_id")).put("delivery_required", deliveryMode).put("delivery_address", b.optString("address"))
						.put("delivery_latitude", b.optDouble("latitude", 0)).put("delivery_longitude", b.optDouble("longitude", 0))
						// where the car is handed over: the delivery place, else its parking
						.put("pickup_latitude", deliveryMode == 1 ? b.getDouble("latitude") : (double) c[6]).put("pickup_longitude", deliveryMode == 1 ? b.getDouble("longitude") : (double) c[7]);
			}
			return ok("").put("data", item);
		});
		routes.put("/v2/car_rental/create_booking_request", p -> {
			Object[] c = rentalCar(p);
			if (c == null) {
				return rentalFailed("No such vehicle");
			}
			if (rentalHours(p.get("start_time"), p.get("end_time")) <= 0) {
				return rentalFailed("The end time must come after the start time");
			}
			if (openBooking(c[0]) != null) {
				return rentalFailed("This car is already booked");
			}
			int id = ++lastOrderId;
			JSONObject b = new JSONObject().put("booking_id", id).put("engagement_id", id).put("vehicle_id", c[0]).put("vehicle_name", c[1])
					.put("vehicle_model", c[2]).put("owner_phone", c[9]).put("plate_number", c[10]).put("start_time", p.get("start_time")).put("end_time", p.get("end_time"))
					.put("engagement_status", RENTAL_REQUESTED).put("delivery_mode", Integer.parseInt(p.getOrDefault("delivery_mode", "0").replace("null", "0")))
					.put("user_name", usersByToken.containsKey(p.get("access_token")) ? name(usersByToken.get(p.get("access_token"))) : "")
					.put("address", p.getOrDefault("address", "")).put("uploaded", new JSONObject())
					.put("latitude", Double.parseDouble(p.getOrDefault("latitude", "0").replace("null", "0")))
					.put("longitude", Double.parseDouble(p.getOrDefault("longitude", "0").replace("null", "0")));
			rentalBookings.put(id, b);
			return ok("Your booking request has been sent to the owner").put("data", new JSONObject().put("engagement_id", id)
					.put("fare", new JSONObject().put("base_fare", (double) c[4] * rentalHours(p.get("start_time"), p.get("end_time")))));
		});
		// the owner's answer to a booking request: status 1 accepts it, 2 rejects it
		routes.put("/v2/car_rental/update_booking_request_status", p -> {
			JSONObject b = rentalBooking(p);
			if (b == null || b.getInt("engagement_status") != RENTAL_REQUESTED) {
				return rentalFailed("No such booking request");
			}
			int status = Integer.parseInt(p.getOrDefault("status", "-1"));
			if (status != RENTAL_ACCEPTED && status != RENTAL_REJECTED) {
				return rentalFailed("Accept or reject the request");
			}
			b.put("engagement_status", status);
			return ok(status == RENTAL_ACCEPTED ? "Request accepted" : "Request rejected");
		});
		// the bookings of the owner's own cars
		routes.put("/car_rental/requested_rides", user((u, p) -> {
			JSONArray statuses = new JSONArray(p.getOrDefault("engagement_status", "[]")), rides = new JSONArray();
			expireRentalRequests();
			for (JSONObject b : rentalBookings.values()) {
				for (int i = 0; i < statuses.length(); i++) {
					if (statuses.getInt(i) == b.getInt("engagement_status") && u.phone.equals(b.getString("owner_phone"))) {
						rides.put(new JSONObject().put("engagement_id", b.getInt("engagement_id")).put("vehicle_name", b.get("vehicle_name"))
								.put("vehicle_model", b.get("vehicle_model")).put("start_time", b.get("start_time")).put("end_time", b.get("end_time"))
								.put("user_name", b.get("user_name")));
					}
				}
			}
			return ok("").put("rental_requests", rides);
		}));
		// cash is taken at the pickup; no card gateway stands behind the cards, so a card payment is not made
		routes.put("/car_rental/confirm_booking", p -> {
			JSONObject b = rentalBooking(p);
			if (b == null || b.getInt("engagement_status") != RENTAL_ACCEPTED) {
				return rentalFailed("The owner has not accepted this booking");
			}
			if (!"1".equals(p.get("payment_mode"))) {
				b.put("card_id", p.get("card_id")); // the card tried, which the history tells
				return rentalFailed("The payment was not completed");
			}
			b.put("engagement_status", RENTAL_PAID).put("payment_mode", 1);
			return ok("Your booking is confirmed");
		});
		routes.put("/car_rental/cancel_booking", p -> {
			JSONObject b = rentalBooking(p);
			int status = b == null ? -1 : b.getInt("engagement_status");
			if (status < 0 || status == RENTAL_REJECTED || status > RENTAL_PAID) {
				return rentalFailed("This booking can no longer be cancelled");
			}
			b.put("engagement_status", "1".equals(p.get("user_type")) ? RENTAL_OWNER_CANCELLED : status == RENTAL_PAID ? RENTAL_CANCELLED_AFTER : RENTAL_CANCELLED_BEFORE);
			return ok("Your booking has been cancelled");
		});
		// the ride starts once the booking is paid and the photos before it are in, and ends once those after it are (flag 119 asks for them)
		routes.put("/car_rental/start_ride", p -> {
			JSONObject b = rentalBooking(p);
			if (b == null || b.getInt("engagement_status") != RENTAL_PAID) {
				return rentalFailed("This booking is not ready to start");
			}
			if (!tripPhotosIn(b)) {
				return new JSONObject().put("flag", 119).put("message", "Upload the photos of the car first");
			}
			b.put("engagement_status", RENTAL_STARTED);
			return ok("Your ride has started");
		});
		routes.put("/car_rental/end_ride", p -> {
			JSONObject b = rentalBooking(p);
			if (b == null || b.getInt("engagement_status") != RENTAL_STARTED) {
				return rentalFailed("This ride has not started");
			}
			if (!tripPhotosIn(b)) {
				return new JSONObject().put("flag", 119).put("message", "Upload the photos of the car first");
			}
			b.put("engagement_status", RENTAL_ENDED);
			return ok("Your ride has ended");
		});
		routes.put("/car_rental/feedback", p -> {
			JSONObject b = rentalBooking(p);
			if (b == null || b.getInt("engagement_status") != RENTAL_ENDED || b.has("rating")) {
				return rentalFailed("No ride to rate");
			}
			int rating = Integer.parseInt(p.getOrDefault("rating", "0").replace("null", "0"));
			if (rating < 1 || rating > 5) {
				return rentalFailed("Give the ride one to five stars");
			}
			b.put("rating", rating).put("comment", p.getOrDefault("comment", ""));
			return ok("Thanks for your feedback");
		});
		// the trip photos that the car's open booking asks for now, with the photos in so far
		routes.put("/car_rental/fetch_engagement_documents", p -> {
			JSONObject b = openBooking(p.get("vehicle_id"));
			if (b == null) {
				return rentalFailed("No booking for this vehicle");
			}
			Object[] f = tripPhotoForm(b);
			JSONArray images = b.getJSONObject("uploaded").optJSONArray(String.valueOf(f[0]));
			images = images == null ? new JSONArray() : images;
			JSONObject form = new JSONObject().put("form_id", f[0]).put("document_id", f[0]).put("title", f[1]).put("total_images_count", f[2])
					.put("images", images).put("document_status", tripPhotosIn(b) ? 1 : 0);
			return ok("").put("form_lists", new JSONArray().put(form)).put("img_pixel", 800);
		});
		routes.put("/car_rental/upload_engagement_documents", user((u, p) -> {
			JSONObject b = openBooking(p.get("vehicle_id"));
			if (b == null || !p.containsKey("image")) {
				return rentalFailed("No booking for this vehicle");
			}
			JSONObject uploaded = b.getJSONObject("uploaded");
			JSONArray images = uploaded.optJSONArray(p.get("form_id"));
			if (images == null) {
				uploaded.put(p.get("form_id"), images = new JSONArray());
			}
			images.put(Integer.parseInt(p.getOrDefault("img_position", "0")), "/trip/" + b.get("booking_id") + "/" + p.get("form_id") + "/" + p.get("img_position") + ".jpg");
			return ok("Uploaded");
		}));
		// the car being delivered (pickup started): on its way from its parking to the delivery place
		routes.put("/car_rental/track_driver", p -> {
			JSONObject b = rentalBooking(p);
			if (b == null || b.getInt("engagement_status") != RENTAL_PICKUP_STARTED) {
				return rentalFailed("This car is not on its way");
			}
			Object[] c = rentalCar(Map.of("vehicle_id", b.get("vehicle_id").toString()));
			return ok("").put("data", new JSONObject().put("latitude", c[6]).put("longitude", c[7]).put("destination_latitude", b.getDouble("latitude"))
					.put("destination_longitude", b.getDouble("longitude")).put("destination_address", b.optString("address")));
		});
		routes.put("/car_rental/rental_history", p -> {
			JSONArray rides = new JSONArray();
			expireRentalRequests();
			for (JSONObject b : rentalBookings.values()) {
				int status = b.getInt("engagement_status"); // filter 1: the upcoming only, 2: the past only (ended, rejected, expired, cancelled)
				boolean past = status == RENTAL_REJECTED || status == RENTAL_ENDED || status >= RENTAL_EXPIRED;
				if ("1".equals(p.get("filter")) && past || "2".equals(p.get("filter")) && !past) continue;
				rides.put(new JSONObject().put("booking_id", b.get("booking_id")).put("engagement_id", b.get("engagement_id"))
						.put("vehicle_id", b.get("vehicle_id")).put("vehicle_name", b.get("vehicle_name")).put("vehicle_model", b.get("vehicle_model"))
						.put("plate_number", b.get("plate_number")).put("engagement_status", b.get("engagement_status")).put("start_time", b.get("start_time"))
						.put("end_time", b.get("end_time")).put("card_id", b.opt("card_id")));
			}
			JSONArray page = new JSONArray(); // ten a page, from the offset asked for
			for (int i = Integer.parseInt(p.getOrDefault("offset", "0")); i < Math.min(rides.length(), Integer.parseInt(p.getOrDefault("offset", "0")) + 10); i++) {
				page.put(rides.get(i));
			}
			return ok("").put("data", page).put("total_count", rides.length());
		});
	}

	/** Plays the owner of a paid booking's car, who sets off to deliver it (its pickup has started). */
	public synchronized void ownerStartsDelivery(int bookingId) throws JSONException {
		rentalBookings.get(bookingId).put("engagement_status", RENTAL_PICKUP_STARTED);
	}

	/** Plays the owner handing the delivered car over: the booking is paid and ready to start, as a car picked up is. */
	public synchronized void ownerHandsOverCar(int bookingId) throws JSONException {
		rentalBookings.get(bookingId).put("engagement_status", RENTAL_PAID);
	}

	/** The wait for a driver that the app gives a request (HomeActivity's assignTimeoutMillis where the login sets none). */
	static final long ASSIGN_WINDOW_MILLIS = 180000;

	/** The user's ride; a request that no driver took within ASSIGN_WINDOW_MILLIS of its start has ended, and there is none. */
	private JSONObject ride(User u) {
		if (u.ride != null && !u.ride.has("engagement_id") && now() - u.ride.optLong("requested_at") > ASSIGN_WINDOW_MILLIS) {
			u.ride = null;
		}
		return u.ride;
	}

	/**
	 * Plays the driver of the user's ride: accepted (113; the driver and fare are filled in at the first call), arrived (114),
	 * started (115), or ended (116: the fare comes from the distance, the ride becomes the last ride).
	 */
	public synchronized void driverSets(String phone, int flag) throws JSONException {
		User u = usersByPhone.get(phone);
		JSONObject r = u.ride;
		double lat = r.getDouble("latitude"), lng = r.getDouble("longitude");
		if (!r.has("engagement_id")) {
			r.put("engagement_id", String.valueOf(++lastEngagementId)).put("driver_id", "100").put("user_name", "Driver 1")
					.put("phone_no", "+919999900001").put("user_image", "").put("driver_car_image", "").put("rating", "4.5")
					.put("driver_car_no", "CH01 1234").put("current_location_latitude", lat + 0.004).put("current_location_longitude", lng)
					.put("pickup_latitude", lat).put("pickup_longitude", lng).put("eta", "4")
					.put("fare_details", new JSONObject().put("fare_fixed", 50).put("total_fare", 50));
		}
		r.put("status", flag);
		if (flag == RIDE_ENDED) {
			double km = r.optString("op_drop_latitude").isEmpty() ? 0 : 111 * Math.hypot(r.getDouble("op_drop_latitude") - lat, r.getDouble("op_drop_longitude") - lng);
			double fare = Math.round(50 + 12 * km);
			u.lastRide = rideRecord(r, fare, RIDE_ENDED).put("distance", km).put("ride_time", Math.round(km * 2)); // its minutes at 30 km/h, as the routes
			// the first ride a user completes earns a scratch card
			if (u.rides.stream().allMatch(ride -> ride.optJSONObject("history").optInt("is_cancelled_ride") == 1)) {
				u.lastRide.put("promo", new JSONObject());
			}
			// paid in the request's payment mode: a linked wallet (2, 3, 4) that holds the fare pays it
			String mode = r.optString("preferred_payment_mode", "1");
			u.lastRide.put("payment_mode", Integer.parseInt(mode)).put("is_cash_payment", "1".equals(mode) ? 1 : 0);
			if (payFromWallet(u, Map.of("payment_preference", mode), fare)) {
				u.lastRide.put("paid_using_" + wallet(Map.of("wallet_type", mode)), fare).put("to_pay", 0);
			}
			u.rides.add(0, u.lastRide);
			u.notices.add(0, new JSONObject().put("title", "Ride completed").put("message", "Ride #" + r.get("engagement_id") + ": fare INR " + fare));
			u.ride = null;
		}
	}

	/** A ride of the driver's that ended (RIDE_ENDED) or was cancelled, with its fare: its summary (with its time, fare factor 1 (no priority) and the tip given during the ride), and its entry in the rides history (ride type 0, product type 0: a ride on demand). */
	private static JSONObject rideRecord(JSONObject r, double fare, int status) throws JSONException {
		String at = utcNow();
		return new JSONObject().put("engagement_id", r.get("engagement_id")).put("driver_name", r.get("user_name")).put("created_at", at)
				.put("fare", fare).put("final_fare", fare).put("total_fare", fare).put("to_pay", fare).put("currency", "INR").put("fare_factor", 1).put("tip_amount", r.optDouble("tip_amount", 0))
				.put("vehicle_icon_set", "ORANGE_AUTO").put("pickup_address", r.getString("pickup_location_address"))
				.put("drop_address", r.getString("drop_location_address"))
				.put("history", new JSONObject().put("engagement_id", r.getInt("engagement_id")).put("ride_type", 0).put("product_type", 0)
						.put("region_name", REGIONS[Math.max(1, Math.min(REGIONS.length, r.optInt("region_id", 1))) - 1])
						.put("pickup_address", r.getString("pickup_location_address")).put("drop_address", r.getString("drop_location_address"))
						.put("amount", fare).put("currency", "INR").put("autos_status", status).put("is_cancelled_ride", status == RIDE_ENDED ? 0 : 1)
						.put("driver_name", r.get("user_name")).put("vehicle_type", r.optInt("region_id", 1)).put("created_at", at));
	}

	/** Plays the shuttle of the user's booked seat reaching the drop: the ride ended (3), its driver named, not rated yet (-1). */
	public synchronized void shuttleEnds(String phone, String bookingId) throws JSONException {
		booked(usersByPhone.get(phone), bookingId).put("status", 3).put("driver_name", "Driver 1").put("driver_engagement_rating", -1);
	}

	/** Whether the ride (the user's under way, or its last) is the one of the request's engagement id. */
	private static boolean isRide(JSONObject ride, Map<String, String> p) {
		return ride != null && ride.optString("engagement_id").equals(p.get("engagement_id"));
	}

	/** The user's booked seat (in the upcoming rides) of that booking id, or null. */
	private static JSONObject booked(User u, String bookingId) {
		for (JSONObject ride : u.schedules) {
			if (ride.optString("booking_id").equals(bookingId)) {
				return ride;
			}
		}
		return null;
	}

	/** Plays the driver of the user's ride moving to the point given; in a started ride the move adds a part to its path. */
	public synchronized void driverMoves(String phone, double lat, double lng) throws JSONException {
		JSONObject r = usersByPhone.get(phone).ride;
		if (r.optInt("status") == RIDE_STARTED) {
			r.append("path", new JSONObject().put("id", ++lastPathId).put("source_latitude", r.getDouble("current_location_latitude"))
					.put("source_longitude", r.getDouble("current_location_longitude")).put("destination_latitude", lat).put("destination_longitude", lng));
		}
		r.put("current_location_latitude", lat).put("current_location_longitude", lng);
	}

	/** The time now in UTC, as the history gives it. */
	private static String utcNow() {
		return utcFormat().format(new Date());
	}

	/** Times in UTC as the app sends and the history reads them (yyyy-MM-dd HH:mm:ss). */
	private static SimpleDateFormat utcFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return format;
	}

	private static JSONObject rideStatus(JSONObject ride) throws JSONException {
		int status = ride.optInt("status", ASSIGNING_DRIVERS);
		return status == ASSIGNING_DRIVERS ? assigning(ride) : new JSONObject(ride.toString()).put("flag", status);
	}

	private static JSONObject assigning(JSONObject ride) throws JSONException {
		return new JSONObject(ride.toString()).put("flag", ASSIGNING_DRIVERS).put("log", "Assigning drivers")
				.put("gps_lock_status", 0);
	}

	private static final String[] STORE_CATEGORIES = {"Fruits & Vegetables", "Groceries", "Meals"};

	/** The delivery home: the stores' categories it serves, for the city of the point asked for. */
	private JSONObject superCategories(User u, Map<String, String> p) throws JSONException {
		// its stores deliver around its city, where its drivers work; elsewhere none is available (125)
		if (!inCity(Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")))) {
			return new JSONObject().put("flag", 125).put("message", "No store delivers here yet");
		}
		String[] names = STORE_CATEGORIES;
		JSONArray categories = new JSONArray();
		for (int i = 0; i < names.length; i++) {
			categories.put(new JSONObject().put("super_category_id", i + 1).put("super_category_name", names[i])
					.put("is_enabled", 1).put("priority_id", i + 1).put("is_ad", 0).put("categories", new JSONArray()));
		}
		return ok("").put("super_categories", categories).put("ads", new JSONArray()).put("data", new JSONObject().put("search_details", new JSONObject()))
				.put("delivery_info", new JSONObject().put("city_id", 1).put("vendor_id", Integer.parseInt(p.getOrDefault("vendor_id", "0")))
						.put("min_delivery_amount", MIN_ORDER).put("delivery_charges", 0));
	}

	/** A store's products in the super category asked for: two categories of two items, ids from the category's; the first category's items are on sale, with their old prices. */
	private JSONObject products(User u, Map<String, String> p) throws JSONException {
		int superCategory = Integer.parseInt(p.getOrDefault("super_category_id", "1"));
		JSONArray categories = new JSONArray();
		for (int c = 1; c <= 2; c++) {
			JSONArray items = new JSONArray();
			for (int i = 1; i <= 2; i++) {
				int id = superCategory * 100 + c * 10 + i;
				items.put(new JSONObject().put("sub_item_id", id).put("sub_item_name", "Item " + id).put("price", itemPrice(id))
						.put("vendor_id", superCategory).put("can_order", 1).put("stock", 10).put("subItemQuantitySelected", 0)
						.putOpt("old_price", c == 1 ? String.valueOf(itemPrice(id) + SALE_OFF) : null));
			}
			categories.put(new JSONObject().put("category_id", superCategory * 10 + c).put("category_name", "Category " + c)
					.put("sub_items", items));
		}
		return ok("").put("categories", categories);
	}

	private JSONObject knowledgeBase(Map<String, String> p) throws JSONException {
		String search = p.getOrDefault("search_text", "").toLowerCase(Locale.ROOT), category = p.get("category_id");
		JSONArray articles = new JSONArray(), categories = new JSONArray();
		int[] counts = new int[KB_CATEGORIES.length];
		for (int i = 0; i < KB_ARTICLES.length; i++) {
			String[] a = KB_ARTICLES[i];
			JSONObject article = new JSONObject().put("id", i + 1).put("title", a[1]).put("body", a[2]).put("created_time", "2026-12-01T10:00:00.000Z");
			if (String.valueOf(i + 1).equals(p.get("article_id"))) return new JSONObject().put("data", new JSONObject().put("article_details", article));
			if ((category == null || category.equals(a[0])) && (a[1] + " " + a[2]).toLowerCase(Locale.ROOT).contains(search)) {
				articles.put(article);
				counts[Integer.parseInt(a[0]) - 1]++;
			}
		}
		for (int c = 0; c < KB_CATEGORIES.length; c++) {
			if (category == null ? counts[c] > 0 : category.equals(String.valueOf(c + 1))) {
				categories.put(new JSONObject().put("id", c + 1).put("title", KB_CATEGORIES[c]).put("description", counts[c] + " articles")
						.put("article_count", counts[c]).put("articles", category == null ? new JSONArray() : articles));
			}
		}
		JSONObject data = new JSONObject().put("articles", articles);
		if (category == null) data.put("categories", categories);
		else data.put("sections", categories).put("category_detail", categories);
		return new JSONObject().put("data", data);
	}

	// payments: the modes offered, each user's wallet transactions and saved cards, debts paid through the gateway
	private final List<String> paymentModes = new ArrayList<>();
	private final Map<User, List<JSONObject>> transactions = new HashMap<>(), cards = new HashMap<>(), payAddresses = new HashMap<>();
	private final Map<String, User> setupIntents = new HashMap<>();
	/** The outside wallets (by payment option: 2 Paytm, 3 Mobikwik, 4 Freecharge) each user linked, with their balances. */
	private final Map<User, Map<String, Double>> linkedWallets = new HashMap<>();
	private static final String[] WALLETS = {"paytm", "mobikwik", "freecharge"};

	private JSONObject walletBalances(User u) throws JSONException {
		JSONObject answer = ok("").put("mivevex_balance", u.balance).put("payment_mode_config_data", paymentModes(u)); // the saved cards too
		for (Map.Entry<String, Double> w : linkedWallets.getOrDefault(u, new HashMap<>()).entrySet()) {
			answer.put(w.getKey() + "_balance", w.getValue());
		}
		return answer;
	}

	/** The wallet of the request's wallet_type, or null. */
	private static String wallet(Map<String, String> p) {
		int type = Integer.parseInt(p.getOrDefault("wallet_type", "0"));
		return type >= 2 && type <= 4 ? WALLETS[type - 2] : null;
	}
	private int lastTxnId, lastIntentId;
	/** The star plan on sale once offerStarPlan is called (and the yearly one at offerStarYearly): {id, name, amount}; the members and their plan. */
	static final Object[] STAR_PLAN = {1, "Star monthly", 99.0}, STAR_YEARLY = {2, "Star yearly", 999.0};
	private boolean starPlanOffered, starYearlyOffered;
	private final Map<User, JSONObject> starMembers = new HashMap<>();

	/** The ride plans on sale once offerCustomerPlans is called: {subscription id, title, amount, days, type (0 by rides, 1 by days), rides}. */
	static final Object[][] CUSTOMER_PLANS = {{11, "Ten rides", 199.0, 30, 0, 10}, {12, "Month pass", 499.0, 30, 1, 0}};
	private boolean customerPlansOffered;
	private final Map<User, List<JSONObject>> customerSubscriptions = new HashMap<>();

	/** The plan is the user's from now for its days (valid_till); each answer marks it is_expired once they have passed. */
	private void holdPlan(User u, JSONObject plan) throws JSONException {
		list(customerSubscriptions, u).add(plan.put("valid_till", java.time.Instant.ofEpochMilli(now()
				+ plan.getLong("num_of_days") * 86400000L).toString()));
	}

	private JSONArray heldPlans(User u) throws JSONException {
		for (JSONObject plan : list(customerSubscriptions, u)) {
			plan.put("is_expired", java.time.Instant.parse(plan.getString("valid_till")).toEpochMilli() < now() ? 1 : 0);
		}
		return new JSONArray(list(customerSubscriptions, u));
	}

	/** Puts the ride plans on sale: the login's settings offer them (customer_subscription_v2 3). */
	public synchronized void offerCustomerPlans() {
		customerPlansOffered = true;
	}

	private JSONArray customerPlans() throws JSONException {
		JSONArray plans = new JSONArray();
		for (Object[] plan : customerPlansOffered ? CUSTOMER_PLANS : new Object[0][]) {
			plans.put(new JSONObject().put("subscription_id", plan[0]).put("title", plan[1]).put("amount", plan[2]).put("num_of_days", plan[3])
					.put("subscription_type", plan[4]).put("num_of_rides", plan[5]));
		}
		return plans;
	}

	/** A gateway order for the amount, as the checkout SDK takes it (amount in paise). */
	private JSONObject gatewayOrder(User u, double amount, String description) throws JSONException {
		return new JSONObject().put("razorpay_payment_object", new JSONObject().put("order_id", "order_" + ++lastOrderId).put("amount", amount * 100)
				.put("currency", "INR").put("description", description).put("name", u.firstName).put("user_email", u.email)
				.put("phone_no", u.phone).put("auth_order_id", lastOrderId));
	}

	/** Payout accounts (Stripe Connect), once offerPayoutAccounts is called: the users whose onboarding reached its success page. */
	private boolean payoutAccountsOffered;
	private final List<User> payoutAccounts = new ArrayList<>();

	/** Offers users a payout account: the login's settings say 1 (to set up) or 2 (set up: sign in). */
	public synchronized void offerPayoutAccounts() {
		payoutAccountsOffered = true;
	}

	private String payoutPage(User u, String page) {
		return "http://127.0.0.1:" + getPort() + "/stripe/connect/" + page + "?account=acct_" + u.id;
	}

	/** The partner payments' gateway orders: their user. */
	private final Map<String, User> partnerOrders = new HashMap<>();

	/** The orders the gateway was paid for (a test's own call says so), each used once. */
	private final List<String> gatewayPaid = new ArrayList<>();

	/** The debts' gateway orders: {user, amount}; the ride plans': {user, plan}. */
	private final Map<String, Object[]> debtOrders = new HashMap<>(), planOrders = new HashMap<>();

	/** The gateway's word that an order this server gave was paid: a debt's order pays the debt at once (a wallet credit), a ride plan's makes it the user's. */
	public synchronized void gatewayPaid(String orderId) throws JSONException {
		Object[] debt = debtOrders.remove(orderId), plan = planOrders.remove(orderId);
		if (debt != null) {
			((User) debt[0]).balance += (double) debt[1];
			record((User) debt[0], (double) debt[1], new JSONObject().put("txn_text", "Dues paid").put("txn_type", 1));
		} else if (plan != null) {
			holdPlan((User) plan[0], (JSONObject) plan[1]);
		} else {
			gatewayPaid.add(orderId);
		}
	}

	/** Payments straight from the user's bank (money sent on the pay screens, a wallet top-up, a saved card charged for a delivery order) that the bank makes (a test's own call says so), each used once. */
	private int bankPayments;

	/** The bank's word that the next payment straight from the user's bank goes through. */
	public synchronized void bankPaysNext() {
		bankPayments++;
	}

	/** Whether the bank makes this payment: takes one of those a test said go through. */
	private boolean bankPays() {
		if (bankPayments == 0) {
			return false;
		}
		bankPayments--;
		return true;
	}

	/** Whether cash is among the payment modes (no: a place paid online only). */
	private boolean cashOffered = true;

	/** Takes cash out of the payment modes offered. */
	public synchronized void offerNoCash() {
		cashOffered = false;
	}

	/** Puts the star plan on sale. */
	public synchronized void offerStarPlan() {
		starPlanOffered = true;
	}

	/** Puts the yearly star plan on sale beside the monthly one. */
	public synchronized void offerStarYearly() {
		starPlanOffered = starYearlyOffered = true;
	}

	/** Money put into a linked outside wallet outside the app (no gateway here adds any). */
	public synchronized void creditWallet(String phone, String wallet, double amount) {
		linkedWallets.get(usersByPhone.get(phone)).merge(wallet, amount, Double::sum);
	}

	/** The plan for the user: bought (purchase type 1), or renewed (2) by a member; status 1 for a member; the Star screen's texts and benefits. */
	private JSONObject starData(User u) throws JSONException {
		JSONObject data = new JSONObject().put("status", starMembers.containsKey(u) ? 1 : 0)
				.put("user_subscriptions", new JSONArray(starMembers.containsKey(u) ? List.of(starMembers.get(u)) : List.of()))
				.put("header_text", "Save on every ride").put("sub_title", "Member benefits").put("footer_text", "Renew any month")
				.put("benefits", new JSONArray().put("Lower fares").put("Priority support"));
		JSONArray plans = new JSONArray();
		for (Object[] offered : !starPlanOffered ? new Object[0][] : starYearlyOffered ? new Object[][]{STAR_PLAN, STAR_YEARLY} : new Object[][]{STAR_PLAN}) {
			plans.put(new JSONObject().put("id", offered[0]).put("plan_name", offered[1])
					.put("plan_string", offered[1]).put("display_text", String.format(Locale.US, "\u20B9%.0f", (double) offered[2])).put("amount", offered[2]).put("period", offered == STAR_PLAN ? "month" : "year")
					.put("purchase_type", starMembers.containsKey(u) ? 2 : 1).put("is_selected", 0));
		}
		return starPlanOffered ? data.put("subscriptions", plans) : data;
	}

	/** Takes the amount from the linked wallet of the payment preference (2, 3, 4) when it holds it. */
	private boolean payFromWallet(User u, Map<String, String> p, double amount) {
		Map<String, Double> linked = linkedWallets.getOrDefault(u, new HashMap<>());
		String wallet = wallet(Map.of("wallet_type", p.getOrDefault("payment_preference", "0")));
		if (wallet == null || linked.getOrDefault(wallet, 0.0) < amount) {
			return false;
		}
		linked.put(wallet, linked.get(wallet) - amount);
		return true;
	}

	/** A star plan bought (by a member: renewed, a month more) from a linked wallet (payment_preference 2, 3, 4) that holds its amount. */
	private JSONObject buyStarPlan(User u, Map<String, String> p) throws JSONException {
		int bought = String.valueOf(STAR_PLAN[0]).equals(p.get("sub_id")) ? 0 : starYearlyOffered && String.valueOf(STAR_YEARLY[0]).equals(p.get("sub_id")) ? 1 : -1;
		if (!starPlanOffered || bought < 0) {
			return showError("No such plan");
		}
		if (!payFromWallet(u, p, (double) (bought == 0 ? STAR_PLAN : STAR_YEARLY)[2])) {
			return showError("Not enough balance in the wallet");
		}
		int months = starMembers.containsKey(u) ? starMembers.get(u).getInt("months") + 1 : 1;
		JSONObject plan = starData(u).getJSONArray("subscriptions").getJSONObject(bought).put("months", months);
		starMembers.put(u, plan);
		return ok(months == 1 ? "You are now a Star member" : "Your Star membership runs " + months + " months")
				.put("subscription_id", plan.get("id")).put("user_subscriptions", new JSONArray().put(plan));
	}

	/** Whether the login asks a new user to link an outside wallet (the new user's wallet step). */
	private boolean newUserWalletStepOffered;

	public synchronized void offerNewUserWalletStep() {
		newUserWalletStepOffered = true;
	}

	/** The banners offered, which the upcoming rides carry to the rides' home. */
	private final List<JSONObject> banners = new ArrayList<>();

	/** Offers a banner with a video (action 6; the video's id, which the app plays in the app) under the title. */
	public synchronized void offerVideoBanner(String title, String videoId) throws JSONException {
		banners.add(new JSONObject().put("banner_id", banners.size() + 1).put("banner_type", 2).put("action_type", 6).put("title", title).put("url", videoId));
	}

	/** The tutorial's text, which the login gives a new user (one still to give a name), where a test offers it. */
	private String tutorialText;

	public synchronized void offerTutorial(String text) {
		tutorialText = text;
	}

	/** Offers a payment mode (its config name, e.g. "stripe_cards") besides cash to every user. */
	public synchronized void offerPaymentMode(String name) {
		paymentModes.add(name);
	}

	private JSONArray paymentModes(User u) throws JSONException {
		JSONArray modes = new JSONArray();
		if (cashOffered) {
			modes.put(new JSONObject().put("name", "cash").put("enabled", 1));
		}
		for (String name : paymentModes) {
			modes.put(new JSONObject().put("name", name).put("enabled", 1).put("cards_data", new JSONArray(list(cards, u)))
					.putOpt("display_name", "razor_pay".equals(name) ? "Cards and net banking" : null)); // the word of the gateway's row in the deliveries checkout
		}
		return modes;
	}

	private static List<JSONObject> list(Map<User, List<JSONObject>> lists, User u) {
		return lists.computeIfAbsent(u, k -> new ArrayList<>());
	}

	/** A wallet transaction of the user, newest first: what a payment call did. */
	private void record(User u, double amount, JSONObject txn) throws JSONException {
		list(transactions, u).add(0, txn.put("txn_id", ++lastTxnId).put("amount", amount).put("currency", "INR")
				.put("txn_date", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date())));
	}

	/** A pay transaction (mode 1): 2 pending, 3 failed; type 1 money to come, 2 money sent. */
	private void recordPay(User u, Map<String, String> p, String title, int status, int type) throws JSONException {
		record(u, Double.parseDouble(p.getOrDefault("amount", "0")), new JSONObject().put("transaction_mode", 1).put("status", status)
				.put("txn_type", type).put("payment_title", title + p.get("receiver")).put("txn_text", p.getOrDefault("message", ""))
				.put("order_id", ++lastOrderId));
	}

	/** The Paytm recharges drivers started, by transfer id, until the user confirms or cancels them: {user, amount}. */
	private final Map<String, Object[]> paytmRecharges = new HashMap<>();

	/** A driver starts a recharge of the user's Paytm wallet by the amount: the message of the push (flag 7) that tells the user. */
	public synchronized String driverRechargesPaytm(String phone, int amount) throws JSONException {
		String id = "rch_" + ++lastIntentId;
		paytmRecharges.put(id, new Object[]{usersByPhone.get(phone), amount});
		return new JSONObject().put("transfer_id", id).put("transfer_sender_name", "Driver").put("transfer_phone", phone)
				.put("transfer_amount", String.valueOf(amount)).toString();
	}

	private void addPaymentRoutes() {
		// a driver's Paytm recharge: the user confirms its amount (it goes to the linked Paytm wallet) or cancels it (input -1)
		routes.put("/paytm/authenticate_recharge", user((u, p) -> {
			Object[] recharge = paytmRecharges.get(p.getOrDefault("order_id", ""));
			if (recharge == null || recharge[0] != u) {
				return showError("No such recharge");
			}
			if ("-1".equals(p.get("input"))) {
				paytmRecharges.remove(p.get("order_id"));
				return ok("Recharge cancelled");
			}
			if (!String.valueOf(recharge[1]).equals(p.get("input")) || !linkedWallets.getOrDefault(u, new HashMap<>()).containsKey("paytm")) {
				return showError("The recharge could not be confirmed");
			}
			paytmRecharges.remove(p.get("order_id"));
			linkedWallets.get(u).merge("paytm", ((Integer) recharge[1]).doubleValue(), Double::sum);
			return ok("Paytm recharged");
		}));
		// linking an outside wallet: it sends a code to the user's phone; the code links it (balance 0)
		routes.put("/request_wallet_otp", user((u, p) -> wallet(p) == null ? showError("No such wallet") : sendOtp(u.phone)));
		routes.put("/link_wallet", user((u, p) -> {
			if (wallet(p) == null || !useOtp(u.phone, p.get("otp"))) {
				return showError("The code is not valid");
			}
			linkedWallets.computeIfAbsent(u, k -> new HashMap<>()).put(wallet(p), 0.0);
			return ok("Wallet linked");
		}));
		// ten a page from start_from; promotional (cashback) transactions are none here
		routes.put("/get_transaction_history", user((u, p) -> {
			List<JSONObject> all = "1".equals(p.get("promo")) ? new ArrayList<>() : list(transactions, u);
			int from = Math.min(Integer.parseInt(p.getOrDefault("start_from", "0")), all.size());
			return ok("").put("transactions", new JSONArray(all.subList(from, Math.min(from + 10, all.size())))).put("num_txns", all.size());
		}));
		routes.put("/stripe/get_client_secret", user((u, p) -> {
			String id = "seti_" + ++lastIntentId;
			setupIntents.put(id, u);
			return ok("").put("client_secret", id + "_secret_" + Integer.toHexString(random.nextInt()));
		}));
		// a card confirmed on a setup intent this server gave the user is saved; is_delete=1 removes one
		routes.put("/stripe/confirm_3d_card", user((u, p) -> {
			List<JSONObject> saved = list(cards, u);
			if ("1".equals(p.get("is_delete"))) {
				return saved.removeIf(c -> c.optString("id").equals(p.get("card_id"))) ? ok("Card removed") : showError("No such card");
			}
			if (setupIntents.remove(p.getOrDefault("setup_intent_id", "")) != u) {
				return showError("The card could not be added");
			}
			saved.add(new JSONObject().put("id", p.get("setup_intent_id")).put("last_4", p.get("last_4")).put("brand", p.get("brand"))
					.put("exp_month", p.get("exp_month")).put("exp_year", p.get("exp_year")).put("name_on_card", p.get("name_on_card")));
			return ok("Card added");
		}));
		// a Paystack card is added on the gateway's page: its success page (where the browser lands) saves the card
		routes.put("/paystack/add_card", user((u, p) -> ok("").put("url", "http://127.0.0.1:" + getPort() + "/paystack/card?user=" + u.id)));
		routes.put("/paystack/card/success", p -> {
			for (User u : usersByPhone.values()) {
				if (String.valueOf(u.id).equals(p.get("user"))) {
					list(cards, u).add(new JSONObject().put("id", "pstk_" + ++lastIntentId).put("last_4", p.get("last_4")).put("brand", p.get("brand")));
					return ok("Card added");
				}
			}
			return showError("No such user");
		});
		// the pay screens: the user's saved payment addresses; sending money needs the bank (only at a test's bankPaysNext), asking for it not
		routes.put("/pay/fetch_payment_addresses", user((u, p) -> ok("").put("vpa_list", new JSONArray(list(payAddresses, u)))));
		routes.put("/pay/add_payment_address", user((u, p) -> {
			String vpa = p.getOrDefault("vpa", "");
			if (!vpa.matches("[^@\\s]+@[^@\\s]+")) {
				return showError("Enter a valid payment address");
			}
			list(payAddresses, u).removeIf(a -> a.optString("vpa").equals(vpa));
			list(payAddresses, u).add(new JSONObject().put("user_name", p.getOrDefault("user_name", "")).put("vpa", vpa));
			return ok("Payment address added");
		}));
		routes.put("/pay/delete_payment_address", user((u, p) -> list(payAddresses, u).removeIf(a -> a.optString("vpa")
				.equals(p.get("vpa"))) ? ok("Payment address deleted") : showError("No such payment address")));
		routes.put("/pay/send_money", user((u, p) -> {
			if (bankPays()) {
				recordPay(u, p, "Sent to ", 1, 2);
				return ok("Money sent to " + p.get("receiver"));
			}
			recordPay(u, p, "Sent to ", 3, 2);
			return showError("The payment was not completed");
		}));
		routes.put("/pay/request_money", user((u, p) -> {
			if (Double.parseDouble(p.getOrDefault("amount", "0")) < 1) {
				return showError("The amount is below the minimum of 1");
			}
			recordPay(u, p, "Requested from ", 2, 1);
			return ok("Money requested from " + p.get("receiver"));
		}));
		// the app's own wallet topped up straight from the user's bank
		routes.put("/wallet/topup", user((u, p) -> {
			double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
			if (!bankPays()) {
				return showError("The payment was not completed");
			}
			u.balance += amount;
			record(u, amount, new JSONObject().put("txn_text", "Wallet top-up").put("txn_type", 1));
			return ok("Money added to the wallet");
		}));
		routes.put("/customer/purchase_subscription", user(this::buyStarPlan));
		routes.put("/customer/renew_subscription", user((u, p) -> starMembers.containsKey(u) ? buyStarPlan(u, p) : showError("Only a Star member renews")));
		// payout accounts: the onboarding page's success page (where the browser lands) sets the account up; then it signs in
		routes.put("/stripe/connect/fetch_onboarding_link", user((u, p) -> ok("").put("data", new JSONObject().put("url", payoutPage(u, "onboarding")))));
		routes.put("/stripe/connect/static/success", p -> {
			for (User u : usersByPhone.values()) {
				if (("acct_" + u.id).equals(p.get("account")) && !payoutAccounts.contains(u)) {
					payoutAccounts.add(u);
				}
			}
			return ok("Payouts set up");
		});
		routes.put("/stripe/connect/login_link", user((u, p) -> payoutAccounts.contains(u) ? ok("").put("url", payoutPage(u, "dashboard"))
				: showError("Set up payouts first")));
		// a debt is paid through the gateway: the answer is its order, which clears the debt once the gateway says it was paid
		routes.put("/clear_user_debt", user((u, p) -> {
			double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
			if (amount < 1) {
				return showError("The amount is below the minimum of 1");
			}
			JSONObject order = gatewayOrder(u, amount, "Dues");
			debtOrders.put(order.getJSONObject("razorpay_payment_object").getString("order_id"), new Object[]{u, amount});
			return ok("Pay your dues").put("data", order);
		}));
		// ride plans: the ones on sale, bought through the gateway (the user's once a test says the gateway was paid)
		routes.put("/customer/get_all_subscriptions", user((u, p) -> ok("").put("data", new JSONObject().put("subscriptions", customerPlans())
				.put("customer_subscriptions", heldPlans(u))).put("subscription_list", customerPlans())
				.put("subscriptions", customerPlans())));
		// a plan bought from a linked wallet (the shuttle plans' screen) is the user's at once
		routes.put("/customer/fetch_subscriptions", user((u, p) -> {
			JSONObject plan = customerPlan(p.get("subscription_id"));
			if (plan == null) {
				return showError("No such plan");
			}
			if (wallet(Map.of("wallet_type", p.getOrDefault("payment_preference", "0"))) == null) {
				return showError("Pay for the plan from a linked wallet");
			}
			if (!payFromWallet(u, p, plan.getDouble("amount"))) {
				return showError("Not enough balance in the wallet");
			}
			holdPlan(u, plan.put("is_active", 1));
			return ok(plan.getString("title") + " is yours");
		}));
		routes.put("/customer/buy_subscription", user((u, p) -> {
			JSONObject plan = customerPlan(p.get("subscription_id"));
			if (plan == null) {
				return showError("No such plan");
			}
			JSONObject order = gatewayOrder(u, plan.getDouble("amount"), plan.getString("title"));
			planOrders.put(order.getJSONObject("razorpay_payment_object").getString("order_id"), new Object[]{u, plan.put("is_active", 1)});
			return ok("Pay for " + plan.getString("title")).put("data", order);
		}));
	}

	/** The ride plan on sale with this id, or null. */
	private JSONObject customerPlan(String id) throws JSONException {
		JSONArray plans = customerPlans();
		for (int i = 0; i < plans.length(); i++) {
			if (plans.getJSONObject(i).optString("subscription_id").equals(id)) {
				return plans.getJSONObject(i);
			}
		}
		return null;
	}

	// the bank's UPI gateway (com.belretec's Util.SERVER_URL): fields joined by "|", AES-encrypted with the merchant's key as EncUtil does
	private final Map<String, String> upiKeys = new HashMap<>();
	private final Map<String, String[]> upiDisputes = new HashMap<>();
	/** The MPIN set for each payment address. */
	private final Map<String, String> upiPins = new HashMap<>();
	/** The transactions its pages started, by id: the payer's address, the order, the amount, the payee (or the account a registration or added account links), the screen's add1..add10, and asked (a collect request) or paid (or what linking the account is). */
	private final Map<String, String[]> upiTxns = new java.util.LinkedHashMap<>();
	/** The devices checked for a registration, by id: the key their SMS is encrypted with, and the phone number it came from once it did. */
	private final Map<String, String[]> upiDevices = new HashMap<>();
	/** The gateway's number, which the devices checked send their SMS to. */
	private static final String UPI_LONG_CODE = "9000000001";

	/** Gives a merchant id its shared key, as the bank does when the merchant signs up. */
	public synchronized void addUpiMerchant(String mid, String key) {
		upiKeys.put(mid, key);
	}

	/** The payee asks the payer's address for the amount (a collect request), as a merchant does through its bank. */
	public synchronized void askUpiCollect(String payee, String payer, String amount) {
		upiTxns.put("TXN" + (upiTxns.size() + 1), new String[] {payer, "", amount, payee, "", "asked"});
	}

	/** The phone network hands the gateway an SMS: one to its number, with a device's details encrypted with the key its check gave it (AES/CBC, as CryptLib does), binds that device to the number it came from. */
	public synchronized void upiSms(String from, String to, String text) throws Exception {
		String[] words = text.split(" "); // UPIREG, the device's id, its details encrypted
		String[] device = words.length == 3 && to.equals(UPI_LONG_CODE) ? upiDevices.get(words[1]) : null;
		if (device == null) {
			return;
		}
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(device[0].getBytes(StandardCharsets.UTF_8), "AES"),
				new javax.crypto.spec.IvParameterSpec(new byte[16]));
		if (new String(cipher.doFinal(java.util.Base64.getDecoder().decode(URLDecoder.decode(words[2], StandardCharsets.UTF_8))), StandardCharsets.UTF_8)
				.startsWith(words[1] + "|")) {
			device[1] = from;
		}
	}

	private static String upiCipher(int mode, String key, String text) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("SHA-256")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 0, 16, "AES"));
		if (mode == javax.crypto.Cipher.DECRYPT_MODE) {
			return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		}
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** The page answering a screen's WebView: its script hands the screen's "Android" interface the fields, encrypted. */
	private static String upiPage(String call, String key, String... fields) throws Exception {
		return "<html><body><script>Android." + call + "('" + upiCipher(javax.crypto.Cipher.ENCRYPT_MODE, key, String.join("|", fields)) + "')</script></body></html>";
	}

	/** A credential the library posts: its Base64 of the NPCI pad's data, which is the Base64 of what was typed. */
	private static String upiTyped(String field) {
		java.util.Base64.Decoder base64 = java.util.Base64.getMimeDecoder();
		return new String(base64.decode(new String(base64.decode(field), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	/**
	 * A status asked for is paid once a payment or collect request of its order is; a dispute is kept per transaction
	 * reference; keys are listed for a device. Set MPIN, adding an account, registering (once the device's SMS bound it to a
	 * number), a payment and a collect request each start a transaction whose page asks for the credentials; the MPIN typed for
	 * a set, an added account or a registration becomes the address's, and a payment or collect request is paid when the MPIN
	 * typed is the payer's.
	 */
	private void upi(HttpExchange exchange) throws IOException {
		String answer;
		synchronized (this) {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JSONObject request = new JSONObject(body.startsWith("{") ? body : URLDecoder.decode(body, StandardCharsets.UTF_8)); // a WebView posts it encoded
				String key = upiKeys.get(request.optString("pgMerchantId"));
				String[] f = key == null ? null : upiCipher(javax.crypto.Cipher.DECRYPT_MODE, key, request.getString("requestMsg").split("\\|")[0]).split("\\|", -1);
				String path = exchange.getRequestURI().getPath();
				String adds = f == null ? "" : String.join("|", java.util.Arrays.copyOfRange(f, f.length - 10, f.length));
				String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
				String txn = "TXN" + (upiTxns.size() + 1);
				if (path.endsWith("/listKeys")) { // the token for the device, app and mobile number of the challenge
					String[] c = request.getString("credDataValue").split("\\|");
					answer = new JSONObject().put("listKeys", new JSONArray().put(new JSONObject().put("keyCode", request.optString("credDataCode"))
							.put("keyValue", java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256")
									.digest((c[0] + "|" + c[1] + "|" + c[2]).getBytes(StandardCharsets.UTF_8)))))).toString();
				} else if (f == null) {
					answer = "Unknown merchant";
				} else if (path.endsWith("/tranStatus")) { // mid|orderNo|yblTxnId|refId|add1..add10
					boolean paid = upiTxns.values().stream().anyMatch(t -> t[1].equals(f[1]) && t[5].equals("paid"));
					answer = upiCipher(javax.crypto.Cipher.ENCRYPT_MODE, key, String.join("|", f[2], f[1], "", "", paid ? "S" : "F", paid ? "Transaction paid" : "Transaction not paid",
							"NA", "NA", "NA", "NA", f[3]) + "|" + adds);
				} else if (path.endsWith("/raiseDispute")) { // mid|key|orderNo|trnRefNo|type|remark|add1..add10
					boolean raised = upiDisputes.containsKey(f[3]);
					String[] dispute = upiDisputes.computeIfAbsent(f[3], k -> new String[] {"D" + (upiDisputes.size() + 1),
							new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 7 * 86400000L))});
					answer = upiCipher(javax.crypto.Cipher.ENCRYPT_MODE, key, String.join("|", f[2], dispute[0], f[3],
							raised ? "Dispute already raised" : "Dispute raised", dispute[1]) + "|" + adds);
				} else if (path.endsWith("/setMpin") || path.endsWith("/addAccount")) { // mid|orderNo|address|device ...|add1..add10: asks for the OTP sent and a new 4-digit MPIN (to add, for an account it opens)
					String account = path.endsWith("/addAccount") ? String.format("5%09d", upiTxns.size() + 1) : "";
					upiTxns.put(txn, new String[] {f[2], f[1], "0.0", account, adds, account.isEmpty() ? "" : "Account added"});
					answer = upiPage("otpMpin", key, f[1], txn, "0.0", account.isEmpty() ? "Set MPIN" : "Add account", "", f[1], "NA", "S", "NA", f[2].replaceAll(".*@", ""),
							account.isEmpty() ? "NA" : account, "NUM", "4");
				} else if (path.endsWith("/merchantReg")) { // mid|orderNo|mobile|geo|loc|ip|type|device 7 ...|add1..add10: a device bound to a number asks for the OTP and a new MPIN to register number@bank with an account it opens; others are checked first
					String[] device = upiDevices.get(f[7]);
					if (device == null || device[1] == null) {
						answer = "<html><body><script>Android.checkDeviceReq()</script></body></html>";
					} else {
						String account = String.format("5%09d", upiTxns.size() + 1);
						upiTxns.put(txn, new String[] {device[1] + "@bank", f[1], "0.0", account, adds, "Registered"});
						answer = upiPage("otpMpin", key, f[1], txn, "0.0", "Register", "", f[1], "NA", "S", device[1], "bank", account, "NUM", "4");
					}
				} else if (path.endsWith("/checkDevice")) { // device|geo|loc|ip|type|os|app|capability|mid ...|add1..add10: has it send its details by SMS, encrypted with a key given, then register again
					String share = String.format("%016x", new SecureRandom().nextLong());
					upiDevices.put(f[0], new String[] {share, null});
					answer = upiPage("sendSMS", key, "NA|NA|NA|NA|NA|NA|NA", UPI_LONG_CODE, "UPIREG " + f[0], share).replace("</script>", ";Android.checkDevice('')</script>");
				} else if (path.endsWith("/intentCall")) { // mid|app|orderNo|note|amount|currency ...|payee 8 ...|payer 19 ...|refurl 35|add1..add10: asks for the payer's MPIN
					upiTxns.put(txn, new String[] {f[19], f[2], f[4], f[8], adds, ""});
					answer = upiPage("mpin", key, f[2], f[2], txn, "S", f[8], f[3], f[4], f[35], "NA", "NA", f[19].replaceAll(".*@", ""), f[8], f[19], f[13], f[5], "NUM", "4");
				} else if (path.endsWith("/collectInit")) { // mid|orderNo|address ...|add1..add10: asks for the MPIN of the address's first collect request still asked
					String id = upiTxns.keySet().stream().filter(k -> upiTxns.get(k)[0].equals(f[2]) && upiTxns.get(k)[5].equals("asked")).findFirst().orElse(null);
					String[] t = id == null ? null : upiTxns.get(id);
					if (t == null) {
						answer = upiPage("result", key, "No collect request for " + f[2]);
					} else {
						t[1] = f[1];
						t[4] = adds;
						answer = upiPage("collectmpin", key, f[1], id, id, t[3], "S", "Collect request", "Collect request", t[2], "NA", "NA",
								f[2].replaceAll(".*@", ""), "NA", "NA", f[2], t[3], "NUM", "4");
					}
				} else if (path.endsWith("/registerRequest") && upiTxns.containsKey(f[1])) { // mid|txnId|OTP's type, subtype, code, ki, value|MPIN's|trnRefNo: sets the MPIN and links the account, if any
					String[] t = upiTxns.get(f[1]);
					upiPins.put(t[0], upiTyped(f[11]));
					boolean link = !t[3].isEmpty();
					answer = upiPage("receipt", key, t[1], f[1], t[0], "S", link ? t[5] : "MPIN set", today, t[4], link ? t[3] : "NA", link ? "BANK0000001" : "NA", "NA");
				} else if ((path.endsWith("/trans") || path.endsWith("/submitCollect")) && upiTxns.containsKey(f[2])) { // mid|trnRefNo|txnId| ... the MPIN's value (7 in a payment, 8 in a collect) ...|add1..add10
					String[] t = upiTxns.get(f[2]);
					boolean paid = !t[5].equals("paid") && upiTyped(f[path.endsWith("/trans") ? 7 : 8]).equals(upiPins.get(t[0]));
					t[5] = paid ? "paid" : t[5];
					answer = upiPage("receipt", key, f[2], t[1], t[2], today, paid ? "S" : "F", paid ? "Paid" : upiPins.containsKey(t[0]) ? "Incorrect MPIN" : "MPIN not set",
							paid ? "00" : "ZM", paid ? f[2] : "NA", t[0], f[2], t[1], t[4], "NA", "NA", "NA");
				} else {
					answer = "No route " + path;
				}
			} catch (Exception e) {
				answer = "Bad request: " + e;
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The restaurants: each one's name, then its first reviews. */
	static final String[][] RESTAURANTS = {{"Pizza Place", "Crisp crust", "Came hot"}, {"Curry House", "Rich gravy"}};
	/** The restaurants' cuisines and ratings, in the same order. */
	static final String[] RESTAURANT_CUISINES = {"Italian", "Indian"};
	static final double[] RESTAURANT_RATINGS = {4.2, 4.7};
	private final Map<Integer, List<String>> restaurantReviews = new HashMap<>();
	/** Who reviewed which restaurant, as "restaurant:user" (the restaurant's reviews then say the user rated it). */
	private final java.util.Set<String> restaurantReviewers = new java.util.HashSet<>();

	/** A restaurant's reviews, newest first. */
	private List<String> reviews(int restaurant) {
		return restaurantReviews.computeIfAbsent(restaurant,
				r -> new ArrayList<>(java.util.Arrays.asList(RESTAURANTS[r - 1]).subList(1, RESTAURANTS[r - 1].length)));
	}

	/** The stores' minimum order amount. */
	static final double MIN_ORDER = 20;
	/** What a store's items on sale (its first category's) cost less than their old price. */
	static final double SALE_OFF = 5;

	/** An item's price: 10 for each unit of its last digit (item 111 costs 10, item 112 costs 20). */
	static double itemPrice(int id) {
		return 10.0 * (id % 10);
	}

	/** An option of a dish's customization: 10 for each unit of its last digit. */
	static double optionPrice(int id) {
		return 10.0 * (id % 10);
	}

	/** A restaurant's address. */
	static String restaurantAddress(int r) {
		return "Shop " + r + ", Market Road";
	}

	/** A cart line's item: a store's sub item, or a restaurant's dish (item_id). */
	private static int cartItemId(JSONObject line) throws JSONException {
		return line.has("item_id") ? line.getInt("item_id") : line.getInt("sub_item_id");
	}

	/**
	 * The total of a cart ([{"sub_item_id", "quantity"}...], or a restaurant's [{"item_id", "quantity", "customisations":
	 * [{"id", "options": [{"id"}]}]}...]) at the item prices, each unit with its chosen options.
	 */
	private static double cartTotal(String cart) throws JSONException {
		double total = 0;
		JSONArray items = new JSONArray(cart == null ? "[]" : cart);
		for (int i = 0; i < items.length(); i++) {
			JSONObject line = items.getJSONObject(i);
			double unit = itemPrice(cartItemId(line));
			JSONArray customisations = line.optJSONArray("customisations");
			for (int c = 0; customisations != null && c < customisations.length(); c++) {
				JSONArray options = customisations.getJSONObject(c).getJSONArray("options");
				for (int o = 0; o < options.length(); o++) {
					unit += optionPrice(options.getJSONObject(o).getInt("id"));
				}
			}
			total += unit * line.getInt("quantity");
		}
		return total;
	}

	/** A store or restaurant order: refused while the user is in debt, with an empty cart, below the minimum or (a store's) without a delivery slot; placed with its items, amount and slot, paid in cash on delivery, from a linked wallet or a saved card (once its bank pays), or (paid online) once the gateway has the payment. */
	/** The delivery clients whose orders the history lists: the client of product type i + 1 (fresh, meals, grocery, menus, pay, feed, pros, delivery). */
	static final List<String> DELIVERY_CLIENTS = List.of("DC311uhPSZV6tKjT", "FHkmrtv6zn0KuGcW", "grocery", "MEgLeJgyr1gwfv1D", "pay", "feed", "F20A9fb009e282F1", "MbxtwTaDolAD7cow");

	private JSONObject placeOrder(User u, Map<String, String> p) throws JSONException {
		if (u.balance < 0) { // what the user owes (a cancel fee) is paid before an order, as before a ride
			return debtRefusal(u);
		}
		double amount = cartTotal(p.get("cart"));
		if (amount <= 0) {
			return failed("Your cart is empty").put("empty_cart", 1);
		}
		if (amount < MIN_ORDER) {
			return failed("The minimum order is " + (int) MIN_ORDER);
		}
		double itemsAmount = amount; // the deliveries coupon the checkout offers (its account_id) takes 10% off the order
		amount = String.valueOf(RIDE_COUPON + 1).equals(p.get("account_id")) ? Math.round(amount * 90) / 100.0 : amount;
		if (!p.containsKey("restaurant_id") && !"1".equals(p.get("delivery_slot_id"))) { // a restaurant delivers at once, a store in a slot
			return new JSONObject().put("flag", 124).put("message", "Select a delivery slot");
		}
		String mode = p.get("payment_mode");
		String wallet = wallet(Map.of("wallet_type", mode));
		boolean card = "7".equals(mode) || "9".equals(mode);
		if (!"1".equals(mode) && !"5".equals(mode) && !"12".equals(mode) && !"13".equals(mode) && wallet == null && !card) {
			return failed("Only cash on delivery, the gateway, UPI, the pay app, linked wallets and saved cards are taken here");
		}
		// a saved card is charged as the order is placed: its bank pays only at a test's bankPaysNext
		if (card && (list(cards, u).stream().noneMatch(c -> c.optString("id").equals(p.get("card_id"))) || bankPayments == 0)) {
			return failed("The card was declined");
		}
		if (wallet != null && !payFromWallet(u, Map.of("payment_preference", mode), amount)) {
			return new JSONObject().put("flag", INSUFFICIENT_BALANCE).put("message", "Not enough balance in the wallet");
		}
		if ("12".equals(mode) && p.getOrDefault("vpa", "").isEmpty()) {
			return failed("Enter your UPI id");
		}
		JSONArray cart = new JSONArray(p.get("cart")), items = new JSONArray();
		for (int i = 0; i < cart.length(); i++) {
			int id = cartItemId(cart.getJSONObject(i)), quantity = cart.getJSONObject(i).getInt("quantity");
			double line = cartTotal(new JSONArray().put(cart.getJSONObject(i)).toString());
			items.put(new JSONObject().put("sub_item_id", id).put("item_name", (cart.getJSONObject(i).has("item_id") ? "Dish " : "Item ") + id)
					.put("item_quantity", quantity).put("item_unit_price", line / quantity).put("item_amount", line));
		}
		// a store's order comes in the first slot (10:00 to 12:00 on the day it is placed, by its date); its history row reads it with the order's status, placed (0), and its amount after the coupon as discounted_amount
		JSONObject order = new JSONObject().put("order_id", ++lastOrderId).put("product_type", DELIVERY_CLIENTS.indexOf(p.getOrDefault("client_id", "")) + 1)
				.put("ride_type", 0).put("order_status_int", 0).put("expected_delivery_date", new SimpleDateFormat("dd MMM", Locale.US).format(new Date(now()))).put("start_time", "10:00:00").put("end_time", "12:00:00")
				.put("order_amount", itemsAmount).put("discounted_amount", amount).put("currency", "INR").put("order_time", utcNow())
				.put("payment_mode", Integer.parseInt(p.get("payment_mode"))).put("order_items", items)
				.put("delivery_address", p.getOrDefault("delivery_address", "")).put("order_status", "Placed").put("card_id", p.getOrDefault("card_id", ""));
		int restaurant = Integer.parseInt(p.getOrDefault("restaurant_id", "0")); // a restaurant's order: its row shows the restaurant and the order_time
		if (restaurant >= 1 && restaurant <= RESTAURANTS.length) {
			order.put("restaurant_name", RESTAURANTS[restaurant - 1][0]).put("restaurant_address", restaurantAddress(restaurant));
		}
		JSONObject answer = ok("Order placed").put("order_id", lastOrderId).put("amount", amount).put("currency", "INR")
				.put("payment_mode", mode);
		if ("1".equals(mode) || wallet != null || card) {
			bankPayments -= card ? 1 : 0;
			u.orders.add(order);
		} else if ("5".equals(mode)) { // the gateway's checkout pays the gateway's order (razorpay/payment_callback)
			JSONObject gateway = gatewayOrder(u, amount, "Order " + lastOrderId).getJSONObject("razorpay_payment_object");
			unpaidOrders.put(gateway.getString("order_id"), new Object[]{u, order});
			answer.put("payment_object", gateway);
		} else if ("12".equals(mode)) { // a UPI request to the user's id: the order stands once the gateway says it was paid
			unpaidOrders.put(String.valueOf(lastOrderId), new Object[]{u, order, now() + UPI_TIMEOUT});
			answer.put("icici", new JSONObject().put("upi_handle", p.get("vpa")).put("payment_timeout", UPI_TIMEOUT).put("poll_interval", 1000)
					.put("qr_code_options", new JSONArray()));
		} else { // the pay app pays the order's pay order; the app hands its answer back (place_order_callback)
			unpaidOrders.put(String.valueOf(PAY_ORDERS + lastOrderId), new Object[]{u, order});
			answer.put("payment_object", new JSONObject().put("order_id", PAY_ORDERS + lastOrderId).put("amount", amount).put("currency", "INR"))
					.put("payment_data", new JSONObject().put("order_id", PAY_ORDERS + lastOrderId));
		}
		return answer;
	}

	/** A delivery order's pay order is its number plus this. */
	static final int PAY_ORDERS = 1000;

	/** Delivery orders paid online, by their gateway order, until the gateway says they were paid (a test's gatewayPaid): {user, order} (a UPI request's: and when its time ends). */
	private final Map<String, Object[]> unpaidOrders = new HashMap<>();

	/** The milliseconds a UPI request gives to pay (its payment_timeout). */
	static final long UPI_TIMEOUT = 240000;

	/** How far a test moved the server's clock on (timePasses). */
	private long clockShift;

	/** Time passes on the server's clock: a UPI request or a request for a driver runs out, a ride plan or a car rental request expires, once its time is over. */
	public synchronized void timePasses(long millis) {
		clockShift += millis;
	}

	private long now() {
		return System.currentTimeMillis() + clockShift;
	}

	/** Whether the user's UPI request of the order still waits for its payment (its time not over). */
	private boolean upiWaiting(User u, String orderId) {
		Object[] upi = unpaidOrders.get(orderId);
		return upi != null && upi[0] == u && upi.length > 2 && now() < (long) upi[2];
	}

	/** Whether the gateway was paid for the user's order (then it stands in the history); each order is answered once paid. */
	private boolean paidOrder(User u, String gatewayOrder) {
		Object[] unpaid = unpaidOrders.get(gatewayOrder);
		if (unpaid == null || unpaid[0] != u || !gatewayPaid.remove(gatewayOrder)) {
			return false;
		}
		unpaidOrders.remove(gatewayOrder);
		u.orders.add((JSONObject) unpaid[1]);
		return true;
	}

	private final Map<Integer, List<Integer>> feedLikes = new HashMap<>();
	private final Map<Integer, JSONArray> feedComments = new HashMap<>();

	/** The user's first and last names. */
	static String fullName(User u) {
		return (u.firstName + " " + u.lastName).trim();
	}

	private static String name(User u) {
		String name = fullName(u);
		return name.isEmpty() ? "Customer " + u.id : name;
	}

	/** A feed post as the user sees it: its likes (and whether the user's is one) and its comments. */
	private JSONObject feedPost(User u, String id) throws JSONException {
		for (JSONObject post : feeds) {
			if (post.optString("post_id").equals(id)) {
				List<Integer> likes = feedLikes.getOrDefault(post.getInt("post_id"), new ArrayList<>());
				JSONObject answer = ok("");
				for (String key : post.keySet()) answer.put(key, post.get(key));
				return answer.put("like_count", likes.size()).put("is_liked", likes.contains(u.id) ? 1 : 0)
						.put("comments", feedComments.getOrDefault(post.getInt("post_id"), new JSONArray()));
			}
		}
		return failed("No such post");
	}

	/** An anywhere trip's fare: ANYWHERE_BASE_FARE a drop and ANYWHERE_KM_FARE a km along pick-up, drop 1, drop 2...; refused without a pick-up or a drop. */
	static final double ANYWHERE_BASE_FARE = 20, ANYWHERE_KM_FARE = 10;

	private static JSONObject anywhereCharges(Map<String, String> p) throws JSONException {
		JSONArray drops = new JSONArray(p.getOrDefault("deliveries", "[]"));
		if (p.getOrDefault("from_address", "").isEmpty() || !p.containsKey("from_latitude")) return showError("Pick the pick-up address");
		if (drops.length() == 0) return showError("Add a drop address");
		double lat = Double.parseDouble(p.get("from_latitude")), lng = Double.parseDouble(p.get("from_longitude")), km = 0;
		for (int i = 0; i < drops.length(); i++) {
			JSONObject drop = drops.getJSONObject(i);
			double dLat = Math.toRadians(drop.getDouble("latitude") - lat), dLng = Math.toRadians(drop.getDouble("longitude") - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(drop.getDouble("latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
			km += 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			lat = drop.getDouble("latitude");
			lng = drop.getDouble("longitude");
		}
		double base = ANYWHERE_BASE_FARE * drops.length(), distance = Math.round(km * ANYWHERE_KM_FARE);
		return ok("").put("charges_break_down", new JSONArray().put(new JSONObject().put("Base fare", base)).put(new JSONObject().put("Distance", distance)))
				.put("total_amount", base + distance).put("currency", "INR").put("note", String.format(Locale.US, "%.1f km", km));
	}

	/** The user's store orders (pros jobs for product type 7), or the one asked for; a restaurant's (4) or a delivery's (8) come as the recent rides do. */
	private JSONObject orderHistory(User u, Map<String, String> p) throws JSONException {
		JSONArray orders = new JSONArray();
		for (JSONObject order : "7".equals(p.get("product_type")) ? prosJobs.values() : u.orders) { // pros jobs by job id
			if (order.optInt("user_id", u.id) == u.id && (!p.containsKey("order_id") || p.get("order_id").equals(order.optString(order.has("job_id") ? "job_id" : "order_id")))) {
				orders.put(order);
			}
		}
		boolean menus = "4".equals(p.get("product_type")) || "8".equals(p.get("product_type"));
		return ok("").put("flag", menus ? RECENT_RIDES : ACTION_COMPLETE).put("data", orders).put("history_size", orders.length());
	}
}
