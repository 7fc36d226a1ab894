// Stands in for the car pool part of the app's backend server: the routes that StandInServer hands to it.
package product.clicklabs.jugnoo.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car pool: the users' pool vehicles, the rides they offer (sessions, with a vehicle) and ask for
 * (requests), the bookings that join a request to another user's ride, their preferences, and what
 * is computed from them: matching rides, history, the ecometer.
 */
class StandInCarPool {

	/** Statuses as the app reads them: a session's, then a customer's ride's. */
	static final int SCHEDULED = 0, ENDED = 2, SESSION_CANCELLED = 3, ACCEPTED = 4, REQUESTED_BY_CUSTOMER = 7, CANCELLED_BY_CUSTOMER = 8;
	static final int RECENT_RIDES = 108;
	/** A ride matches a request when its pickup and its drop are each this near (metres); up to three times as far it is one of the rest. */
	static final double MATCH_RADIUS = 5000;
	/** The ride preferences a user starts with: {id, category (0 ride taker, 1 ride giver), title, value, the options of a choice...}; the rest are switches. */
	static final String[][] PREFERENCES = {{"1", "0", "Women only", "0"}, {"2", "0", "Smoking allowed", "0"}, {"3", "1", "Pets allowed", "1"},
			{"4", "1", "Music on the way", "1"}, {"5", "0", "Luggage", "None", "None", "A small bag", "A large bag"}};
	/** The first car pool screens' vehicle models {id, make, model} and colours. */
	static final String[][] MODELS = {{"1", "Maruti", "Swift"}, {"2", "Maruti", "Dzire"}, {"3", "Toyota", "Innova"}};
	static final String[] COLORS = {"White", "Silver", "Red"};
	/** The add-vehicle form's vehicle types, their models {type, make, model, make id} and additional fields {key, choices...}. */
	static final int CAR = 3, BIKE = 2;
	static final String[][] MAKES = {{"3", "Maruti", "Swift", "1"}, {"3", "Maruti", "Dzire", "2"}, {"3", "Toyota", "Innova", "3"}, {"2", "Honda", "Activa", "4"}};
	static final String[][] FIELDS = {{"doors", "4", "5", "2"}, {"seat_belts", "5", "7", "2"}, {"transmission_type", "Manual", "Automatic", "None"}, {"fuel_type", "Petrol", "Diesel"}};
	/** The documents a pool vehicle needs {class id, title}, a photo each. */
	static final String[][] DOCUMENTS = {{"1", "Registration certificate"}, {"2", "Insurance"}};

	private final Map<StandInServer.User, List<JSONObject>> vehicles = new HashMap<>();
	private final List<JSONObject> rides = new ArrayList<>();
	private final Map<StandInServer.User, JSONArray> preferences = new HashMap<>();
	private final Map<StandInServer.User, JSONObject> carPreferences = new HashMap<>();
	private int lastId;

	interface Routes {
		void put(String path, StandInServer.UserRoute route);
	}

	void addRoutes(Routes routes) {
		routes.put("/cp/insert_vehicle", this::insertVehicle);
		routes.put("/cp/upload_vehicle_fleet_document", this::uploadDocument); // StandInServer hands it the car pool's uploads
		routes.put("/cp/fetch_user_vehicle_list", (u, p) -> ok("").put("data", new JSONArray(list(u))));
		routes.put("/cp/remove_user_vehicle", this::removeVehicle);
		routes.put("/cp/delete_user_vehicle", this::removeVehicle);
		routes.put("/cp/request_ride", this::requestRide);
		routes.put("/cp/fetch_user_active_rides", this::activeRides);
		routes.put("/cp/fetch_active_rides", this::matchingRides);
		routes.put("/v2/book_ride", this::bookRide);
		routes.put("/cp/cancel_ride", this::cancelRide);
		routes.put("/cancel_request_by_driver", (u, p) -> {
			endPastRides();
			JSONObject session = find(u, "session_id", p.get("session_id"));
			if (session == null) return showError("No such ride");
			if (ended(session)) return showError("This ride has already ended");
			session.put("status", SESSION_CANCELLED);
			for (JSONObject booking : rides) { // its riders' bookings are cancelled with it
				if (booking.optInt("is_booking") == 1 && booking.optInt("session_id") == session.getInt("session_id")) booking.put("status", 6).put("engagement_status", 6);
			}
			return ok("Ride cancelled");
		});
		routes.put("/cp/recurring_ride", this::recurringRide);
		// the user's ride offered (session_id) or asked for (ride_id) moved to another time (UTC, "yyyy-MM-dd HH:mm:ss")
		routes.put("/cp/reschedule_ride", (u, p) -> {
			JSONObject ride = p.containsKey("session_id") ? find(u, "session_id", p.get("session_id")) : find(u, "ride_id", p.get("ride_id"));
			if (ride == null || cancelled(ride) || !p.containsKey("updated_timestamp")) return showError("No such ride");
			String time = iso(p.get("updated_timestamp"));
			ride.put("start_time", time).put("date_time", time).put("pickup_time", time);
			return ok("Your ride is rescheduled");
		});
		routes.put("/get_recent_rides", this::history);
		routes.put("/v2/schedule/fetch_schedule_ride", this::scheduledRide);
		routes.put("/fetch_ecometer_details", this::ecometer);
		routes.put("/cp/fetch_user_preferences", (u, p) -> ok("").put("preferences", preferences(u)));
		routes.put("/cp/update_user_preferences", this::updatePreferences);
		routes.put("/cp/fetch_requested_rides", this::requestedRides);
		routes.put("/cp/accept_requested_ride", (u, p) -> {
			JSONObject booking = requestOnMyRide(u, p.get("request_id"));
			if (booking == null) return showError("No such request");
			booking.put("driver_accepted", 1);
			return ok("Ride request accepted");
		});
		// the driver turns a request down: the rider's booking is cancelled by the driver, its seats go back to the ride
		routes.put("/cp/cancel_requested_ride", (u, p) -> {
			JSONObject booking = requestOnMyRide(u, p.get("request_id"));
			if (booking == null) return showError("No such request");
			JSONObject session = session(booking.get("session_id").toString());
			session.put("seats_available", session.getInt("seats_available") + booking.getInt("seat_count"));
			JSONArray customers = session.getJSONArray("customers");
			for (int i = 0; i < customers.length(); i++) {
				if (customers.getJSONObject(i).getString("name").equals(booking.getString("owner"))) {
					customers.remove(i);
					break;
				}
			}
			booking.put("status", 6).put("engagement_status", 6);
			return ok("Ride request cancelled");
		});
		routes.put("/cp/fetch_car_preferences", this::carPreferences);
		routes.put("/cp/update_car_preferences", this::updateCarPreferences);
	}

