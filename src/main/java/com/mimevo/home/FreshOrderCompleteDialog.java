/*
 * Builds the dialogs shown after an order: a confirmation whose title, bill message and detail
 * lines depend on autoAcceptStatus and the place-order response, and a simpler not-available
 * notice. Both methods build a new Dialog into the shared dialog field, which getCurrentDialog
 * exposes for the OrderCompletDialog contract, and both route every dismissal to
 * Callback.onDismiss. The confirmation also shows a star banner for users with an active
 * subscription when the response carries banner data. Failures while building are printed and
 * swallowed, so callers can get null or an older dialog back.
 */
package com.mimevo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevo.retrofit.model.PlaceOrderResponse;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class FreshOrderCompleteDialog extends OrderCompletDialog {

	private Activity activity;
	private Dialog dialog;
    private final String tag = FreshOrderCompleteDialog.class.getSimpleName();
	private Callback callback;

	public FreshOrderCompleteDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * orderID is appended in bold to the title. totalBillMsg and noOfItems form the detail lines,
	 * shown only when deliveryMessage is true. deliveryMsg fills the fallback thank-you text for
	 * statuses 4 and 8, and message is the text used for statuses 6 and 7; response may be null.
	 */
	public Dialog showOrderCompleteDialog(String orderID, String totalBillMsg, String noOfItems, boolean deliveryMessage,
										  String deliveryMsg, PlaceOrderResponse response, int autoAcceptStatus,
										  String message) {
		// Exceptions are printed and swallowed, so a failure leaves dialog at null or at a
		// previously built dialog, and that is what gets returned.
		try {
			dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_fresh_order_complete);

			RelativeLayout relative = (RelativeLayout) dialog
					.findViewById(R.id.relative);
			new ASSL(activity, relative, 1134, 720, false);

			dialog.getWindow().getAttributes().dimAmount=0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);


			LinearLayout linearLayoutMain = (LinearLayout) dialog
					.findViewById(R.id.linearLayoutMain);
			TextView textViewTotalBillMessage = (TextView) dialog
					.findViewById(R.id.textViewTotalBillMessage);
			textViewTotalBillMessage.setTypeface(Fonts.getRegularTypeface(activity));
			RelativeLayout relativeLayoutStarBanner = (RelativeLayout) dialog.findViewById(R.id.relativeLayoutStarBanner);
			TextView textViewStarPoints = (TextView)dialog.findViewById(R.id.textViewStarPoints);
			textViewStarPoints.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewStarVoucherValue = (TextView)dialog.findViewById(R.id.textViewStarVoucherValue);
			textViewStarVoucherValue.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewStarVoucherValidity = (TextView)dialog.findViewById(R.id.textViewStarVoucherValidity);
			textViewStarVoucherValidity.setTypeface(Fonts.getRegularTypeface(activity));

			// The banner shows only when the user's subscription is active and the response has
			// banner data. Data.userData is dereferenced first, so it must already be set when
			// this dialog is built.
			if(Data.userData.isSubscriptionActive() && response != null && response.getStarBannerData() != null){
				relativeLayoutStarBanner.setVisibility(View.VISIBLE);
				textViewStarPoints.setText(response.getStarBannerData().getPoints());
				textViewStarVoucherValue.setText(response.getStarBannerData().getVoucherValue());
				textViewStarVoucherValidity.setText(response.getStarBannerData().getVoucherValidity());
			} else{
				relativeLayoutStarBanner.setVisibility(View.GONE);
			}

			// autoAcceptStatus picks the bill message. Status 2, and also 4 or 8, prefer the
			// server order message. If it is missing, 2 falls back to the normal-order text with
			// the app name, and 4 or 8 fall back to the thank-you text filled with deliveryMsg.
			// Status 3 always uses the pre-order text, and 6 or 7 use message or the try-later
			// text. Any other value leaves the layout's own text. Example: status 4 with a null
			// response and deliveryMsg "30 mins" shows the thank-you string with "30 mins"
			// inserted.
			if (autoAcceptStatus == 2) {
				if (response != null && !TextUtils.isEmpty(response.getOrderMessage())) {
					// The server message is HTML: fromHtml renders it into styled text, which then
					// passes through Utils.trimText before display.
					textViewTotalBillMessage.setText(Utils.trimText((Utils.fromHtml(response.getOrderMessage()))));
				} else {
					textViewTotalBillMessage.setText(activity.getString(R.string.total_bill_dialog_message_normal_order, activity.getString(R.string.app_name)));
				}

			} else if(autoAcceptStatus == 3){
				textViewTotalBillMessage.setText(activity.getString(R.string.total_bill_dialog_message_pre_order, activity.getString(R.string.app_name)));
			} else if(autoAcceptStatus == 4 || autoAcceptStatus == 8) {
				if (response != null && !TextUtils.isEmpty(response.getOrderMessage())) {
					textViewTotalBillMessage.setText(Utils.trimText((Utils.fromHtml(response.getOrderMessage()))));
				} else {
					textViewTotalBillMessage.setText(activity.getResources().getString(R.string.thank_you_for_your_order_at_message, deliveryMsg));
				}
			} else if(autoAcceptStatus == 7) {
				// TextUtils.isEmpty is true for both null and "", so either falls back to the
				// generic try-later text.
				if(TextUtils.isEmpty(message))
				textViewTotalBillMessage.setText(activity.getResources().getString(R.string.try_later_message));
				else
					textViewTotalBillMessage.setText(Utils.trimText(Utils.fromHtml(message)));
			} else if(autoAcceptStatus == 6) {
				if(TextUtils.isEmpty(message))
					textViewTotalBillMessage.setText(activity.getResources().getString(R.string.try_later_message));
				else
					textViewTotalBillMessage.setText(Utils.trimText(Utils.fromHtml(message)));
			}

			TextView textViewTitle = (TextView) dialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity));


			TextView textViewMessage = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));

			// For status 7 the title reads the not-delivered text, a space, then orderID in bold,
			// and any details go under a bold heading in the message view.
			if (autoAcceptStatus == 7) {
				textViewTitle.setText(activity.getResources().getString(R.string.your_order_is_not_delivered_to_the_address));
				textViewTitle.append(" ");
				SpannableStringBuilder deliveryAreaSSB = new SpannableStringBuilder(orderID);
				// Spanning 0 to length bolds exactly this piece, and append keeps the span, which
				// concatenating plain Strings would lose.
				deliveryAreaSSB.setSpan(new StyleSpan(Typeface.BOLD), 0, deliveryAreaSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textViewTitle.append(deliveryAreaSSB);

				if (deliveryMessage) {
					SpannableStringBuilder detailsSSB = new SpannableStringBuilder(activity.getString(R.string.details_));
					detailsSSB.setSpan(new StyleSpan(Typeface.BOLD), 0, detailsSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textViewMessage.setText(detailsSSB);
					textViewMessage.append("\n");
					textViewMessage.append(totalBillMsg);
					textViewMessage.append("\n");
					textViewMessage.append(noOfItems);
				}
			} else {
				// Every status other than 7, including those that set no bill message above, gets
				// the pleased-to-deliver title and the bold orderID. When details are shown, it
				// also gets a second line introducing them.
				if (deliveryMessage) {
					textViewMessage.setText(totalBillMsg);
					textViewMessage.append("\n");
					textViewMessage.append(noOfItems);
				}
				textViewTitle.setText(activity.getResources().getString(R.string.pleased_to_deliver));
				StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
				SpannableStringBuilder textViewBold = new SpannableStringBuilder(orderID);
				textViewBold.setSpan(boldSpan, 0, textViewBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textViewTitle.append(textViewBold);

				if (deliveryMessage) {
					textViewTitle.append("\n");
					textViewTitle.append(activity.getResources().getString(R.string.below_are_your_order_details));
				}
			}
			RelativeLayout relativeLayoutCouponeApplied = (RelativeLayout) dialog
					.findViewById(R.id.relativeLayoutCouponeApplied);
			// The coupon section is only ever hidden here, never made visible, so with
			// deliveryMessage true its visibility is whatever the layout sets.
			if (!deliveryMessage) {
				relativeLayoutCouponeApplied.setVisibility(View.GONE);
			}

			Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			// The empty listener consumes taps on the card so they do not reach the outer layout,
			// whose listener dismisses.
			linearLayoutMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Tapping the banner dismisses, which still leads to callback.onDismiss, and then
			// opens MivevexStarActivity.
			relativeLayoutStarBanner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					// overridePendingTransition must come right after startActivity to apply the
					// slide animation to this transition.
					activity.startActivity(new Intent(activity, MivevexStarActivity.class));
					activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			});

			// The outer layout fills the translucent window, so tapping outside the card closes
			// the dialog.
			relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Set before show, so button, background, banner, back and outside-touch closes all
			// reach callback.onDismiss.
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
	 * Uses the same dim, cancel and outside-tap setup as the confirmation, with a fixed message
	 * from resources. Unlike the confirmation, no inner view gets a listener that consumes taps.
	 * It also replaces the shared dialog field, so getCurrentDialog then returns this notice.
	 */
	public Dialog showNotAvailableDialog() {
		try {
			dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_fresh_not_available);

			RelativeLayout relative = (RelativeLayout) dialog
					.findViewById(R.id.relative);
			new ASSL(activity, relative, 1134, 720, false);

			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			TextView textViewMessage = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));
			textViewMessage.setText(activity.getResources().getString(R.string.check_out_fresh_categories));


			Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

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
	 * Returns the dialog built by the most recent show call even after it has been dismissed, or
	 * null if neither method has run yet.
	 */
	@Override
	public Dialog getCurrentDialog(){
		return dialog;
	}

	/**
	 * Called on each dismissal of either dialog, including the one that happens just before
	 * MivevexStarActivity opens.
	 */
	public interface Callback{
		void onDismiss();
	}
}
