/*
 * Shows a dimmed full-screen dialog with the given bitmap as the picture and the imageUrl argument
 * rendered as HTML text beneath it. A tap on the backdrop or the cancel icon closes it, and back
 * or a touch outside closes it too because it is cancelable. Every dismissal reports through
 * Callback.onDismissed. show returns the dialog field as it stands after the attempt, so a caller
 * can keep it and dismiss it later.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class InAppCampaignDialog {


	private Activity activity;
	private final String tag = InAppCampaignDialog.class.getSimpleName();
	/**
	 * Replaced on every call to show, so it refers only to the latest dialog.
	 */
	private Dialog dialog = null;
	private Callback callback;

	public InAppCampaignDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public Dialog show(String imageUrl, Bitmap bitmap) {
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_in_app_campaign);
			RelativeLayout rootLayout = (RelativeLayout) dialog.findViewById(R.oldid.relative);
			new ASSL(activity, rootLayout, 1134, 720, false);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout linearLayoutMain = (LinearLayout) dialog.findViewById(R.oldid.linearLayoutMain);
			final ImageView ivPromo = (ImageView) dialog.findViewById(R.oldid.ivPromo);
			// The bitmap is set directly, with no loading here, so the caller must already have it
			// in hand.
			ivPromo.setImageBitmap(bitmap);

			final TextView textViewInfo = (TextView) dialog.findViewById(R.oldid.textViewInfo);
			textViewInfo.setTypeface(Fonts.getRegularTypeface(activity));
			// The imageUrl string is passed to Html.fromHtml and shown as styled text in the info
			// view.
			textViewInfo.setText(Html.fromHtml(imageUrl));

			ImageView imageViewCancel = (ImageView) dialog.findViewById(R.oldid.imageViewCancel);

			// This empty listener consumes taps on the card, so only taps on the surrounding
			// backdrop dismiss the dialog.
			linearLayoutMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			rootLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			imageViewCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The parameter named dialog shadows the field; the callback uses neither.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					callback.onDismissed();
				}
			});

			dialog.show();

		} catch (Exception e) {
			// A setup failure is only printed; the returned dialog may then exist but not be
			// shown.
			e.printStackTrace();
		}
		return dialog;
	}


	public interface Callback {
		public void onDismissed();
	}

}