	/** The add-vehicle form's lists, which it asks for without the user's token; a vehicle's detail by its id. */
	void addOpenRoutes(java.util.function.BiConsumer<String, StandInServer.Route> routes) {
		routes.accept("/cp/fetch_cities", p -> { // the user's city first, which the form takes unless another is chosen
			JSONArray types = new JSONArray().put(new JSONObject().put("vehicle_type", CAR).put("vehicle_name", "Car")).put(new JSONObject().put("vehicle_type", BIKE).put("vehicle_name", "Bike"));
			return ok("").put("data", new JSONObject().put("city_id", 1).put("cities", new JSONArray()
					.put(new JSONObject().put("city_id", 1).put("city_name", "City").put("vehicle_types", types))
					.put(new JSONObject().put("city_id", 2).put("city_name", "Town").put("vehicle_types", types))));
		});
		routes.accept("/cp/vehicle_make_model", p -> {
			JSONObject models = new JSONObject();
			for (String[] model : MAKES) {
				if (model[0].equals(p.get("vehicle_type"))) models.put(model[2], new JSONArray().put(new JSONObject().put("id", Integer.parseInt(model[3])).put("name", model[1])));
			}
			return ok("").put("data", models);
		});
		routes.accept("/cp/additional_fields", p -> {
			JSONObject fields = new JSONObject();
			for (String[] field : FIELDS) {
				JSONArray choices = new JSONArray();
				for (int i = 1; i < field.length; i++) choices.put(new JSONObject().put("id", String.valueOf(i)).put("name", field[i]));
				fields.put(field[0], choices);
			}
			return ok("").put("data", fields);
		});
		routes.accept("/cp/vehicle_detail", p -> {
			JSONObject v = vehicle(p.get("vehicle_id"));
			if (v == null) return showError("No such vehicle");
			int uploaded = v.getJSONObject("documents").length() == DOCUMENTS.length ? 1 : 0;
			return ok("").put("data", new JSONObject().put("vehicle_id", v.getInt("vehicle_id")).put("is_vehicle_info_filled", 1).put("is_documents_uploaded", uploaded)
					.put("model", v.getString("model_name")).put("brand", v.getString("brand")).put("year", v.optInt("year")).put("vehicle_no", v.getString("vehicle_no"))
					.put("seat_belts", v.getString("no_of_seat_belts")).put("document_status", uploaded).put("approval_status", 0));
		});
		// the documents a vehicle needs, each with its photo once uploaded
		routes.accept("/cp/vehicle_documents", p -> {
			JSONObject v = vehicle(p.get("vehicle_id"));
			if (v == null) return showError("No such vehicle");
			JSONArray forms = new JSONArray();
			for (String[] document : DOCUMENTS) {
				String photo = v.getJSONObject("documents").optString(document[0]);
				forms.put(new JSONObject().put("form_id", Integer.parseInt(document[0])).put("document_id", Integer.parseInt(document[0])).put("class_id", Integer.parseInt(document[0]))
						.put("title", document[1]).put("document_status", photo.isEmpty() ? 0 : 1).put("images", photo.isEmpty() ? new JSONArray() : new JSONArray().put(photo))
						.put("total_images_count", 1).put("is_for_vehicle", 1));
			}
			return ok("").put("form_lists", forms);
		});
	}

	/** A user's vehicle by its id. */
	private JSONObject vehicle(String id) throws JSONException {
		for (List<JSONObject> list : vehicles.values()) {
			for (JSONObject v : list) {
				if (v.get("vehicle_id").toString().equals(id)) return v;
			}
		}
		return null;
	}

	/** A photo of one of the documents of one of the user's vehicles (its class_id). */
	private JSONObject uploadDocument(StandInServer.User u, Map<String, String> p) throws JSONException {
		JSONObject v = vehicle(p.get("vehicle_id"));
		boolean known = false;
		for (String[] document : DOCUMENTS) {
			known |= document[0].equals(p.get("class_id"));
		}
		if (v == null || !list(u).contains(v) || !known || !p.containsKey("image")) return showError("No such document");
		v.getJSONObject("documents").put(p.get("class_id"), "/cp/vehicles/" + v.get("vehicle_id") + "/" + p.get("class_id") + ".jpg");
		return ok("Document uploaded");
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("flag", StandInServer.ACTION_COMPLETE).put("message", message);
	}

