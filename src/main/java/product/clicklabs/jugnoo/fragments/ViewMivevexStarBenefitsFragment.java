/*
 * Lists the user's subscription benefits and opens the membership screen from its upgrade button.
 * ButterKnife binds the annotated views and the click handler in onCreateView. The view binding is
 * released in onDestroyView, so the bound fields are only valid between those two calls.
 */
package product.clicklabs.jugnoo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.StarMembershipAdapter;
import product.clicklabs.jugnoo.utils.NonScrollListView;

/** The star membership's benefits, with the way to upgrade. */
public class ViewMivevexStarBenefitsFragment extends Fragment {

    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and cannot be used before
     * it runs.
     */
    @BindView(R.id.rv_benefits)
    NonScrollListView rvBenefits;
    @BindView(R.id.btn_upgrade_now)
    Button btnUpgradeNow;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_mivevex_star_benefits, container, false);
        // The binding must happen before rvBenefits is used on the next line. The Unbinder is kept
        // so that onDestroyView can release it.
        unbinder = ButterKnife.bind(this, rootView);
        // The benefits come from the subscription data in the global Data.userData, which must
        // already be loaded.
        rvBenefits.setAdapter(new StarMembershipAdapter(requireActivity(), Data.userData.getSubscriptionData().getBenefits(),
                new StarMembershipAdapter.Callback() {
                }));
        return rootView;
    }

    @OnClick(R.id.btn_upgrade_now)
    void onClick() {
        startActivity(new Intent(requireActivity(), MivevexStarActivity.class));
        // This applies the slide animation to the activity that was just started.
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed stops the fragment from holding on to that view's
        // widgets.
        unbinder.unbind();
    }
}
