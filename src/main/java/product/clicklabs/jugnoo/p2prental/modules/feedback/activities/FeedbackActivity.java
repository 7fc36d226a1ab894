/*
 * Hosts one feedback fragment. onCreate sets the layout, runs Dagger Android injection and the
 * base class status-bar colour, then puts the fragment into R.id.container only on a fresh start.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.activities;

import android.os.Bundle;
import android.view.View;

import product.clicklabs.jugnoo.R;

import dagger.android.AndroidInjection;

import java.util.LinkedHashMap;
import java.util.Map;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment;

public final class FeedbackActivity extends BaseAppCompatActivity {


    /**
     * On a restore this field still gets a new instance, but it is never added, because
     * addFragment runs only when bundle is null.
     */
    private FeedbackFragment fragment = FeedbackFragment.Companion.newInstance();

    public FeedbackActivity() {
    }

    private final void addFragment() {
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, this.fragment).commit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.p2_prental_feedback_activity);
        AndroidInjection.inject(this);
        super.setStatusBarColor();
        // A non-null bundle means the fragment manager restores the earlier fragment itself, so
        // replacing it here would throw away that restored state.
        if (bundle == null) {
            this.addFragment();
        }

    }

    public Map<Integer, View> views = new LinkedHashMap<>();
}