	private static JSONObject showError(String error) throws JSONException {
		return new JSONObject().put("flag", StandInServer.SHOW_ERROR_MESSAGE).put("error", error).put("message", error);
	}

	private List<JSONObject> list(StandInServer.User u) {
		return vehicles.computeIfAbsent(u, k -> new ArrayList<>());
	}

	/** The user's ride whose key has this value. */
	private JSONObject find(StandInServer.User u, String key, String value) {
		for (JSONObject ride : rides) {
			if (ride.optInt("user_id") == u.id && ride.has(key) && ride.opt(key).toString().equals(value)) return ride;
		}
		return null;
	}

	/** A time as the app sends it ("yyyy-MM-dd HH:mm:ss", UTC), as the lists read it. */
	private static String iso(String time) {
		return time.contains("T") ? time : time.replace(' ', 'T') + ".000Z";
	}

	/** Metres between two points. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double length(JSONObject ride) throws JSONException {
		return distance(ride.getDouble("pickup_latitude"), ride.getDouble("pickup_longitude"), ride.getDouble("drop_latitude"), ride.getDouble("drop_longitude"));
	}

	/** A vehicle added from the add-vehicle form: its fields come as one JSON part, data. */
	private JSONObject insertVehicle(StandInServer.User u, Map<String, String> p) throws JSONException {
		JSONObject data = new JSONObject(p.getOrDefault("data", "{}"));
		if (data.optString("vehicle_no").trim().isEmpty()) return showError("Enter the vehicle number");
		JSONObject fields = data.optJSONObject("additional_fields") == null ? new JSONObject() : data.getJSONObject("additional_fields");
		Object seatBelts = fields.opt("seat_belts"); // a choice of the form's list, or its name
		JSONObject vehicle = new JSONObject().put("vehicle_id", ++lastId).put("user_vehicle_id", lastId).put("vehicle_no", data.getString("vehicle_no"))
				.put("vehicle_type", data.optInt("vehicle_type", CAR)).put("city_id", data.optInt("city_id")).put("brand", data.optString("vehicle_make"))
				.put("model_name", data.optString("vehicle_make")).put("year", data.optInt("vehicle_year")).put("verification_status", 0).put("documents", new JSONObject())
				.put("no_of_seat_belts", seatBelts instanceof JSONObject ? ((JSONObject) seatBelts).optString("name") : seatBelts == null ? "4" : seatBelts.toString());
		list(u).add(vehicle);
		return ok("Vehicle added").put("data", new JSONObject().put("id", lastId));
	}

	/** A vehicle leaves the user's profile unless a ride still to come is offered in it. */
	private JSONObject removeVehicle(StandInServer.User u, Map<String, String> p) throws JSONException {
		endPastRides();
		for (JSONObject ride : rides) {
			if (ride.optInt("is_session") == 1 && ride.getInt("user_id") == u.id && ride.getInt("status") == SCHEDULED
					&& ride.getJSONObject("vehicle_details").getString("vehicle_id").equals(p.get("user_vehicle_id"))) {
				return showError("A ride is offered in this vehicle");
			}
		}
		return list(u).removeIf(v -> v.opt("user_vehicle_id").toString().equals(p.get("user_vehicle_id"))) ? ok("Vehicle removed") : showError("No such vehicle");
	}

	/** With a vehicle_id the user offers a ride in that vehicle; without, the user asks for a ride. */
	private JSONObject requestRide(StandInServer.User u, Map<String, String> p) throws JSONException {
		if (!p.containsKey("pickup") || !p.containsKey("drop")) return showError("Choose where the ride starts and ends");
		JSONObject pickup = new JSONObject(p.get("pickup")), drop = new JSONObject(p.get("drop"));
		String time = iso(p.getOrDefault("start_time", pickup.optString("pickup_time", "")));
		int seats = Integer.parseInt(p.getOrDefault("seat_count", "1"));
		if (seats < 1) return showError("Choose at least one seat");
		JSONObject ride = new JSONObject().put("user_id", u.id).put("owner", StandInServer.fullName(u)).put("pickup_address", pickup.optString("address"))
				.put("pickup_latitude", pickup.getDouble("latitude")).put("pickup_longitude", pickup.getDouble("longitude"))
				.put("drop_address", drop.optString("address")).put("drop_latitude", drop.getDouble("latitude")).put("drop_longitude", drop.getDouble("longitude"))
				.put("start_time", time).put("date_time", time).put("pickup_time", time).put("seats", seats).put("seat_count", seats)
				.put("customers", new JSONArray()).put("drivers", new JSONArray());
		if (p.containsKey("vehicle_id")) {
			JSONObject vehicle = null;
			for (JSONObject v : list(u)) {
				if (v.get("vehicle_id").toString().equals(p.get("vehicle_id"))) vehicle = v;
			}
			if (vehicle == null) return showError("Add this vehicle to your profile first");
			rides.add(ride.put("session_id", ++lastId).put("is_session", 1).put("status", SCHEDULED).put("seats_available", seats)
					.put("fare", (int) Double.parseDouble(p.getOrDefault("fare", "0"))).put("driver_note", p.getOrDefault("driver_notes", ""))
					.put("vehicle_details", new JSONObject().put("vehicle_id", vehicle.get("vehicle_id").toString())
							.put("vehicle_type", vehicle.get("vehicle_type").toString()).put("vehicle_name", vehicle.optString("model_name")))
					.put("vehicle_info", new JSONObject().put("vehicle_brand", vehicle.optString("brand")).put("vehicle_model_name", vehicle.optString("model_name"))
							.put("vehicle_no", vehicle.getString("vehicle_no")).put("vehicle_type", vehicle.get("vehicle_type"))));
			return ok("Your ride is offered").put("session_id", lastId);
		}
		rides.add(ride.put("ride_id", ++lastId).put("is_request", 1).put("status", REQUESTED_BY_CUSTOMER));
		return ok("Your ride is requested").put("ride_id", lastId);
	}

