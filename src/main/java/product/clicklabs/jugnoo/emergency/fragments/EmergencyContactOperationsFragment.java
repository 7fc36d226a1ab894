/*
 * Shows the user's saved emergency contacts and, depending on a list mode passed in the arguments,
 * lets them choose contacts to receive the ride status, call a contact, or pick more contacts from
 * the phone's contacts app. Saved contacts are copied from Data.userData into one list, and
 * contacts picked from the phone go into a second list; each list has its own adapter. Picking
 * runs through a READ_CONTACTS permission request, an ACTION_PICK launch, a lookup of the returned
 * URI, and then onContactPicked. That last step either adds the contact on the server, when
 * pendingAction is "emergency", or acts according to the mode. The state shared across these
 * callbacks is pendingAction, contactsPermissionGranted and permissionRequested.
 */
package product.clicklabs.jugnoo.emergency.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.apis.ApiEmergencyContactsList;
import product.clicklabs.jugnoo.apis.ApiEmergencySendRideStatus;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.EmergencyContact;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter.ListMode;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.jugnoo.emergency.models.ContactBean.ContactBeanViewType;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.permission.PermissionCommon;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fragment whose back button, action area and post-send dialog only act when the host activity is
 * an EmergencyActivity; otherwise those calls do nothing.
 */
@SuppressLint("ValidFragment")
public class EmergencyContactOperationsFragment extends Fragment {

