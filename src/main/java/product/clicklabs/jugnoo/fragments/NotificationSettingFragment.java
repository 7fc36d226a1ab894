/*
 * Shows the server's notification preferences in a RecyclerView and the account-deletion request
 * and cancel buttons. onCreateView starts the preference fetch, and onViewCreated builds the
 * views, including the adapter that the fetch callback fills, and registers a local broadcast
 * receiver. A toggle in the adapter calls onPreferenceToggled, which sends the flipped status and
 * updates the row only after the server reports ACTION_COMPLETE. Which deletion button shows
 * depends on two Prefs integers, a DeleteMyAccountActivity result and a cancel-request API call.
 * Network failures open retry dialogs that resend the same request. The receiver registered in
 * onViewCreated is unregistered in onDestroy.
 */
package product.clicklabs.jugnoo.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.NotificationSettingAdapter;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.NotificationSettingResponseModel;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.home.DeleteMyAccountActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.NotificationInboxResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationSettingFragment extends Fragment implements NotificationSettingAdapter.Callback {

    /**
     * Assigned in onCreateView and used by every dialog, Prefs lookup and request in this
     * fragment.
     */
    private Activity activity;
    /**
     * Created in setupViews; both server callbacks read or change its preference list.
     */
    private NotificationSettingAdapter settingsAdapter;
    private TextView requestDeletionButton;
    private Button cancelDeletionButton;

    /**
     * deactivate_account_enabled other than 1 hides both buttons. Otherwise
     * requested_for_account_deletion equal to 1 shows only the cancel button, and any other value
     * shows only the request button. Both keys default to 0, which hides both buttons.
     */
    private void updateDeleteAccountButtons() {
        if(Prefs.with(activity).getInt("deactivate_account_enabled", 0) == 1) {
            if(Prefs.with(activity).getInt("requested_for_account_deletion", 0) == 1) {
                requestDeletionButton.setVisibility(View.GONE);
                cancelDeletionButton.setVisibility(View.VISIBLE);
            }
            else {
                cancelDeletionButton.setVisibility(View.GONE);
                requestDeletionButton.setVisibility(View.VISIBLE);
            }
        } else {
            requestDeletionButton.setVisibility(View.GONE);
            cancelDeletionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the new status for one push type and, on success, writes it into the adapter row at
     * position. A non-success flag shows the server message if it is not empty. A parse or row
     * error in the callback, a Retrofit failure and being offline each open showRetryDialog, with
     * SERVER_ERROR, CONNECTION_LOST or NO_NET.
     */
    private void setNotificationPref(final String pushType, final int pushStatus, final int position) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Config.getDefaultClientId());
                params.put("push_type", pushType);
                // The status goes as a string, so 1 is sent as "1".
                params.put("push_status", "" + pushStatus);
                (new HomeUtil()).putDefaultParams(params);

                Callback<NotificationInboxResponse> callback = new Callback<NotificationInboxResponse>() {
                    @Override
                    public void success(NotificationInboxResponse notificationInboxResponse, Response response) {
                        DialogPopup.dismissProgressDialog();
                        try {
                            if (notificationInboxResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                // The row changes only after the server confirms, so a failed
                                // request leaves the toggle showing its old status.
                                settingsAdapter.getPreferences().get(position).setStatus(pushStatus);
                                settingsAdapter.notifyDataSetChanged();
                                GAUtils.trackEvent("SM ", "Inbox Set Preferences ", "Toggled ", "Set Preferences ", pushType);
                            } else {
                                if (!TextUtils.isEmpty(notificationInboxResponse.getMessage()))
                                    DialogPopup.showOneButtonMessageDialog(activity, "", notificationInboxResponse.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showRetryDialog(DialogErrorType.SERVER_ERROR, pushType, pushStatus, position);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogPopup.dismissProgressDialog();
                        showRetryDialog(DialogErrorType.CONNECTION_LOST, pushType, pushStatus, position);
                    }
                };
                RestClient.getApiService().updateNotificationPreference(params, callback);
            } else {
                showRetryDialog(DialogErrorType.NO_NET, pushType, pushStatus, position);
            }
        } catch (Exception e) {
            // Also dismisses the loading dialog, because an exception after it was shown would
            // otherwise leave it open.
            DialogPopup.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * The positive button resends the same type, status and row through setNotificationPref; the
     * negative button does nothing.
     */
    private void showRetryDialog(final DialogErrorType errorType, final String pushType, final int pushStatus, final int position) {
        DialogPopup.showErrorDialog(activity, errorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View v) {
                setNotificationPref(pushType, pushStatus, position);
            }

            @Override
            public void negativeClick(View v) {
            }
        });
    }

    /**
     * Listens on the "fatafat-cart-broadcast" action. The view is checked before posting to the UI
     * thread and again inside the handler, because the view can be gone by the time the posted
     * work runs.
     */
    private final BroadcastReceiver accountDeletionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (getView() == null) return;
            requireActivity().runOnUiThread(() -> handleAccountDeletionBroadcast(intent));
        }

        private void handleAccountDeletionBroadcast(final Intent intent) {
            // A broadcast without the extra reads as 0 and only matches if
            // ACCOUNT_DELETION_REQUESTED has ordinal 0.
            int flag = intent.getIntExtra("flag", 0);

            if (flag == PushFlags.ACCOUNT_DELETION_REQUESTED.getOrdinal()) {
                if (getView() == null) return;

                updateDeleteAccountButtons();
            }
        }
    };

    /**
     * Finds and styles the views and attaches a new adapter. It must run before
     * updateDeleteAccountButtons and the click listeners, which use the button fields assigned
     * here.
     */
    private void setupViews(final View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        TextView notificationTitle = rootView.findViewById(R.id.notificationTitle);
        notificationTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        TextView privacyTitle = rootView.findViewById(R.id.privacyTitle);
        privacyTitle.setTypeface(Fonts.getRegularTypeface(activity));
        requestDeletionButton = rootView.findViewById(R.id.requestDeletionButton);
        requestDeletionButton.setTypeface(Fonts.getRegularTypeface(activity));
        cancelDeletionButton = rootView.findViewById(R.id.cancelDeletionButton);
        cancelDeletionButton.setTypeface(Fonts.getRegularTypeface(activity));

        settingsAdapter = new NotificationSettingAdapter(activity, R.layout.list_item_notification_setting, this);
        recyclerView.setAdapter(settingsAdapter);

        // Hides the notification heading when newInstance was called with isFromPrivacyPreferences
        // true; no arguments keeps it visible.
        if (getArguments() != null && getArguments().getBoolean("isFromPrivacyPreferences", false)) {
            notificationTitle.setVisibility(View.GONE);
        }

        setupClickListeners();
        updateDeleteAccountButtons();
    }

    @Override
    public void onPreferenceToggled(final int position, final NotificationSettingResponseModel.NotificationPrefData preference) {
        // 0 becomes 1 and any other value becomes 0, so a status of 2 would be sent as 0.
        int newStatus = preference.getStatus() == 0 ? 1 : 0;
        setNotificationPref(preference.getPushType(), newStatus, position);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 15001 is the code openDeleteAccount uses. Only RESULT_OK switches to the cancel button,
        // and the Prefs flag is not written here.
        if (requestCode == 15001 && resultCode == Activity.RESULT_OK) {
            showCancelDeletionButton();
        }
    }

    /**
     * Shows only the cancel button, the same state updateDeleteAccountButtons gives when a
     * deletion is recorded.
     */
    private void showCancelDeletionButton() {
        cancelDeletionButton.setVisibility(View.VISIBLE);
        requestDeletionButton.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_settings, container, false);
        activity = getActivity();
        // Runs before onViewCreated; the response handler uses settingsAdapter, which setupViews
        // assigns.
        fetchNotificationPrefs();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(accountDeletionReceiver);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        try {
            // A failed registration is printed and ignored; the screen still works, but without
            // broadcast updates.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(accountDeletionReceiver, new IntentFilter("fatafat-cart-broadcast"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for promotional message preferences as well and loads the list into the adapter when
     * the flag is ACTION_COMPLETE. Other flags are ignored without a dialog. A network failure
     * offers a retry of this whole method, and being offline shows a no-network alert whose
     * positive button also retries.
     */
    private void fetchNotificationPrefs() {
        try {
            if (MyApplication.getInstance().isOnline()) {
                DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Config.getDefaultClientId());
                params.put("show_promotional_message_preferences", "1");
                (new HomeUtil()).putDefaultParams(params);
                Callback<NotificationSettingResponseModel> callback = new Callback<NotificationSettingResponseModel>() {
                    @Override
                    public void success(NotificationSettingResponseModel notificationSettingResponseModel, Response response) {
                        DialogPopup.dismissProgressDialog();
                        try {
                            if (notificationSettingResponseModel.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                settingsAdapter.setPreferences((ArrayList) notificationSettingResponseModel.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogPopup.dismissProgressDialog();
                        DialogPopup.showErrorDialog(activity, DialogErrorType.CONNECTION_LOST, new Utils.AlertCallBackWithButtonsInterface() {
                            @Override
                            public void positiveClick(View v) {
                                fetchNotificationPrefs();
                            }

                            @Override
                            public void negativeClick(View v) {
                            }
                        });
                    }
                };
                RestClient.getApiService().fetchNotificationPreferences(params, callback);
            } else {
                DialogPopup.showAlertWithButtons(activity, activity.getString(R.string.no_net_header_exclamation), activity.getString(R.string.no_net), new Utils.AlertCallBackWithButtonsInterface() {
                    @Override
                    public void positiveClick(View v) {
                        fetchNotificationPrefs();
                    }

                    @Override
                    public void negativeClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            DialogPopup.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag in the arguments, so it is restored with the fragment and read in
     * setupViews.
     */
    public static NotificationSettingFragment newInstance(final boolean isFromPrivacyPreferences) {
        NotificationSettingFragment fragment = new NotificationSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromPrivacyPreferences", isFromPrivacyPreferences);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Request opens the deletion screen, and cancel asks for confirmation before calling the
     * server.
     */
    private void setupClickListeners() {
        requestDeletionButton.setOnClickListener(this::openDeleteAccount);
        cancelDeletionButton.setOnClickListener(this::confirmAccountDeletion);
    }

    private void openDeleteAccount(final View view) {
        // The result comes back to onActivityResult under 15001.
        startActivityForResult(DeleteMyAccountActivity.createIntent(activity), 15001);
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Yes starts cancelAccountDeletionRequest; No closes the dialog and does nothing.
     */
    private void confirmAccountDeletion(final View view) {
        DialogPopup.showTwoButtonDialogDefault(activity,
                "",
                getString(R.string.request_delete_account_cancel),
                getString(R.string.yes_please),
                getString(R.string.no_thanks),
                this::onDeleteAccountConfirmed,
                NotificationSettingFragment::onDeleteAccountCancelled,
                false, false);
    }

    private void onDeleteAccountConfirmed(final View view) {
        cancelAccountDeletionRequest();
    }

    private static void onDeleteAccountCancelled(final View view) {
    }

    /**
     * Sends only the access token and shows the ApiCommon loader. On success the server message is
     * shown, and pressing OK restores the request button and stores 0 for
     * requested_for_account_deletion, so a later updateDeleteAccountButtons agrees with the
     * screen.
     */
    private void cancelAccountDeletionRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);

        ApiCommon<FeedCommonResponse> apiCancelDeleteAccount = new ApiCommon<FeedCommonResponse>(activity).showLoader(true);
        apiCancelDeleteAccount.execute(params, ApiName.CANCEL_DELETE_ACCOUNT_REQUEST, new APICommonCallback<FeedCommonResponse>() {
            @Override
            public boolean onError(final FeedCommonResponse feedCommonResponse, final String message, final int flag) {
                return false;
            }

            @Override
            public void onSuccess(final FeedCommonResponse feedCommonResponse, final String message, final int flag) {
                DialogPopup.showOneButtonDialogWithFlags(activity, "", message,
                        getString(R.string.ok),
                        this::resetDeletionState,
                        false, false, false);
            }

            // Shows the request button even when deactivate_account_enabled is not 1, which
            // differs from what updateDeleteAccountButtons would show.
            private void resetDeletionState(final View v) {
                cancelDeletionButton.setVisibility(View.GONE);
                requestDeletionButton.setVisibility(View.VISIBLE);
                Prefs.with(activity).save("requested_for_account_deletion", 0);
            }
        });
    }
}
