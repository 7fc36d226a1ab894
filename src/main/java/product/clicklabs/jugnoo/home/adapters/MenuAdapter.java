/*
 * Builds the side navigation drawer as a RecyclerView adapter: position 0 is a header of service
 * shortcut rows, and every later position is one row for a MenuInfo entry. Binding picks each
 * row's icon, badge and counter by comparing the item's tag with MenuInfoTags values, reading
 * global user state from Data.userData and stored values from Prefs. Most clicks, on list rows or
 * header shortcuts, turn into a tag string that goes through openMenuItem to the static
 * handleMenuItem dispatcher. That dispatcher starts the matching activity or hands a client id to
 * the app switcher. The static helpers take any Activity and reach a drawer only through
 * instanceof checks on the host types that own one. updateMenus or refresh rebind everything after
 * the data changes.
 */
package product.clicklabs.jugnoo.home.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mivevex.pay.activities.MainActivity;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.jugnoo.AboutActivity;
import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.BlockedDriversActivity;
import product.clicklabs.jugnoo.ChangeLanguageActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.FareDetailsActivity;
import product.clicklabs.jugnoo.FavouriteDriversActivity;
import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.jugnoo.MultiStopsActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.NotificationCenterActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.ReferDriverNewActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.CarPoolPreferenceActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PoolRides;
import product.clicklabs.jugnoo.carpoolv2.activities.CarPoolOffersActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.CarpoolHomeActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity;
import product.clicklabs.jugnoo.carrental.CarRentalActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.EarningsActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.OfferAndUpdatesActivity;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.home.pendingrides.PendingRidesActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.promotion.PartnerTypesActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.parttimepartner.PartTimePartnerActivity;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.subscriptions.activities.ShuttleSubscriptions;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.support.SupportMailActivity;
import product.clicklabs.jugnoo.t20.T20Activity;
import product.clicklabs.jugnoo.tutorials.NewUserFlow;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.SelectorBitmapLoader;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;
import product.clicklabs.jugnoo.v2newui.RidesHistory;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Two view types share this adapter: type 2 is the single header at adapter position 0, and type 1
 * is a menu row. Adapter position p shows menuItems index p − 1.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Host screen, used to inflate views, read resources, start intents, and pick a location
	 * source by its concrete type in getCurrentLatLng.
	 */
	private Activity activity;
	/**
	 * Backs adapter positions 1..n. When it is null or empty, getItemCount returns 0, so the
	 * header is not shown either.
	 */
	private ArrayList<MenuInfo> menuItems;
	/**
	 * Keyed by menu tag and read only while binding the header, to decide whether the rental,
	 * marketplace and delivery shortcut rows appear. When it is null, those rows keep whatever
	 * visibility they already had.
	 */
	private HashMap<String, MenuInfo> menuItemsMap;
	/**
	 * Open or closed state of the car pool group in the header. It lives on the adapter rather
	 * than the holder, so it carries across rebinds of the header, and each tap on
	 * carPoolToggleRow flips it.
	 */
	private boolean expanded = false;
	private DrawerLayout drawerLayout;

	/**
	 * Keeps the caller's list and map by reference. Later changes the caller makes to them show up
	 * only after notifyDataSetChanged runs, through updateMenus or refresh.
	 */
	public MenuAdapter(ArrayList<MenuInfo> menuItems, Activity activity, DrawerLayout drawerLayout, HashMap<String, MenuInfo> menuItemsMap) {
		this.menuItems = menuItems;
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.menuItemsMap = menuItemsMap;
	}

	/**
	 * Opens the gift ride list only while the passenger screen is in P_INITIAL mode. In any other
	 * mode it shows a one-button message instead. The drawer is closed in both cases.
	 */
	private static void openGiftRides(String clientId, Activity activity, LatLng currentLatLng) {
		closeDrawer(activity);
		if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL) {

			Intent intent = new Intent(activity, GiftRidesListActivity.class);
			intent.putExtra(GiftRidesListActivity.class.getSimpleName(), MultiStopsActivity.ScreenIdentifiers.FOR_GIFT_RIDE);
			// The multiple-destination flag is true only when the host is HomeActivity and its
			// current request has exactly one stop. Any other host sends false.
			boolean addDestinationEnabled = activity instanceof HomeActivity ? ((HomeActivity) activity).getRequestModel().getRequest().getStopCount() == 1 : false;
			intent.putExtra("multiple_destinations_enabled", addDestinationEnabled);
			// Started for a result with request code 10025, so the host's onActivityResult
			// receives the outcome under that code.
			activity.startActivityForResult(intent, 10025);

		} else {
			DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.ongoing_trouble_msg));
		}
	}

	/**
	 * Closes the drawer, then asks the app switcher to move to the given client id. It returns at
	 * once, without switching, when the requested id and the FreshActivity host's API key both
	 * equal the same fixed value.
	 */
	public static void openService(final String clientId, final Activity activity, final LatLng currentLatLng) {

		closeDrawer(activity);

		if (clientId.equals("DC553rxLFHH8pZkP") && activity instanceof FreshActivity && ((FreshActivity) activity).getApiKey().equals("DC553rxLFHH8pZkP")) {
			return;
		} else {
			// The switch is posted 200 ms later on a Handler bound to the calling thread's Looper,
			// so callers must run on a thread that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MyApplication.getInstance().getAppSwitcher().switchApp(activity, clientId, currentLatLng, false);
				}
			}, 200);
		}

	}

	/**
	 * Chooses which header shortcut rows show from numeric flags on Data.userData, where a value
	 * of 1 turns a row on. In the first condition the && chain binds tighter than ||. The header
	 * therefore takes the first branch when all ten flags are 0, or when getDefaultLimit() alone
	 * is 0. For example, if promo limit is 1 but default limit is 0, the first branch still runs.
	 */
	private void updateHeaderVisibility(final ViewHeaderHolder headerHolder) {
		try {
			if (Data.userData.getPromoLimit() == 0
					&& Data.userData.getBannerCount() == 0
					&& Data.userData.getRentalCount() == 0
					&& Data.userData.getSearchRadiusValue() == 0
					&& Data.userData.getLoyaltyPoints() == 0
					&& Data.userData.getRideState() == 0
					&& Data.userData.getCancelCount() == 0
					&& Data.userData.getDriverRating() == 0
					&& Data.userData.getTripLimit() == 0
					&& Data.userData.getSmsStatus() == 0
					|| Data.userData.getDefaultLimit() == 0) {
				headerHolder.toggleRow.setVisibility(View.GONE);
				headerHolder.expandedContainer.setVisibility(View.GONE);
			} else {
				headerHolder.toggleRow.setVisibility(View.GONE);
				headerHolder.expandedContainer.setVisibility(View.VISIBLE);


				// Counts the shortcut rows switched on below, so a header with only one choice can
				// be collapsed at the end.
				int visibleChildrenCount = 0;

				// For these service combinations the ride row is hidden whatever the promo flag
				// says, and it adds nothing to the count.
				if (Data.userData.isOnlyTransportService() || Data.userData.isOnlyRentalService() || Data.userData.hasTwoSupportedServices() || Data.userData.isOnlySecondaryService()
						|| (Data.userData.hasAnyPrimaryService() && Data.userData.hasSecondaryService() && !Data.userData.hasAnyBookableService())) {
					headerHolder.rideRow.setVisibility(View.GONE);
				} else {
					if (Data.userData.getPromoLimit() == 1) {
						headerHolder.rideRow.setVisibility(View.VISIBLE);
						visibleChildrenCount++;
					} else {
						headerHolder.rideRow.setVisibility(View.GONE);
					}
				}


				// A cancel count of 1 hides the meals, menus, pay, feed and pros rows together. It
				// still adds one to the count, and the check below leaves the container alone in
				// this case.
				if (Data.userData.getCancelCount() == 1) {
					headerHolder.mealsRow.setVisibility(View.GONE);
					headerHolder.menusRow.setVisibility(View.GONE);
					headerHolder.payRow.setVisibility(View.GONE);
					headerHolder.feedRow.setVisibility(View.GONE);
					headerHolder.prosRow.setVisibility(View.GONE);
					visibleChildrenCount++;
				} else {
					// Each of these three rows is shown only when its own flag equals exactly 1.
					// Any other value, including 2 or a negative number, hides it.
					if (Data.userData.getRentalCount() == 1) {
						headerHolder.mealsRow.setVisibility(View.VISIBLE);
						visibleChildrenCount++;
					} else {
						headerHolder.mealsRow.setVisibility(View.GONE);
					}

					if (Data.userData.getDriverRating() == 1) {
						headerHolder.payRow.setVisibility(View.VISIBLE);
						visibleChildrenCount++;
					} else {
						headerHolder.payRow.setVisibility(View.GONE);
					}

					if (Data.userData.getSmsStatus() == 1) {
						headerHolder.prosRow.setVisibility(View.VISIBLE);
						visibleChildrenCount++;
					} else {
						headerHolder.prosRow.setVisibility(View.GONE);
					}
				}
				// Example: if only the ride row was turned on, the count is 1 and cancel count is
				// 0, so the expanded container is hidden here. Three rows on gives a count of 3,
				// and it stays visible.
				if (visibleChildrenCount <= 1 && Data.userData.getCancelCount() != 1) {
					headerHolder.expandedContainer.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Any exception, for instance from Data.userData being null, is printed and the row
			// visibilities set so far are kept.
			e.printStackTrace();
		}
		headerHolder.expandedContainer.setVisibility(View.VISIBLE);
	}


	/**
	 * Gives a list row its scaled height. The cast needs the row's layout params to be
	 * RecyclerView.LayoutParams, and a ClassCastException here is caught by onBindViewHolder's
	 * handler.
	 */
	private void setRowHeight(View rowView) {
		ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) rowView.getLayoutParams();
		// Row height is 81 times the smaller of ASSL.getScaleX() and ASSL.getScaleY(), truncated to
		// int. For example, a factor of 0.5 gives 40 px.
		params.height = (int) (81f * Math.min(ASSL.getScaleX(), ASSL.getScaleY()));
		rowView.setLayoutParams(params);
	}

	/**
	 * Same scaled height for header shortcut rows, whose parent is a LinearLayout. Example: if the
	 * smaller scale factor is 0.75, 81 × 0.75 = 60.75, which truncates to 60 px.
	 */
	private void setRowHeightLinear(View rowView) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rowView.getLayoutParams();
		params.height = (int) (81f * Math.min(ASSL.getScaleX(), ASSL.getScaleY()));
		rowView.setLayoutParams(params);
	}


	/**
	 * Sends a new email address to the profile endpoint, but only for a logged-in user. Otherwise
	 * it shows a login prompt. A loading box is shown before the request and dismissed in both the
	 * success and failure callbacks.
	 */
	public static void updateUserEmail(final Activity activity, final String email) {
		if (MyApplication.getInstance().isLoggedIn()) {


			DialogPopup.showLoadingBox(activity, activity.getString(R.string.please_wait));

			HashMap<String, String> params = new HashMap<>();
			params.put("client_id", Config.getDefaultClientId());
			params.put("access_token", Data.userData.accessToken);
			params.put("is_access_token_new", "1");
			params.put("updated_user_email", email);
			// Adds the shared default request parameters into the same map before it is sent.
			new HomeUtil().putDefaultParams(params);

			RestClient.getApiService().updateProfile(params, new Callback<SettleUserDebt>() {
				@Override
				public void success(SettleUserDebt settleUserDebtCallback, Response response) {
					// The raw response body is read as bytes and parsed as JSON instead of using
					// the converted object. The cast assumes the body is a TypedByteArray.
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					Log.info("Tag ", "updateUserProfile response = " + responseStr);
					DialogPopup.dismissProgressDialog();

					try {
						JSONObject jObj = new JSONObject(responseStr);
						// When checkIfTrivialAPIErrors returns true it has already dealt with the
						// response, and nothing more happens here.
						if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
							int flag = jObj.getInt("flag");
							// ACTION_FAILED shows the server's own error text, ACTION_COMPLETE
							// continues to ticket support, and any other flag shows the generic
							// server error.
							if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
								String errorMessage = jObj.getString("error");
								DialogPopup.showOneButtonMessageDialog(activity, "", errorMessage);
							} else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
								Data.userData.gender = email;
								HomeUtil.openTicketSupport(activity);
							} else {
								DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.server_error));
							}
						}
					} catch (Exception exception) {
						// A body that is not valid JSON, or has no "flag" field, ends here with
						// the generic server error message.
						exception.printStackTrace();
						DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.server_error));
						DialogPopup.dismissProgressDialog();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// Network or HTTP failures show the same generic server error after the
					// loading box is dismissed.
					Log.error("Tag ", "updateUserProfile error=" + error.toString());
					DialogPopup.dismissProgressDialog();
					DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.server_error));
				}
			});
		} else {
			DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.please_login_to_continue));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Type 2 comes from getItemViewType only for position 0, so exactly one header is inflated
		// per list.
		if (viewType == 2) {
			// header view
			View headerView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_profile_account, parent, false);
			return new ViewHeaderHolder(headerView, activity);
		}
		// item view
		View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false);
		return new ViewHolder(myView, activity);

	}

	/**
	 * Opens the account screen with the same right slide animation used by most menu targets,
	 * without closing the drawer.
	 */
	public static void openAccount(Activity activity) {
		Intent intent = new Intent(activity, AccountActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}


	/** Before a deep link opens its screen: the drawer showing the previous one is closed. */
	public static void clearSelection(Activity activity) {
		closeDrawer(activity);
	}

	/**
	 * Only FreshActivity, HomeActivity and CarpoolHomeActivity hosts have a drawer reachable from
	 * here. For any other activity this is a no-op. The drawer closes toward the START edge.
	 */
	public static void closeDrawer(Activity activity) {
		if (activity instanceof FreshActivity) {
			((FreshActivity) activity).getMenuBar().getDrawerLayout().closeDrawer(GravityCompat.START);

		} else if (activity instanceof HomeActivity) {
			((HomeActivity) activity).getMenuBar().getDrawerLayout().closeDrawer(GravityCompat.START);
		} else if (activity instanceof CarpoolHomeActivity) {
			((CarpoolHomeActivity) activity).getMenuBar().getDrawerLayout().closeDrawer(GravityCompat.START);
		}
	}

	/**
	 * Starts from the global fallback coordinates and replaces them with the host's own location
	 * when the host is one of four known types. The value is read at call time, so each click uses
	 * the latest location.
	 */
	private LatLng getCurrentLatLng() {
		LatLng latLng = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);

		if (activity instanceof HomeActivity) {
			latLng = ((HomeActivity) activity).getCurrentLatLng2();
		} else if (activity instanceof FreshActivity) {
			latLng = ((FreshActivity) activity).getLatLng();
		} else if (activity instanceof MainActivity) {
			latLng = ((MainActivity) activity).getCurrentLatLng();
		} else if (activity instanceof HomeSwitcherActivity) {
			latLng = ((HomeSwitcherActivity) activity).getCurrentLatLng();
		}
		return latLng;
	}

	/**
	 * Hides a list row by giving it zero height instead of GONE, so the adapter's positions and
	 * indices stay unchanged. Because setRowHeight runs on every bind before the tag checks, a
	 * recycled row that was hidden gets its height back.
	 */
	private void hideRow(View rowView) {
		ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) rowView.getLayoutParams();
		params.height = 0;
		rowView.setLayoutParams(params);
	}

	/**
	 * Sends the car pool preferences shortcut through the shared dispatcher, resets the header
	 * arrow to its 270° closed angle, and records an analytics event.
	 */
	private void onCarPoolPreferencesClicked(ViewHeaderHolder myHolder, View view) {
		openMenuItem(MenuInfoTags.CAR_POOL_PREFERENCES.getTag(), activity, getCurrentLatLng());
		myHolder.arrowIcon.setRotation(270);
		GAUtils.trackEvent("SM ",
				"Category Click ", "CP Preferences");
	}

	/**
	 * Compares the tag case-insensitively with each MenuInfoTags value in turn. The first match
	 * wins, and an unknown tag does nothing. orderId and productType are read only by the HISTORY
	 * and CAR_POOL_V2_HISTORY branches, and openMenuItem passes 0 for both. Every exception is
	 * caught and printed, so a failing branch silently opens nothing.
	 */
	public static void handleMenuItem(String tag, int orderId, int productType, Activity activity, LatLng currentLatLng) {
		try {

			if (MenuInfoTags.GAME.getTag().equalsIgnoreCase(tag)) {
				// The game screen opens only when the referral count is exactly 1. For any other
				// value a tap does nothing.
				if (Data.userData.getReferralCount() == 1) {
					activity.startActivity(new Intent(activity, T20Activity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			} else {

				if (MenuInfoTags.GET_A_RIDE.getTag().equalsIgnoreCase(tag)) {
					closeDrawer(activity);
					// Switches to the default client at once, without the 200 ms delay that
					// openService adds for the other services.
					MyApplication.getInstance().getAppSwitcher().switchApp(activity, Config.getDefaultClientId(), currentLatLng, false);


				} else if (MenuInfoTags.MIVEVEX_FRESH.getTag().equalsIgnoreCase(tag)) {
					// no action for this tag

				} else if (MenuInfoTags.ACCOUNT.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, AccountActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);


				} else if (MenuInfoTags.MY_RIDES.getTag().equalsIgnoreCase(tag)) {
					closeDrawer(activity);
					activity.startActivity(new Intent(activity, MyRidesActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				} else if (MenuInfoTags.EARNINGS.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, EarningsActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				} else if (MenuInfoTags.FREE_RIDES.getTag().equalsIgnoreCase(tag)) {

					Intent intent = new Intent();
					// Picks the referral screen: a part-time partner with partner data gets
					// PartnerTypesActivity, a part-time partner without it gets
					// PartTimePartnerActivity, and everyone else gets ShareActivity. When
					// Data.userData is null, ShareActivity is used.
					if (Data.userData != null && Data.userData.getReferralMessages().isPartTimePartner()
							&& (Data.autoData.getPartners() != null || Data.autoData.getPartner() != null)) {
						intent.setClass(activity, PartnerTypesActivity.class);
					} else if (Data.userData != null && Data.userData.getReferralMessages().isPartTimePartner()) {
						intent.setClass(activity, PartTimePartnerActivity.class);
					} else {
						intent.setClass(activity, ShareActivity.class);
					}
					// Marks this launch as coming from the menu rather than a deep link.
					intent.putExtra("share_activity_from_deep_link", false);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				} else if (MenuInfoTags.FREE_RIDES_NEW.getTag().equalsIgnoreCase(tag)) {

					// Makes the same screen choice as FREE_RIDES, but flags the launch with
					// is_new_referral instead of the deep-link flag.
					Intent intent = new Intent();
					if (Data.userData != null && Data.userData.getReferralMessages().isPartTimePartner()
							&& (Data.autoData.getPartners() != null || Data.autoData.getPartner() != null)) {
						intent.setClass(activity, PartnerTypesActivity.class);
					} else if (Data.userData != null && Data.userData.getReferralMessages().isPartTimePartner()) {
						intent.setClass(activity, PartTimePartnerActivity.class);
					} else {
						intent.setClass(activity, ShareActivity.class);
					}
					intent.putExtra("is_new_referral", true);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				} else if (MenuInfoTags.REFER_A_DRIVER.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(ReferDriverNewActivity.Companion.createIntent(activity));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.WALLET.getTag().equalsIgnoreCase(tag)) {
					Intent intent = new Intent(activity, PaymentActivity.class);
					intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.INBOX.getTag().equalsIgnoreCase(tag)) {
					// Reads the location only from HomeActivity or FreshActivity hosts. When one
					// is found it is stored as the global fallback that getCurrentLatLng starts
					// from. With any other host the fallback is left unchanged.
					LatLng latLng = null;
					if (activity instanceof HomeActivity) {
						latLng = ((HomeActivity) activity).getCurrentLatLng2();
					} else if (activity instanceof FreshActivity) {
						latLng = ((FreshActivity) activity).getLatLng();
					}
					if (latLng != null) {
						Data.fallbackLatitude = latLng.latitude;
						Data.fallbackLongitude = latLng.longitude;
					}
					activity.startActivity(new Intent(activity, NotificationCenterActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				} else if (MenuInfoTags.OFFERS.getTag().equalsIgnoreCase(tag)) {
					// Stores the given location as the global fallback before opening offers. A
					// null location leaves the previous fallback in place.
					if (currentLatLng != null) {
						Data.fallbackLatitude = currentLatLng.latitude;
						Data.fallbackLongitude = currentLatLng.longitude;

					}
					if (MyApplication.getInstance().isLoggedIn()) {

						activity.startActivity(OfferAndUpdatesActivity.createIntent(activity, currentLatLng));
						activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
					} else {
						// A logged-out user sees a prompt. Its positive button calls
						// handleMenuItem again with the same arguments, so if the user is still
						// logged out, the same prompt appears again.
						DialogPopup.showAlertWithButtons(activity, activity.getString(R.string.sign_up_or_login_to_continue), activity.getString(R.string.please_login_to_continue),
								new Utils.AlertCallBackWithButtonsInterface() {
									@Override
									public void positiveClick(View view) {
										MenuAdapter.handleMenuItem(tag, orderId, productType, activity, currentLatLng);
									}

									@Override
									public void negativeClick(View view) {

									}
								});
					}
				} else if (MenuInfoTags.CAR_POOL_OFFERS.getTag().equalsIgnoreCase(tag)) {
					if (currentLatLng != null) {
						Data.fallbackLatitude = currentLatLng.latitude;
						Data.fallbackLongitude = currentLatLng.longitude;
					}
					if (MyApplication.getInstance().isLoggedIn()) {
						activity.startActivity(CarPoolOffersActivity.createIntent(activity));
						activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
					} else {
						// Same login gate as OFFERS, with car pool wording. The positive button
						// retries this same tag.
						DialogPopup.showAlertWithButtons(activity, activity.getString(R.string.sign_up_or_login_to_continue_cp), activity.getString(R.string.please_login_or_sign_up_to_continue_cp),
								new Utils.AlertCallBackWithButtonsInterface() {
									@Override
									public void positiveClick(View view) {
										MenuAdapter.handleMenuItem(tag, orderId, productType, activity, currentLatLng);
									}

									@Override
									public void negativeClick(View view) {

									}
								});
					}
				} else if (MenuInfoTags.HISTORY.getTag().equalsIgnoreCase(tag)) {

					Intent intent = new Intent(activity, HistoryActivity.class);
					// The order id and product type travel as extras. Through openMenuItem both
					// are 0.
					intent.putExtra("order_id", orderId);
					intent.putExtra("product_type", productType);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.SCHEDULED_RIDES.getTag().equalsIgnoreCase(tag)) {
					// Resets the stored scheduled-ride unread count to 0 before opening. The bind
					// code reads that count, so the badge disappears on the next rebind.
					Prefs.with(activity).save("notification_unread_count_schedule", 0);
					activity.startActivity(new Intent(activity, HistoryActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.PENDING_RIDES.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, PendingRidesActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.SIGNUP_TUTORIAL.getTag().equalsIgnoreCase(tag)) {
					Intent intent = new Intent(activity, NewUserFlow.class);
					intent.putExtra("menu_signup_tutorial", true);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.SUPPORT.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, SupportActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				} else if (MenuInfoTags.CHANGE_LOCALE.getTag().equalsIgnoreCase(tag)) {

					activity.startActivity(new Intent(activity, ChangeLanguageActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				} else if (MenuInfoTags.CALL_SUPPORT.getTag().equalsIgnoreCase(tag)) {
					// Dials the support number stored in preferences under
					// customer_support_number.
					Utils.openCallIntent(activity, Prefs.with(activity).getString("customer_support_number", ""));

				} else if (MenuInfoTags.ABOUT.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, AboutActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.MIVEVEX_STAR.getTag().equalsIgnoreCase(tag)) {
					// The subscribed screen opens when the subscription status is 1 or the user
					// has saved addresses. A null status skips straight to the saved-address test.
					if ((Data.userData.getSubscriptionData().getStatus() != null
							&& Data.userData.getSubscriptionData().getStatus() == 1) || Data.userData.hasSavedAddresses()) {
						activity.startActivity(new Intent(activity, MivevexStarSubscribedActivity.class));
					} else {
						activity.startActivity(new Intent(activity, MivevexStarActivity.class));
					}
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.FUGU_SUPPORT.getTag().equalsIgnoreCase(tag)) {
					// Runs only when the host extends BaseAppCompatActivity. Otherwise the tap
					// does nothing.
					if (activity instanceof BaseAppCompatActivity)
						((BaseAppCompatActivity) activity).openFuguSupport();
				} else if (MenuInfoTags.TICKET_SUPPORT.getTag().equalsIgnoreCase(tag)) {
					// When the update_email_dialog_for_ticket_support_enabled preference is 1 and
					// the address held in Data.userData.gender matches one of these patterns, the
					// user is asked for a new email first. Its positive button sends the typed
					// text to updateUserEmail, which opens ticket support on success. In every
					// other case ticket support opens directly.
					if (Prefs.with(MyApplication.getInstance()).getInt("update_email_dialog_for_ticket_support_enabled", 0) == 1) {
						if ((Data.userData.gender.contains("@facebook.com")) || (Data.userData.gender.toLowerCase().startsWith("guest"))
								|| (Data.userData.gender.contains("@users.example")) || (Data.userData.gender.endsWith("@email.com"))) {
							DialogPopup.showUpdateEmailDialog(activity,
									new Utils.AlertCallBackWithData() {
										@Override
										public void positiveClick(View dataView, String text) {
											MenuAdapter.updateUserEmail(activity, text);
										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									});
						} else {
							HomeUtil.openTicketSupport(activity);
						}
					} else {
						HomeUtil.openTicketSupport(activity);
					}
				} else if (MenuInfoTags.EMAIL_SUPPORT.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, SupportMailActivity.class));
				} else if (MenuInfoTags.FARE_DETAILS.getTag().equalsIgnoreCase(tag)) {
					// Reads both coordinates from currentLatLng. A null location throws inside
					// this branch, the outer catch swallows it, and nothing opens.
					activity.startActivity(new Intent(activity, FareDetailsActivity.class)
							.putExtra("latitude", currentLatLng.latitude)
							.putExtra("longitude", currentLatLng.longitude));
				} else if (MenuInfoTags.FRESH.getTag().equalsIgnoreCase(tag)) {
					// Service tags go through openService, so the drawer closes and the switch
					// follows 200 ms later.
					openService(Config.getFreshClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.MEALS.getTag().equalsIgnoreCase(tag)) {
					openService(Config.getMealsClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.GROCERY.getTag().equalsIgnoreCase(tag)) {
					openService(Config.getGroceryClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.MENUS.getTag().equalsIgnoreCase(tag)) {

					// A cancel count of 1 sends the menus entry to the delivery customer client
					// instead of the menus client.
					if (Data.userData.getCancelCount() == 1) {
						openService(Config.getDeliveryCustomerClientId(), activity, currentLatLng);
					} else {
						openService(Config.getMenusClientId(), activity, currentLatLng);

					}

				} else if (MenuInfoTags.DELIVERY_CUSTOMER.getTag().equalsIgnoreCase(tag)) {

					openService(Config.getDeliveryCustomerClientId(), activity, currentLatLng);

				} else if (MenuInfoTags.PAY.getTag().equalsIgnoreCase(tag)) {
					openService(Config.getPayClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.FEED.getTag().equalsIgnoreCase(tag)) {
					openService(Config.getFeedClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.PROS.getTag().equalsIgnoreCase(tag)) {
					openService(Config.getProsClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.SHUTTLE_SUBSCRIPTIONS.getTag().equalsIgnoreCase(tag)) {
					openShuttleSubscriptions(Config.getProsClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.CAR_POOL.getTag().equalsIgnoreCase(tag)) {
					// Pool mode is reset to 0 before the car pool screen opens, both here and for
					// CAR_POOL_V2.
					Data.autoData.setPoolMode(0);
					activity.startActivity(new Intent(activity, PoolRides.class));
				} else if (MenuInfoTags.CAR_POOL_V2.getTag().equalsIgnoreCase(tag)) {
					Data.autoData.setPoolMode(0);
					activity.startActivity(new Intent(activity, CarpoolHomeActivity.class));
				} else if (MenuInfoTags.CAR_POOL_V2_HISTORY.getTag().equalsIgnoreCase(tag)) {
					Intent intent = new Intent(activity, RidesHistory.class);
					intent.putExtra("order_id", orderId);
					intent.putExtra("product_type", productType);
					// Started for a result with request code 500, so the host's onActivityResult
					// receives the ride history outcome under that code.
					activity.startActivityForResult(intent, 500);
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				} else if (MenuInfoTags.CAR_POOL_V2_PROFILE.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, AccountActivityNew.class));
				} else if (MenuInfoTags.CAR_POOL_PREFERENCES.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, CarPoolPreferenceActivity.class));
				} else if (MenuInfoTags.GIFT_RIDE.getTag().equalsIgnoreCase(tag)) {
					openGiftRides(Config.getProsClientId(), activity, currentLatLng);
				} else if (MenuInfoTags.FAVOURITE_DRIVERS.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, FavouriteDriversActivity.class));
				} else if (MenuInfoTags.BLOCKED_DRIVERS.getTag().equalsIgnoreCase(tag)) {
					activity.startActivity(new Intent(activity, BlockedDriversActivity.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces both references and rebinds every position, including the header, which rereads the
	 * map.
	 */
	public void updateMenus(ArrayList<MenuInfo> menuItems, HashMap<String, MenuInfo> menuItemsMap) {
		this.menuItemsMap = menuItemsMap;
		this.menuItems = menuItems;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if (menuItems == null || menuItems.size() == 0) {
			return 0;
		}
		return menuItems.size() + 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		if (holder instanceof ViewHolder) {
			try {
				// Converts the adapter position to a list index by skipping the header.
				int position = pos - 1;
				// Only the last item gets a 15 dp bottom margin. Every other row is reset to 0
				// because holders are recycled between positions.
				if (position == menuItems.size() - 1) {
					ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) ((ViewHolder) holder).row.getLayoutParams();
					params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
					((ViewHolder) holder).row.setLayoutParams(params);
				} else {
					ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) ((ViewHolder) holder).row.getLayoutParams();
					params.bottomMargin = 0;
					((ViewHolder) holder).row.setLayoutParams(params);
				}

				menuItems.get(position).setName(translateTitle(menuItems.get(position).getName()));
				final MenuInfo menuInfo = menuItems.get(position);

				((ViewHolder) holder).row.setTag(position);

				menuInfo.setName(translateTitle(menuInfo.getName()));
				((ViewHolder) holder).title.setText(translateTitle(menuInfo.getName()));
				// The badge shows only when the badge flag is exactly 1.
				if (menuInfo.getBadgeFlag() == 1) {
					((ViewHolder) holder).badge.setVisibility(View.VISIBLE);

				} else {
					((ViewHolder) holder).badge.setVisibility(View.GONE);

				}
				((ViewHolder) holder).count.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ViewHolder) holder).count.getLayoutParams();
				params.width = Utils.dpToPx(((ViewHolder) holder).count.getContext(), 35);
				((ViewHolder) holder).count.setLayoutParams(params);

				// Restores the full row height before any branch below can collapse the row with
				// hideRow.
				setRowHeight(((ViewHolder) holder).row);


				// The GAME row takes its image URL from Data.userData.getCity() first, then from
				// the item's image URL. If both are empty it falls back to the selector loader,
				// but only when both a selector drawable and a colour are set.
				if (MenuInfoTags.GAME.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageDrawable(createStateDrawable(activity, R.drawable.ic_play_pressed, R.drawable.ic_play_normal));
					try {
						String imageUrl = "";
						if (!TextUtils.isEmpty(Data.userData.getCity())) {
							imageUrl = Data.userData.getCity();
						} else if (!TextUtils.isEmpty(menuInfo.getImageUrl())) {
							imageUrl = menuInfo.getImageUrl();
						}

						if (!"".equalsIgnoreCase(imageUrl)) {
							Picasso.with(activity).load(imageUrl).placeholder(createStateDrawable(activity, R.drawable.ic_play_pressed, R.drawable.ic_play_normal))
									.error(createStateDrawable(activity, R.drawable.ic_play_pressed, R.drawable.ic_play_normal)).into(((ViewHolder) holder).icon);
						} else if (menuInfo.getSelectorDrawable() != null && menuInfo.getSelectorColor() != null) {
							new SelectorBitmapLoader(activity).load(((ViewHolder) holder).icon, menuInfo.getSelectorDrawable(), menuInfo.getSelectorColor(), new SelectorBitmapLoader.Callback() {
								@Override
								public void onBitmapLoaded(Drawable drawable) {

								}
							}, true);
						}

						// A non-empty getAddressLine() replaces the menu title, and a non-empty
						// getState() becomes the badge text.
						if (!"".equalsIgnoreCase(Data.userData.getAddressLine())) {
							((ViewHolder) holder).title.setText(Data.userData.getAddressLine());
						}
						if (!"".equalsIgnoreCase(Data.userData.getState())) {
							((ViewHolder) holder).badge.setVisibility(View.VISIBLE);
							((ViewHolder) holder).badge.setText(Data.userData.getState());

						}
						// The game row stays only when the referral count is 1 and getLocality()
						// is not empty. Otherwise it is collapsed to zero height.
						if (Data.userData.getReferralCount() == 1 && !"".equalsIgnoreCase(Data.userData.getLocality())) {
							// the game row stays visible
						} else {
							hideRow(((ViewHolder) holder).row);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (MenuInfoTags.GET_A_RIDE.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_ride_selector);
				} else if (MenuInfoTags.MY_RIDES.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_my_rides);
				} else if (MenuInfoTags.CAR_POOL_OFFERS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_promotion_selector);
				} else if (MenuInfoTags.MIVEVEX_FRESH.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_fatafat_selector);

					Data.authToken = menuInfo.getName();

				} else if (MenuInfoTags.EARNINGS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_wallet_selector);

				} else if (MenuInfoTags.FREE_RIDES.getTag().equalsIgnoreCase(menuInfo.getTag())
						|| MenuInfoTags.FREE_RIDES_NEW.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_share_selector);

				} else if (MenuInfoTags.WALLET.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_wallet_selector);
					try {
						((ViewHolder) holder).count.setText(
								activity.getResources().getBoolean(R.bool.wallet_amount_sidemenu) ?
										UtilsKt.formatCurrencyAmount(Utils.getDecimalFormat()
												.format(Data.userData.getWalletBalance()), activity)
										: Utils.getDecimalFormat().format(Data.userData.getWalletBalance())
						);
						((ViewHolder) holder).count.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (MenuInfoTags.INBOX.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_inbox_selector);
					try {
						// The inbox unread count comes from the notification_unread_count
						// preference and is shown only when it is above 0. For example, a stored 3
						// shows "3" on a round themed background.
						int unreadNotificationsCount = Prefs.with(activity).getInt("notification_unread_count", 0);
						if (unreadNotificationsCount > 0) {
							((ViewHolder) holder).count.setVisibility(View.VISIBLE);
							((ViewHolder) holder).count.setText(String.valueOf(unreadNotificationsCount));
							((ViewHolder) holder).count.setBackgroundResource(R.drawable.background_theme_full_round);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (MenuInfoTags.OFFERS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_offers_selector);
					try {
						int unreadNotificationsCount = Data.userData.getPromoCouponCount();
						if (unreadNotificationsCount > 0) {
							((ViewHolder) holder).count.setVisibility(View.GONE);
							((ViewHolder) holder).count.setText(String.valueOf(unreadNotificationsCount));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (MenuInfoTags.HISTORY.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_history_selector);

				} else if (MenuInfoTags.SCHEDULED_RIDES.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_scheduled_selector);
					try {
						// Uses the same display rule as the inbox, with a separate preference key
						// that handleMenuItem resets to 0 when scheduled rides are opened.
						int unreadNotificationsCount = Prefs.with(activity).getInt("notification_unread_count_schedule", 0);
						if (unreadNotificationsCount > 0) {
							((ViewHolder) holder).count.setVisibility(View.VISIBLE);
							((ViewHolder) holder).count.setText(String.valueOf(unreadNotificationsCount));
							((ViewHolder) holder).count.setBackgroundResource(R.drawable.background_theme_full_round);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (MenuInfoTags.PENDING_RIDES.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_pending_selector);

				} else if (MenuInfoTags.SIGNUP_TUTORIAL.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					// The tutorial row shows while the phone number is empty or the
					// username_updated preference is not 1. Once both are set, the row is
					// collapsed.
					if (TextUtils.isEmpty(Data.userData.phone) || Prefs.with(activity).getInt("username_updated", 0) != 1) {
						((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_offers_selector);
					} else {
						hideRow(((ViewHolder) holder).row);
					}
				} else if (MenuInfoTags.MIVEVEX_STAR.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_star_selector);
					// The badge shows only when there are no saved addresses and the subscription
					// status is exactly 0. A null status hides it.
					if (!Data.userData.hasSavedAddresses() && Data.userData.getSubscriptionData().getStatus() != null
							&& Data.userData.getSubscriptionData().getStatus() == 0) {
						((ViewHolder) holder).badge.setVisibility(View.VISIBLE);
					} else {
						((ViewHolder) holder).badge.setVisibility(View.GONE);
					}
				} else if (MenuInfoTags.REFER_A_DRIVER.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_refer_selector);
				} else if (MenuInfoTags.SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_support_selector);
				} else if (MenuInfoTags.CHANGE_LOCALE.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_support_selector);
				} else if (MenuInfoTags.CALL_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_call_selector);
				} else if (MenuInfoTags.ABOUT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_about_selector);
				} else if (MenuInfoTags.FUGU_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_chat_selector);
				} else if (MenuInfoTags.TICKET_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_chat_selector);
				} else if (MenuInfoTags.CAR_POOL.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_carpool_selector);
				} else if (MenuInfoTags.CAR_POOL_V2.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_car_pool_selector);
				} else if (MenuInfoTags.CAR_POOL_PREFERENCES.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_settings);
				} else if (MenuInfoTags.EMAIL_SUPPORT.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_email_selector);
				} else if (MenuInfoTags.FARE_DETAILS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_fare);
				} else if (MenuInfoTags.GIFT_RIDE.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_gift_selector);
				} else if (MenuInfoTags.SHUTTLE_SUBSCRIPTIONS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_menu_fare);
				} else if (MenuInfoTags.FAVOURITE_DRIVERS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_favourite_driver);
				} else if (MenuInfoTags.BLOCKED_DRIVERS.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					((ViewHolder) holder).icon.setImageResource(R.drawable.ic_block_driver);
				} else {
					// Any tag with no branch here is collapsed to zero height rather than drawn
					// without an icon.
					hideRow(((ViewHolder) holder).row);
				}

				((ViewHolder) holder).row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int position = (Integer) v.getTag();
							String tag = menuItems.get(position).getTag();
							// The location is looked up at click time through getCurrentLatLng,
							// not at bind time.
							openMenuItem(tag, activity, getCurrentLatLng());

							// Analytics events are sent only for these seven tags. Other taps only
							// navigate.
							if (MenuInfoTags.FREE_RIDES.getTag().equalsIgnoreCase(tag)) {
								GAUtils.trackEvent("SM ",
										"Free Gift Click ", "");
							} else if (MenuInfoTags.WALLET.getTag().equalsIgnoreCase(tag)) {
								GAUtils.trackEvent("SM ",
										"Wallet Click ", "");
							} else if (MenuInfoTags.INBOX.getTag().equalsIgnoreCase(tag)) {
								GAUtils.trackEvent("SM ",
										"Inbox Click ", "");
							} else if (MenuInfoTags.OFFERS.getTag().equalsIgnoreCase(tag)) {
								GAUtils.trackEvent("SM ",
										"Promos Click ", "");
							} else if (MenuInfoTags.HISTORY.getTag().equalsIgnoreCase(tag)) {
								GAUtils.trackEvent("SM ",
										"History Click ", "");
							} else if (MenuInfoTags.SUPPORT.getTag().equalsIgnoreCase(tag)) {
								GAUtils.trackEvent("SM ",
										"Support Click ", "");
							} else if (MenuInfoTags.MIVEVEX_STAR.getTag().equalsIgnoreCase(tag)) {
								GAUtils.trackEvent("SM ",
										"J Star Click ", "");
							}


						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (holder instanceof ViewHeaderHolder) {
			// The header is rebuilt on every bind. Each step below sets visibility in order, and
			// later steps override earlier ones for the same row.
			ViewHeaderHolder myHolder = (ViewHeaderHolder) holder;
			myHolder.headerText.setText(R.string.menu_all_services);


			try {

				// Resets the toggle, container and arrow before updateHeaderVisibility applies the
				// user's flags.
				myHolder.toggleRow.setVisibility(View.GONE);
				myHolder.expandedContainer.setVisibility(View.GONE);
				myHolder.arrowIcon.setVisibility(View.VISIBLE);
				myHolder.arrowIcon.setRotation(270);


				updateHeaderVisibility(myHolder);


			} catch (Exception e) {
				e.printStackTrace();
			}

			// Tapping the toggle flips the expanded container. The arrow turns to 90° when open
			// and 270° when closed, and only opening sends an analytics event.
			myHolder.toggleRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (myHolder.expandedContainer.getVisibility() == View.VISIBLE) {
						// collapse the container
						myHolder.expandedContainer.setVisibility(View.GONE);
						myHolder.arrowIcon.setRotation(270);
					} else {
						// expand the container
						myHolder.expandedContainer.setVisibility(View.VISIBLE);
						myHolder.arrowIcon.setRotation(90);
						GAUtils.trackEvent("SM ",
								"Category Expanded ", "");
					}
				}
			});

			// Every header shortcut row gets the same scaled height as list rows, for example 81
			// px when the smaller scale is 1.0.
			setRowHeightLinear(myHolder.rideRow);
			setRowHeightLinear(myHolder.carRentalRow);
			setRowHeightLinear(myHolder.freshRow);
			setRowHeightLinear(myHolder.groceryRow);
			setRowHeightLinear(myHolder.menusRow);
			setRowHeightLinear(myHolder.payRow);
			setRowHeightLinear(myHolder.mealsRow);
			setRowHeightLinear(myHolder.prosRow);
			setRowHeightLinear(myHolder.carPoolRow);
			setRowHeightLinear(myHolder.carPoolV2Row);
			setRowHeightLinear(myHolder.offersRow);
			setRowHeightLinear(myHolder.myRidesRow);
			setRowHeightLinear(myHolder.carPoolToggleRow);
			setRowHeightLinear(myHolder.driverHistoryRow);
			setRowHeightLinear(myHolder.preferencesRow);
			setRowHeightLinear(myHolder.profileRow);
			setRowHeightLinear(myHolder.feedRow);
			setRowHeightLinear(myHolder.deliveryRow);
			setRowHeightLinear(myHolder.myVehiclesRow);
			setRowHeightLinear(myHolder.rentalRequestRow);

			// Each service shortcut routes its fixed tag through openMenuItem, resets the arrow to
			// 270° and records which category was tapped.
			myHolder.rideRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.GET_A_RIDE.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "R ");
				}
			});

			myHolder.freshRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.FRESH.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "F ");
				}
			});

			myHolder.mealsRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.MEALS.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "ML ");
				}
			});

			myHolder.groceryRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.GROCERY.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "F ");
				}
			});

			myHolder.menusRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.MENUS.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "Menus ");
				}
			});

			myHolder.deliveryRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.DELIVERY_CUSTOMER.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "MP ");
				}
			});

			myHolder.payRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.PAY.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);

					GAUtils.trackEvent("J ",
							"Pay Home ", "Left Menu Click ");
					GAUtils.trackEvent("SM ",
							"Category Click ", "Pay ");
				}
			});

			myHolder.feedRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.FEED.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "Feed ");
				}
			});

			myHolder.prosRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.PROS.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "P ");
				}
			});

			// Reads the enableP2PCarPool preference, defaulting to the app resource value. The car
			// pool row follows it, while the preferences row is hidden either way.
			if (Prefs.with(activity).getBoolean("enableP2PCarPool", activity.getResources().getBoolean(R.bool.enableP2PCarPool))) {
				myHolder.carPoolRow.setVisibility(View.VISIBLE);
				myHolder.preferencesRow.setVisibility(View.GONE);
			} else {
				myHolder.carPoolRow.setVisibility(View.GONE);
				myHolder.preferencesRow.setVisibility(View.GONE);
			}

			// The last opened client id is captured once per bind and read later by the car pool
			// toggle listener, so a change after binding is not seen until the next rebind.
			String lastOpenedClientId = Prefs.with(activity).getString("last_opened_client_id", Config.getDefaultClientId());


			// car_pool_enabled defaults to 1. With a promo limit of 1, the collapsible toggle and
			// divider are shown. Otherwise the car pool rows are shown directly, with no toggle or
			// divider.
			if (Prefs.with(activity).getInt("car_pool_enabled", 1) == 1) { // PoolEnable
				if (Data.userData != null && Data.userData.getPromoLimit() == 1) {
					myHolder.carPoolToggleRow.setVisibility(View.VISIBLE);
					myHolder.dividerView.setVisibility(View.VISIBLE);
				} else {
					myHolder.carPoolToggleRow.setVisibility(View.GONE);
					myHolder.carPoolRow.setVisibility(View.VISIBLE);
					myHolder.driverHistoryRow.setVisibility(View.VISIBLE);
					if (Data.userData != null && Data.userData.getPromoLimit() == 1) {
						myHolder.profileRow.setVisibility(View.VISIBLE);
					} else {
						myHolder.profileRow.setVisibility(View.GONE);
					}
					myHolder.myRidesRow.setVisibility(View.VISIBLE);
					myHolder.offersRow.setVisibility(View.VISIBLE);
					myHolder.carPoolV2Row.setVisibility(View.GONE);
					myHolder.dividerView.setVisibility(View.GONE);

				}
			} else {
				myHolder.carPoolToggleRow.setVisibility(View.GONE);
			}

			// The car pool, history, profile, v2 and offers rows all dispatch their fixed tags
			// through openMenuItem and reset the arrow, like the service shortcuts above.
			myHolder.carPoolRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.CAR_POOL.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "CP ");
				}
			});

			myHolder.driverHistoryRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.CAR_POOL_V2_HISTORY.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
					GAUtils.trackEvent("SM ",
							"Category Click ", "CP ");
				}
			});


			myHolder.profileRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.CAR_POOL_V2_PROFILE.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
				}
			});

			myHolder.carPoolV2Row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.CAR_POOL_V2.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
				}
			});

			myHolder.offersRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.CAR_POOL_OFFERS.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
				}
			});


			myHolder.myRidesRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMenuItem(MenuInfoTags.MY_RIDES.getTag(), activity, getCurrentLatLng());
					myHolder.arrowIcon.setRotation(270);
				}
			});


			// Each tap flips the adapter-level expanded flag. Opening rotates the expand icon to
			// 180° and shows five rows, plus carPoolV2Row unless the last opened client id equals
			// one fixed value. Closing rotates it back to 0° and hides all six rows.
			myHolder.carPoolToggleRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!expanded) {
						myHolder.expandIcon.setRotation(180);
						expanded = true;
						myHolder.carPoolRow.setVisibility(View.VISIBLE);
						myHolder.driverHistoryRow.setVisibility(View.VISIBLE);
						myHolder.profileRow.setVisibility(View.VISIBLE);
						myHolder.offersRow.setVisibility(View.VISIBLE);
						myHolder.myRidesRow.setVisibility(View.VISIBLE);
						if (lastOpenedClientId.equalsIgnoreCase("CPXXbmO7RpqoXvIN")) {
							myHolder.carPoolV2Row.setVisibility(View.GONE);
						} else {
							myHolder.carPoolV2Row.setVisibility(View.VISIBLE);
						}

					} else {
						myHolder.expandIcon.setRotation(0);
						expanded = false;
						myHolder.carPoolRow.setVisibility(View.GONE);
						myHolder.driverHistoryRow.setVisibility(View.GONE);
						myHolder.profileRow.setVisibility(View.GONE);
						myHolder.offersRow.setVisibility(View.GONE);
						myHolder.myRidesRow.setVisibility(View.GONE);
						myHolder.carPoolV2Row.setVisibility(View.GONE);

					}
					// Resets the header arrow to 270° on every toggle tap, whether the group opens
					// or closes.
					myHolder.arrowIcon.setRotation(270);
				}
			});

			// The preferences row uses the shared handler method instead of an inline listener. It
			// still routes through openMenuItem.
			myHolder.preferencesRow.setOnClickListener(view -> onCarPoolPreferencesClicked(myHolder, view));


			// These checks run after updateHeaderVisibility, so what they set for menusRow and
			// feedRow replaces its choice. Example: a map holding the MARKETPLACE tag with a
			// non-null value shows the menus row even when the user flags hid it.
			if (menuItemsMap != null) {
				if (menuItemsMap.containsKey(MenuInfoTags.FIND_A_CAR.getTag()) || menuItemsMap.containsKey(MenuInfoTags.MY_VEHICLES.getTag()) || menuItemsMap.containsKey(MenuInfoTags.RENTAL_REQUEST.getTag())) {
					if (menuItemsMap.containsKey(MenuInfoTags.FIND_A_CAR.getTag()) && menuItemsMap.get(MenuInfoTags.FIND_A_CAR.getTag()) != null) {
						myHolder.carRentalRow.setVisibility(View.VISIBLE);
					} else {
						myHolder.carRentalRow.setVisibility(View.VISIBLE);
					}
					// My vehicles and rental request rows each need their tag present in the map
					// with a non-null value. A key mapped to null hides the row.
					if (menuItemsMap.containsKey(MenuInfoTags.MY_VEHICLES.getTag()) && menuItemsMap.get(MenuInfoTags.MY_VEHICLES.getTag()) != null) {
						myHolder.myVehiclesRow.setVisibility(View.VISIBLE);
					} else {
						myHolder.myVehiclesRow.setVisibility(View.GONE);
					}
					if (menuItemsMap.containsKey(MenuInfoTags.RENTAL_REQUEST.getTag()) && menuItemsMap.get(MenuInfoTags.RENTAL_REQUEST.getTag()) != null) {
						myHolder.rentalRequestRow.setVisibility(View.VISIBLE);
					} else {
						myHolder.rentalRequestRow.setVisibility(View.GONE);
					}
				}

				if (menuItemsMap.containsKey(MenuInfoTags.MARKETPLACE.getTag()) && menuItemsMap.get(MenuInfoTags.MARKETPLACE.getTag()) != null) {
					myHolder.menusRow.setVisibility(View.VISIBLE);
				} else {
					myHolder.menusRow.setVisibility(View.GONE);
				}

				if (menuItemsMap.containsKey(MenuInfoTags.DELIVERY.getTag()) && menuItemsMap.get(MenuInfoTags.DELIVERY.getTag()) != null) {
					myHolder.feedRow.setVisibility(View.VISIBLE);
				} else {
					myHolder.feedRow.setVisibility(View.GONE);
				}
			}

			// The three rental rows start their screens directly. They do not close the drawer,
			// reset the arrow or send analytics.
			myHolder.carRentalRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CarRentalActivity.class);
					activity.startActivity(intent);
				}
			});

			myHolder.myVehiclesRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, MyVehiclesActivity.class);
					activity.startActivity(intent);
				}
			});

			myHolder.rentalRequestRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, RentalRequestActivity.class);
					activity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Maps a fixed set of English titles, compared case-insensitively, to localized string
	 * resources. Any other title comes back unchanged. Both "Language" and "Locale" map to the
	 * same locale string. "Promotions" maps to the offers string, while "offers" maps to the
	 * promotion string. A null title throws, and onBindViewHolder catches it.
	 */
	String translateTitle(String title) {
		String newTitle = title;

		if ((title.equalsIgnoreCase("Promotions"))) {
			newTitle = activity.getResources().getString(R.string.offers);
		} else if ((title.equalsIgnoreCase("Inbox"))) {
			newTitle = activity.getResources().getString(R.string.inbox);
		} else if ((title.equalsIgnoreCase("Payments"))) {
			newTitle = activity.getResources().getString(R.string.payments);
		} else if ((title.equalsIgnoreCase("History"))) {
			newTitle = activity.getResources().getString(R.string.ride_history);
		} else if ((title.equalsIgnoreCase("Chat Support"))) {
			newTitle = activity.getResources().getString(R.string.chat_support);
		} else if ((title.equalsIgnoreCase("Email Support"))) {
			newTitle = activity.getResources().getString(R.string.email_support);
		} else if ((title.equalsIgnoreCase("Language"))) {
			newTitle = activity.getResources().getString(R.string.locale);
		} else if ((title.equalsIgnoreCase("Refer and Earn")) || (title.equalsIgnoreCase("Refer & Earn"))) {
			newTitle = activity.getResources().getString(R.string.refer_and_earn);
		} else if ((title.equalsIgnoreCase("Schedule Ride"))) {
			newTitle = activity.getResources().getString(R.string.scheduled_ride);
		} else if ((title.equalsIgnoreCase("Fatafat"))) {
			newTitle = activity.getResources().getString(R.string.fatafat);
		} else if ((title.equalsIgnoreCase("Wallet"))) {
			newTitle = activity.getResources().getString(R.string.wallet);
		} else if ((title.equalsIgnoreCase("Mivevex Star"))) {
			newTitle = activity.getResources().getString(R.string.mivevex_star);
		} else if ((title.equalsIgnoreCase("Leaderboard"))) {
			newTitle = activity.getResources().getString(R.string.leaderboard);
		} else if ((title.equalsIgnoreCase("Support"))) {
			newTitle = activity.getResources().getString(R.string.support);
		} else if ((title.equalsIgnoreCase("About"))) {
			newTitle = activity.getResources().getString(R.string.about);
		} else if ((title.equalsIgnoreCase("Locale"))) {
			newTitle = activity.getResources().getString(R.string.locale);
		} else if ((title.equalsIgnoreCase("Call Support"))) {
			newTitle = activity.getResources().getString(R.string.call_support);
		} else if ((title.equalsIgnoreCase("Address Book"))) {
			newTitle = activity.getResources().getString(R.string.address_book);
		} else if ((title.equalsIgnoreCase("Fare Details"))) {
			newTitle = activity.getResources().getString(R.string.fare_details);
		} else if ((title.equalsIgnoreCase("offers"))) {
			newTitle = activity.getResources().getString(R.string.promotion);
		} else if ((title.equalsIgnoreCase("upcoming rides"))) {
			newTitle = activity.getResources().getString(R.string.upcoming_rides);
		}


		return newTitle;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header. Every other position is a menu row, which matches the +1
		// offset in getItemCount and onBindViewHolder.
		if (position == 0) {
			return 2;
		} else {
			// 1 for items view
			return 1;
		}
	}


	/**
	 * Holds one list row's views, looked up once at creation. The title, badge and count all get
	 * the regular typeface.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public TextView title, badge, count;
		public ImageView icon;
		public LinearLayout row;

		public ViewHolder(View itemView, Activity activity) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			title.setTypeface(Fonts.getRegularTypeface(activity));
			badge = (TextView) itemView.findViewById(R.id.badge);
			badge.setTypeface(Fonts.getRegularTypeface(activity));
			count = (TextView) itemView.findViewById(R.id.count);
			count.setTypeface(Fonts.getRegularTypeface(activity));
			icon = (ImageView) itemView.findViewById(R.id.icon);
			row = (LinearLayout) itemView.findViewById(R.id.row);
		}
	}

	/**
	 * Holds the header's shortcut rows, labels and icons. Listeners and visibility are set on them
	 * in onBindViewHolder, not here.
	 */
	public class ViewHeaderHolder extends RecyclerView.ViewHolder {


		public ImageView arrowIcon, expandIcon;
		public TextView headerText, sectionTitle;

		public LinearLayout toggleRow, expandedContainer, rideRow, freshRow, mealsRow, groceryRow, menusRow, payRow, feedRow, prosRow, driverHistoryRow, profileRow, carPoolV2Row, offersRow,
				myRidesRow, carPoolToggleRow, carPoolRow, preferencesRow, extraRow, carRentalRow, myVehiclesRow, rentalRequestRow, deliveryRow;
		public View dividerView;

		public TextView firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, sixthLabel, seventhLabel, eighthLabel, ninthLabel, tenthLabel, eleventhLabel, twelfthLabel,
				thirteenthLabel, fourteenthLabel, fifteenthLabel, sixteenthLabel, seventeenthLabel;


		/**
		 * Looks up every header view once and gives the header text, section title and all
		 * seventeen labels the regular typeface. The section title text is set here only, since
		 * binding never changes it.
		 */
		public ViewHeaderHolder(View itemView, Activity activity) {
			super(itemView);

			arrowIcon = itemView.findViewById(R.id.arrowIcon);
			expandIcon = itemView.findViewById(R.id.expandIcon);

			headerText = itemView.findViewById(R.id.headerText);
			headerText.setTypeface(Fonts.getRegularTypeface(activity));
			firstLabel = itemView.findViewById(R.id.firstLabel);
			firstLabel.setTypeface(Fonts.getRegularTypeface(activity));
			secondLabel = itemView.findViewById(R.id.secondLabel);
			secondLabel.setTypeface(Fonts.getRegularTypeface(activity));
			thirdLabel = itemView.findViewById(R.id.thirdLabel);
			thirdLabel.setTypeface(Fonts.getRegularTypeface(activity));
			fourthLabel = itemView.findViewById(R.id.fourthLabel);
			fourthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			fifthLabel = itemView.findViewById(R.id.fifthLabel);
			fifthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			sixthLabel = itemView.findViewById(R.id.sixthLabel);
			sixthLabel.setTypeface(Fonts.getRegularTypeface(activity));

			sectionTitle = itemView.findViewById(R.id.sectionTitle);
			sectionTitle.setTypeface(Fonts.getRegularTypeface(activity));
			seventhLabel = itemView.findViewById(R.id.seventhLabel);
			seventhLabel.setTypeface(Fonts.getRegularTypeface(activity));
			eighthLabel = itemView.findViewById(R.id.eighthLabel);
			eighthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			ninthLabel = itemView.findViewById(R.id.ninthLabel);
			ninthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			tenthLabel = itemView.findViewById(R.id.tenthLabel);
			tenthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			eleventhLabel = itemView.findViewById(R.id.eleventhLabel);
			eleventhLabel.setTypeface(Fonts.getRegularTypeface(activity));
			twelfthLabel = itemView.findViewById(R.id.twelfthLabel);
			twelfthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			thirteenthLabel = itemView.findViewById(R.id.thirteenthLabel);
			thirteenthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			fourteenthLabel = itemView.findViewById(R.id.fourteenthLabel);
			fourteenthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			fifteenthLabel = itemView.findViewById(R.id.fifteenthLabel);
			fifteenthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			sixteenthLabel = itemView.findViewById(R.id.sixteenthLabel);
			sixteenthLabel.setTypeface(Fonts.getRegularTypeface(activity));
			seventeenthLabel = itemView.findViewById(R.id.seventeenthLabel);
			seventeenthLabel.setTypeface(Fonts.getRegularTypeface(activity));


			toggleRow = itemView.findViewById(R.id.toggleRow);
			expandedContainer = itemView.findViewById(R.id.expandedContainer);
			rideRow = itemView.findViewById(R.id.rideRow);
			freshRow = itemView.findViewById(R.id.freshRow);
			mealsRow = itemView.findViewById(R.id.mealsRow);
			groceryRow = itemView.findViewById(R.id.groceryRow);
			menusRow = itemView.findViewById(R.id.menusRow);
			payRow = itemView.findViewById(R.id.payRow);
			feedRow = itemView.findViewById(R.id.feedRow);
			prosRow = itemView.findViewById(R.id.prosRow);
			driverHistoryRow = itemView.findViewById(R.id.driverHistoryRow);
			profileRow = itemView.findViewById(R.id.profileRow);
			carPoolV2Row = itemView.findViewById(R.id.carPoolV2Row);
			offersRow = itemView.findViewById(R.id.offersRow);
			myRidesRow = itemView.findViewById(R.id.myRidesRow);
			carPoolToggleRow = itemView.findViewById(R.id.carPoolToggleRow);
			carPoolRow = itemView.findViewById(R.id.carPoolRow);
			preferencesRow = itemView.findViewById(R.id.preferencesRow);
			extraRow = itemView.findViewById(R.id.extraRow);
			carRentalRow = itemView.findViewById(R.id.carRentalRow);
			myVehiclesRow = itemView.findViewById(R.id.myVehiclesRow);
			rentalRequestRow = itemView.findViewById(R.id.rentalRequestRow);
			deliveryRow = itemView.findViewById(R.id.deliveryRow);
			dividerView = itemView.findViewById(R.id.dividerView);

			sectionTitle.setText(R.string.other_services);
		}
	}

	/**
	 * Builds a two-state drawable. The pressed state is added first because StateListDrawable uses
	 * the first state set that matches. The empty set matches every state, so if it were added
	 * first, the pressed image would never show.
	 */
	public StateListDrawable createStateDrawable(Context context, int pressedDrawableId, int normalDrawableId) {
		android.graphics.drawable.StateListDrawable drawable = new android.graphics.drawable.StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressedDrawableId));
		drawable.addState(new int[]{}, context.getResources().getDrawable(normalDrawableId));

		return drawable;
	}

	/**
	 * Entry point for plain menu taps. It passes 0 as both order id and product type, which only
	 * the history branches read.
	 */
	public static void openMenuItem(String tag, Activity activity, LatLng currentLatLng) {
		handleMenuItem(tag, 0, 0, activity, currentLatLng);
	}

	/**
	 * Opens the shuttle subscriptions screen directly, without closing the drawer or adding a
	 * transition animation.
	 */
	private static void openShuttleSubscriptions(String clientId, Activity activity, LatLng latLng) {
		activity.startActivity(new Intent(activity, ShuttleSubscriptions.class));
	}

	/**
	 * Rebinds every row without changing the data, so stored values read during binding, such as
	 * unread counts, are shown fresh.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

}