    private FragmentActivity activity;
    private View rootView;
    private String engagementId;
    private PermissionCommon permissionCommon;
    private boolean isCpRide;
    private boolean isCpDriver;
    private RelativeLayout contentLayout;
    private TextView titleText;
    private ImageView backButton;
    private TextView sendRideStatusText;
    private LinearLayout actionLayout;
    private ImageView contactsIcon;
    private RelativeLayout emptyLayout;
    private TextView noticeText;
    private Button addContactsButton;
    private Button pickContactButton;
    private RecyclerView contactsRecycler;
    /**
     * Saved contacts rebuilt by loadContacts; the same list object is held by contactsAdapter, so
     * it is changed in place with clear and add and never reassigned.
     */
    private ArrayList<ContactBean> contacts;
    private RecyclerView pickedRecycler;
    /**
     * Contacts picked from the phone on this screen; only appended in SEND_RIDE_STATUS mode and
     * held by pickedAdapter.
     */
    private ArrayList<ContactBean> pickedContacts;
    /**
     * Decoded from the arguments in onCreateView; stays null if the stored ordinal matches none of
     * the five modes checked there.
     */
    private ListMode listMode;
    private ContactsListAdapter contactsAdapter;
    private ContactsListAdapter pickedAdapter;
    /**
     * Armed at the end of onCreateView and cleared by the first onResume that sends request 52, so
     * the automatic permission prompt is sent at most once per view creation.
     */
    private boolean permissionRequested;
    /**
     * Set to "emergency" only when request 50 is granted; cleared by onContactPicked after the
     * add, or by onPickResult when a pick is cancelled.
     */
    private String pendingAction = "";
    /**
     * Records that the grant has been handled, so onResume does not replay permissionGranted on
     * every resume.
     */
    private boolean contactsPermissionGranted;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started; results arrive in onPickResult.
     */
    private final ActivityResultLauncher<Intent> pickContactLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onPickResult);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emergency_contacts_operations, container, false);
        // Assumes arguments exist with the keys written by newInstance; a fragment built without
        // them would fail here.
        engagementId = getArguments().getString("engagement_id", "");
        isCpRide = getArguments().getBoolean("is_cp_ride");
        isCpDriver = getArguments().getBoolean("is_cp_driver");
        // The mode travels as the ListMode getOrdinal value, not Enum.ordinal, and defaults to
        // ADD_CONTACTS; the chain below maps it back to a constant.
        int listModeOrdinal = getArguments().getInt("listMode", ListMode.ADD_CONTACTS.getOrdinal());
        if (listModeOrdinal == ListMode.ADD_CONTACTS.getOrdinal()) {
            listMode = ListMode.ADD_CONTACTS;
        } else if (listModeOrdinal == ListMode.EMERGENCY_CONTACTS.getOrdinal()) {
            listMode = ListMode.EMERGENCY_CONTACTS;
        } else if (listModeOrdinal == ListMode.DELETE_CONTACTS.getOrdinal()) {
            listMode = ListMode.DELETE_CONTACTS;
        } else if (listModeOrdinal == ListMode.CALL_CONTACTS.getOrdinal()) {
            listMode = ListMode.CALL_CONTACTS;
        } else if (listModeOrdinal == ListMode.SEND_RIDE_STATUS.getOrdinal()) {
            listMode = ListMode.SEND_RIDE_STATUS;
        }



        // Captured once and then used by every later callback and dialog.
        this.activity = getActivity();

        // Results reach this helper only through the forwarding in onRequestPermissionsResult.
        permissionCommon = new PermissionCommon(this).setListener(permissionListener);

        this.contentLayout = rootView.findViewById(R.id.contentLayout);
        try {
            // Wrapped so that an exception from the ASSL setup is only logged and the rest of the
            // view setup still runs.
            new ASSL(activity, contentLayout, 1134, 720, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.titleText = rootView.findViewById(R.id.titleText);
        titleText.setTypeface(Fonts.getRegularTypeface(activity));
        this.backButton = rootView.findViewById(R.id.backButton);
        this.sendRideStatusText = rootView.findViewById(R.id.sendRideStatusText);
        sendRideStatusText.setTypeface(Fonts.getRegularTypeface(activity));

        this.actionLayout = rootView.findViewById(R.id.actionLayout);

        TextView titlePickedContacts = rootView.findViewById(R.id.titlePickedContacts);
        titlePickedContacts.setTypeface(Fonts.getRegularTypeface(activity));

        this.contactsIcon = rootView.findViewById(R.id.contactsIcon);
        this.emptyLayout = rootView.findViewById(R.id.emptyLayout);
        this.noticeText = rootView.findViewById(R.id.noticeText);
        noticeText.setTypeface(Fonts.getRegularTypeface(activity));

        this.addContactsButton = rootView.findViewById(R.id.addContactsButton);
        this.pickContactButton = rootView.findViewById(R.id.pickContactButton);
        addContactsButton.setTypeface(Fonts.getRegularTypeface(activity));
        Button addManualButton = rootView.findViewById(R.id.addManualButton);
        addManualButton.setTypeface(Fonts.getRegularTypeface(activity));
        TextView pickContacts = rootView.findViewById(R.id.pickContacts);
        pickContacts.setTypeface(Fonts.getRegularTypeface(activity));

        // Both stay hidden until loadContacts decides from the contact count.
        addContactsButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);


        contactsRecycler = rootView.findViewById(R.id.contactsRecycler);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        contactsRecycler.setItemAnimator(new DefaultItemAnimator());
        contactsRecycler.setHasFixedSize(false);

        // Set up the TextView with a gradient color
        titleText.getPaint().setShader(Utils.getTextGradientShader(activity, titleText));

        contacts = new ArrayList<>();
        // Tapping a saved contact dials it only in CALL_CONTACTS mode; dialContact returns false
        // in the other modes and the lambda discards that result.
        contactsAdapter = new ContactsListAdapter(contacts, activity, R.layout.list_item_contact, (itemIndex, contactBean) -> dialContact(contactBean) , listMode);
        contactsRecycler.setAdapter(contactsAdapter);

        pickedRecycler = rootView.findViewById(R.id.pickedRecycler);
        pickedRecycler.setLayoutManager(new LinearLayoutManager(activity));
        pickedRecycler.setItemAnimator(new DefaultItemAnimator());
        pickedRecycler.setHasFixedSize(false);

        pickedContacts = new ArrayList<>();
        // Picked contacts share the mode, and their taps go through onPickedContactClicked, which
        // also ends in dialContact.
        pickedAdapter = new ContactsListAdapter(pickedContacts, activity, R.layout.list_item_contact, (itemIndex, contactBean) -> onPickedContactClicked(itemIndex, contactBean), listMode);
        pickedRecycler.setAdapter(pickedAdapter);

        // One listener serves all buttons; onButtonClick dispatches on the view id.
        View.OnClickListener clickListener = view -> onButtonClick(view);
        backButton.setOnClickListener(clickListener);
        sendRideStatusText.setOnClickListener(clickListener);
        actionLayout.setOnClickListener(clickListener);
        addContactsButton.setOnClickListener(clickListener);
        pickContactButton.setOnClickListener(clickListener);

        rootView.findViewById(R.id.addManualButton).setOnClickListener(clickListener);

        // Fills the list from cached user data without a network call; server refreshes only
        // happen in onHiddenChanged and after a successful add.
        loadContacts();



        // Only these two modes change the title and the send text; the other modes keep what the
        // layout sets.
        if(ListMode.SEND_RIDE_STATUS == listMode) {
            sendRideStatusText.setVisibility(View.VISIBLE);
            titleText.setText(activity.getResources().getString(R.string.send_ride_status));
        }else if (ListMode.CALL_CONTACTS == listMode){
            sendRideStatusText.setVisibility(View.GONE);
            titleText.setText(activity.getString(R.string.call_contacts));
        }

        // Without READ_CONTACTS the contacts area is swapped for the permission layout, and
        // permissionGranted swaps it back.
        if(!PermissionCommon.isPermissionGranted(Manifest.permission.READ_CONTACTS, getActivity())){
            rootView.findViewById(R.id.contactsLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.permissionLayout).setVisibility(View.VISIBLE);
        }

        // Lets the next onResume send request 52 once.
        permissionRequested = true;

        return rootView;
    }

    /**
     * Request 50 continues into a contact pick and server add once granted. Request 51 only
     * reveals the contacts layout on grant and opens app settings on a permanent denial.
     */
    private void onButtonClick(View view) {
        if(view.getId() == R.id.backButton){
            closeEmergency();
        } else if (view.getId() == R.id.sendRideStatusText) {
            // Guarded so a send only happens in SEND_RIDE_STATUS mode, whatever the visibility of
            // the text.
            if(ListMode.SEND_RIDE_STATUS==listMode) {
                sendRideStatusToSelected();
                GAUtils.trackEvent("R ", "Send Ride Status ", "Send Click ");
            }
        } else if (view.getId() == R.id.addContactsButton) {
            permissionCommon.requestPermissionsForType(50,
                    2, android.Manifest.permission.READ_CONTACTS);
        } else if (view.getId() == R.id.addManualButton) {
            permissionCommon.requestPermissionsForType(51,
                    2, Manifest.permission.READ_CONTACTS);
        } else if (view.getId() == R.id.pickContactButton) {
            pickContact();
        } else if (view.getId() == R.id.actionLayout && activity instanceof EmergencyActivity) {
            ((EmergencyActivity) activity).openAddEmergencyContacts();
        }

    }

    /**
     * The position is unused; a picked contact behaves like a saved one and is dialled only in
     * CALL_CONTACTS mode.
     */
    private void onPickedContactClicked(final int position, ContactBean contactBean) {
        dialContact(contactBean);
    }

    private final PermissionCommon.PermissionListener permissionListener = new PermissionCommon.PermissionListener() {
        @Override
        public boolean onPermissionDenied(int requestCode, boolean permanently) {
            // Only for request 51 does a permanent denial open the app settings, so the user can
            // grant the permission by hand.
            if (requestCode == 51) {
                if (permanently) {
                    PermissionCommon.openAppSettings(activity);
                }
                return false;
            }
            // Returns false for requests 51 and 52 and true for any other code, such as 50.
            return requestCode != 52;
        }

        @Override
        public void onPermissionPermanentlyDenied(int requestCode) {

        }

        @Override
        public void permissionGranted(final int requestCode) {
            // Set before the layout swap so that onResume will not replay this grant.
            contactsPermissionGranted = true;
            rootView.findViewById(R.id.permissionLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.contactsLayout).setVisibility(View.VISIBLE);
            // Only request 50 goes on to a pick. Codes 51 and 52, including the replay from
            // onResume, just reveal the contacts layout. Example: tap addContactsButton, grant,
            // then pendingAction is "emergency", pickContact runs, onPickResult follows,
            // onContactPicked runs, and addEmergencyContact sends the contact.
            if (requestCode == 50){
                pendingAction = "emergency";
                pickContact();
            }
        }
    };

    private void closeEmergency() {
        if (activity instanceof EmergencyActivity) {
            ((EmergencyActivity) activity).goBack();
        }
    }

    private void pickContact(){
        // Picks from the phone-number content URI, so the returned URI points to a single phone
        // entry rather than a whole contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Launching with no app to handle the pick would fail, so a message dialog is shown
        // instead and the launcher is not called.
        if(intent.resolveActivity(requireContext().getPackageManager()) != null){
            pickContactLauncher.launch(intent);
        } else {
            DialogPopup.showOneButtonMessageDialog(requireActivity(), "",
                    getString(R.string.contact_app_not_available));
        }
    }

    /**
     * The retry callback calls this method again with the same engagement and contacts. Failure
     * and no-retry leave the screen unchanged. On success the server message is shown, and
     * dismissing it leaves the screen through closeEmergency.
     */
    private void sendRideStatus(String engagementId, ArrayList<ContactBean> selectedContacts) {
        new ApiEmergencySendRideStatus(activity, new ApiEmergencySendRideStatus.Callback() {
            @Override
            public void positiveClick(View dialogPopupRetry) {
                sendRideStatus(engagementId, selectedContacts);
            }

            @Override
            public void negativeClick(View dialogPopupNoRetry) {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String dialogMessage) {
                DialogPopup.showOneButtonDialogWithListener(activity, "", dialogMessage,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                closeEmergency();
                            }
                        });
            }
        }).sendRideStatus(engagementId, selectedContacts, "0", isCpRide, isCpDriver);
    }



    /**
     * Rebuilds the saved list from Data.userData, copying each contact's id. A null list and an
     * empty list both show the empty layout and the add button. Example: two stored contacts give
     * two rows, a visible icon and a hidden empty layout.
     */
    private void loadContacts() {
            if (Data.userData.getEmergencyContacts() != null) {
                contacts.clear();
                for (EmergencyContact emergencyContact : Data.userData.getEmergencyContacts()) {
                    ContactBean contactBean = new ContactBean(emergencyContact.name, emergencyContact.phoneNo, emergencyContact.countryCode, "", ContactBeanViewType.CONTACT, null, null);
                    contactBean.setId(emergencyContact.id);
                    contacts.add(contactBean);
                }
                contactsAdapter.notifyDataSetChanged();
                if (contacts.size() > 0) {
                    contactsIcon.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    addContactsButton.setVisibility(View.GONE);
                } else {
                    contactsIcon.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    addContactsButton.setVisibility(View.VISIBLE);
                }
            } else {
                contactsIcon.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                addContactsButton.setVisibility(View.VISIBLE);
            }

    }

    /**
     * The heading and body handed to fetchContactFromUri depend on the mode: call-specific texts
     * for CALL_CONTACTS, pick-permission texts otherwise. The result comes back through
     * onContactPicked, and any exception here is only logged.
     */
    private void handlePickedContact(Uri contactUri){
        try {
            String permissionPopupHeading, permissionPopupBody;
            if(listMode==ListMode.CALL_CONTACTS) {
                permissionPopupHeading = getString(R.string.call_contacts_heading);
                permissionPopupBody = getString(R.string.call_contacts_body);
            }else{
                permissionPopupHeading = getString(R.string.pick_contact_permission_heading);
                permissionPopupBody = getString(R.string.pick_contact_permission_body);
            }
            UtilsKt.fetchContactFromUri(contactUri, activity,
                    permissionPopupHeading, permissionPopupBody,
                    (phoneNumber, contactBean, name) -> onContactPicked(phoneNumber, contactBean, name)
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the selected entries from both lists, saved contacts first. Zero selected shows a
     * prompt; 1 to 5 are sent directly; more than 5 need confirmation, and proceeding still sends
     * all of them. Example: 3 saved plus 3 picked selected makes 6, which opens the confirm
     * dialog.
     */
    private void sendRideStatusToSelected(){
        ArrayList<ContactBean> selectedContacts = new ArrayList<>();
        for (ContactBean contactBean : contacts){
            if (contactBean.isSelected()){
                selectedContacts.add(contactBean);
            }
        }
        for (ContactBean contactBean : pickedContacts){
            if (contactBean.isSelected()){
                selectedContacts.add(contactBean);
            }
        }

        if (selectedContacts.size() == 0) {
            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getResources().getString(R.string.select_at_least_one));
        } else if (selectedContacts.size() > 5) {
            DialogPopup.showTwoButtonDialogDefault(activity, "", String.format(activity.getResources().getString(R.string.you_can_send), "5", "5"),
                    activity.getResources().getString(R.string.proceed), activity.getResources().getString(R.string.cancel), view -> {
                        sendRideStatus(engagementId, selectedContacts);
                    }, view -> {

                    }, true, false);
        } else {
            sendRideStatus(engagementId, selectedContacts);
        }
    }

    // Dial contact in contact operations fragment
    private boolean dialContact(ContactBean contact) {
        // The number is the country code and phone number joined with no separator; for example
        // "+1" and "5550100" give "+15550100".
        if(ListMode.CALL_CONTACTS == listMode) {
            Utils.openCallIntent(activity,
                    contact.getCountryCode() + contact.getPhoneNo());
            return true;
        }else {
            return false;
        }
    }

    private void onPickResult(ActivityResult result) {
        // Only a successful pick that carries a contact URI is handled. A cancelled pick drops
        // the pending add, so the next pick goes to the mode handling.
        if(result.getResultCode() == Activity.RESULT_OK && result.getData().getData() != null){
            handlePickedContact(result.getData().getData());
        } else {
            pendingAction = "";
        }
    }


    /**
     * Returns Unit as null to satisfy the Kotlin callback. A pending emergency add takes priority
     * over the mode, and the flag is cleared so later picks follow the mode.
     */
    private Unit onContactPicked(String phoneNumber, ContactBean contactBean, String name) {

        if(pendingAction.equals("emergency")){
            addEmergencyContact(phoneNumber, contactBean.getCountryCode(), name, activity);
            pendingAction = "";
            return null;
        }
        if (listMode == ListMode.SEND_RIDE_STATUS) {
            ContactBean newContact = new ContactBean(name, phoneNumber, contactBean.getCountryCode(), "", ContactBeanViewType.CONTACT, null, null);
            // Duplicates are judged with contains across both lists, so ContactBean's equality
            // decides what counts as the same contact.
            if (pickedContacts.contains(newContact)|| contacts.contains(newContact)) {
                Utils.showToast(requireContext(), getString(R.string.contact_already_exists));
            } else {
                pickedContacts.add(newContact);
                // The new entry was appended, so only the last index is announced to the adapter.
                pickedAdapter.notifyItemInserted(pickedContacts.size() - 1);
            }
        } else if(listMode == ListMode.CALL_CONTACTS){
            // In call mode the picked number is dialled at once and not kept; the remaining modes
            // do nothing with a pick.
            Utils.openCallIntent(activity, contactBean.getCountryCode().concat(phoneNumber));
        }
        return null;
    }


    /**
     * Asks the server for the contact list and then rebuilds the screen from Data.userData through
     * loadContacts. Retry calls this method again; failure and no-retry keep the current list.
     */
    private void fetchContacts(){
        new ApiEmergencyContactsList(activity, new ApiEmergencyContactsList.Callback() {
            @Override
            public void onSuccess() {
                loadContacts();
            }

            @Override
            public void onRetry(View dialogPopupRetry) {
                fetchContacts();
            }

            @Override
            public void onNoRetry(View dialogPopupNoRetry) {

            }

            @Override
            public void onFailure() {

            }
        }).hit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ASSL-handled views of this fragment's layout and then requests a garbage
        // collection.
        ASSL.releaseViews(rootView);
        System.gc();
    }


    /**
     * Writes exactly the keys onCreateView reads, with the mode stored by its getOrdinal value.
     */
    public static EmergencyContactOperationsFragment newInstance(String engagementId, ListMode listMode, boolean isCpRide, boolean isCpDriver) {
        EmergencyContactOperationsFragment fragment = new EmergencyContactOperationsFragment();
        Bundle args = new Bundle();
        args.putString("engagement_id", engagementId);
        args.putInt("listMode", listMode.getOrdinal());
        args.putBoolean("is_cp_ride", isCpRide);
        args.putBoolean("is_cp_driver", isCpDriver);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a hidden fragment is shown again, not on the first display, so contacts are
        // refetched after returning from another screen in the same host.
        if (!hidden) {
           fetchContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guarded because a result could arrive before onCreateView has created the helper.
        if (permissionCommon != null) {
            permissionCommon.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The session is checked on every resume, before any permission handling.
        HomeActivity.verifyUserSession(activity);

        if (permissionCommon != null) {
            // Covers a permission granted outside this flow, for example in the system settings.
            // The grant is replayed once with code 51, which only reveals the contacts layout.
            if (PermissionCommon.isPermissionGranted(Manifest.permission.READ_CONTACTS, activity) && !contactsPermissionGranted) {
                permissionListener.permissionGranted(51);
            } else if (permissionRequested) {
                permissionRequested = false;
                permissionCommon.requestPermissionsForType(52,
                        2, Manifest.permission.READ_CONTACTS);
            }
        }
    }

    /**
     * Add emergency contacts api
     * @param phoneNumber
     * @param countryCode
     * @param name
     * @param activity
     */
    public void addEmergencyContact(String phoneNumber, String countryCode, String name, Activity activity) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("name", name);
                object.put("phone_no", phoneNumber);
                object.put("country_code", countryCode);
                array.put(object);
                DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Config.getDefaultClientId());
                params.put("emergency_contacts", array.toString());
                Log.error("params", "=" + array.toString());

                HomeUtil homeUtil = new HomeUtil();
                homeUtil.putDefaultParams(params);

                RestClient.getApiService().addEmergencyContacts(params, new Callback<SettleUserDebt>() {
                    @Override
                    public void success(SettleUserDebt settleUserDebt, Response response) {
                        // The raw body bytes are parsed as JSON on their own, independent of the
                        // typed SettleUserDebt object.
                        String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        Log.info("Tag ", "response = " + responseStr);
                        DialogPopup.dismissProgressDialog();
                        try {
                            JSONObject jObj;
                            jObj = new JSONObject(responseStr);

                            String message = JSONParser.getServerMessage(jObj);
                            // Common API errors are handled by checkIfTrivialAPIErrors, which
                            // skips the flag handling. Every other flag shows the server message,
                            // and only ACTION_COMPLETE also refetches the list.
                            if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                                int flag = jObj.getInt("flag");
                                if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
                                    DialogPopup.showAutoDismissBannerDefault(activity, message);
                                } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                    DialogPopup.showAutoDismissBannerDefault(activity, message);
                                    fetchContacts();
                                }
                                else {
                                    DialogPopup.showAutoDismissBannerDefault(activity, message);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // A parse or flag-reading exception shows a generic error dialog in
                            // place of the server message.
                            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred));
                        }

                        DialogPopup.dismissProgressDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.error("Tag ", "error=" + error.toString());
                        DialogPopup.dismissProgressDialog();
                        // Network or HTTP failures close the loading dialog and show a generic
                        // error; no refetch happens.
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred));
                    }
                });
            } else {
                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connect_to_internet));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
