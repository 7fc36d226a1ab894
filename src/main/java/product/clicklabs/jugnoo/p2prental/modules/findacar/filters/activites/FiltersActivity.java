/*
 * Hosts the filters fragment in one container, adding it only on a fresh start because after
 * recreation the fragment manager brings it back itself.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites;

import android.os.Bundle;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments.FiltersFragment;

public class FiltersActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FiltersFragment.Companion.newInstance()).commit();
        }
    }
}
