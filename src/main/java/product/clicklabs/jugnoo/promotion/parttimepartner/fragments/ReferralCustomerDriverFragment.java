/*
 * Shows the user's referral code under a title that names the driver or customer case, with a back
 * control and a share button. The case comes from the argument that newInstance sets. Back goes to
 * the host through InteractionListener, which the host activity must implement, and share hands
 * off to ReferralActions with the activity.
 */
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

    /**
     * The argument key shared by newInstance and onViewCreated.
     */
    private static final String KEY_DRIVER = "refer_driver";

    private InteractionListener listener;

    /** isDriver as ReferralTypesFragment's onReferralTabSelected gives it: true from the driver's card, false from the customer's. */
    public static ReferralCustomerDriverFragment newInstance(boolean isDriver) {
        ReferralCustomerDriverFragment fragment = new ReferralCustomerDriverFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_DRIVER, isDriver);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ReferralCustomerDriverFragment() {
        super(R.layout.fragment_referral_customer_driver);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time when the host does not implement the listener.
        listener = (InteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(requireArguments().getBoolean(KEY_DRIVER) ? R.string.refer_a_driver : R.string.refer_a_customer);
        ((TextView) view.findViewById(R.id.tvReferralCodeValue)).setText(Data.userData.getReferralCode());
        // Closing is left to the host; this fragment does not pop itself.
        view.findViewById(R.id.ivBack).setOnClickListener(v -> listener.onClose());
        view.findViewById(R.id.btnShare).setOnClickListener(v -> ReferralActions.shareToOtherApps(requireActivity(), null));
    }

    /** Keeps the content below the status bar (the host draws behind it). */
    public void setTopGuideline(int topInset) {
        // A call made before the view exists does nothing, and the inset is not kept, so the host
        // must call again once the view exists. setPadding also sets left, right and bottom
        // padding to 0.
        if (getView() != null) {
            getView().setPadding(0, topInset, 0, 0);
        }
    }

    public interface InteractionListener {
        void onClose();
    }
}
