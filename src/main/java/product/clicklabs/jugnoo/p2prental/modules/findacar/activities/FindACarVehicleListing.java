/*
 * Shows the vehicle listing fragment in its container and exposes the floating filter button so it
 * can be fetched, shown or hidden.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.activities;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarVehicleListingFragment;

public class FindACarVehicleListing extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_a_car_vehicle_listing);
        if (savedInstanceState == null) {
            // Runs only on a fresh start, because after recreation the fragment manager restores
            // the listing and replacing it would lose that fragment's state.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FindACarVehicleListingFragment.Companion.newInstance()).commit();
        }
    }

    public FloatingActionButton getFilterButton() {
        return findViewById(R.id.fabFilter);
    }

    public void showFilterButton(boolean show) {
        // GONE also frees the button's layout space, and findViewById runs again on each call.
        getFilterButton().setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
