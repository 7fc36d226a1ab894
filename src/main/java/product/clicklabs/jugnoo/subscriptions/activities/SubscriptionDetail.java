/*
 * Shows the subscription detail screen. On a fresh start the activity puts a
 * SubscriptionDetailFragment into its container, and on each resume it registers itself as the
 * application's current activity.
 */
package product.clicklabs.jugnoo.subscriptions.activities;

import android.os.Bundle;
import android.view.View;

import com.razorpay.R;

import java.util.LinkedHashMap;
import java.util.Map;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.subscriptions.fragment.SubscriptionDetailFragment;

public final class SubscriptionDetail extends BaseAppCompatActivity {
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  /**
   * Built with every activity instance. After recreation this new one is never attached, because
   * the fragment manager restores the earlier fragment.
   */
  private SubscriptionDetailFragment fragment = SubscriptionDetailFragment.Companion.newInstance();

  private final void showDetailFragment() {
    // commitNow applies the replace synchronously, so the fragment is attached before onCreate
    // returns.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(product.clicklabs.jugnoo.R.layout.subscription_detail_activity);
    // Skipped when state is restored, so a rotation does not place a second fragment over the
    // restored one.
    if (savedInstanceState == null) {
      showDetailFragment();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    MyApplication.getInstance().setCurrentActivity(this);
  }
}