	private static boolean cancelled(JSONObject ride) {
		return ride.optInt("is_session") == 1 ? ride.optInt("status") == SESSION_CANCELLED : ride.optInt("status") == CANCELLED_BY_CUSTOMER || ride.optInt("status") == 6;
	}

	/** A ride offered, booked or relayed that has ended. */
	private static boolean ended(JSONObject ride) {
		return (ride.optInt("is_session") == 1 || ride.optInt("is_booking") == 1 || ride.has("relay_id")) && ride.optInt("status") == ENDED;
	}

	/** A ride offered ends once its time has passed, and the bookings on it with it (a relay ride's leg on it; the relay once both have). */
	private void endPastRides() throws JSONException {
		for (JSONObject session : rides) {
			if (session.optInt("is_session") != 1 || session.getInt("status") != SCHEDULED) continue;
			try {
				if (java.time.Instant.parse(session.getString("start_time")).isAfter(java.time.Instant.now())) continue;
			} catch (java.time.format.DateTimeParseException e) {
				continue;
			}
			session.put("status", ENDED);
			for (JSONObject booking : rides) {
				if (booking.optInt("is_booking") == 1 && booking.getInt("session_id") == session.getInt("session_id") && booking.getInt("status") == ACCEPTED) {
					booking.put("status", ENDED).put("engagement_status", ENDED);
				}
				JSONObject leg = relayLeg(booking, session);
				if (leg != null && booking.getInt("status") == ACCEPTED) {
					leg.put("engagement_status", ENDED).put("session_status", ENDED);
				}
				if (booking.has("relay_id") && booking.getJSONObject("second_ride").getInt("engagement_status") == ENDED) booking.put("status", ENDED);
			}
		}
	}

	/** The leg of a relay trip that goes on the ride offered (session), or null: not a relay, or no leg on it. */
	private static JSONObject relayLeg(JSONObject booking, JSONObject session) throws JSONException {
		if (!booking.has("relay_id")) return null;
		for (String leg : new String[] {"first_ride", "second_ride"}) {
			if (booking.getJSONObject(leg).getInt("session_id") == session.getInt("session_id")) return booking.getJSONObject(leg);
		}
		return null;
	}

	/** The user's rides still on: asked for and booked as customer, offered as driver. */
	private JSONObject activeRides(StandInServer.User u, Map<String, String> p) throws JSONException {
		endPastRides();
		JSONArray customer = new JSONArray(), driver = new JSONArray();
		for (JSONObject ride : rides) {
			if (ride.getInt("user_id") == u.id && !cancelled(ride) && !ended(ride)) (ride.optInt("is_session") == 1 ? driver : customer).put(ride);
		}
		return ok("").put("active_rides", new JSONObject().put("customer_rides", customer).put("driver_rides", driver));
	}

	/** A ride offered as the matching rides list it, for the seats asked for, with its vehicle. */
	private static JSONObject offered(JSONObject ride, int seats) throws JSONException {
		return new JSONObject().put("session_id", ride.getInt("session_id")).put("user_id", ride.getInt("user_id"))
				.put("driver_name", ride.getString("owner")).put("driver_note", ride.optString("driver_note")).put("trip_time", ride.getString("start_time"))
				.put("start_time", ride.getString("start_time")).put("num_seats", ride.getInt("seats")).put("seats_available", ride.getInt("seats_available"))
				.put("fare", ride.getInt("fare") * seats).put("actual_fare", ride.getInt("fare") * seats).put("status", SCHEDULED).put("vehicle_info", ride.getJSONObject("vehicle_info"))
				.put("driver_image", ""); // the users have no photo here
	}

	private static double distance(JSONObject place, JSONObject ride, String end) throws JSONException {
		return distance(place.getDouble("latitude"), place.getDouble("longitude"), ride.getDouble(end + "_latitude"), ride.getDouble(end + "_longitude"));
	}

