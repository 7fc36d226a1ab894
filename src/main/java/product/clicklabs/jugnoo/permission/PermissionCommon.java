/*
 * Wraps Android runtime permission requests for one activity or fragment and reports the outcome
 * to a PermissionListener under the caller's own request code. checkAndRequest drops permissions
 * that are already granted, then does one of four things: reports success at once, shows a
 * rationale snackbar, shows a contacts or location explanation dialog, or asks the system
 * directly. System results are handled in onRequestPermissionsResult, which tells the two internal
 * request codes apart. It shows a settings snackbar when a permission can no longer be asked, and
 * it can offer a retry dialog. The latest request's code and permission array live in fields, so
 * an instance handles one request at a time.
 */
package product.clicklabs.jugnoo.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

public final class PermissionCommon{

    // request codes used for the system permission requests
    private final static int PERMISSION_ALL = 8;
    /**
     * The caller's code never goes to the system; it is kept in requestCode and given to the
     * listener, e.g. a call with 101 is sent as 8 or 9 and reported back as 101.
     */
    private final static int PERMISSION_ASK = 9;

    /**
     * DEFAULT shows a rationale snackbar for the first missing permission that needs one,
     * PERMANENT reports onPermissionPermanentlyDenied in that case instead, and CUSTOM skips that
     * check altogether.
     */
    private final static int REQUEST_TYPE_DEFAULT = 1;
    private final static int REQUEST_TYPE_CUSTOM = 2;
    private final static int REQUEST_TYPE_PERMANENT = 3;

    /**
     * Context for strings, dialogs and the fallback request path; when built from a fragment it is
     * the fragment's host activity at construction time.
     */
    private Activity activity = null;

    /**
     * Null when built from an activity; otherwise requests go through the fragment while it is
     * attached, and rationale checks while it has a view.
     */
    private Fragment fragment = null;

    /**
     * Optional: every callback is null-checked, and without a listener a permission that can no
     * longer be asked still shows the settings snackbar.
     */
    private PermissionListener listener = null;

    /**
     * Permission array of the latest request, reused by the retry button and the PERMISSION_ASK
     * re-check; onRequestPermissionsResult may replace it with the array the system returned.
     */
    private String[] permissions = null;

    /**
     * Caller's code from the latest checkAndRequest that found missing permissions; every listener
     * callback after a system result reports this value.
     */
    private int requestCode;

    /**
     * Copied from checkAndRequest's showRationale; decides whether a plain denial under
     * PERMISSION_ALL opens the retry dialog.
     */
    private boolean showRationaleDialog = false;

    /**
     * Per-permission text that takes precedence over the built-in messages in
     * getPermissionMessage.
     */
    private HashMap<String, String> customMessages = null;

    /**
     * The activity's content view, used as the anchor for both snackbars.
     */
    private View rootView = null;

    /**
     * Built on first use and then reused, so later calls only change its text; its Settings action
     * stays the same.
     */
    private Snackbar snackbar = null;

    /**
     * Also reused, but createRationaleSnackbar's caller sets a new action each time.
     */
    private Snackbar rationaleSnackbar = null;

    /**
     * Loaded from resources the first time a built-in message needs the app name.
     */
    private String appName;

    public <Instance extends Activity> PermissionCommon(Instance activity) {
        this.activity = activity;
        this.rootView = activity.findViewById(android.R.id.content);
    }

    public <Instance extends Fragment> PermissionCommon(Instance fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.rootView = activity.findViewById(android.R.id.content);
    }

    public PermissionCommon setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionCommon setCustomMessages(HashMap<String, String> customMessages) {
        this.customMessages = customMessages;
        return this;
    }

    private boolean shouldShowRationale(String permission) {
        // The fragment is used only while it has a view; otherwise the activity answers. Android
        // returns true when the user has denied the permission before without choosing not to be
        // asked again, so false after a denial means the system dialog will no longer appear.
        return fragment != null && fragment.getView() != null ? fragment.shouldShowRequestPermissionRationale(permission) : ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Cancel action of the contacts dialog, so cancelling requests nothing and calls no listener
     * method.
     */
    private static void ignoreClick(View view) {
    }

    /**
     * The view argument only fits the dialog's click callback; the whole missing list is requested
     * and its result comes back under PERMISSION_ALL.
     */
    private void requestAfterContactsRationale(ArrayList<String> permissionList, View view) {
        requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_ALL);
    }

