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
import product.clicklabs.jugnoo.utils.Utils;

/** The part-time partner's home: what was earned, and the ways to refer and to see the earnings. */
public class ReferralsFragmentNew extends Fragment {

    private InteractionListener listener;

    public static ReferralsFragmentNew newInstance() {
        return new ReferralsFragmentNew();
    }

    public ReferralsFragmentNew() {
        super(R.layout.fragment_referrals_new);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (InteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        double earned = Data.userData.getReferralMessages().referralEarnedTotal;
        ((TextView) view.findViewById(R.id.tvCashEarned)).setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(), earned));
        view.findViewById(R.id.ivBack).setOnClickListener(v -> listener.onClose());
        view.findViewById(R.id.rlRefer).setOnClickListener(v -> listener.showReferralTypes());
        view.findViewById(R.id.rlEarnings).setOnClickListener(v -> listener.showReferralEarnings());
    }

    /** Keeps the content below the status bar (the host draws behind it). */
    public void applyTopInset(int topInset) {
        if (getView() != null) {
            getView().setPadding(0, topInset, 0, 0);
        }
    }

    /** Back is never consumed here: the host pops its own screens. */
    public boolean handleBackPress() {
        return false;
    }

    public interface InteractionListener {
        void onClose();

        void showReferralTypes();

        void showReferralEarnings();
    }
}
