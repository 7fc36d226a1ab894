/*
 * Adds an EmergencyContactOperationsFragment for the given engagement, list mode and car pool
 * flags to the container and commits; the activity passed in has to be a FragmentActivity, or the
 * cast throws.
 */
package product.clicklabs.jugnoo.emergency;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.emergency.fragments.EmergencyContactOperationsFragment;

/** Opens the emergency screens over a container; each goes on the back stack under its class name. */
public class FragTransUtils {

    /**
     * commitAllowingStateLoss lets the commit go through even after the activity's state is saved,
     * with the add possibly lost if the activity is then recreated.
     */
    public void openContactsListFragment(Activity activity, View container, String engagementId, ContactsListAdapter.ListMode listMode,
                                         boolean isCpRide, boolean isCpDriver) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(container.getId(), EmergencyContactOperationsFragment.newInstance(engagementId, listMode, isCpRide, isCpDriver),
                        EmergencyContactOperationsFragment.class.getName())
                .addToBackStack(EmergencyContactOperationsFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
