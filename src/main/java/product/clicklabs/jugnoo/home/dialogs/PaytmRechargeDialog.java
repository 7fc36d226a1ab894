/*
 * Shows a non-cancelable dialog that asks the user to type a value and sends the result to
 * ApiAuthenticatePaytmRecharge. show() builds the views and wires the listeners. Submit sends the
 * trimmed input only when it equals expectedValue. Cancel always sends "-1" instead. The caller's
 * Callback hears about either outcome only after the API reports success. update() can replace the
 * order and message data after show(), because updateMessage() and authenticate() read the fields
 * each time they run.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiAuthenticatePaytmRecharge;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class PaytmRechargeDialog {

	private Activity activity;
	private String orderId;
	private String amountText;
	private String phoneNumber;
	private String expectedValue;
	private Callback callback;

	private Dialog dialog;
	private TextView messageView;
	private EditText inputField;
	private Button submitButton;

	/**
	 * Only stores the arguments; no views exist until show() runs, so getDialog() returns null
	 * before then.
	 */
	public PaytmRechargeDialog(Activity activity, String orderId, String amountText, String phoneNumber, String expectedValue, Callback callback) {
		this.activity = activity;
		this.orderId = orderId;
		this.amountText = amountText;
		this.phoneNumber = phoneNumber;
		this.expectedValue = expectedValue;
		this.callback = callback;
	}

	public Dialog show(){
		try {
			dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_paytm_recharge_via_driver);


			RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.relative);
			new ASSL(activity, relative, 1134, 720, true);


			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			LinearLayout linearLayoutInner = (LinearLayout) dialog.findViewById(R.id.linearLayoutInner);

			TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewTitle); textViewTitle.setTypeface(Fonts.getRegularTypeface(activity));
			messageView = (TextView) dialog.findViewById(R.id.textViewMessage); messageView.setTypeface(Fonts.getRegularTypeface(activity));


			TextView textViewRechargeFrom = (TextView) dialog.findViewById(R.id.textViewRechargeFrom); textViewRechargeFrom.setTypeface(Fonts.getRegularTypeface(activity));

			TextView textViewRechargeFromValue = (TextView) dialog.findViewById(R.id.textViewRechargeFromValue); textViewRechargeFromValue.setTypeface(Fonts.getRegularTypeface(activity));
			// The "from" amount is fixed at zero, shown with the currency symbol of
			// Data.autoData's currency.
			textViewRechargeFromValue.setText(Utils.getCurrencySymbol(Data.autoData.getCurrency()) + "0");


			inputField = (EditText) dialog.findViewById(R.id.editTextInput);
			inputField.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			submitButton = (Button) dialog.findViewById(R.id.buttonSubmit); submitButton.setTypeface(Fonts.getRegularTypeface(activity));
			Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel); buttonCancel.setTypeface(Fonts.getRegularTypeface(activity));

			// messageView is assigned just above, so the first message render must come after the
			// findViewById calls.
			updateMessage();

			// Any editor action, such as the keyboard's done key, goes through the same check as
			// tapping submit; returning true consumes the event.
			inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					submitButton.performClick();
					return true;
				}
			});

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The comparison uses the trimmed input, so expectedValue "1234" matches a
					// typed " 1234 ", but not "12345" or an empty field.
					if(inputField.getText().toString().trim().equals(expectedValue)){

						authenticate(inputField.getText().toString().trim());
					} else {
						// On a mismatch nothing is sent; the field gets focus and an inline error
						// instead.
						inputField.requestFocus();
						inputField.setError(activity.getResources().getString(R.string.paytm_error_invalid_input));
					}
				}
			});

			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Cancel does not dismiss locally; it sends the "-1" sentinel, and
					// authenticate() maps a successful reply to onCancel.
					authenticate("-1");
				}
			});


			dialog.show();


			// Keeps the soft keyboard hidden while the dialog opens, and the focus below goes to a
			// label rather than the input field.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			textViewRechargeFrom.requestFocus();
			return dialog;
		} catch (Exception e) {
			// Any failure while building the dialog returns null, so callers must check the
			// result.
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * If this is called before show(), messageView is still null, and updateMessage() catches and
	 * prints the resulting exception.
	 */
	public void update(String orderId, String amountText, String phoneNumber, String expectedValue){
		this.orderId = orderId;
		this.amountText = amountText;
		this.phoneNumber = phoneNumber;
		this.expectedValue = expectedValue;
		updateMessage();
	}


	/**
	 * Rebuilds the message from scratch on each call: the localized prompt, the amount in bold,
	 * the localized "to", then the phone number in bold, separated by spaces.
	 */
	private void updateMessage(){
		try {
			SpannableString s1 = new SpannableString(amountText);
			s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString phoneNo = new SpannableString(phoneNumber);
			phoneNo.setSpan(new StyleSpan(Typeface.BOLD), 0, phoneNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageView.setText("");
			messageView.append(activity.getResources().getString(R.string.paytm_msg_flash_number_in_its_app));
			messageView.append(" ");
			messageView.append(s1);
			messageView.append(" ");
			messageView.append(activity.getResources().getString(R.string.to));
			messageView.append(" ");
			messageView.append(phoneNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * orderId is read when the call is made, so a retry after update() uses the new order id but
	 * the same input.
	 */
	private void authenticate(final String input){
		new ApiAuthenticatePaytmRecharge(activity, dialog, new ApiAuthenticatePaytmRecharge.Callback() {
			@Override
			public void onSuccess() {
				// "-1" can only come from the cancel button, because submit sends input only when
				// it equals expectedValue.
				if("-1".equalsIgnoreCase(input)){
					callback.onCancel();
				} else{
					callback.onSuccess();
				}
			}

			// Only onSuccess and onRetry do anything here; a failure or a declined retry reaches
			// neither Callback method.
			@Override
			public void onFailure() {

			}

			@Override
			public void onNoRetry(View v) {

			}

			@Override
			public void onRetry(View v) {
				// A retry repeats the request with the same input, so a cancel is retried as a
				// cancel.
				authenticate(input);
			}
		}).authenticateRecharge(orderId, input);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public interface Callback {
		void onSuccess();
		void onCancel();
	}

}
