/*
 * Hosts MyVehiclesFragment in the container layout, where the fragment loads and shows the owner's
 * vehicles.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities;

import android.os.Bundle;
import javax.inject.Inject;
import retrofit2.Retrofit;
import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment;

public class MyVehiclesActivity extends BaseAppCompatActivity {

    @Inject
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // On recreation the restored fragment is already in the container, so this runs only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyVehiclesFragment()).commit();
        }
    }
}
