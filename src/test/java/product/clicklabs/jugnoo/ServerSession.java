package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.home.FreshActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.paperdb.Paper;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;
import retrofit2.Retrofit;

/** The tests' session on the stand-in server: the server the app talks to, forms posted to it, sign-in, the client opened after it. */
public final class ServerSession {

	private static StandInServer server;

	private ServerSession() {
	}

	/** Starts a stand-in server on a free port and points the app at it (the pref server_url); a test stops it. */
	public static StandInServer start() throws IOException {
		answerOnMainLooper();
		newPicasso();
		server = new StandInServer(0);
		server.start();
		Prefs.with(MyApplication.getInstance()).save("server_url", url());
		return server;
	}

	/**
	 * Picasso keeps one instance for the JVM. An image load still running when a test ends can kill that instance's stats
	 * thread (a division by zero in Picasso 2.5.2's Stats), and every later Picasso call then fails, so each test starts
	 * with a new instance.
	 */
	private static void newPicasso() {
		ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
	}

	/**
	 * Retrofit 2 hands its answers to the main looper on Android only: it picks its platform once, by the VM's name. Named
	 * so while it picks, its answers come on the main looper, after the screen that asked has resumed, as on a phone
	 * (else an answer on an OkHttp thread races the screen's start).
	 */
	private static void answerOnMainLooper() {
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
		System.setProperty("java.vm.name", vm);
		assertNotNull("Retrofit picked its platform before", retrofit.callbackExecutor());
	}

	/** The user allows the permissions; a phone lets them allow only what the manifest asks for, so each must stand there. */
	public static void allow(String... permissions) {
		MyApplication app = MyApplication.getInstance();
		String[] declared;
		try {
			declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		for (String permission : permissions) {
			assertTrue(permission + " is not in the manifest", Arrays.asList(declared).contains(permission));
		}
		shadowOf(app).grantPermissions(permissions);
	}

	/** The phone's answer to the screen's open permission request, all allowed (as the manifest lets it) or all refused; the permissions asked. */
	public static String[] answerPermissions(Activity activity, boolean allowed) {
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
		assertSame(request, shadowOf(activity).getNextStartedActivity()); // among the screens started too
		String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		if (allowed) {
			allow(permissions);
		}
		int[] results = new int[permissions.length];
		Arrays.fill(results, allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
		shadowOf(Looper.getMainLooper()).idle();
		return permissions;
	}

	/** Puts the phone on the given network, or with null on none (MyApplication.isOnline then answers false); the network it was on. */
	public static NetworkInfo network(NetworkInfo network) {
		ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		return was;
	}

	/** The address of the server started last. */
	public static String url() {
		return "http://127.0.0.1:" + server.getPort();
	}

	/** Asks for the phone's login code and sends it back, as the code screen does; the server's login answer. */
	public static String login(String phone) throws Exception {
		post("/customer/generate_login_otp", "phone_no", phone);
		return post("/customer/verify_login_otp", "phone_no", phone, "country_code", "+91", "login_otp", server.lastOtp(phone)).toString();
	}

	/** Signs the phone in at the place given; the app holds the session (its token and the user's data); the access token. */
	public static String signIn(String phone, LatLng at) throws Exception {
		MyApplication app = MyApplication.getInstance();
		String login = login(phone);
		String token = new JSONObject(login).getString("access_token");
		AccessTokenGenerator.saveAuthToken(app, token);
		new JSONParser().parseUserData(app, login, new Gson().fromJson(login, LoginResponse.class), at);
		return token;
	}

	/** Posts the form (encoded already) to the path; the answer's text. */
	public static String post(String path, String form) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Posts the keys and values, each encoded, to the path; the answer. */
	public static JSONObject post(String path, String... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
		}
		return new JSONObject(post(path, form.toString()));
	}

	/**
	 * The rides' home, opened as after sign-in at the user's place. On a new start of the app (no screen mode yet) it asks the
	 * server for the user's ride, and with none the drivers around, whose answer brings the side menu's rows: it is back once
	 * the ride or those rows came, as a user's first tap comes after them.
	 */
	public static HomeActivity openHome() {
		boolean newStart = HomeActivity.passengerScreenMode == null;
		Intent intent = new Intent(MyApplication.getInstance(), HomeActivity.class)
				.putExtra("latitude", Data.latitude).putExtra("longitude", Data.longitude);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		try {
			if (newStart) {
				MainLooper.waitFor(() -> !Data.userData.getMenuItems().isEmpty() || HomeActivity.passengerScreenMode != PassengerScreenMode.P_INITIAL);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen's short waits after them (the fare estimate's 400 ms) run out
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return home;
	}

	/** The deliveries client opened by the app switcher, as after sign-in at the place given. */
	public static FreshActivity openFresh(String client, LatLng at) throws InterruptedException {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication.getInstance().getAppSwitcher().switchApp(caller, client, at, false);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(FreshActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<FreshActivity> screen = Robolectric.buildActivity(FreshActivity.class, intent).setup();
		screens.add(screen);
		MainLooper.idle();
		return screen.get();
	}

	/** The deliveries screens openFresh opened and closeScreens has not closed. */
	private static final List<ActivityController<FreshActivity>> screens = new ArrayList<>();

	/**
	 * Closes the deliveries screens opened since the last call, as leaving the app does: a screen left open would keep its
	 * receivers, and the broadcasts of a later test in the same JVM (the wallet's update, an order's push) would reach it.
	 * Then empties Paper's book, which outlives the test too and holds the cart the screens saved as they closed.
	 */
	public static void closeScreens() {
		for (ActivityController<FreshActivity> screen : screens) {
			screen.pause().stop().destroy();
		}
		screens.clear();
		Paper.book().destroy();
	}

	/** Whether the app's client behind the Retrofit has no request running or waiting. */
	public static boolean noCallsLeft(Retrofit retrofit) {
		Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
		return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
	}
}
