/*
 * Hosts the find-a-car screen. It inflates a layout with a drawer, wires a MenuBar to that drawer
 * and shows FindACarFragment in the container, and it exposes the menu bar and a drawer opener to
 * other code.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.activities;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;

public class FindACarActivity extends BaseAppCompatActivity {

    private DrawerLayout drawerLayout;
    private MenuBar menuBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_a_car);
        drawerLayout = findViewById(R.id.drawerLayout);
        menuBar = new MenuBar(this, drawerLayout);
        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and replacing it would discard that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FindACarFragment.Companion.newInstance()).commit();
        }
    }

    public MenuBar getMenuBar() {
        return menuBar;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }
}
