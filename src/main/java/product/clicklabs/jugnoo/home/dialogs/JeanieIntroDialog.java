/*
 * Shows a dimmed full-screen introduction dialog whose intro text and three tips come from
 * Data.userData. Each tip row is shown only when its matching flag equals 1, and each text
 * replaces the layout's text only when it is non-null. A tap on the backdrop, back, or a touch
 * outside closes it, and no callback is told. show builds a new Dialog on each call and returns
 * it.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class JeanieIntroDialog {

	private Activity activity;
	private final String tag = JeanieIntroDialog.class.getSimpleName();
	/**
	 * Holds the Dialog built by the latest call to show.
	 */
	private Dialog dialog = null;

	public JeanieIntroDialog(Activity activity) {
		this.activity = activity;
	}

	public Dialog show() {
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogDown;
			dialog.setContentView(R.layout.dialog_jeanie_intro);
			RelativeLayout rootLayout = (RelativeLayout) dialog.findViewById(R.oldid.relative);
			new ASSL(activity, rootLayout, 1134, 720, false);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout linearLayoutMain = (LinearLayout) dialog.findViewById(R.oldid.linearLayoutMain);

			// The local names map to these views: textViewFareFactor is the title,
			// textViewBoolFare the intro, textViewDistanceFare the first tip, textViewExtra the
			// second, textViewSurge the third tip's title, and textViewFareFactorPoolNote the
			// third tip.
			TextView textViewFareFactor = (TextView) dialog.findViewById(R.oldid.textViewJeanieTitle);
			textViewFareFactor.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			TextView textViewDesc = (TextView) dialog.findViewById(R.oldid.textViewJeanieDesc);
			textViewDesc.setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) dialog.findViewById(R.oldid.textViewIntroTitle)).setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewBoolFare = (TextView) dialog.findViewById(R.oldid.textViewIntro);
			textViewBoolFare.setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) dialog.findViewById(R.oldid.textViewTipFirstTitle)).setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewDistanceFare = (TextView) dialog.findViewById(R.oldid.textViewTipFirst);
			textViewDistanceFare.setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) dialog.findViewById(R.oldid.textViewTipSecondTitle)).setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewExtra = (TextView) dialog.findViewById(R.oldid.textViewTipSecond);
			textViewExtra.setTypeface(Fonts.getRegularTypeface(activity));
			// The third tip title gets the plain regular typeface and its text is never set here.
			TextView textViewSurge = (TextView) dialog.findViewById(R.oldid.textViewTipThirdTitle);
			textViewSurge.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewFareFactorPoolNote = (TextView) dialog.findViewById(R.oldid.textViewTipThird);
			textViewFareFactorPoolNote.setTypeface(Fonts.getRegularTypeface(activity));

			LinearLayout llIAm = (LinearLayout) dialog.findViewById(R.oldid.llIAm);
			LinearLayout llIAlert = (LinearLayout) dialog.findViewById(R.oldid.llIAlert);
			LinearLayout llIReDuce = (LinearLayout) dialog.findViewById(R.oldid.llIReDuce);

			// When userData is null, all three rows keep their layout visibility and every text
			// stays as the layout defines it.
			if(Data.userData != null){

				// Any value other than 1, such as 0 or 2, hides the row; the other two flags
				// follow the same rule.
				if(Data.userData.getFirstTipEnabled() == 1){
					llIAm.setVisibility(View.VISIBLE);
				} else {
					llIAm.setVisibility(View.GONE);
				}

				if(Data.userData.getSecondTipEnabled() == 1){
					llIAlert.setVisibility(View.VISIBLE);
				} else {
					llIAlert.setVisibility(View.GONE);
				}

				if(Data.userData.getThirdTipEnabled() == 1){
					llIReDuce.setVisibility(View.VISIBLE);
				} else {
					llIReDuce.setVisibility(View.GONE);
				}

				// Each text is checked on its own, so a null first tip keeps the layout's first
				// tip while a non-null second tip still replaces its own.
				if(Data.userData.getJeanieIntroContent() != null){
					if(Data.userData.getJeanieIntroContent().getIntroText() != null){
						textViewBoolFare.setText(Data.userData.getJeanieIntroContent().getIntroText());
					}
					if(Data.userData.getJeanieIntroContent().getFirstTip() != null){
						textViewDistanceFare.setText(Data.userData.getJeanieIntroContent().getFirstTip());
					}
					if(Data.userData.getJeanieIntroContent().getSecondTip() != null){
						textViewExtra.setText(Data.userData.getJeanieIntroContent().getSecondTip());
					}
					if(Data.userData.getJeanieIntroContent().getThirdTip() != null){
						textViewFareFactorPoolNote.setText(Data.userData.getJeanieIntroContent().getThirdTip());
					}
				}

			}



			// This empty listener consumes taps on the card, so they do not reach rootLayout and
			// dismiss the dialog.
			linearLayoutMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// The backdrop tap is the only dismissal wired here; there is no cancel icon handler
			// and no dismiss callback.
			rootLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

}
