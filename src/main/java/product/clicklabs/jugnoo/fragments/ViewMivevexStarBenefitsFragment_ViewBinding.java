/*
 * Connects a ViewMivevexStarBenefitsFragment's view fields to views found by id in a given root
 * view, and sends taps on the upgrade button to the fragment's onClick. The constructor looks up
 * the benefits list, the button and the root layout, and fails through Utils if any of them is
 * missing. unbind clears those fields and the button's listener, and can run only once.
 */
package product.clicklabs.jugnoo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.NonScrollListView;

public class ViewMivevexStarBenefitsFragment_ViewBinding implements Unbinder {
  private ViewMivevexStarBenefitsFragment target;

  // Upgrade button, kept so its click listener can be cleared on unbind
  private View viewBtnUpgradeNow;

  public ViewMivevexStarBenefitsFragment_ViewBinding(final ViewMivevexStarBenefitsFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvBenefits = Utils.findRequiredViewAsType(source, R.id.rv_benefits, "field 'rvBenefits'", NonScrollListView.class);
    view = Utils.findRequiredView(source, R.id.btn_upgrade_now, "field 'btnUpgradeNow' and method 'onClick'");
    target.btnUpgradeNow = Utils.castView(view, R.id.btn_upgrade_now, "field 'btnUpgradeNow'", Button.class);
    viewBtnUpgradeNow = view;
    // The debouncing listener drops a repeat tap that arrives before the first one is handled, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewMivevexStarBenefitsFragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBenefits = null;
    target.btnUpgradeNow = null;
    target.rootLayout = null;

    viewBtnUpgradeNow.setOnClickListener(null);
    viewBtnUpgradeNow = null;
  }
}