    private void requestAfterLocationRationale(ArrayList<String> permissionList, View view) {
        requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_ALL);
    }

    /**
     * Negative action of the location dialog: declining closes the whole activity.
     */
    private void finishActivity(View view) {
        activity.finish();
    }

    private void showSnackbar(String message) {
        // The snackbar is indefinite, so it stays until its Settings action, which dismisses it
        // and opens this app's system settings page.
        if (snackbar == null) {
            rootView.setVisibility(View.VISIBLE);
            snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.theme_color));
            TextView textView = snackbar.getView().findViewById(com.razorpay.R.id.snackbar_text);
            textView.setMaxLines(5);
            snackbar.setAction(activity.getString(R.string.settings), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    openAppSettings(activity);
                }
            });
        }
        snackbar.setText(message);
        snackbar.show();
    }

    /**
     * Asks PackageManager for the permission's readable label to fill the settings message;
     * returns null when the system does not know the permission.
     */
    private CharSequence getPermissionLabel(String permission) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            return packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lookup order is a custom message for the exact permission string, then a built-in message,
     * then a default. For example, ACCESS_COARSE_LOCATION with no custom entry gives
     * location_permission_message formatted with the app name, while READ_CONTACTS uses a text
     * without it.
     */
    private String getPermissionMessage(String permission) {
        if (customMessages != null && customMessages.containsKey(permission)) {
            return customMessages.get(permission);
        }
        if (appName == null) {
            appName = activity.getString(com.razorpay.R.string.app_name);
        }

        switch (permission) {
            case Manifest.permission.CAMERA:
                return activity.getString(R.string.camera_permission_message, appName);
            case Manifest.permission.READ_CONTACTS:
                return activity.getString(R.string.contacts_permission_rationale);
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return activity.getString(R.string.location_permission_message, appName);
            case Manifest.permission.READ_PHONE_STATE:
                return activity.getString(R.string.phone_permission_message, appName);
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return activity.getString(R.string.storage_permission_message, appName);
            case Manifest.permission.RECEIVE_SMS:
                return activity.getString(R.string.sms_permission_message, appName);
            default:
                return activity.getString(R.string.permission_default_message, appName);
        }
    }

    /**
     * Only builds the snackbar and sets its text; the caller attaches the action and calls show.
     */
    private Snackbar createRationaleSnackbar(String message) {
        if (rationaleSnackbar == null) {
            rationaleSnackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);
            rationaleSnackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.theme_color));
            TextView textView = rationaleSnackbar.getView().findViewById(com.razorpay.R.id.snackbar_text);
            textView.setMaxLines(5);
        }
        rationaleSnackbar.setText(message);
        return rationaleSnackbar;
    }

    /**
     * Opens the system details screen for this app's package (a package: URI), where the user can
     * turn permissions on by hand.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static boolean isPermissionGranted(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both public shortcuts pass showRationale false, so a later plain denial calls
     * onPermissionDenied directly instead of opening the retry dialog.
     */
    public void requestPermissionsForType(int request_code, int requestType, String... permissions) {
        checkAndRequest(request_code, requestType, false, permissions);
    }

    public void requestPermissionsSimple(int request_code, String... permissions) {
        checkAndRequest(request_code, REQUEST_TYPE_DEFAULT, false, permissions);
    }

    /**
     * Goes through the fragment only while it is added and not being removed, so the result
     * reaches the fragment's callback; otherwise the activity makes the request and receives the
     * result.
     */
    private void requestPermissions(String[] permissions, int permissionRequestCode) {
        if (fragment != null && fragment.isAdded() && !fragment.isRemoving())
            fragment.requestPermissions(permissions, permissionRequestCode);
        else
            ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
    }

    /**
     * Example: {CAMERA, ACCESS_FINE_LOCATION} with CAMERA already granted leaves
     * [ACCESS_FINE_LOCATION]. If no rationale applies to it, the location dialog runs, and its OK
     * requests that list under PERMISSION_ALL.
     */
    public void checkAndRequest(int request_code, final int requestType, final boolean showRationale, final String... permissions) {
        this.showRationaleDialog = showRationale;

        ArrayList<String> permissionList = new ArrayList<>();
        for(String permission : permissions) {
            if(!isPermissionGranted(permission, activity)) {
                permissionList.add(permission);
            }
        }
        // When nothing is missing, including an empty permissions argument, success is reported at
        // once and no request state is stored.
        if(permissionList.size() < 1) {
            if(listener != null) {
                listener.permissionGranted(request_code);
            }
        } else {
            // Stores the full argument, granted permissions included, so a later re-check covers
            // the whole original set.
            this.permissions = permissions;
            this.requestCode = request_code;

            if(requestType != REQUEST_TYPE_CUSTOM) {
                // Stops at the first missing permission that needs a rationale. Its snackbar asks
                // for that one permission alone under PERMISSION_ASK, leaving the others to the
                // re-check after it is granted.
                for(final String permission : permissionList) {
                    if(shouldShowRationale(permission)) {
                        if(requestType == REQUEST_TYPE_PERMANENT) {
                            if(listener != null) {
                                listener.onPermissionPermanentlyDenied(requestCode);
                            }
                            return;
                        }
                        createRationaleSnackbar(getPermissionMessage(permission))
                                .setAction(activity.getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestPermissions(new String[]{permission}, PERMISSION_ASK);
                                    }
                                })
                                .show();
                        return;
                    }
                }
            }

            // Contacts is checked before location, so a list holding both shows only the contacts
            // dialog; either dialog's OK requests the whole missing list, not just that
            // permission.
            if(permissionList.contains(Manifest.permission.READ_CONTACTS)) {
                DialogPopup.showTwoButtonDialogDefault(activity,
                        activity.getString(R.string.contacts_permission_title),
                        activity.getString(R.string.contacts_permission_message),
                        activity.getString(R.string.ok),
                        activity.getString(R.string.cancel),
                        (view)->requestAfterContactsRationale(permissionList, view), PermissionCommon::ignoreClick, false, true);
            }
            else if(permissionList.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    || permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                DialogPopup.showBackgroundLocationDialog(activity,
                        (view) -> requestAfterLocationRationale(permissionList, view), (view) -> finishActivity(view));
            }
            else {
                // With no contacts or location permission missing, the system dialog opens
                // directly.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_ALL);
            }
        }
    }

    /**
     * Codes other than PERMISSION_ALL and PERMISSION_ASK fall through the switch and are ignored.
     */
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ALL:
                // Success needs every returned result to be granted; e.g. results [granted,
                // denied] count 1 of 2 and go to the denial branch.
                int permissionsGrantedCount = 0;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        permissionsGrantedCount++;
                    }
                }
                // An empty grantResults array means the request was cancelled and counts as a denial.
                if(grantResults.length > 0 && grantResults.length == permissionsGrantedCount) {
                    if (listener != null) {
                        listener.permissionGranted(this.requestCode);
                    }
                } else if (grantResults.length == 0) {
                    if (listener != null) {
                        listener.onPermissionDenied(this.requestCode, false);
                    }
                } else {
                    // Replaces the stored array with the one the system returned, so the retry
                    // button asks again for this request's permissions.
                    this.permissions = permissions;

                    // Starts at the first entry; the loop below moves it to the last denied
                    // permission that can still be asked.
                    String permissionNotGranted = permissions[0];
                    for (String permission : permissions) {
                        if(!isPermissionGranted(permission, activity)) {
                            // A denied permission with no rationale can no longer be asked through
                            // the system dialog, so the user is pointed to settings and handling
                            // ends. A listener that returns true lets the snackbar show and false
                            // suppresses it; with no listener it shows.
                            if (!shouldShowRationale(permission)) {
                                String message = activity.getString(R.string.permission_denied_settings, getPermissionLabel(permission));
                                if(listener != null) {
                                    if(listener.onPermissionDenied(this.requestCode, true)) {
                                        showSnackbar(message);
                                    }
                                } else {
                                    showSnackbar(message);
                                }
                                return;
                            }
                            permissionNotGranted = permission;
                        }
                    }


                    // Retry calls checkAndRequest with CUSTOM, so no rationale snackbar appears,
                    // and with showRationale false, so a second plain denial calls
                    // onPermissionDenied instead of reopening this dialog.
                    if(showRationaleDialog) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(getPermissionMessage(permissionNotGranted) + " " + activity.getString(R.string.permission_needed_to_continue))
                                .setNegativeButton(activity.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if(listener != null) {
                                            listener.onPermissionDenied(PermissionCommon.this.requestCode, false);
                                        }
                                    }
                                })
                                .setPositiveButton(activity.getString(R.string.retry_permission), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        checkAndRequest(PermissionCommon.this.requestCode, REQUEST_TYPE_CUSTOM, false, PermissionCommon.this.permissions);
                                    }
                                });
                        builder.show();
                    } else {
                        if(listener != null) {
                            listener.onPermissionDenied(PermissionCommon.this.requestCode, false);
                        }
                    }

                }
                break;
            case PERMISSION_ASK:
                // A missing or denied first result is a denial of the single permission the
                // rationale snackbar asked for.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Same settings-snackbar rule as under PERMISSION_ALL; the length check guards
                    // the lookup when the system returned no entries.
                    if (permissions.length > 0 && !shouldShowRationale(permissions[0])) {
                        String message = activity.getString(R.string.permission_denied_settings, getPermissionLabel(permissions[0]));
                        if(listener != null) {
                            if(listener.onPermissionDenied(this.requestCode, true)) {
                                showSnackbar(message);
                            }
                        } else {
                            showSnackbar(message);
                        }
                        return;
                    }
                    if(listener != null) {
                        listener.onPermissionDenied(this.requestCode, false);
                    }
                } else {
                    // The array holds only the one permission from the snackbar request. The
                    // re-check covers every permission of the original request, so any still
                    // missing are requested before permissionGranted is reported.
                    String[] allPermissions = this.permissions;
                    // If the re-check finds nothing missing, it reports success and this one-entry
                    // array stays stored; otherwise checkAndRequest stores allPermissions again.
                    // The re-check also resets showRationaleDialog to false.
                    this.permissions = permissions;
                    requestPermissionsSimple(this.requestCode, allPermissions);
                }
                break;
        }
    }

    /**
     * All three callbacks receive the caller's request code, never 8 or 9. The return value of
     * onPermissionDenied matters only when neverAskAgainChecked is true, where true lets the
     * settings snackbar show.
     */
    public interface PermissionListener {
        void permissionGranted(int request_code);
        void onPermissionPermanentlyDenied(int request_code);
        boolean onPermissionDenied(int request_code, boolean neverAskAgainChecked);
    }

}