	/**
	 * The other users' scheduled rides with the seats asked for whose pickup and drop are near the
	 * trip's (the best match first, or in the order asked for); those up to three times as far are
	 * the rest. Relay rides: two such rides, the first from near the trip's pickup, the second on to
	 * near its drop from near where the first ends (the relay point), no earlier than the first.
	 */
	private JSONObject matchingRides(StandInServer.User u, Map<String, String> p) throws JSONException {
		if (!p.containsKey("pickup") || !p.containsKey("drop")) return showError("Choose where the ride starts and ends");
		endPastRides();
		JSONObject pickup = new JSONObject(p.get("pickup")), drop = new JSONObject(p.get("drop"));
		int seats = Integer.parseInt(p.getOrDefault("seat_count", "1"));
		List<JSONObject> near = new ArrayList<>(), rest = new ArrayList<>(), open = new ArrayList<>();
		for (JSONObject ride : rides) {
			if (ride.optInt("is_session") != 1 || ride.getInt("user_id") == u.id || ride.getInt("status") != SCHEDULED || ride.getInt("seats_available") < seats) continue;
			open.add(ride);
			double toPickup = distance(pickup, ride, "pickup"), fromDrop = distance(drop, ride, "drop");
			if (Math.max(toPickup, fromDrop) > 3 * MATCH_RADIUS) continue;
			double match = Math.max(0, 100 * (1 - (toPickup + fromDrop) / (2 * 3 * MATCH_RADIUS)));
			JSONObject row = offered(ride, seats).put("match_percentage", match)
					.put("match_details", new JSONObject().put("pickup_distance", toPickup).put("drop_distance", fromDrop).put("match_percentage", match));
			(Math.max(toPickup, fromDrop) <= MATCH_RADIUS ? near : rest).add(row);
		}
		JSONArray relays = new JSONArray();
		for (JSONObject first : open) {
			for (JSONObject second : open) {
				double toPickup = distance(pickup, first, "pickup"), fromDrop = distance(drop, second, "drop");
				double relay = distance(first.getDouble("drop_latitude"), first.getDouble("drop_longitude"), second.getDouble("pickup_latitude"), second.getDouble("pickup_longitude"));
				if (first == second || Math.max(toPickup, Math.max(fromDrop, relay)) > MATCH_RADIUS || second.getString("start_time").compareTo(first.getString("start_time")) < 0) continue;
				double match = Math.max(0, 100 * (1 - (toPickup + relay + fromDrop) / (3 * MATCH_RADIUS)));
				int fare = (first.getInt("fare") + second.getInt("fare")) * seats;
				relays.put(new JSONObject().put("first_ride", offered(first, seats)).put("second_ride", offered(second, seats)).put("match_percentage", match)
						.put("fare", fare).put("actual_fare", fare).put("match_details", new JSONObject().put("pickup_distance", toPickup).put("relay_distance", relay)
								.put("drop_distance", fromDrop).put("match_percentage", match).put("relay_details", new JSONObject().put("address", first.getString("drop_address"))
										.put("lat", first.getDouble("drop_latitude")).put("lng", first.getDouble("drop_longitude")))));
			}
		}
		String sort = p.getOrDefault("matching_rides_sorting_type", "MATCH_PERCENTAGE_HIGH_TO_LOW");
		Comparator<JSONObject> order = sort.startsWith("PRICE") ? Comparator.comparingDouble(r -> r.optDouble("fare"))
				: sort.startsWith("DEPARTURE") ? Comparator.comparing(r -> r.optString("trip_time")) : Comparator.comparingDouble(r -> r.optDouble("match_percentage"));
		if (sort.endsWith("HIGH_TO_LOW")) order = order.reversed();
		near.sort(order);
		rest.sort(order);
		return ok("").put("active_rides", new JSONArray(near)).put("remaining_active_rides_after_filter", new JSONArray(rest))
				.put("relay_rides", relays).put("remaining_relay_rides_after_filter", new JSONArray());
	}

	private JSONObject session(String id) throws JSONException {
		for (JSONObject ride : rides) {
			if (ride.optInt("is_session") == 1 && ride.get("session_id").toString().equals(id)) return ride;
		}
		return null;
	}

	/** Why the user can't take the seats on this ride, or null. */
	private static String refusal(StandInServer.User u, JSONObject session, int seats) throws JSONException {
		if (session == null || session.getInt("status") != SCHEDULED) return "This ride is no longer offered";
		if (session.getInt("user_id") == u.id) return "You can't join your own ride";
		return session.getInt("seats_available") < seats ? "Only " + session.getInt("seats_available") + " seats are left on this ride" : null;
	}

	/** The seats the user's request takes on a ride. */
	private void take(StandInServer.User u, JSONObject session, int seats) throws JSONException {
		session.put("seats_available", session.getInt("seats_available") - seats);
		session.getJSONArray("customers").put(new JSONObject().put("name", StandInServer.fullName(u)));
	}

	/** A booking goes at the time of the ride it joins. */
	private static void atRideTime(JSONObject booking, JSONObject session) throws JSONException {
		String time = session.getString("start_time");
		booking.put("start_time", time).put("date_time", time).put("pickup_time", time);
	}

