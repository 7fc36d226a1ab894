/*
 * Shows the minimum and maximum fare and any surge multiplier from Data.autoData in the bottom
 * panel, and opens the fare estimate screen. onCreateView binds the views, fills them once through
 * updateFareViews and wires the estimate button. updateFareViews is public so the same fill can be
 * repeated whenever the fare data changes.
 */
package product.clicklabs.jugnoo.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.FareEstimateActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class SlidingBottomFareFragment extends Fragment {

	private View rootView;

	private LinearLayout scrollContainer;
	private RelativeLayout surgeContainer;
	private TextView surgeText;

	private TextView minFareText, maxFareText;
	private TextView estimateButton;
	private TextView fareNoteText;

	private HomeActivity homeActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_sliding_bottom_fare, container, false);
		homeActivity = (HomeActivity) getActivity();

		scrollContainer = (LinearLayout) rootView.findViewById(R.id.scrollView);
		try {
			if(scrollContainer != null) {
				new ASSL(getActivity(),scrollContainer, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		surgeContainer = (RelativeLayout) rootView.findViewById(R.id.surgeContainer);
		surgeText = (TextView) rootView.findViewById(R.id.surgeText); surgeText.setTypeface(Fonts.getRegularTypeface(homeActivity));
		((TextView) rootView.findViewById(R.id.text1)).setTypeface(Fonts.getRegularTypeface(homeActivity));
		((TextView) rootView.findViewById(R.id.text4)).setTypeface(Fonts.getRegularTypeface(homeActivity));
		minFareText = (TextView) rootView.findViewById(R.id.text2); minFareText.setTypeface(Fonts.getRegularTypeface(homeActivity));
		maxFareText = (TextView) rootView.findViewById(R.id.text5); maxFareText.setTypeface(Fonts.getRegularTypeface(homeActivity));
		estimateButton = (TextView) rootView.findViewById(R.id.estimateButton); estimateButton.setTypeface(Fonts.getRegularTypeface(homeActivity));
		fareNoteText = (TextView) rootView.findViewById(R.id.text3); fareNoteText.setTypeface(Fonts.getRegularTypeface(homeActivity));

		// Called only after every text view is bound, since it writes to all of them.
		updateFareViews();
		
		estimateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Gson gson = new Gson();
				Intent intent = new Intent(homeActivity, FareEstimateActivity.class);
				// The selected region is passed as a JSON string from Gson, serialised as Region,
				// together with the normal ride type's ordinal.
				intent.putExtra("region", gson.toJson(homeActivity.getSlidingBottomPanel().getRequestRideOptions().getRegionSelected(), Region.class));
				intent.putExtra("ride_type", RideTypeValue.NORMAL.getOrdinal());
				// Coordinates come from the map camera's centre; if reading them throws, the
				// exception is caught and the screen still opens without them.
				try {
					intent.putExtra("latitude", homeActivity.map.getCameraPosition().target.latitude);
					intent.putExtra("longitude", homeActivity.map.getCameraPosition().target.longitude);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Started from the activity rather than the fragment, so the result is delivered
				// to HomeActivity's onActivityResult with this request code.
				homeActivity.startActivityForResult(intent, 4);
				homeActivity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

				GAUtils.trackEvent("Rides ", "Home ", "Fare Estimate Clicked ");
			}
		});
		return rootView;
	}




	/**
	 * Fills both fare bounds through the money decimal format inside the rupee format string, then
	 * the note and the surge box; one try covers all, so a failure partway leaves the later views
	 * as they were.
	 */
	public void updateFareViews(){
		try {
			minFareText.setText(String.format(homeActivity.getResources().getString(R.string.rupees_value_format_without_space),
					Utils.getMoneyDecimalFormat().format(Data.autoData.getFareStructure().minFare)));
			maxFareText.setText(String.format(homeActivity.getResources().getString(R.string.rupees_value_format_without_space),
					Utils.getMoneyDecimalFormat().format(Data.autoData.getFareStructure().maxFare)));

			// Hidden first so an earlier description does not linger when the current one is
			// empty.
			fareNoteText.setVisibility(View.GONE);

			if (!"".equalsIgnoreCase(Data.autoData.getFareStructure().getDescription(homeActivity))) {
				fareNoteText.setVisibility(View.VISIBLE);
				fareNoteText.setText(Data.autoData.getFareStructure().getDescription(homeActivity));
			}
			// Only a surge above 1 shows the box, with the value followed by X; 1 or less hides
			// it.
			if (Data.autoData.getSurge() > 1) {
				surgeContainer.setVisibility(View.VISIBLE);
				surgeText.setText(Data.autoData.getSurge() + "X");
			} else {
				surgeContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
