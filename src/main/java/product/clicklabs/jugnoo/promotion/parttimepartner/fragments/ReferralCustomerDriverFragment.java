package product.clicklabs.jugnoo.promotion.parttimepartner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.ReferralActions;

/** Refer a customer (or a driver): the user's code and the ways to share it. */
public class ReferralCustomerDriverFragment extends Fragment {

	private static final String KEY_CUSTOMER = "refer_customer";

	private InteractionListener listener;

	public static ReferralCustomerDriverFragment newInstance(boolean referCustomer) {
		ReferralCustomerDriverFragment fragment = new ReferralCustomerDriverFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_CUSTOMER, referCustomer);
		fragment.setArguments(bundle);
		return fragment;
	}

	public ReferralCustomerDriverFragment() {
		super(R.layout.fragment_referral_customer_driver);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		listener = (InteractionListener) context;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		boolean referCustomer = requireArguments().getBoolean(KEY_CUSTOMER);
		((TextView) view.findViewById(R.id.tvTitle)).setText(referCustomer ? R.string.refer_a_customer : R.string.refer_a_driver);
		((TextView) view.findViewById(R.id.tvReferralCodeValue)).setText(Data.userData.getReferralCode());
		view.findViewById(R.id.ivBack).setOnClickListener(v -> listener.onClose());
		view.findViewById(R.id.btnShare).setOnClickListener(v -> ReferralActions.shareToOtherApps(requireActivity(), null));
	}

	/** Keeps the content below the status bar (the host draws behind it). */
	public void setTopGuideline(int topInset) {
		if (getView() != null) {
			getView().setPadding(0, topInset, 0, 0);
		}
	}

	public interface InteractionListener {
		void onClose();
	}
}
