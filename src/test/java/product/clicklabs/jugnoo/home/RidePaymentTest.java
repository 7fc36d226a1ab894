package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog;
import product.clicklabs.jugnoo.home.fragments.RegionsListFragment;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.promotion.fragments.PromoDescriptionFragment;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;

/** A ride's payment (what the request carries, a wallet that can't pay), its vehicle, the ride offers. */
@RunWith(RobolectricTestRunner.class)
public class RidePaymentTest {

	static final String PHONE = "+919876543211";
	StandInServer server;
	String token;

	@Before
	public void signIn() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		HomeActivity.lastKnownLocation = null;
		server = ServerSession.start();
		token = ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Paytm offered where no cash is taken, linked and holding the balance given; signed in again to read it. */
	void linkPaytmHolding(double balance) throws Exception {
		server.offerNoCash();
		linkPaytm(balance);
	}

	/** Paytm offered, linked and holding the balance given; signed in again to read it. */
	void linkPaytm(double balance) throws Exception {
		server.offerPaymentMode("paytm");
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		server.creditWallet(PHONE, "paytm", balance);
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	/** The linked wallet the home takes goes with the request, and the ride's end takes the fare from it. */
	@Test
	public void theLinkedWalletTakenPaysTheRide() throws Exception {
		linkPaytmHolding(500);
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		waitFor(() -> Data.autoData.getPaymentOption() == PaymentOption.PAYTM.getOrdinal());
		RideRequestTest.requestRide(home);
		assertEquals("2", post("/get_current_user_status", "access_token", token).getString("preferred_payment_mode"));
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		JSONObject end = post("/get_ride_summary", "access_token", token);
		assertEquals(end.getDouble("fare"), end.getDouble("paid_using_paytm"), 0);
		assertEquals(500 - end.getDouble("fare"), post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
	}

	/** Where cash is taken too, the confirm sheet's payment row offers the linked wallet (in a dialog with its own ground): picked there, the dialog closes, the wallet is named on the sheet and goes with the request. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aWalletPickedOnTheConfirmSheetGoesWithTheRequest() throws Exception {
		linkPaytm(500);
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		TextView payment = home.findViewById(R.id.tvPayment);
		assertEquals(home.getString(R.string.cash), payment.getText().toString());
		payment.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ReviewRequestPaymentOptionDialog.class.getName())).requireView();
		assertEquals(PixelFormat.OPAQUE, dialog.getBackground().getOpacity()); // the sheet and the top bar do not show through
		dialog.findViewById(R.id.linearLayoutPaytm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(ReviewRequestPaymentOptionDialog.class.getName())); // the dialog closed
		assertEquals(home.getString(R.string.title_paytm_wallet), payment.getText().toString());
		RideRequestTest.requestRide(home);
		assertEquals("2", post("/get_current_user_status", "access_token", token).getString("preferred_payment_mode"));
	}

	/** A saved card where no cash is taken, signed in again to have it: its id. */
	String saveACard() throws Exception {
		server.offerNoCash();
		server.offerPaymentMode("stripe_cards");
		String intent = post("/stripe/get_client_secret", "access_token", token).getString("client_secret").split("_secret_")[0];
		post("/stripe/confirm_3d_card", "access_token", token, "setup_intent_id", intent, "last_4", "4242", "brand", "visa");
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		return intent;
	}

	/** A saved card taken where no cash is taken goes with the request, with the card's id. */
	@Test
	public void theSavedCardTakenGoesWithTheRequestWithItsId() throws Exception {
		String intent = saveACard();
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		waitFor(() -> Data.autoData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal());
		RideRequestTest.requestRide(home);
		JSONObject ride = post("/get_current_user_status", "access_token", token);
		assertEquals("7", ride.getString("preferred_payment_mode"));
		assertEquals(intent, ride.getString("card_id"));
	}

	/** The saved card taken goes with a ride scheduled for later where such rides are booked in the background (dispatched at once). */
	@Test
	public void theSavedCardTakenGoesWithARideBookedInTheBackground() throws Exception {
		String intent = saveACard();
		Prefs.with(MyApplication.getInstance()).save("schedule_dispatch_instantly", 1);
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		waitFor(() -> Data.autoData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal());
		RideRequestTest.scheduleAndConfirm(home);
		RideRequestTest.bookInTheBackground(home);
		assertEquals(intent, post("/v2/schedule/get_upcoming_rides", "access_token", token).getJSONArray("data").getJSONObject(0).optString("card_id"));
	}

	/** An empty wallet: confirming is refused with the low balance message, and its add money opens the wallet's add money screen. */
	@Test
	public void anEmptyWalletStopsTheRequestAndOffersToAddMoney() throws Exception {
		linkPaytmHolding(0);
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		waitFor(() -> Data.autoData.getPaymentOption() == PaymentOption.PAYTM.getOrdinal());
		RideRequestTest.confirm(home);
		Dialog low = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.error_message_paytm_balance_low), ((TextView) low.findViewById(R.id.tvMessage)).getText().toString());
		low.findViewById(R.id.btnConfirm).performClick();
		Intent addMoney = shadowOf(home).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), addMoney.getComponent().getClassName());
		assertEquals(PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal(), addMoney.getIntExtra("paymentActivityPath", -1));
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
		assertEquals(143, post("/get_current_user_status", "access_token", token).getInt("flag"));
	}

	/** Offers from the menu: the ride coupon the user holds opens its description; back closes it, then the offers. */
	@Test
	public void anOfferFromTheMenuOpensItsDescription() throws Exception {
		OfferAndUpdatesActivity offers = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.OFFERS), OfferAndUpdatesActivity.class);
		RecyclerView list = HomeActivityTest.first(offers.findViewById(R.id.vpOfferUpdate), RecyclerView.class);
		AccountScreensTest.layOut(list);
		list.getChildAt(0).findViewById(R.id.relativeRoot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View description = offers.getSupportFragmentManager().findFragmentByTag(PromoDescriptionFragment.class.getName()).requireView();
		assertEquals("20% off the ride", ((TextView) description.findViewById(R.id.tvOfferTitle)).getText().toString());
		assertEquals(offers.getString(R.string.promo), ((TextView) offers.findViewById(R.id.tvTitle)).getText().toString());
		offers.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(offers.getSupportFragmentManager().findFragmentByTag(PromoDescriptionFragment.class.getName()));
		assertEquals(offers.getString(R.string.offers), ((TextView) offers.findViewById(R.id.tvTitle)).getText().toString());
		assertFalse(offers.isFinishing());
		offers.onBackPressed();
		assertTrue(offers.isFinishing());
	}

	/** Once the pickup's drivers are found the vehicles' list shows; a second vehicle picked there is the one the request asks for. */
	@Test
	public void aVehiclePickedFromTheListGoesWithTheRequest() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		home.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> !Data.autoData.getDrivers().isEmpty() // the pickup's, not those found as the home opened
				&& MapUtils.distance(Data.autoData.getPickupLatLng(), Data.autoData.getDrivers().get(0).latLng) < 500);
		RegionsListFragment regions = RideServicesTest.waitForFragment(home, RegionsListFragment.class);
		RecyclerView list = RideServicesTest.layOut(regions.requireView().findViewById(R.id.recyclerViewVehiclesConfirmRide));
		assertEquals(View.VISIBLE, list.getVisibility()); // two vehicles to choose from
		list.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Data.autoData.getRegions().get(1), home.getRequestModel().getRegionSelected());
		home.findViewById(R.id.btnConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick(); // the pickup, with no fix on the device
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING && "1".equals(Data.autoData.getSessionId()));
		assertEquals("2", post("/get_current_user_status", "access_token", token).getString("region_id"));
	}

	/** The vehicle picked stays picked when the regions come again as new objects, as a server's ids past 127 do (a ride's end picks it again so). */
	@Test
	public void aPickedVehicleStaysPickedWhenTheRegionsComeAgain() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		ArrayList<Region> regions = Data.autoData.getRegions();
		for (int i = 0; i < regions.size(); i++) {
			regions.get(i).setRegionId(1000 + i);
		}
		home.changeRegion(regions.get(1), false, false);
		Gson gson = new Gson();
		for (int i = 0; i < regions.size(); i++) {
			regions.set(i, gson.fromJson(gson.toJson(regions.get(i), Region.class), Region.class));
		}
		home.changeRegion(home.getRequestModel().getRegionSelected(), false, false);
		assertEquals(Integer.valueOf(1001), home.getRequestModel().getRegionSelected().getRegionId());
	}
}
