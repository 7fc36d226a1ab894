// Stands in for the car rental owner's part of the app's backend server: the routes that StandInServer hands to it.
package product.clicklabs.jugnoo.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Car rental, owner's side: the vehicles listed for rent (the add-vehicle form's lists, the vehicle
 * itself and its owner, its document photos, whether it is up for rent) and what is computed from
 * them: the owner's list, a vehicle's detail, the documents still missing and the cars the search finds.
 */
class StandInRentalOwner {

	static final int ACTION_COMPLETE = 143, ACTION_FAILED = 144;
	/** The form's city (its centre, where a car put up for rent stands) and its vehicle type, the makes of that type {make id, brand, model, region, seats, fare per hour} and the additional fields {key, choices...}. */
	static final int CITY = 1, CAR = 1;
	static final double[] CITY_CENTRE = {30.7333, 76.7794};
	static final String[][] MAKES = {{"1", "Maruti", "Swift", "Hatchback", "5", "5.0"}, {"2", "Toyota", "Innova", "SUV", "7", "9.0"}};
	static final String[][] FIELDS = {{"fuel_type", "Petrol", "Diesel"}};
	/** The documents a vehicle needs before it can be put up for rent: document id, title, photos asked. */
	static final Object[][] DOCUMENTS = {{1, "Registration certificate", 1}, {2, "Insurance", 1}};

	/** The listed vehicles (ids from 101, apart from the cars the search finds). */
	private final List<JSONObject> vehicles = new ArrayList<>();
	private int lastId = 100;
	/** What answers a document upload that is not for one of these vehicles (the car pool's, which names its class_id). */
	private final StandInServer.Route otherUploads;

	StandInRentalOwner(StandInServer.Route otherUploads) {
		this.otherUploads = otherUploads;
	}

	interface Routes {
		void put(String path, StandInServer.UserRoute route);
	}

	/** The calls that carry the user's token: the upload of a document photo, and the add-vehicle form, whose sender owns the vehicle. */
	void addRoutes(Routes routes) {
		routes.put("/upload_vehicle_fleet_document", (u, p) -> {
			JSONObject v = vehicle(p.get("vehicle_id"));
			Object[] d = document(p.get("document_id"));
			int position = Integer.parseInt(p.getOrDefault("img_position", "-1"));
			if ((v == null || d == null || p.containsKey("class_id")) && otherUploads != null) {
				return otherUploads.answer(p);
			}
			if (v == null || d == null || !p.containsKey("image") || position < 0 || position >= (int) d[2]) {
				return failed("No such document");
			}
			JSONObject uploaded = v.getJSONObject("uploaded");
			JSONArray images = uploaded.optJSONArray(String.valueOf(d[0]));
			if (images == null) {
				uploaded.put(String.valueOf(d[0]), images = new JSONArray());
			}
			images.put(position, "/vehicles/" + v.get("vehicle_id") + "/" + d[0] + "/" + position + ".jpg");
			return ok("Uploaded");
		});
		// the form's data part, with the photo as its own part; a number already listed is refused
		routes.put("/car_rental/insert_vehicle", (u, p) -> {
			JSONObject form = new JSONObject(p.getOrDefault("data", "{}"));
			String number = form.optString("vehicle_no").trim();
			String[] make = make(form.optString("vehicle_make_id"));
			if (!p.containsKey("image") || number.isEmpty() || make == null || form.optInt("city_id") != CITY) {
				return failed("Fill in the vehicle's details and add its photo");
			}
			for (JSONObject v : vehicles) {
				if (v.getString("vehicle_no").equalsIgnoreCase(number)) {
					return failed("This vehicle is already listed");
				}
			}
			vehicles.add(new JSONObject().put("vehicle_id", ++lastId).put("vehicle_no", number).put("brand", make[1]).put("model_name", make[2])
					.put("year", form.optInt("vehicle_year")).put("additional_fields", form.optJSONObject("additional_fields"))
					.put("uploaded", new JSONObject()).put("is_enabled", 0).put("make_id", make[0]).put("owner_phone", u.phone));
			return ok("Your vehicle is added").put("data", new JSONObject().put("id", lastId));
		});
	}

