/*
 * Screen shown while an emergency alert is active for a ride: it raises the alert once, then
 * offers calling a helpline, calling saved contacts and turning the alert off. Ride identifiers
 * come in through the arguments Bundle written by newInstance and read back in onCreateView, and
 * each API call and the contacts screen take them from there. A preference flag,
 * sp_emergency_mode_enabled, is shared state: enableEmergencyMode contacts the server only while
 * it is 0 and sets it to 1 on success, so a reopened screen just shows the alert panel. Disabling
 * ends by asking an EmergencyActivity host to go back; under other hosts nothing closes.
 */
package product.clicklabs.jugnoo.emergency.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiEmergencyAlert;
import product.clicklabs.jugnoo.apis.ApiEmergencyDisable;
import product.clicklabs.jugnoo.base.BaseFragment;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.FragTransUtils;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

@SuppressLint("ValidFragment")
public class EmergencyModeEnabledFragment extends BaseFragment {

    private View rootView;
    private FragmentActivity activity;

    private RelativeLayout rootLayout;
    private TextView titleText;
    private ImageView closeButton;
    private TextView subtitleText;
    private TextView appNameText;
    private Button callEmergencyButton;
    private Button contactsButton;
    private Button disableButton;
    private LinearLayout alertLayout;

    /**
     * Copied from the arguments in onCreateView and null until then, so the API methods depend on
     * the view having been created first.
     */
    private String driverId, engagementId;
    private boolean isCpRide, isCpDriver;

    /**
     * Latest fix delivered through onLocationReceived; stays null until the first one arrives.
     */
    private Location lastLocation;

    /**
     * Prefers the fragment's own latest fix, else the location held statically by HomeActivity;
     * returns null when neither is set, and that value goes straight into raiseAlert.
     */
    private Location getLocationOrDefault() {
        if (lastLocation != null) {
            return lastLocation;
        }
        return HomeActivity.lastKnownLocation;
    }

