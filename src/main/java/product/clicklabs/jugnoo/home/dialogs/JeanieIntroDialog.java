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
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

/**
 * Intro dialog whose texts and tip rows come from Data.userData. Unlike the other dialogs here, it
 * reports no dismissal to a caller.
 */
public class JeanieIntroDialog {

	private Activity activity;
	private final String tag = JeanieIntroDialog.class.getSimpleName();
	private Dialog dialog = null;

	public JeanieIntroDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the dialog field. After a setup failure it may be null or a dialog that was never
	 * shown.
	 */
	public Dialog show() {
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = 2131427508;
			dialog.setContentView(2130903186);
			RelativeLayout rootLayout = (RelativeLayout) dialog.findViewById(2131689619);
			new ASSL(activity, rootLayout, 1134, 720, false);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout linearLayoutMain = (LinearLayout) dialog.findViewById(2131690194);

			TextView textViewFareFactor = (TextView) dialog.findViewById(2131689655);
			textViewFareFactor.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			TextView textViewDesc = (TextView) dialog.findViewById(2131690259);
			textViewDesc.setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) dialog.findViewById(2131690262)).setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewBoolFare = (TextView) dialog.findViewById(2131690263);
			textViewBoolFare.setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) dialog.findViewById(2131690265)).setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewDistanceFare = (TextView) dialog.findViewById(2131690266);
			textViewDistanceFare.setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) dialog.findViewById(2131690268)).setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewExtra = (TextView) dialog.findViewById(2131690269);
			textViewExtra.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewSurge = (TextView) dialog.findViewById(2131690271);
			textViewSurge.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewFareFactorPoolNote = (TextView) dialog.findViewById(2131690272);
			textViewFareFactorPoolNote.setTypeface(Fonts.getRegularTypeface(activity));

			LinearLayout llIAm = (LinearLayout) dialog.findViewById(2131690264);
			LinearLayout llIAlert = (LinearLayout) dialog.findViewById(2131690267);
			LinearLayout llIReDuce = (LinearLayout) dialog.findViewById(2131690270);

			// With no user data, every tip row and text keeps its layout default.
			if(Data.userData != null){

				// Only a flag of exactly 1 shows a tip row. 0 or any other value hides it.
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

				// Intro text goes to textViewBoolFare, and tips one to three go to
				// textViewDistanceFare, textViewExtra and textViewFareFactorPoolNote. A null field
				// leaves that view's layout text in place.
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



			// The empty listener keeps taps on the card from reaching the root, whose listener
			// dismisses.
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

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

}
