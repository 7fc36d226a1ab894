/*
 * Hosts the T20 schedule fragment in a plain container. Back from this screen closes the activity.
 */
package product.clicklabs.jugnoo.t20;

import android.os.Bundle;

import product.clicklabs.jugnoo.BaseFragmentActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.t20.fragments.T20ScheduleFragment;

/** The T20 match schedule screen (from the side menu). */
public class T20Activity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // On recreation the fragment manager restores the schedule fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new T20ScheduleFragment(), T20ScheduleFragment.class.getName()).commit();
        }
    }

    public void performBackPressed() {
        finish();
    }
}
