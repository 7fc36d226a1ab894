/*
 * Screen for an upcoming ride's drop location. It either returns the ride's stored drop address at
 * once or hosts a location-search fragment for picking one. onCreate reads the ride and request
 * code from the launching intent and sets the title and hint to match. When direct_confirm is set,
 * it splits the stored address into parts and finishes with the result, or with RESULT_CANCELED if
 * parsing fails; otherwise it opens the delivery-address fragment. Back presses go through the
 * hosted fragments before the screen finishes, and saving through the home/work address API also
 * ends the screen.
 */
package product.clicklabs.jugnoo.home.schedulerides;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.home.TransactionUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import product.clicklabs.jugnoo.BaseFragmentActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.ProgressWheel;
import product.clicklabs.jugnoo.utils.Utils;

public class UpcomingRideModifyLocation extends BaseFragmentActivity {
    private LinearLayout rootLayout;
    /**
     * This is 0 unless the intent carried request_code. The values 200, 300 and 400 pick the title
     * and hint in onCreate, and saveAddress passes the value on from the help dialog.
     */
    private int requestCode;
    private RelativeLayout containerLayout;
    private TextView titleText, errorText;
    private ImageView backButton, helpButton, clearButton;
    private EditText addressEditText;
    private TransactionUtils transactionUtils;
    /**
     * Set to null in onCreate when the ride has no drop address; buildAddressBundle adds placeId
     * only when this is non-null.
     */
    private SearchResult searchResult;
    /**
     * Read from the "address" extra only when the intent also carried request_code, and sent back
     * to the caller by returnResult.
     */
    private UpcomingRide ride;
    private ProgressWheel progressWheel;
    private RelativeLayout loadingLayout;
    /**
     * Created on the first saveAddress call and reused afterwards, so its callback is registered
     * once per screen.
     */
    private ApiAddHomeWorkAddress addHomeWorkApi;
    private final String className = UpcomingRideModifyLocation.class.getSimpleName();
    /**
     * True only when the ride's drop address is non-empty; the help dialog passes it to the
     * address API.
     */
    private boolean hasAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_ride_modify_location);

        rootLayout = (LinearLayout) findViewById(R.id.root);
        new ASSL(UpcomingRideModifyLocation.this, rootLayout, 1134, 720, false);

        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setTypeface(Fonts.getRegularTypeface(this));
        backButton = (ImageView) findViewById(R.id.backImg);
        helpButton = (ImageView) findViewById(R.id.helpImg);
        // Starts hidden, so the help listener set below fires only once the button is made
        // visible.
        helpButton.setVisibility(View.GONE);

        titleText.getPaint().setShader(Utils.getTextGradientShader(this, titleText));

        addressEditText = (EditText) findViewById(R.id.addressEditText);
        addressEditText.setTypeface(Fonts.getRegularTypeface(this));

        errorText = (TextView) findViewById(R.id.errorText);
        errorText.setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);

        clearButton = (ImageView) findViewById(R.id.clearButton);
        clearButton.setVisibility(View.GONE);
        progressWheel = (ProgressWheel) findViewById(R.id.progressBar);
        containerLayout = (RelativeLayout) findViewById(R.id.container);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressEditText.setText("");
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPopup.showTwoButtonDialogDefault(UpcomingRideModifyLocation.this, "",
                        getString(R.string.home_work_help_text), getString(R.string.check_home),
                        getString(R.string.cancel_label),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming saves the current search result in edit mode with
                                // address id 0, reusing this screen's hasAddress and request code;
                                // the API's success callback then finishes the screen.
                                saveAddress(getSearchResult(), true, 0, hasAddress(), getRequestCode());
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        false, false);
            }
        });

        // Without request_code, ride stays null and requestCode stays 0, so the layout's own title
        // and hint remain.
        if (getIntent().hasExtra("request_code")) {
            requestCode = getIntent().getIntExtra("request_code", 200);

            ride = (UpcomingRide) getIntent().getSerializableExtra("address");
            // TextUtils.isEmpty treats a null drop address as empty, so such rides also take the
            // add-address branch; a request code other than 200, 300 or 400 leaves the title
            // unchanged.
            if (TextUtils.isEmpty(ride.getDropAddress())) {
                hasAddress = false;
                searchResult = null;
                if (requestCode == 200) {
                    titleText.setText(R.string.title_activity_add_address);
                    addressEditText.setHint(R.string.enter_address);
                } else if (requestCode == 300) {
                    titleText.setText(R.string.title_activity_work);
                    addressEditText.setHint(R.string.enter_work_address);
                } else if (requestCode == 400) {
                    titleText.setText(R.string.title_activity_home);
                    addressEditText.setHint(R.string.enter_home_address);
                }
            } else {
                hasAddress = true;
                if (!ride.getDropAddress().isEmpty()) {
                    titleText.setText(getString(R.string.change_address_title, "Home"));
                    String address = getString(R.string.enter_address_hint, "home");
                    addressEditText.setHint(address);

                    addressEditText.setText(ride.getDropAddress().toString());
                    // Puts the cursor after the pre-filled address so editing continues from its
                    // end.
                    addressEditText.setSelection(addressEditText.getText().length());
                } else {
                    titleText.setText(R.string.title_activity_home);
                    addressEditText.setHint(R.string.enter_home_address);
                }
            }
        }

        // direct_confirm skips the search UI. A stored address that parses returns at once, while
        // a parse failure, signalled by an empty bundle, finishes with RESULT_CANCELED and an
        // empty intent.
        if (getIntent().getBooleanExtra("direct_confirm", false)) {
            Bundle bundle = buildAddressBundle();
            if (bundle.isEmpty()) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                returnResult(bundle);
            }
        } else {
            showLocationSearch();
        }
    }

    /**
     * Rebuilds address parts by splitting the drop address on commas and reading from the end,
     * paired with drop coordinates parsed from text. Any exception, such as a missing ride or a
     * non-numeric latitude, is caught and yields an empty Bundle, which onCreate treats as
     * failure. Example: "S1, S2, R, A, C, P" reversed is [P, C, A, R, S2, S1]. That gives pincode
     * P, city C, area A and route R. Because six parts exceed five, the street is rebuilt as "S1,
     * S2".
     */
    private Bundle buildAddressBundle() {
        try {
            // Reads the extra again rather than using the ride field, so this does not depend on
            // request_code being present.
            UpcomingRide ride = (UpcomingRide) getIntent().getSerializableExtra("address");
            final double latitude = Double.parseDouble(ride.getOpDropLatitude());
            final double longitude = Double.parseDouble(ride.getOpDropLongitude());
            // Arrays.asList wraps the split array as a fixed-size list, which Collections.reverse
            // can still reorder in place.
            List<String> list = Arrays.asList(ride.getDropAddress().split(","));

            // Address parts are read from the end: pincode, city, area, route, then street
            Collections.reverse(list);
            String[] addressComponents = list.toArray(new String[0]);

            String currentPinCode = "";
            String currentCity = "";
            String currentArea = "";
            String currentRoute = "";
            String currentStreet = "";

            // Each slot is filled only if that part exists and is not blank after trimming;
            // otherwise it stays empty. With fewer than five parts, the slots nearest the street
            // stay empty.
            if (addressComponents.length > 0 && !TextUtils.isEmpty(addressComponents[0].trim())) {
                currentPinCode = currentPinCode + addressComponents[0].trim();
            }

            if (addressComponents.length > 1 && !TextUtils.isEmpty(addressComponents[1].trim())) {
                currentCity = currentCity + addressComponents[1].trim();
            }

            if (addressComponents.length > 2 && !TextUtils.isEmpty(addressComponents[2].trim())) {
                currentArea = currentArea + addressComponents[2].trim();
            }

            if (addressComponents.length > 3 && !TextUtils.isEmpty(addressComponents[3].trim())) {
                currentRoute = currentRoute + addressComponents[3].trim();
            }

            if (addressComponents.length > 4 && !TextUtils.isEmpty(addressComponents[4].trim())) {
                currentStreet = currentStreet + addressComponents[4].trim();
            }

            // With six or more parts, every part from index 4 onward belongs to the street.
            // Walking down from the last index joins them with ", " in the address's original
            // left-to-right order, replacing the single part taken above.
            if (addressComponents.length > 5) {
                currentStreet = "";
                for (int i = addressComponents.length - 1; i > 3; i--) {
                    if (currentStreet.equalsIgnoreCase("")) {
                        currentStreet = addressComponents[i].trim();
                    } else {
                        currentStreet = currentStreet + ", " + addressComponents[i].trim();
                    }
                }
            }
            // returnResult reads these keys back but forwards only the coordinates and the route.
            Bundle extras = new Bundle();
            extras.putString("current_street", currentStreet);
            extras.putString("current_route", currentRoute);
            extras.putString("current_area", currentArea);
            extras.putString("current_city", currentCity);
            extras.putString("current_pincode", currentPinCode);
            extras.putDouble("current_latitude", latitude);
            extras.putDouble("current_longitude", longitude);
            if (searchResult != null) {
                extras.putString("placeId", searchResult.getPlaceId());
            }
            return extras;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Returns the add-to-address-book fragment only when it is the top back-stack entry, matched
     * by entry name against its class name; otherwise it returns null. It needs at least one
     * back-stack entry, since it reads index count minus 1.
     */
    public AddToAddressBookFragment getAddToAddressBookFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        if (fragTag.equalsIgnoreCase(AddToAddressBookFragment.class.getName())) {
            return (AddToAddressBookFragment) fragmentManager.findFragmentByTag(fragTag);
        } else {
            return null;
        }

    }

    /**
     * Finds the fragment tagged with the top back-stack entry's name. With an empty back stack,
     * getBackStackEntryAt throws inside the try, so this returns null.
     */
    public Fragment getCurrentFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String fragTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            Fragment fragment = fragmentManager.findFragmentByTag(fragTag);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the helper on first use and returns the same instance on later calls.
     */
    public TransactionUtils getTransactionUtils() {
        if (transactionUtils == null) {
            return transactionUtils = new TransactionUtils();
        }
        return transactionUtils;
    }

    /**
     * On success the screen finishes with the API's message as the PLACE extra: an empty message
     * gives RESULT_CANCELED and any other gives RESULT_OK. The retry, no-retry and failure
     * callbacks do nothing, so the screen stays open in those cases.
     */
    public void saveAddress(SearchResult searchResult,
                            boolean editMode, int addressId, boolean hasAddress, int requestCode) {
        if (addHomeWorkApi == null) {
            addHomeWorkApi = new ApiAddHomeWorkAddress(this, new ApiAddHomeWorkAddress.Callback() {
                @Override
                public void onSuccess(SearchResult searchResult, String message, boolean flag,
                              String value) {

                    Intent intent = new Intent();
                    intent.putExtra("PLACE", message);

                    if ("".equalsIgnoreCase(message)) {
                        setResult(RESULT_CANCELED, intent);
                    } else {
                        setResult(RESULT_OK, intent);
                    }

                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }

                @Override
                public void onRetry(View view) {
                }

                @Override
                public void onNoRetry(View view) {
                }

                @Override
                public void onFailure() {
                }
            });
        }
        addHomeWorkApi.addHomeWorkAddress(searchResult, editMode, addressId,
                hasAddress, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends back only the coordinates and route from the bundle, plus the ride field; street,
     * area, city, pincode and placeId are not forwarded. A missing coordinate key reads as 0.0.
     */
    public void returnResult(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("current_latitude", bundle.getDouble("current_latitude"));
        intent.putExtra("current_longitude", bundle.getDouble("current_longitude"));
        intent.putExtra("current_route", bundle.getString("current_route"));
        intent.putExtra("address", ride);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * The delivery-address fragment gets first refusal: when it is on top and its
     * handleBackPressed returns true, nothing else happens. Otherwise, an add-to-address-book
     * fragment with unsaved changes asks before leaving. With one back-stack entry left the screen
     * finishes with RESULT_CANCELED; with more, the default back handling pops the top entry.
     */
    public void handleBackPress() {
        boolean clear = true;
        if (getCurrentFragment() instanceof DeliveryAddressesFragment) {
            clear = !getDeliveryAddressesFragment().handleBackPressed();
        }
        if (clear) {
            final AddToAddressBookFragment fragment = getAddToAddressBookFragment();
            if (fragment != null && fragment.hasUnsavedChanges) {
                DialogPopup.showTwoButtonDialogDefault(UpcomingRideModifyLocation.this, "",
                        getString(R.string.discard_detail_msg), getString(R.string.action_yes), getString(R.string.cancel_label),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the flag before calling again makes the second pass
                                // skip this dialog and go on to pop or finish.
                                fragment.hasUnsavedChanges = false;
                                handleBackPress();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        false, false);
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Looks the fragment up by its class name as tag rather than by back-stack position; the
     * result is null if nothing is attached under that tag.
     */
    public DeliveryAddressesFragment getDeliveryAddressesFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragTag = DeliveryAddressesFragment.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(fragTag);
        return (DeliveryAddressesFragment) fragment;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the toolbar back button.
        handleBackPress();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views that were handed to ASSL in onCreate.
        ASSL.releaseViews(rootLayout);
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public EditText getAddressEditText() {
        return addressEditText;
    }

    public ImageView getHelpButton() {
        return helpButton;
    }

    public ImageView getClearButton() {
        return clearButton;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

    public RelativeLayout getLoadingLayout() {
        return loadingLayout;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getErrorText() {
        return errorText;
    }

    /**
     * Null when the intent lacked request_code, since only that branch of onCreate sets ride.
     */
    public UpcomingRide getUpcomingRide() {
        return ride;
    }

    /**
     * Reflects whether the ride had a non-empty drop address when onCreate ran.
     */
    public boolean hasAddress() {
        return hasAddress;
    }

    public void showLocationSearch() {
        // Opens the delivery-address fragment in the container layout through the shared
        // TransactionUtils instance.
        getTransactionUtils().openDeliveryAddressesFragment(this, containerLayout, false);
    }
}
