package com.mimevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.home.FreshActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;

/** The delivery clients open FreshActivity for a signed-in user (the login answer parsed as the splash does). */
@RunWith(RobolectricTestRunner.class)
public class FreshActivityTest {

	private static final String PHONE = "+919812345678";
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;
	private String url;

	@Before
	public void signIn() throws Exception {
		server = new StandInServer(0);
		server.start();
		url = "http://127.0.0.1:" + server.getPort();
		MyApplication app = MyApplication.getInstance();
		Prefs.with(app).save("server_url", url);
		post("/customer/generate_login_otp", "phone_no", PHONE);
		String login = post("/customer/verify_login_otp", "phone_no", PHONE, "login_otp", server.lastOtp(PHONE)).toString();
		new JSONParser().parseUserData(app, login, new Gson().fromJson(login, LoginResponse.class), HERE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void eachDeliveryClientOpensItsHome() throws Exception {
		String[] clients = {Config.getFreshClientId(), Config.getMealsClientId(), Config.getGroceryClientId(),
				Config.getMenusClientId(), Config.getDeliveryCustomerClientId(), Config.getAnywhereClientId(),
				Config.getProsClientId(), Config.getFeedClientId()};
		for (String client : clients) {
			FreshActivity fresh = open(client);
			assertFalse(client, fresh.isFinishing());
			assertTrue(client, fresh.getSupportFragmentManager().getFragments().size() > 0);
		}
	}

	@Test
	public void browseTheStoresCategoriesAndTheirProducts() throws Exception {
		FreshActivity fresh = openFirstCategory();
		FreshFragment category = fresh.getFreshFragment();
		assertEquals(1, (int) category.getSuperCategory().getSuperCategoryId());
		assertEquals("Category 1", category.getSelectedCategory().getCategoryName());
		assertEquals(2, fresh.getProductsResponse().getCategories().get(1).getSubItems().size());
	}

	@Test
	public void addToCartAndCheckOut() throws Exception {
		FreshActivity fresh = openFirstCategory();
		Fragment page = fresh.getFreshFragment().getChildFragmentManager().getFragments().get(0);
		click(page.getView().findViewById(R.id.recyclerView), 0, R.id.tvAdd);
		assertEquals(1, (int) fresh.getCartAmountAndCount().second);
		assertEquals(1, fresh.getAppCart().getItemCount());
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshCheckoutMergedFragment);
		waitFor(() -> fresh.getUserCheckoutResponse() != null);
		idle();
	}

	/** The fresh home's first category with its products, as a tap on it opens it. */
	private FreshActivity openFirstCategory() throws Exception {
		FreshActivity fresh = open(Config.getFreshClientId());
		RecyclerView list = fresh.getFreshHomeFragment().getRecyclerView();
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		click(list, 0, 0);
		waitFor(() -> fresh.getProductsResponse() != null);
		idle();
		return fresh;
	}

	/** Taps a row of a list (or the view of that id in it). */
	private static void click(RecyclerView list, int position, int id) throws Exception {
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		(id == 0 ? row : row.findViewById(id)).performClick();
		idle();
	}

	/** Opens a client's home from the app switcher, as the splash and the menu do. */
	private FreshActivity open(String client) throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication.getInstance().getAppSwitcher().switchApp(caller, client, HERE, false);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(FreshActivity.class.getName(), intent.getComponent().getClassName());
		FreshActivity fresh = Robolectric.buildActivity(FreshActivity.class, intent).setup().get();
		idle();
		return fresh;
	}

	private JSONObject post(String path, String... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
