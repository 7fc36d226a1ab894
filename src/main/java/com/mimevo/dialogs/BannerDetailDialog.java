/*
 * Shows a dimmed, animated, cancelable dialog with a title, a banner image loaded from a URL, and
 * an action button. Each showBannerDialog call builds a new Dialog, keeps it in the field and
 * returns it. If any setup step throws, it returns null instead. An action press closes the dialog
 * and calls onActionClick, and any dismissal calls onDismiss3.
 */
package com.mimevo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class BannerDetailDialog {
	private final String tag = BannerDetailDialog.class.getSimpleName();
	private Activity activity;
	private Dialog dialog = null;

	private Callback callback;


	public BannerDetailDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}


	public Dialog showBannerDialog(String url, String title) {
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			// The listeners use this captured reference so they dismiss their own dialog even if a
			// later call replaces the dialog field.
			final Dialog currentDialog = dialog;
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogDown;

			dialog.setContentView(R.layout.dialog_banner_detail);

			RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rlRoot);

			new ASSL(activity, rl, 1134, 720, false);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout llCouponMain = (LinearLayout) dialog.findViewById(R.id.llCouponMain);
			ImageView ivBanner = (ImageView) dialog.findViewById(R.id.ivBanner);
			TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			tvTitle.setTypeface(Fonts.getRegularTypeface(activity));

			Button btnAction = (Button) dialog.findViewById(R.id.btnAction);
			btnAction.setTypeface(Fonts.getRegularTypeface(activity));
			tvTitle.setText(title);

			// Picasso loads the image asynchronously, so the dialog appears without waiting for
			// the banner.
			Picasso.with(activity).load(url).into(ivBanner);

			btnAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An action press fires both callbacks: onActionClick here and onDismiss3
					// through the dismiss listener.
					currentDialog.dismiss();
					callback.onActionClick();
				}
			});

			// consumes clicks so that tapping the content does not dismiss the dialog
			llCouponMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Tapping the root area around the content closes the dialog without triggering the
			// action.
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					callback.onDismiss3();
				}
			});

			dialog.show();

		} catch (Exception e) {
			// Callers must check for null, which means no dialog was shown.
			e.printStackTrace();
			return null;
		}
		return dialog;
	}


	/**
	 * onDismiss3 runs on every dismissal, while onActionClick runs only for the action button.
	 */
	public interface Callback {
		void onDismiss3();
		void onActionClick();
	}


}