	/**
	 * Joins the user's request (ride_id) to another user's ride (session_id): the request becomes a
	 * booking on it. A relay (is_relay) joins it to two rides, the second (relay_session_id) from
	 * the relay point on.
	 */
	private JSONObject bookRide(StandInServer.User u, Map<String, String> p) throws JSONException {
		endPastRides();
		JSONObject session = session(p.get("session_id"));
		if (session == null || session.getInt("status") != SCHEDULED) return showError("This ride is no longer offered");
		if (session.getInt("user_id") == u.id) return showError("You can't join your own ride");
		JSONObject request = p.containsKey("ride_id") ? find(u, "ride_id", p.get("ride_id")) : null;
		if (request == null) {
			JSONObject asked = requestRide(u, p);
			if (asked.getInt("flag") != StandInServer.ACTION_COMPLETE) return asked;
			request = rides.get(rides.size() - 1);
		}
		if (request.optInt("is_request") != 1) return showError("This ride is already booked");
		if (cancelled(request)) return showError("This ride request is cancelled");
		int seats = request.getInt("seat_count");
		if ("1".equals(p.get("is_relay"))) {
			JSONObject second = session(p.get("relay_session_id"));
			String refused = refusal(u, session, seats) != null ? refusal(u, session, seats) : refusal(u, second, seats);
			if (refused != null) return showError(refused);
			take(u, session, seats);
			take(u, second, seats);
			atRideTime(request, session); // the first ride's
			request.put("is_request", 0).put("engagement_id", ++lastId).put("relay_id", ++lastId).put("status", ACCEPTED).put("fare", (session.getInt("fare") + second.getInt("fare")) * seats)
					.put("first_ride", new JSONObject().put("session_id", session.getInt("session_id")).put("engagement_status", ACCEPTED).put("session_status", SCHEDULED)
							.put("pickup_address", request.getString("pickup_address")).put("drop_address", session.getString("drop_address")).put("start_time", session.getString("start_time")))
					.put("second_ride", new JSONObject().put("session_id", second.getInt("session_id")).put("engagement_status", ACCEPTED).put("session_status", SCHEDULED)
							.put("pickup_address", second.getString("pickup_address")).put("drop_address", request.getString("drop_address")).put("start_time", second.getString("start_time")))
					.put("drivers", new JSONArray().put(new JSONObject().put("name", session.getString("owner"))).put(new JSONObject().put("name", second.getString("owner"))));
			return ok("You have joined " + session.getString("owner") + "'s and " + second.getString("owner") + "'s rides").put("relay_id", lastId);
		}
		if (refusal(u, session, seats) != null) return showError(refusal(u, session, seats));
		take(u, session, seats);
		atRideTime(request, session);
		request.put("is_request", 0).put("is_booking", 1).put("engagement_id", ++lastId).put("session_id", session.getInt("session_id"))
				.put("status", ACCEPTED).put("engagement_status", ACCEPTED).put("fare", session.getInt("fare") * seats).put("vehicle_details", session.getJSONObject("vehicle_details"))
				.put("drivers", new JSONArray().put(new JSONObject().put("name", session.getString("owner"))));
		return ok("You have joined " + session.getString("owner") + "'s ride").put("engagement_id", lastId);
	}

	/** Cancels the user's request, or a booking or relay ride (its seats go back to its rides); one that has ended stays. */
	private JSONObject cancelRide(StandInServer.User u, Map<String, String> p) throws JSONException {
		endPastRides();
		JSONObject ride = p.containsKey("engagement_id") ? find(u, "engagement_id", p.get("engagement_id"))
				: p.containsKey("relay_id") ? find(u, "relay_id", p.get("relay_id")) : find(u, "ride_id", p.get("ride_id"));
		if (ride == null || cancelled(ride)) return showError("No such ride to cancel");
		if (ended(ride)) return showError("This ride has already ended");
		if (ride.optInt("is_booking") == 1 || ride.has("relay_id")) {
			List<Integer> taken = ride.has("relay_id") ? List.of(ride.getJSONObject("first_ride").getInt("session_id"),
					ride.getJSONObject("second_ride").getInt("session_id")) : List.of(ride.getInt("session_id"));
			for (JSONObject session : rides) {
				if (session.optInt("is_session") == 1 && taken.contains(session.getInt("session_id"))) {
					session.put("seats_available", session.getInt("seats_available") + ride.getInt("seat_count"));
					JSONArray customers = session.getJSONArray("customers");
					for (int i = 0; i < customers.length(); i++) {
						if (customers.getJSONObject(i).getString("name").equals(StandInServer.fullName(u))) {
							customers.remove(i);
							break;
						}
					}
				}
			}
		}
		ride.put("status", CANCELLED_BY_CUSTOMER).put("engagement_status", CANCELLED_BY_CUSTOMER);
		return ok("Ride cancelled");
	}

	/** The user's ride offered again on each of the times sent (UTC, "yyyy-MM-dd HH:mm:ss"). */
	private JSONObject recurringRide(StandInServer.User u, Map<String, String> p) throws JSONException {
		JSONObject session = find(u, "session_id", p.get("session_id"));
		if (session == null) return showError("No such ride");
		JSONArray times = new JSONArray(p.getOrDefault("scheduled_timestamps", "[]"));
		if (times.length() == 0) return showError("Choose the days to repeat the ride on");
		for (int i = 0; i < times.length(); i++) {
			String time = iso(times.getString(i));
			rides.add(new JSONObject(session.toString()).put("session_id", ++lastId).put("status", SCHEDULED).put("seats_available", session.getInt("seats"))
					.put("customers", new JSONArray()).put("start_time", time).put("date_time", time).put("pickup_time", time));
		}
		return ok("Your ride repeats on " + times.length() + (times.length() == 1 ? " day" : " days"));
	}

