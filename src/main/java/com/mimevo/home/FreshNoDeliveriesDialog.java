/*
 * Shows a dimmed, full-screen translucent dialog with one message and an OK button, and reports
 * its dismissal through Callback. The activity and callback are fixed at construction. Each
 * showNoDeliveriesDialog call builds a new Dialog into the shared dialog field and returns it. OK,
 * a tap on the outer layout, back press and an outside touch all close it, and every one of these
 * reaches Callback.onDismiss through the dismiss listener.
 */
package com.mimevo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class FreshNoDeliveriesDialog {

	private Activity activity;
	private Dialog dialog;
    private final String tag = FreshNoDeliveriesDialog.class.getSimpleName();

	/**
	 * Must be non-null, since the dismiss listener calls it on every close.
	 */
	private Callback callback;

    public FreshNoDeliveriesDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Shows a dialog with the given message; dismissing it notifies the callback.
	 */
	public Dialog showNoDeliveriesDialog(String message) {
		// Any exception while building or showing is printed and swallowed. The returned value is
		// then whatever dialog holds at that point: null on a first call that failed before
		// construction, or a dialog that was never shown.
		try {
			dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_fresh_no_deliveries);

			RelativeLayout relative = (RelativeLayout) dialog
					.findViewById(R.id.relative);
			new ASSL(activity, relative, 1134, 720, false);

			// dimAmount only takes effect with FLAG_DIM_BEHIND, added next, and 0.6 darkens the
			// activity behind the dialog by 60 percent.
			dialog.getWindow().getAttributes().dimAmount=0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Being cancelable lets back and outside touches close the dialog, and a cancel still
			// passes through the dismiss listener below.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout linearLayoutMain = (LinearLayout) dialog
					.findViewById(R.id.linearLayoutMain);


			TextView textViewMessage = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));
			textViewMessage.setText(message);

			Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			// An empty listener makes the inner card clickable, so taps on it are consumed and
			// never reach the outer layout, whose listener dismisses.
			linearLayoutMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// The outer layout fills the translucent window, so a tap anywhere outside the card
			// closes the dialog.
			relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Set before show, so every close path, whether button, background, back or outside
			// touch, ends here exactly once per dismissal.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					callback.onDismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}


	/**
	 * Implemented by the caller to react once the dialog has closed, whatever closed it.
	 */
	public interface Callback{
		void onDismiss();
	}
}
