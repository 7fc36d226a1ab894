/*
 * Shows a dimmed dialog saying the wallet balance is low. The caller chooses the icon and message
 * resource and passes the balance text, and Yes and No buttons report to Callback before the
 * dialog closes. A negative numeric balance is reformatted with the currency and a single leading
 * minus, and any other value is shown exactly as passed. No dismiss listener is registered, so
 * closing through the background, back press or an outside touch calls neither callback method.
 */
package com.mimevo.home;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevo.utils.Utils;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class FreshWalletBalanceLowDialog {

	private Activity activity;
	private Dialog dialog;
    private final String tag = FreshWalletBalanceLowDialog.class.getSimpleName();

	private Callback callback;

	public interface Callback{
		void onPositiveClicked();
		void onNegativeClicked();
	}

    public FreshWalletBalanceLowDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * messageId and drawableId are resource ids applied directly. balance should be a numeric
	 * string, and currency and paymentModeName are used only when the negative balance is
	 * formatted.
	 */
	public Dialog showWalletBalanceLowDialog(int messageId, String balance, String currency, String paymentModeName,
											 int drawableId) {
		try {
			dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_fresh_wallet_balance_low);

			RelativeLayout relative = (RelativeLayout) dialog
					.findViewById(R.id.relative);
			new ASSL(activity, relative, 1134, 720, false);

			dialog.getWindow().getAttributes().dimAmount=0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout linearLayoutMain = (LinearLayout) dialog
					.findViewById(R.id.linearLayoutMain);


			TextView textViewTitle = (TextView) dialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

			ImageView imageViewIcon = (ImageView)dialog.findViewById(R.id.imageViewIcon);
			imageViewIcon.setImageResource(drawableId);

			TextView textViewMessage = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));
			textViewMessage.setText(messageId);

			TextView textViewPredrawnText = (TextView)dialog.findViewById(R.id.textViewPredrawnText);
			textViewPredrawnText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

			// Example: "-25.5" parses below zero and is formatted with the currency. Every hyphen
			// the formatter outputs is then removed and one "-" is prefixed, so the minus sign
			// leads. "10" is shown unchanged, and a non-numeric string such as "N/A" is also shown
			// unchanged through the catch.
			try {
				double balanceDouble = Double.parseDouble(balance);
				if(balanceDouble < 0.0d) {
					textViewPredrawnText.setText("-" + Utils.formatPriceWithSymbol(Double.parseDouble(balance), currency, paymentModeName).replaceAll("-",""));
				} else {
					textViewPredrawnText.setText(balance);
				}
			} catch (Exception e) {
				e.printStackTrace();
				textViewPredrawnText.setText(balance);
			}


			Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
			buttonYes.setTypeface(Fonts.getRegularTypeface(activity));

			Button buttonNo = (Button) dialog.findViewById(R.id.buttonNo);
			buttonNo.setTypeface(Fonts.getRegularTypeface(activity));

			buttonYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The callback runs before dismiss, while the dialog is still showing, and the
					// two buttons are the only paths that reach the callback at all.
					callback.onPositiveClicked();
					dialog.dismiss();
				}
			});

			buttonNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					callback.onNegativeClicked();
					dialog.dismiss();
				}
			});


			linearLayoutMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Tapping outside the card closes the dialog without calling either callback method.
			relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Exceptions while building are printed and swallowed, so the caller may receive null or a
		// previously built dialog.
		return dialog;
	}
}
