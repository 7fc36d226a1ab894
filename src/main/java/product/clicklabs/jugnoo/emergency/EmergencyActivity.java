/*
 * Reads the mode, engagement id and car pool flags from the launching intent and places the
 * matching first fragment in one container: EmergencyModeEnabledFragment for the activate mode, or
 * a contacts list through FragTransUtils for the others. Later screens are added over it by
 * openAddEmergencyContacts, and goBack and the back key pop them until only the first is left,
 * then finish.
 */
package product.clicklabs.jugnoo.emergency;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.emergency.fragments.AddEmergencyContactsFragment;
import product.clicklabs.jugnoo.emergency.fragments.EmergencyModeEnabledFragment;

/**
 * Emergency screens, opened in the mode the intent's emergency_activity_mode names: emergency
 * mode for the ride, the ride status to send to contacts, or the saved emergency contacts.
 */
public class EmergencyActivity extends BaseAppCompatActivity {

    /**
     * Shared limit on how many emergency contacts may be added; nothing in this class checks it.
     */
    public static final int MAX_EMERGENCY_CONTACTS_ALLOWED_TO_ADD = 5;

    /**
     * Modes travel in the intent as these integer codes, not as enum names.
     */
    public enum EmergencyActivityMode {
        EMERGENCY_ACTIVATE(0), SEND_RIDE_STATUS(1), EMERGENCY_CONTACTS(2);

        private final int ordinal;

        EmergencyActivityMode(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }

    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        container = findViewById(R.id.container);
        // After a recreation the fragment manager restores the fragments itself; adding them again
        // here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        // A missing mode extra means EMERGENCY_ACTIVATE.
        int mode = getIntent().getIntExtra("emergency_activity_mode", EmergencyActivityMode.EMERGENCY_ACTIVATE.getOrdinal());
        String engagementId = getIntent().getStringExtra("engagement_id");
        boolean isCpRide = getIntent().getBooleanExtra("is_cp_ride", false);
        boolean isCpDriver = getIntent().getBooleanExtra("is_cp_driver", false);
        if (mode == EmergencyActivityMode.EMERGENCY_ACTIVATE.getOrdinal()) {
            // Tagged and named on the back stack by the fragment's class name; driver_id is passed
            // on only in this mode.
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), EmergencyModeEnabledFragment.newInstance(getIntent().getStringExtra("driver_id"), engagementId,
                            isCpRide, isCpDriver), EmergencyModeEnabledFragment.class.getName())
                    .addToBackStack(EmergencyModeEnabledFragment.class.getName())
                    .commit();
        } else {
            // Any mode other than 0 lands here: 1 opens the list to send the ride status, and
            // every other code, such as 2 or 7, opens the saved contacts.
            new FragTransUtils().openContactsListFragment(this, container, engagementId,
                    mode == EmergencyActivityMode.SEND_RIDE_STATUS.getOrdinal() ? ContactsListAdapter.ListMode.SEND_RIDE_STATUS
                            : ContactsListAdapter.ListMode.EMERGENCY_CONTACTS, isCpRide, isCpDriver);
        }
    }

    public View getContainer() {
        return container;
    }

    /**
     * The phone's contacts to add as emergency contacts, over the screen shown, which is hidden until
     * they close (the contacts screen then loads its contacts again).
     */
    public void openAddEmergencyContacts() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment shown = getSupportFragmentManager().findFragmentById(container.getId());
        if (shown != null) {
            // Hidden, not removed, so its views and state remain for when popping the add shows it
            // again.
            transaction.hide(shown);
        }
        transaction.add(container.getId(), new AddEmergencyContactsFragment(), AddEmergencyContactsFragment.class.getName())
                .addToBackStack(AddEmergencyContactsFragment.class.getName())
                .commit();
    }

    /** Closes the screen on top; the activity ends with its last screen. */
    public void goBack() {
        // The first fragment is itself on the back stack, so a count of 1 means only it is left
        // and popping it would empty the container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Routes the system back key through goBack, so it pops screens the same way and finishes
     * instead of leaving an empty container.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
}
