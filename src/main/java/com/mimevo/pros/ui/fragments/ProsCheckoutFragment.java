package com.mimevo.pros.ui.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import com.mimevo.pros.utils.TimePickerFragment;
import product.clicklabs.jugnoo.R;
import java.util.Calendar;

/**
 * The pros booking: address, date, time slot, cash payment and instructions.
 */
public class ProsCheckoutFragment extends Fragment {

	EditText editTextDeliveryInstructions;
	ImageView imageViewAddressType, imageViewDeliveryAddressForward, imageViewCashRadio;
	LinearLayout llPaymentOptions;
	RelativeLayout relativeLayoutDeliveryAddress, relativeLayoutCash, linearLayoutRoot;
	ScrollView scrollView;
	TextView tvRateCard, textViewAddressName, textViewAddressValue, tvNoAddressAlert, tvSelectDate, tvSelectTimeSlot, tvProductName, tvTerms;
	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pros_checkout, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		setup(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	void setup(View rootView) {
		refreshDeliveryAddress();
	}

	public void refreshDeliveryAddress() {
		FreshActivity.DeliveryAddressModel address = ((FreshActivity) getActivity()).getDeliveryAddress();
		boolean hasAddress = address != null && address.getAddress() != null && !address.getAddress().isEmpty();
		textViewAddressName.setText(hasAddress ? address.getType2() : "");
		textViewAddressValue.setText(hasAddress ? address.getAddress() : "");
		tvNoAddressAlert.setVisibility(hasAddress ? View.GONE : View.VISIBLE);
	}

	void onViewClicked(View view) {
		FreshActivity activity = (FreshActivity) getActivity();
		int id = view.getId();
		if (id == R.id.relativeLayoutDeliveryAddress) {
			activity.getTransactionUtils().openDeliveryAddressesFragment(activity, activity.getRootLayout(), false);
		} else if (id == R.id.tvSelectDate) {
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(activity, (picker, y, m, d) -> tvSelectDate.setText(d + "/" + (m + 1) + "/" + y),
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		} else if (id == R.id.tvSelectTimeSlot) {
			new TimePickerFragment().showWithListener(getChildFragmentManager(), "time",
					(picker, hour, minute) -> tvSelectTimeSlot.setText(String.format("%02d:%02d", hour, minute)));
		} else if (id == R.id.relativeLayoutCash) {
			imageViewCashRadio.setSelected(true);
		}
	}
}
