/*
 * Starts a debt or subscription payment on the server and learns its outcome from a local
 * broadcast. onCreate picks the mode from whether the launch intent carries "subscription_id",
 * fills the title and, for a debt, the amount, and registers paymentReceiver. The pay button sends
 * the mode's request, and its success opens the gateway web view dialog with the returned gateway
 * data. The receiver is registered in onCreate and removed in onDestroy, so it listens for
 * "INTENT_ACTION_SUBSCRIPTION_CALLBACK" exactly as long as the screen exists.
 */
package product.clicklabs.jugnoo.home.commonpayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.home.dialogs.CommonDebtClearWebViewDialog;
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;

/**
 * Pays a debt (extra "debt_amount") or buys a subscription plan (extra "subscription_id") through the
 * gateway. A completed payment returns RESULT_OK; a failed or cancelled one is shown and the screen stays.
 */
public class CommonPaymentActivity extends RazorpayBaseActivity {

	/**
	 * Only the value -1 in "feedback_order_id" counts as a failure; any other value, including the
	 * default 0 when the extra is absent, closes the screen as paid.
	 */
	private final BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("feedback_order_id", 0) == -1) {
				DialogPopup.showOneButtonMessageDialog(CommonPaymentActivity.this, "", intent.getStringExtra("error"));
			} else {
				CommonPaymentActivity.this.setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataBindingUtil.setContentView(this, R.layout.activity_common_payment_options);
		final boolean subscription = getIntent().hasExtra("subscription_id");
		((TextView) findViewById(R.id.textViewTitle)).setText(subscription ? R.string.buy_subscription : R.string.clear_debt);
		// Only the debt screen shows an amount; for a subscription the amount view keeps whatever
		// the layout gives it.
		if (!subscription) {
			((TextView) findViewById(R.id.textViewAmount)).setText(String.valueOf(getIntent().getDoubleExtra("debt_amount", 0)));
		}
		findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.buttonPay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initiatePayment(subscription);
			}
		});
		// Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
		// process reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(paymentReceiver, new IntentFilter("INTENT_ACTION_SUBSCRIPTION_CALLBACK"));
	}

	private void initiatePayment(final boolean subscription) {
		HashMap<String, String> params = new HashMap<>();
		if (subscription) {
			// The id is read as an int and sent as decimal text; an extra stored under another
			// type reads as the default 0.
			params.put("subscription_id", String.valueOf(getIntent().getIntExtra("subscription_id", 0)));
		} else {
			// The debt goes as Double text, so an amount of 150 is sent as "150.0".
			params.put("amount", String.valueOf(getIntent().getDoubleExtra("debt_amount", 0)));
		}
		new ApiCommon<PaymentResponse>(this).showLoader(true).execute(params,
				subscription ? ApiName.BUY_CUSTOMER_SUBSCRIPTION : ApiName.CLEAR_USER_DEBT, new APICommonCallback<PaymentResponse>() {
					@Override
					public void onSuccess(PaymentResponse response, String message, int flag) {
						// The gateway data is turned back into JSON for the dialog; this screen
						// learns the payment's outcome from paymentReceiver, not from this
						// callback.
						CommonDebtClearWebViewDialog.Companion.newInstance(
								new Gson().toJson(response.getData().getRazorpayData()), message)
								.show(getSupportFragmentManager(), CommonDebtClearWebViewDialog.class.getName());
					}

					@Override
					public boolean onError(PaymentResponse response, String message, int flag) {
						return false;
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so a result broadcast arriving later is not
		// delivered to a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentReceiver);
		super.onDestroy();
	}
}
