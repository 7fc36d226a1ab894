/*
 * Shows EnableVehicleFragment in the shared container layout; the fragment takes the vehicle from
 * this activity's intent, under an extra named after this class.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities;

import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import javax.inject.Inject;
import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment;

public class EnableVehiclesFormListActivity extends BaseAppCompatActivity {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would discard the restored one and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new EnableVehicleFragment()).commit();
        }
    }
}