	/** A ride as its details show it: a ride offered with the bookings on it, or a booking. */
	private JSONObject summary(JSONObject ride) throws JSONException {
		JSONArray requests = new JSONArray();
		for (JSONObject booking : rides) {
			boolean relayed = ride.optInt("is_session") == 1 && relayLeg(booking, ride) != null; // a relay trip with a leg on it
			if ((relayed || ride.optInt("is_session") == 1 && booking.optInt("is_booking") == 1 && booking.getInt("session_id") == ride.getInt("session_id")) && !cancelled(booking)) {
				requests.put(new JSONObject().put("engagement", new JSONObject().put("engagement_id", booking.getInt("engagement_id")).put("status", booking.getInt("status")))
						.put("user", new JSONObject().put("user_name", booking.getString("owner"))).put("fare", relayed ? ride.getInt("fare") * booking.getInt("seat_count") : booking.getInt("fare")));
			}
		}
		return new JSONObject().put("session_id", ride.opt("session_id")).put("engagement_id", ride.opt("engagement_id")).put("status", ride.getInt("status"))
				.put("pickup_address", ride.getString("pickup_address")).put("drop_address", ride.getString("drop_address")).put("start_time", ride.getString("start_time"))
				.put("currency", "INR").put("active_requests", requests);
	}

	/** A ride the user offered (session_id), with the bookings on it. */
	private JSONObject scheduledRide(StandInServer.User u, Map<String, String> p) throws JSONException {
		endPastRides();
		JSONObject session = find(u, "session_id", p.get("session_id"));
		return session == null || session.optInt("is_session") != 1 ? showError("No such ride") : ok("").put("data", new JSONArray().put(summary(session)));
	}

	/**
	 * The user's car pool rides that are over (cancelled or ended), newest first, ten from
	 * start_from; with an engagement_id, the user's booking of that id; with a relay_id, the legs of
	 * the user's relay ride of that id.
	 */
	private JSONObject history(StandInServer.User u, Map<String, String> p) throws JSONException {
		endPastRides();
		if (p.containsKey("engagement_id")) {
			JSONObject booking = find(u, "engagement_id", p.get("engagement_id"));
			return booking == null ? showError("No such ride") : ok("").put("data", new JSONArray().put(summary(booking)));
		}
		if (p.containsKey("relay_id")) {
			JSONObject relay = find(u, "relay_id", p.get("relay_id"));
			if (relay == null) return showError("No such ride");
			JSONObject legs = new JSONObject();
			for (String leg : new String[] {"first_ride", "second_ride"}) {
				JSONObject l = relay.getJSONObject(leg);
				legs.put(leg, new JSONArray().put(new JSONObject().put("session_id", l.getInt("session_id")).put("status", l.getInt("engagement_status"))
						.put("pickup_address", l.getString("pickup_address")).put("drop_address", l.getString("drop_address")).put("start_time", l.getString("start_time"))
						.put("currency", "INR")));
			}
			return ok("").put("data", new JSONArray().put(legs));
		}
		List<JSONObject> done = new ArrayList<>();
		for (JSONObject ride : rides) {
			if (ride.getInt("user_id") == u.id && (cancelled(ride) || ended(ride))) {
				boolean session = ride.optInt("is_session") == 1;
				done.add(0, new JSONObject().put("is_scheduled", session ? 1 : 0).put("session_id", ride.opt("session_id")).put("ride_id", ride.opt("ride_id"))
						.put("engagement_id", ride.opt("engagement_id")).put("status", ride.getInt("status")).put("pickup_address", ride.getString("pickup_address"))
						.put("drop_address", ride.getString("drop_address")).put("trip_time", ride.getString("start_time")).put("pickup_time", ride.getString("start_time"))
						.put("num_seats", ride.getInt("seats")).put("amount", ride.optInt("fare")).put("currency", "INR"));
			}
		}
		int from = Math.min(done.size(), Integer.parseInt(p.getOrDefault("start_from", "0")));
		return new JSONObject().put("flag", RECENT_RIDES).put("history_size", done.size()).put("data", new JSONArray(done.subList(from, Math.min(done.size(), from + 10))));
	}

	/** What the user's shared rides (booked, relayed, or offered with riders on board) saved: 120 g of CO2 and 1/15 l of fuel a km. */
	private JSONObject ecometer(StandInServer.User u, Map<String, String> p) throws JSONException {
		int count = 0;
		double km = 0;
		for (JSONObject ride : rides) {
			boolean shared = ride.optInt("is_booking") == 1 || ride.has("relay_id") || ride.optInt("is_session") == 1 && ride.getJSONArray("customers").length() > 0;
			if (ride.getInt("user_id") == u.id && shared && !cancelled(ride)) {
				count++;
				km += length(ride) / 1000;
			}
		}
		km = Math.round(km * 10) / 10.0;
		return ok("").put("data", new JSONObject().put("user_name", StandInServer.fullName(u)).put("total_rides", count).put("total_distance", km)
				.put("co2_reduced", Math.round(km * 120)).put("fuel_saved", Math.round(km / 15 * 100) / 100.0));
	}

	private JSONArray preferences(StandInServer.User u) throws JSONException {
		JSONArray list = preferences.get(u);
		if (list == null) {
			list = new JSONArray();
			for (String[] pref : PREFERENCES) {
				list.put(new JSONObject().put("preference_id", Integer.parseInt(pref[0])).put("category_id", Integer.parseInt(pref[1])).put("title", pref[2])
						.put("value", pref[3]).put("view_type", pref.length > 4 ? "arrow" : "switch").put("input_type", "radio").put("selected_values", new JSONArray().put(pref[3]))
						.putOpt("options", pref.length > 4 ? new JSONArray(java.util.Arrays.copyOfRange(pref, 4, pref.length)) : null));
			}
			preferences.put(u, list);
		}
		return list;
	}

