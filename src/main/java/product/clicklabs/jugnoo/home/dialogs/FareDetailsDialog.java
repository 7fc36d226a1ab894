/*
 * Builds and shows a dimmed full-screen dialog that explains the fare of the region now selected
 * in the home screen's region selector. The description and the base and distance fares come from
 * the fare structure in Data.autoData. A surge row appears only for a surge factor above 1, a pool
 * note only for pool rides that have a non-empty note, and an extra line only when the fare
 * description is non-empty. A tap on the backdrop or the cancel icon dismisses the dialog, and
 * every dismissal reports through Callback.onDismissed. Each call to show builds a new Dialog and
 * returns this object.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class FareDetailsDialog {


	private HomeActivity homeActivity;
	private final String tag = FareDetailsDialog.class.getSimpleName();
	/**
	 * Holds the Dialog built by the latest call to show; each call replaces it.
	 */
	private Dialog dialog = null;
	private Callback callback;

	public FareDetailsDialog(HomeActivity homeActivity, Callback callback) {
		this.homeActivity = homeActivity;
		this.callback = callback;
	}

	public FareDetailsDialog show() {
		try {
			// The translucent theme without a title bar lets rootLayout fill the screen and act as
			// the tappable backdrop around the card.
			dialog = new Dialog(homeActivity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogScale;
			dialog.setContentView(R.layout.dialog_fare_details);
			RelativeLayout rootLayout = (RelativeLayout) dialog.findViewById(R.oldid.relative);
			// The same 1134 by 720 arguments are passed to ASSL in the other dialogs here, so all
			// of them size their layouts the same way.
			new ASSL(homeActivity, rootLayout, 1134, 720, false);
			// The dim amount of 0.6 takes effect together with FLAG_DIM_BEHIND, added on the next
			// line.
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout linearLayoutMain = (LinearLayout) dialog.findViewById(R.oldid.linearLayoutMain);

			TextView textViewFareFactor = (TextView) dialog.findViewById(R.oldid.textViewFareFactor);
			textViewFareFactor.setTypeface(Fonts.getRegularTypeface(homeActivity), Typeface.BOLD);
			TextView textViewDesc = (TextView) dialog.findViewById(R.oldid.textViewDesc);
			textViewDesc.setTypeface(Fonts.getRegularTypeface(homeActivity));
			TextView textViewFareFactorTitle = (TextView) dialog.findViewById(R.oldid.textViewFareFactorTitle);
			textViewFareFactorTitle.setTypeface(Fonts.getRegularTypeface(homeActivity));

			TextView textViewAmount = (TextView) dialog.findViewById(R.oldid.textViewAmount);
			textViewAmount.setTypeface(Fonts.getRegularTypeface(homeActivity));

			TextView textViewBoolFare = (TextView) dialog.findViewById(R.oldid.textViewBoolFare);
			textViewBoolFare.setTypeface(Fonts.getRegularTypeface(homeActivity));
			TextView textViewDistanceFare = (TextView) dialog.findViewById(R.oldid.textViewDistanceFare);
			textViewDistanceFare.setTypeface(Fonts.getRegularTypeface(homeActivity));
			TextView textViewExtra = (TextView) dialog.findViewById(R.oldid.textViewExtra);
			textViewExtra.setTypeface(Fonts.getRegularTypeface(homeActivity));

			TextView textViewFareFactorPoolNote = (TextView) dialog.findViewById(R.oldid.textViewFareFactorPoolNote);
			textViewFareFactorPoolNote.setTypeface(Fonts.getRegularTypeface(homeActivity));
			RelativeLayout relativeLayoutSurge = (RelativeLayout) dialog.findViewById(R.oldid.relativeLayoutSurge);
			TextView textViewSurge = (TextView) dialog.findViewById(R.oldid.textViewSurge);
			textViewSurge.setTypeface(Fonts.getRegularTypeface(homeActivity), Typeface.BOLD);


			ImageView imageViewCancel = (ImageView) dialog.findViewById(R.oldid.imageViewCancel);


			// Description, base fare and distance fare all read the fare structure in
			// Data.autoData. Base fare and distance fare share one format string.
			textViewDesc.setText(Html.fromHtml(String.format(homeActivity.getResources().getString(R.oldstring.fare_details_desc), Data.autoData.getFareStructure().getFareFactorText(homeActivity))));
			// The base fare and the distance fare both go through Utils.getDecimalFormat before
			// being placed into the shared amount string.
			textViewBoolFare.setText(String.format(homeActivity.getResources().getString(R.oldstring.fare_details_amount), Utils.getDecimalFormat().format(Data.autoData.getFareStructure().getBaseFare())));
			textViewDistanceFare.setText(String.format(homeActivity.getResources().getString(R.oldstring.fare_details_amount), Utils.getDecimalFormat().format(Data.autoData.getFareStructure().distanceFare)));

			Region region = homeActivity.getBottomPanel().getRegionSelector().getSelectedRegion();
			// For example, a factor of 1.5 shows the surge row with the formatted 1.5, and a
			// factor of 1.0 or below hides the row.
			double surge = region.getSurgeFactor();
			if(surge > 1) {
				relativeLayoutSurge.setVisibility(View.VISIBLE);
				textViewSurge.setText(String.format(homeActivity.getResources().getString(R.oldstring.fare_details_surge), Utils.getDecimalFormat().format(surge)));
			} else {
				relativeLayoutSurge.setVisibility(View.GONE);
			}

			// The ride type is compared with the ordinal of POOL, so non-pool regions never show
			// the note, even when the note text is set.
			if(region.getRideType() == RideTypeValue.POOL.getOrdinal()
					&& !"".equalsIgnoreCase(Data.autoData.getPoolFareNote())) {
				textViewFareFactorPoolNote.setVisibility(View.VISIBLE);
				textViewFareFactorPoolNote.setText(Data.autoData.getPoolFareNote());
			} else {
				textViewFareFactorPoolNote.setVisibility(View.GONE);
			}

			// The extra line is hidden first and shown again only when the description is
			// non-empty, so an empty description leaves no blank gap.
			textViewExtra.setVisibility(View.GONE);
			if (!"".equalsIgnoreCase(Data.autoData.getFareStructure().getDescription(homeActivity))){
				textViewExtra.setVisibility(View.VISIBLE);
				textViewExtra.setText(Data.autoData.getFareStructure().getDescription(homeActivity));
			}


			imageViewCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});


			// This empty listener consumes taps on the card, so they do not reach rootLayout and
			// close the dialog.
			linearLayoutMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			rootLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap on the dim area outside the card closes the dialog.
					dialog.dismiss();
				}
			});

			// Because the dialog is cancelable, the callback also runs when the dialog is closed
			// with back or with a touch outside it, not only through the two click handlers.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					callback.onDismissed();
				}
			});

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns this whether or not setup succeeded.
		return this;
	}


	public interface Callback {
		public void onDismissed();
	}

}
