/*
 * Shows a paged notification inbox in a RecyclerView backed by NotificationAdapter, loading pages
 * from the notificationInbox API. A refresh requests offset zero, while a load-more requests the
 * adapter's current count. The first load, swipe-to-refresh and incoming pushes all request a
 * fresh first page, and the adapter's refresh callback appends the next page. The settings icon
 * adds NotificationSettingFragment into the llEmpty container on the back stack. updateViewState
 * toggles between the list and that container, and navigateBack depends on that toggle to undo it.
 * The activity is EventsHolder's push listener only while it is resumed.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.adapters.NotificationAdapter;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.DisplayPushHandler;
import product.clicklabs.jugnoo.fragments.NotificationSettingFragment;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.promotion.PromotionActivity;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.NotificationInboxResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.EventsHolder;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This activity displays the notification inbox fetched from the server.
 */

public class NotificationCenterActivity extends BaseFragmentActivity implements DisplayPushHandler, View.OnClickListener {

	private RelativeLayout relativeLayout;
	private TextView textViewTitle;
	private ImageView backImg;
	private ImageView ivSettings;
	private RecyclerView rvNotifications;
	private NotificationAdapter adapter;
	/**
	 * Empty-inbox message, shown when the adapter holds no notifications after a successful load
	 * or after returning from settings.
	 */
	private LinearLayout llEmptyHome;
	private SwipeRefreshLayout srlNotifications;
	/**
	 * Serves as the container the settings fragment is added into, and is visible only while
	 * settings are shown.
	 */
	private LinearLayout llEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_center);

		Utils.setStatusBarColor(R.color.theme_color, this);

		GAUtils.trackScreen("Inbox ");
		relativeLayout = (RelativeLayout) findViewById(R.id.root);


		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		textViewTitle.setTypeface(Fonts.getRegularTypeface(NotificationCenterActivity.this));
		textViewTitle.setAllCaps(true);
		backImg = (ImageView) findViewById(R.id.backImg);
		llEmptyHome = (LinearLayout) findViewById(R.id.llEmptyHome);
		llEmptyHome.setVisibility(View.GONE);
		srlNotifications = (SwipeRefreshLayout) findViewById(R.id.srlNotifications);
		srlNotifications.setColorSchemeResources(R.color.theme_color);
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
		llEmpty.setVisibility(View.GONE);
		TextView tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		tvEmpty.setTypeface(Fonts.getMediumTypeface(this));
		rvNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
		rvNotifications.setLayoutManager(new LinearLayoutManager(this));
		rvNotifications.setHasFixedSize(false);
		// onRefreshClick loads the next page with refresh false, so its offset is the adapter's
		// current count. onPromotionClick opens PromotionActivity.
		adapter = new NotificationAdapter(this, R.layout.list_item_notification, 0, new NotificationAdapter.Callback() {
			@Override
			public void onPromotionClick() {
				Intent intent = new Intent();
				intent.setClass(NotificationCenterActivity.this, PromotionActivity.class);
				startActivity(intent);
			}

			@Override
			public void onRefreshClick() {
				loadNotifications(false);

			}
		});
		rvNotifications.setAdapter(adapter);
		// Line breaks in inboxName are removed so the title stays on one line; updateViewState
		// does the same when it restores the title.
		textViewTitle.setText(MyApplication.getInstance().inboxName.replace("\n",""));

		ivSettings = (ImageView) findViewById(R.id.ivSettings);
		ivSettings.setOnClickListener(this);

		// The settings icon shows when the user status is 1 or the resource flag is set. With no
		// userData and the flag false, it is hidden.
		if((Data.userData != null
				&& Data.userData.getUserStatus() == 1)
				|| getResources().getBoolean(R.bool.show_inbox_preferences)) {
			ivSettings.setVisibility(View.VISIBLE);
		} else {
			ivSettings.setVisibility(View.GONE);
		}

		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateBack();
			}
		});


		// Loads the first page before the swipe listener exists; later swipes repeat the same
		// fresh load.
		loadNotifications(true);

		srlNotifications.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadNotifications(true);
			}
		});
	}

	/**
	 * With refresh true, offset "0" is sent and the adapter replaces its list. With refresh false,
	 * the offset is the loaded count; with 20 notifications held, offset "20" is sent. When not
	 * logged in, an alert is shown whose positive button retries with the same flag. Any exception
	 * while building the request dismisses the loading dialog.
	 */
	private void loadNotifications(final boolean refresh) {
		try {
			if(MyApplication.getInstance().isLoggedIn()) {
				// Skips the loading box during a swipe refresh, since the spinner already shows
				// progress.
				if(!srlNotifications.isRefreshing()) {
					DialogPopup.showLoadingBox(this, getString(R.string.loading));
				}
				final HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);

				if(refresh) {
					params.put("offset", "0");
				} else {
					params.put("offset", String.valueOf(adapter.getNotificationCount()));
				}
				// Default params are added after the token and offset.
				new HomeUtil().putDefaultParams(params);
				RestClient.getApiService().notificationInbox(params, new retrofit.Callback<NotificationInboxResponse>() {
					@Override
					public void success(NotificationInboxResponse responseModel, Response response) {
						// The progress dialog and the swipe spinner are cleared before the flag is
						// checked, so a response with any other flag leaves the list unchanged
						// with no indicator showing.
						DialogPopup.dismissProgressDialog();
						try {
							srlNotifications.setRefreshing(false);
							if(responseModel.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
								// A refresh always replaces the list, even with an empty page. A
								// load-more that returns no items keeps the current list, and the
								// empty view follows what the adapter already holds.
								if(refresh || responseModel.getNotifications().size() > 0) {
									// The server's own offset and the refresh flag are passed on,
									// so the adapter decides whether to replace or append.
									adapter.addNotifications(responseModel.getOffset(),
											(ArrayList) responseModel.getNotifications(),
											refresh);
								}

								// Every successful load resets the stored unread count to zero.
								Prefs.with(NotificationCenterActivity.this).save("notification_unread_count", 0);
								if(adapter.getNotificationCount() > 0){
									llEmptyHome.setVisibility(View.GONE);
								} else {
									llEmptyHome.setVisibility(View.VISIBLE);
								}


							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}

					}

					@Override
					public void failure(RetrofitError error) {
						DialogPopup.dismissProgressDialog();
						srlNotifications.setRefreshing(false);
						// The retry button repeats the request with the same refresh flag; the
						// negative button only closes the dialog.
						DialogPopup.showErrorDialog(NotificationCenterActivity.this,
								DialogErrorType.CONNECTION_LOST,
								new Utils.AlertCallBackWithButtonsInterface() {
									@Override
									public void positiveClick(View view) {
										loadNotifications(refresh);
									}

									@Override
									public void negativeClick(View view) {

									}
								});

					}
				});

			} else {
				DialogPopup.showAlertWithButtons(this,
						getString(R.string.please_login_to_view_offers),
						getString(R.string.login_to_view_offers),
						new Utils.AlertCallBackWithButtonsInterface() {
							@Override
							public void positiveClick(View view) {
								loadNotifications(refresh);
							}

							@Override
							public void negativeClick(View view) {

							}
						});
			}
		} catch (Exception e) {
			DialogPopup.dismissProgressDialog();
			e.printStackTrace();
		}
	}


	/**
	 * Switches between the inbox list and the settings container.
	 */
	public void updateViewState(){

		// srlNotifications being GONE means settings are showing, so the list, icon, title and
		// empty message are restored. Otherwise the list is hidden and llEmpty is shown as the
		// fragment container. It must run on each switch, because the next call reads this
		// visibility.
		if(srlNotifications.getVisibility() == View.GONE){
			textViewTitle.setText(MyApplication.getInstance().inboxName.replace("\n",""));
			ivSettings.setVisibility(View.VISIBLE);
			llEmpty.setVisibility(View.GONE);
			srlNotifications.setVisibility(View.VISIBLE);
			if(adapter.getNotificationCount() > 0){
				llEmptyHome.setVisibility(View.GONE);
			} else {
				llEmptyHome.setVisibility(View.VISIBLE);
			}
		} else {
			textViewTitle.setText(getResources().getString(R.string.notification_settings));
			srlNotifications.setVisibility(View.GONE);
			ivSettings.setVisibility(View.GONE);
			llEmptyHome.setVisibility(View.GONE);
			llEmpty.setVisibility(View.VISIBLE);
		}
	}


	public void navigateBack(){
		// With no back stack entries, no settings fragment is open, so the activity finishes with
		// a slide animation. Otherwise the list view is restored, then the fragment is popped.
		int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		if (backStackEntryCount == 0) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else {
			updateViewState();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ivSettings:
			// The view state switches before the fragment is added so llEmpty is already visible
			// to host it.
			updateViewState();
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
						.add(getFallbackLayout().getId(), NotificationSettingFragment.newInstance(false), NotificationSettingFragment.class.getName())
						.addToBackStack(NotificationSettingFragment.class.getName())
						.commit();
				GAUtils.trackEvent("SM ", "Inbox ", "Settings Click ");
				break;
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering while paused means pushes arriving in the background do not reload this
		// screen.
		EventsHolder.listener = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventsHolder.listener = this;
	}

	public LinearLayout getFallbackLayout() {
		return llEmpty;
	}

	@Override
	public void onPushReceived() {

		// Reloading runs on the UI thread because loadNotifications touches views and dialogs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadNotifications(true);
			}
		});
	}

	@Override
	public void onBackPressed(){
		// System back follows the same path as the back icon, so the view state is restored before
		// the fragment is popped.
		navigateBack();
	}

}