	/** The rest, which the app asks for without the token. */
	void addOpenRoutes(java.util.function.BiConsumer<String, StandInServer.Route> routes) {
		routes.accept("/car_rental/fetch_cities", p -> ok("").put("data", new JSONObject().put("cities", new JSONArray().put(new JSONObject()
				.put("city_id", CITY).put("city_name", "City").put("vehicle_types", new JSONArray().put(new JSONObject().put("vehicle_type", CAR).put("vehicle_name", "Car")))))));
		// the makes of the type asked for, by model name
		routes.accept("/car_rental/vehicle_make_model", p -> {
			JSONObject models = new JSONObject();
			for (String[] m : MAKES) {
				if (String.valueOf(CAR).equals(p.get("vehicle_type"))) {
					models.put(m[2], new JSONArray().put(new JSONObject().put("make_id", Integer.parseInt(m[0])).put("brand_name", m[1]).put("model_name", m[2])));
				}
			}
			return ok("").put("data", models);
		});
		routes.accept("/car_rental/additional_fields", p -> {
			JSONObject fields = new JSONObject();
			for (String[] f : FIELDS) {
				JSONArray choices = new JSONArray();
				for (int i = 1; i < f.length; i++) {
					choices.put(new JSONObject().put("id", String.valueOf(i)).put("name", f[i]));
				}
				fields.put(f[0], choices);
			}
			return ok("").put("data", fields);
		});
		routes.accept("/car_rental/my_vehicles", p -> {
			JSONArray list = new JSONArray();
			for (JSONObject v : vehicles) {
				list.put(new JSONObject().put("vehicle_id", v.get("vehicle_id")).put("vehicle_no", v.get("vehicle_no")).put("model_name", v.get("model_name"))
						.put("is_documents_uploaded", documentsIn(v) ? 1 : 0).put("is_enabled", v.get("is_enabled")));
			}
			return ok("").put("data", list);
		});
		// the add-vehicle steps as the form list reads them: its information, then its documents (the last two flags)
		routes.accept("/car_rental/my_vehicle_detail", p -> {
			JSONObject v = vehicle(p.get("vehicle_id"));
			if (v == null) {
				return failed("No such vehicle");
			}
			int documents = documentsIn(v) ? 1 : 0;
			return ok("").put("data", new JSONObject().put("vehicle_id", v.get("vehicle_id")).put("is_vehicle_info_filled", 1).put("registration_certificate", 1)
					.put("is_documents_uploaded", documents).put("form_29_30", documents).put("taxi_permit", documents).put("document_status", documents)
					.put("model", v.get("model_name")).put("brand", v.get("brand")).put("year", v.get("year")).put("vehicle_no", v.get("vehicle_no"))
					.put("is_enabled", v.get("is_enabled")));
		});
		// each document with the photos in so far
		routes.accept("/car_rental/vehicle_documents", p -> {
			JSONObject v = vehicle(p.get("vehicle_id"));
			if (v == null) {
				return failed("No such vehicle");
			}
			JSONArray forms = new JSONArray();
			for (Object[] d : DOCUMENTS) {
				JSONArray images = v.getJSONObject("uploaded").optJSONArray(String.valueOf(d[0]));
				images = images == null ? new JSONArray() : images;
				forms.put(new JSONObject().put("form_id", d[0]).put("document_id", d[0]).put("vehicle_id", v.get("vehicle_id")).put("title", d[1])
						.put("total_images_count", d[2]).put("images", images).put("document_status", images.length() < (int) d[2] ? 0 : 1));
			}
			return ok("").put("form_lists", forms).put("img_pixel", 800);
		});
		// a vehicle goes up for rent only once its documents are in
		routes.accept("/car_rental/change_enable_vehicle", p -> {
			JSONObject v = vehicle(p.get("vehicle_id"));
			int enable = Integer.parseInt(p.getOrDefault("is_enabled", "0"));
			if (v == null) {
				return failed("No such vehicle");
			}
			if (enable == 1 && !documentsIn(v)) {
				return failed("Upload the vehicle's documents first");
			}
			v.put("is_enabled", enable);
			return ok(enable == 1 ? "Your vehicle is up for rent" : "Your vehicle is off rent");
		});
	}

	/** The vehicles up for rent, as the search's cars (StandInServer.RENTAL_CARS' columns): what the forms gave, their make's region, seats and fare, at the city's centre. */
	List<Object[]> forRent() throws JSONException {
		List<Object[]> cars = new ArrayList<>();
		for (JSONObject v : vehicles) {
			String[] make = make(v.getString("make_id"));
			JSONObject fuel = v.has("additional_fields") ? v.getJSONObject("additional_fields").optJSONObject("fuel_type") : null;
			if (v.getInt("is_enabled") == 1) {
				cars.add(new Object[] {v.getInt("vehicle_id"), make[2], make[3], fuel == null ? "" : fuel.optString("name"), Double.parseDouble(make[5]),
						Integer.parseInt(make[4]), CITY_CENTRE[0], CITY_CENTRE[1], make[1], v.getString("owner_phone"), v.getString("vehicle_no")});
			}
		}
		return cars;
	}

	private static String[] make(String id) {
		for (String[] m : MAKES) {
			if (m[0].equals(id)) {
				return m;
			}
		}
		return null;
	}

	private JSONObject vehicle(String id) throws JSONException {
		for (JSONObject v : vehicles) {
			if (String.valueOf(v.get("vehicle_id")).equals(id)) {
				return v;
			}
		}
		return null;
	}

	private static Object[] document(String id) {
		for (Object[] d : DOCUMENTS) {
			if (String.valueOf(d[0]).equals(id)) {
				return d;
			}
		}
		return null;
	}

	private static boolean documentsIn(JSONObject v) throws JSONException {
		for (Object[] d : DOCUMENTS) {
			JSONArray images = v.getJSONObject("uploaded").optJSONArray(String.valueOf(d[0]));
			if (images == null || images.length() < (int) d[2]) {
				return false;
			}
		}
		return true;
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("flag", ACTION_COMPLETE).put("message", message);
	}

	/** The rental screens read a refusal's message under "message". */
	private static JSONObject failed(String message) throws JSONException {
		return new JSONObject().put("flag", ACTION_FAILED).put("message", message);
	}
}
