/*
 * Hosts the pending requests fragment in a plain container layout, and the fragment does all
 * loading and display.
 */
package product.clicklabs.jugnoo.home.pendingrides;

import android.os.Bundle;

import product.clicklabs.jugnoo.BaseFragmentActivity;
import product.clicklabs.jugnoo.R;

/** The pending requests screen (from the side menu). */
public class PendingRidesActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Adds the fragment only on first creation. After a recreate, the fragment manager
        // restores the fragment it had, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PendingRidesFragment.Companion.newInstance(), PendingRidesFragment.class.getName())
                    .commit();
        }
    }
}
