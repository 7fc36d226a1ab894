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
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * Shows the fare breakdown for the current ride data and the selected region. Every close is
 * reported through Callback.
 */
public class FareDetailsDialog {


	private HomeActivity homeActivity;
	private final String tag = FareDetailsDialog.class.getSimpleName();
	private Dialog dialog = null;
	private Callback callback;

	public FareDetailsDialog(HomeActivity homeActivity, Callback callback) {
		this.homeActivity = homeActivity;
		this.callback = callback;
	}

	/**
	 * Builds a fresh Dialog on each call. Any failure during setup is only logged and the same
	 * instance is still returned, so the dialog may not be on screen.
	 */
	public FareDetailsDialog show() {
		try {
			dialog = new Dialog(homeActivity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = 2131427511;
			dialog.setContentView(2130903175);
			RelativeLayout rootLayout = (RelativeLayout) dialog.findViewById(2131689619);
			new ASSL(homeActivity, rootLayout, 1134, 720, false);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout linearLayoutMain = (LinearLayout) dialog.findViewById(2131690194);

			TextView textViewFareFactor = (TextView) dialog.findViewById(2131690217);
			textViewFareFactor.setTypeface(Fonts.getRegularTypeface(homeActivity), Typeface.BOLD);
			TextView textViewDesc = (TextView) dialog.findViewById(2131690218);
			textViewDesc.setTypeface(Fonts.getRegularTypeface(homeActivity));
			TextView textViewFareFactorTitle = (TextView) dialog.findViewById(2131690219);
			textViewFareFactorTitle.setTypeface(Fonts.getRegularTypeface(homeActivity));

			TextView textViewAmount = (TextView) dialog.findViewById(2131690222);
			textViewAmount.setTypeface(Fonts.getRegularTypeface(homeActivity));

			TextView textViewBoolFare = (TextView) dialog.findViewById(2131690220);
			textViewBoolFare.setTypeface(Fonts.getRegularTypeface(homeActivity));
			TextView textViewDistanceFare = (TextView) dialog.findViewById(2131690223);
			textViewDistanceFare.setTypeface(Fonts.getRegularTypeface(homeActivity));
			TextView textViewExtra = (TextView) dialog.findViewById(2131690224);
			textViewExtra.setTypeface(Fonts.getRegularTypeface(homeActivity));

			TextView textViewFareFactorPoolNote = (TextView) dialog.findViewById(2131690225);
			textViewFareFactorPoolNote.setTypeface(Fonts.getRegularTypeface(homeActivity));
			RelativeLayout relativeLayoutSurge = (RelativeLayout) dialog.findViewById(2131690226);
			TextView textViewSurge = (TextView) dialog.findViewById(2131690227);
			textViewSurge.setTypeface(Fonts.getRegularTypeface(homeActivity), Typeface.BOLD);


			ImageView imageViewCancel = (ImageView) dialog.findViewById(2131690216);


			// Description, base fare and distance fare all read the fare structure in
			// Data.autoData. Base fare and distance fare share one format string.
			textViewDesc.setText(Html.fromHtml(String.format(homeActivity.getResources().getString(2131296504), Data.autoData.getFareStructure().getFareFactorText(homeActivity))));
			textViewBoolFare.setText(String.format(homeActivity.getResources().getString(2131297380), Utils.getDecimalFormat().format(Data.autoData.getFareStructure().getBaseFare())));
			textViewDistanceFare.setText(String.format(homeActivity.getResources().getString(2131297380), Utils.getDecimalFormat().format(Data.autoData.getFareStructure().distanceFare)));

			Region region = homeActivity.getBottomPanel().getRegionSelector().getSelectedRegion();
			double surge = region.getSurgeFactor();
			// The surge row appears only above 1. A factor of 1 or less hides it.
			if(surge > 1) {
				relativeLayoutSurge.setVisibility(View.VISIBLE);
				textViewSurge.setText(String.format(homeActivity.getResources().getString(2131296797), Utils.getDecimalFormat().format(surge)));
			} else {
				relativeLayoutSurge.setVisibility(View.GONE);
			}

			// The pool note needs both the pool ride type and a non-empty note. Comparing from the
			// literal side means a null note does not throw, but it counts as non-empty.
			if(region.getRideType() == RideTypeValue.POOL.getOrdinal()
					&& !"".equalsIgnoreCase(Data.autoData.getPoolFareNote())) {
				textViewFareFactorPoolNote.setVisibility(View.VISIBLE);
				textViewFareFactorPoolNote.setText(Data.autoData.getPoolFareNote());
			} else {
				textViewFareFactorPoolNote.setVisibility(View.GONE);
			}

			// Hidden first so the row stays gone unless extra text is present. The text is fetched
			// a second time to fill it.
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


			// The empty listener makes the card consume taps, so only taps outside it reach the
			// root's dismiss listener.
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

			// Cancel icon, outside tap and back press all end here, so onDismissed runs for each
			// way of closing.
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
		return this;
	}


	public interface Callback {
		public void onDismissed();
	}

}
