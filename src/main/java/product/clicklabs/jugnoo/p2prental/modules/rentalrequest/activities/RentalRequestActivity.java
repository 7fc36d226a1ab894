/*
 * Hosts RentalRequestFragment in R.id.container of the shared container layout.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities;

import android.os.Bundle;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment;

public class RentalRequestActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // This runs only on a fresh start. After recreation the FragmentManager restores the
        // fragment itself, and replacing it again would discard that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, RentalRequestFragment.Companion.newInstance()).commit();
        }
    }
}
