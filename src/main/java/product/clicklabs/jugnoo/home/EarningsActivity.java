/*
 * Hosts ReferralEarningsFragment in a plain container layout.
 */
package product.clicklabs.jugnoo.home;

import android.os.Bundle;

import product.clicklabs.jugnoo.BaseFragmentActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.fragments.ReferralEarningsFragment;

/** The user's ride earnings (from the side menu). */
public class EarningsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ReferralEarningsFragment.newInstance(false), ReferralEarningsFragment.class.getName())
                    .commit();
        }
    }
}