    /**
     * Keys written here must match the ones read in onCreateView; a renamed key would silently
     * read back as null or false there.
     */
    public static EmergencyModeEnabledFragment newInstance(String driverId, String engagementId,
                                                           boolean isCpRide, boolean isCpDriver) {
        EmergencyModeEnabledFragment fragment = new EmergencyModeEnabledFragment();
        Bundle args = new Bundle();
        args.putString("driver_id", driverId);
        args.putString("engagement_id", engagementId);
        args.putBoolean("is_cp_ride", isCpRide);
        args.putBoolean("is_cp_driver", isCpDriver);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only an EmergencyActivity host is asked to go back; under any other activity the back button
     * and a successful disable leave the screen in place.
     */
    private void closeEmergencyActivity() {
        if (activity instanceof EmergencyActivity) {
            ((EmergencyActivity) activity).goBack();
        }
    }

    /**
     * Keeps the base-class handling and records the fix so getLocationOrDefault can prefer it over
     * HomeActivity's copy.
     */
    @Override
    public void onLocationReceived(Location location) {
        super.onLocationReceived(location);
        lastLocation = location;
    }

    public void enableEmergencyMode() {
        // The flag makes the alert one-shot: with 0 the server alert is raised, with any other
        // value the panel is simply shown again.
        if (Prefs.with(activity).getInt("sp_emergency_mode_enabled", 0) == 0) {
            // The panel stays hidden until the server confirms the alert.
            alertLayout.setVisibility(View.GONE);

            // raiseAlert gets the best-known Location, an empty string and the ride identifiers;
            // the callback's latitude and longitude come separately from LocationFetcher's saved
            // values.
            new ApiEmergencyAlert(activity, new ApiEmergencyAlert.Callback() {
                @Override
                public void onSuccess() {
                    // Order on success: show the panel, persist the flag so later calls skip the
                    // API, then set HomeActivity's static cachedRideStatus to 1.
                    alertLayout.setVisibility(View.VISIBLE);
                    Prefs.with(activity).save("sp_emergency_mode_enabled", 1);
                    HomeActivity.cachedRideStatus = 1;
                }

                // On failure the panel stays hidden and the flag stays 0, so the next call tries
                // the server again.
                @Override
                public void onFailure() {

                }

                @Override
                public double getLatitude() {
                    return LocationFetcher.getSavedLatitude(activity);
                }

                @Override
                public double getLongitude() {
                    return LocationFetcher.getSavedLongitude(activity);
                }
            }).raiseAlert(getLocationOrDefault(), "", driverId, engagementId, isCpRide, isCpDriver);
        } else {
            alertLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each retry builds a fresh ApiEmergencyDisable with the same identifiers; only success leaves
     * this screen.
     */
    public void disableEmergencyMode() {
        new ApiEmergencyDisable(activity, new ApiEmergencyDisable.Callback() {
            @Override
            public void onSuccess() {
                closeEmergencyActivity();
            }

            @Override
            public void onRetry(View view) {
                disableEmergencyMode();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onDismiss(View view) {

            }
        }).emergencyDisable(engagementId, isCpRide, isCpDriver);
    }

    /**
     * Request code 1011 is the only one handled, and it is the only path in this class into
     * enableEmergencyMode; other codes are ignored.
     */
    @Override
    public void permissionGranted(int requestCode) {
        switch (requestCode) {
            case 1011:
                enableEmergencyMode();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emergency_mode_enabled, container, false);

        // getArguments() is assumed non-null, which holds when the fragment comes from
        // newInstance.
        driverId = getArguments().getString("driver_id");
        engagementId = getArguments().getString("engagement_id");
        isCpRide = getArguments().getBoolean("is_cp_ride");
        isCpDriver = getArguments().getBoolean("is_cp_driver");

        // Captured here and used later by the click handlers and API callbacks.
        this.activity = getActivity();

        rootLayout = rootView.findViewById(R.id.rootLayout);

        // A failure in ASSL is only logged, so inflation goes on without it.
        try {
            new ASSL(activity, rootLayout, 1134, 720, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        titleText = (TextView) rootView.findViewById(R.id.titleText);
        titleText.setTypeface(Fonts.getRegularTypeface(activity));
        closeButton = (ImageView) rootView.findViewById(R.id.backButton);

        subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
        subtitleText.setTypeface(Fonts.getRegularTypeface(activity));

        appNameText = (TextView) rootView.findViewById(R.id.appNameText);
        appNameText.setTypeface(Fonts.getRegularTypeface(activity));
        // Fills the format argument of the subtitle string with the app name resource.
        appNameText.setText(getString(R.string.emergency_mode_activated_subtitle, getString(com.razorpay.R.string.app_name)));

        TextView instructionText = rootView.findViewById(R.id.instructionText);
        instructionText.setTypeface(Fonts.getRegularTypeface(activity));

        callEmergencyButton = (Button) rootView.findViewById(R.id.callEmergencyButton);
        callEmergencyButton.setTypeface(Fonts.getRegularTypeface(activity));

        contactsButton = (Button) rootView.findViewById(R.id.contactsButton);
        contactsButton.setTypeface(Fonts.getRegularTypeface(activity));

        disableButton = (Button) rootView.findViewById(R.id.disableButton);
        disableButton.setTypeface(Fonts.getRegularTypeface(activity));

        titleText.getPaint().setShader(Utils.getTextGradientShader(activity, titleText));

        alertLayout = rootView.findViewById(R.id.alertLayout);
        // One listener serves all four buttons and dispatches on view id; the close control's id
        // is backButton, though its field is closeButton.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.backButton:
                        closeEmergencyActivity();
                        break;
                    case R.id.contactsButton:
                        if (activity instanceof EmergencyActivity) {
                            // Opens the contacts list in call mode inside the EmergencyActivity
                            // container, carrying the same ride identifiers; under another host
                            // the tap does nothing.
                            new FragTransUtils().openContactsListFragment(activity,
                                    ((EmergencyActivity) activity).getContainer(),
                                    engagementId, ContactsListAdapter.ListMode.CALL_CONTACTS, isCpRide, isCpDriver);
                        }
                        break;
                    case R.id.disableButton:
                        disableEmergencyMode();
                        break;
                    case R.id.callEmergencyButton:
                        // Dials the number stored under emergency_no, falling back to the
                        // helpline_1 string when none is saved.
                        Utils.openCallIntent(activity,
                                Prefs.with(activity)
                                        .getString("emergency_no", getString(R.string.helpline_1)));
                        break;
                }
            }
        };

        closeButton.setOnClickListener(clickListener);
        callEmergencyButton.setOnClickListener(clickListener);
        contactsButton.setOnClickListener(clickListener);
        disableButton.setOnClickListener(clickListener);

        // Called only after alertLayout is bound, which enableEmergencyMode, reached through
        // permissionGranted, writes to.
        checkLocationPermission();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views ASSL scaled, then requests a garbage collection.
        ASSL.releaseViews(rootView);
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the session is checked again and location updates restart with this
        // fragment passed as the target.
        HomeActivity.verifyUserSession(activity);
        getLocationUpdater().start(this, 10000L);
    }
}