	/** Each preference sent takes its selected values; a switch takes one, "0" or "1". */
	private JSONObject updatePreferences(StandInServer.User u, Map<String, String> p) throws JSONException {
		JSONArray sent = new JSONArray(p.getOrDefault("preferences", "[]")), mine = preferences(u);
		for (int i = 0; i < sent.length(); i++) {
			JSONObject pref = sent.getJSONObject(i), stored = null;
			for (int j = 0; j < mine.length(); j++) {
				if (mine.getJSONObject(j).getInt("preference_id") == pref.optInt("preference_id")) stored = mine.getJSONObject(j);
			}
			JSONArray values = pref.optJSONArray("selected_values");
			if (stored == null || values == null || values.length() == 0) return showError("Choose a value for this preference");
			if (stored.getString("view_type").equals("switch") && !values.getString(0).matches("[01]")) return showError("Turn it on or off");
			stored.put("selected_values", values).put("value", values.join(",").replace("\"", ""));
		}
		return ok("Preferences saved");
	}

	/** A booking on one of the user's offered rides still to come that the user has not answered yet, by its id (request_id), or null. */
	private JSONObject requestOnMyRide(StandInServer.User u, String id) throws JSONException {
		endPastRides();
		for (JSONObject booking : rides) {
			JSONObject session = booking.optInt("is_booking") == 1 ? session(booking.get("session_id").toString()) : null;
			if (session != null && session.getInt("user_id") == u.id && String.valueOf(booking.getInt("engagement_id")).equals(id)
					&& !cancelled(booking) && !ended(booking) && booking.optInt("driver_accepted") == 0) return booking;
		}
		return null;
	}

	/** The requests on the user's offered rides still to come: each ride with riders booked on it that the user has not accepted, those riders. */
	private JSONObject requestedRides(StandInServer.User u, Map<String, String> p) throws JSONException {
		endPastRides();
		JSONArray data = new JSONArray();
		for (JSONObject session : rides) {
			if (session.optInt("is_session") != 1 || session.getInt("user_id") != u.id || cancelled(session) || ended(session)) continue;
			JSONArray requests = new JSONArray();
			for (JSONObject booking : rides) {
				if (booking.optInt("is_booking") == 1 && booking.getInt("session_id") == session.getInt("session_id") && !cancelled(booking)
						&& booking.optInt("driver_accepted") == 0) {
					requests.put(new JSONObject().put("request_id", booking.getInt("engagement_id")).put("user_name", booking.getString("owner"))
							.put("pickup_address", booking.getString("pickup_address")).put("drop_address", booking.getString("drop_address"))
							.put("start_time", booking.getString("start_time")));
				}
			}
			if (requests.length() > 0) data.put(new JSONObject().put("requests", requests).put("message", session.optString("driver_note")));
		}
		return ok("").put("data", data);
	}

	private JSONObject carPreferences(StandInServer.User u, Map<String, String> p) throws JSONException {
		JSONObject saved = carPreferences.get(u);
		if (saved == null) {
			saved = new JSONObject().put("vehicle_info", new JSONObject()).put("user_preferences", new JSONArray()
					.put(new JSONObject().put("preference_id", 1).put("name", "Smoking allowed").put("value", 0))
					.put(new JSONObject().put("preference_id", 2).put("name", "Pets allowed").put("value", 0))).put("primary_preference", 0).put("secondary_preference", 0);
			carPreferences.put(u, saved);
		}
		JSONArray models = new JSONArray(), colors = new JSONArray();
		for (String[] model : MODELS) {
			models.put(new JSONObject().put("model_id", Integer.parseInt(model[0])).put("make", model[1]).put("model_name", model[2]));
		}
		for (int i = 0; i < COLORS.length; i++) {
			colors.put(new JSONObject().put("color_id", i + 1).put("color_name", COLORS[i]));
		}
		return ok("").put("available_models", models).put("available_colors", colors).put("vehicle_info", saved.getJSONObject("vehicle_info"))
				.put("user_preferences", saved.getJSONArray("user_preferences")).put("primary_preference", saved.opt("primary_preference"))
				.put("secondary_preference", saved.opt("secondary_preference"));
	}

	/** The vehicle (a listed model and colour, a number; the saved one where none is picked) and the preferences the first car pool screens save. */
	private JSONObject updateCarPreferences(StandInServer.User u, Map<String, String> p) throws JSONException {
		carPreferences(u, p);
		JSONObject sent = new JSONObject(p.getOrDefault("preferences", "{}")), saved = carPreferences.get(u);
		int model = sent.optInt("model_id"), color = sent.optInt("color_id");
		boolean kept = model == 0 && color == 0 && saved.getJSONObject("vehicle_info").has("model");
		if (!kept && (model < 1 || model > MODELS.length || color < 1 || color > COLORS.length)) return showError("Choose the vehicle's model and colour");
		if (sent.optString("vehicle_number").trim().isEmpty()) return showError("Enter the vehicle number");
		saved.put("vehicle_info", kept ? saved.getJSONObject("vehicle_info").put("vehicle_number", sent.getString("vehicle_number"))
				: new JSONObject().put("vehicle_number", sent.getString("vehicle_number")).put("make", MODELS[model - 1][1])
				.put("model", MODELS[model - 1][2]).put("color", COLORS[color - 1]));
		if (sent.has("user_preferences")) saved.put("user_preferences", sent.getJSONArray("user_preferences"));
		saved.put("primary_preference", sent.opt("primary_preference")).put("secondary_preference", sent.opt("secondary_preference"));
		return ok("Preferences saved");
	}
}
