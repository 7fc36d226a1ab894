/*
 * Screen for choosing emergency contacts from the device's address book and sending them to the
 * server. One contacts list backs the scrolling list adapter and the token field's suggestion
 * adapter, and ContactsFetchAsync fills it in the background. Selection is kept in step both ways.
 * Tapping a row adds or removes a token, and adding or removing a token sets the matching
 * contact's selected flag. Save gathers the selected contacts into a JSON array and posts it; on a
 * completed response the screen closes through EmergencyActivity.goBack.
 */
package product.clicklabs.jugnoo.emergency.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.emergency.ContactsFetchAsync;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.widgets.ContactsCompletionView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@SuppressLint("ValidFragment")
public class AddEmergencyContactsFragment extends Fragment {

	private RelativeLayout container;
	private TextView titleView, saveButton;
	private ImageView closeButton;
	private ContactsCompletionView contactsView;
	private RecyclerView contactsList;
	private ContactsListAdapter contactsAdapter;
	/**
	 * The single list given to both adapters and to ContactsFetchAsync, which appends to it on a
	 * background thread; both adapters are notified once loading ends.
	 */
	private ArrayList<ContactBean> contacts;
	private ArrayAdapter<ContactBean> suggestionAdapter;
	private View rootView;
	private FragmentActivity activity;
	private final String tag = AddEmergencyContactsFragment.class.getSimpleName();

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checks the user's session on every resume.
		HomeActivity.verifyUserSession(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_add_emergency_contacts, container, false);

		// Cached for the callbacks and listeners created below, which outlive this method.
		activity = getActivity();

		this.container = (RelativeLayout) rootView.findViewById(R.id.container);
		try {
			// A failure here is only logged; the rest of the view setup still runs.
			new ASSL(activity, this.container, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		titleView = (TextView) rootView.findViewById(R.id.titleView);
		titleView.setTypeface(Fonts.getRegularTypeface(activity));

		closeButton = (ImageView) rootView.findViewById(R.id.closeButton);

		saveButton = (TextView) rootView.findViewById(R.id.saveButton);
		saveButton.setTypeface(Fonts.getRegularTypeface(activity));

		TextView textView = (TextView) rootView.findViewById(R.id.textView);
		textView.setTypeface(Fonts.getRegularTypeface(activity));

		contactsView = (ContactsCompletionView) rootView.findViewById(R.id.contactsView);
		contactsView.setTypeface(Fonts.getRegularTypeface(activity));

		contactsList = (RecyclerView) rootView.findViewById(R.id.contactsList);
		contactsList.setLayoutManager(new LinearLayoutManager(activity));
		contactsList.setItemAnimator(new DefaultItemAnimator());
		contactsList.setHasFixedSize(false);

		titleView.getPaint().setShader(Utils.getTextGradientShader((Context) activity, titleView));

		contacts = new ArrayList<>();

		// Adds or removes a token according to the contact's selected flag at click time; the
		// token listener then calls setContactSelected with the same state, keeping list and
		// tokens in step.
		contactsAdapter = new ContactsListAdapter(contacts, activity, R.layout.list_item_contact, new ContactsListAdapter.Callback() {
			@Override
			public void onContactClick(int position, ContactBean contact) {
				if(contact.isSelected()){
					contactsView.addObject(contact);
				}
				else{
					contactsView.removeObject(contact);
				}
			}
		}, ContactsListAdapter.ListMode.ADD_CONTACTS);
		contactsList.setAdapter(contactsAdapter);

		// Suggestions are drawn from the same contacts list as the scrolling list, so both show
		// the loaded contacts.
		suggestionAdapter = new FilteredArrayAdapter<ContactBean>(getContext(), R.layout.list_item_contact, contacts){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					convertView = l.inflate(R.layout.list_item_contact, parent, false);
					// A new row gets a fixed size and is passed through ASSL.scaleView; reused
					// rows keep the size set when first inflated.
					convertView.setLayoutParams(new AbsListView.LayoutParams(640, 128));
					ASSL.scaleView(convertView);
				}


				// Child views are looked up again on every call rather than held in a holder.
				ContactBean p = getItem(position);

				((TextView) convertView.findViewById(R.id.name)).setTypeface(Fonts.getRegularTypeface(activity));
				((TextView) convertView.findViewById(R.id.phone)).setTypeface(Fonts.getRegularTypeface(activity));
				((TextView) convertView.findViewById(R.id.name)).setText(p.getName());
				((TextView) convertView.findViewById(R.id.phone)).setText(p.getPhoneNo() + " " + p.getType());
				// The select marker used in the main list is hidden in suggestion rows.
				convertView.findViewById(R.id.select).setVisibility(View.GONE);

				return convertView;
			}

			@Override
			protected boolean keepObject(ContactBean contact, String s) {
				// Prefix match ignoring case on either name or number: "ra" keeps "Rahul", and
				// "98" keeps "9876543210".
				String s1 = s.toLowerCase();
				return contact.getName().toLowerCase().startsWith(s1) || contact.getPhoneNo().toLowerCase().startsWith(s1);
			}
		};
		contactsView.setAdapter(suggestionAdapter);
		// Duplicate tokens are refused, and the token count is capped at
		// EmergencyActivity.MAX_EMERGENCY_CONTACTS_ALLOWED_TO_ADD.
		contactsView.allowDuplicates(false);
		contactsView.setTokenLimit(EmergencyActivity.MAX_EMERGENCY_CONTACTS_ALLOWED_TO_ADD);
		contactsView.setTokenListener(new TokenCompleteTextView.TokenListener<ContactBean>() {
			@Override
			public void onTokenAdded(ContactBean contactBean) {
				// Fires both for tokens picked from suggestions and for those added by a list
				// click through addObject.
				setContactSelected(true, contactBean);
			}

			@Override
			public void onTokenRemoved(ContactBean contactBean) {
				setContactSelected(false, contactBean);
			}
		});

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()){
					case R.id.closeButton:
						closeScreen();
						break;

					case R.id.saveButton:
						try {
							// Only selected contacts are sent, and only their name and number; the
							// phone type stays local.
							JSONArray contactsArray = new JSONArray();
							for(ContactBean contactBean : contacts){
								if(contactBean.isSelected()){
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("name", contactBean.getName());
									jsonObject.put("phone_no", contactBean.getPhoneNo());
									contactsArray.put(jsonObject);
								}
							}

							// With nothing selected, a toast is shown and no request is made.
							if(contactsArray.length() > 0){
								sendEmergencyContacts(activity, contactsArray.toString());
							}
							else{
								Utils.showToast(activity, activity.getResources().getString(R.string.please_select_contact_to_send_emergency_message));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		};
		closeButton.setOnClickListener(onClickListener);
		saveButton.setOnClickListener(onClickListener);

		// A fresh fetch starts each time the view is created; the callback's list is the same
		// contacts list, so only the adapters need refreshing.
		ContactsFetchAsync contactsFetchAsync = new ContactsFetchAsync(activity, contacts, new ContactsFetchAsync.Callback() {
			@Override
			public void onFetchStart() {

			}

			@Override
			public void onContactsLoaded(ArrayList<ContactBean> contacts) {
				contactsAdapter.notifyDataSetChanged();
				suggestionAdapter.notifyDataSetChanged();
			}
		});
		contactsFetchAsync.execute();

		return rootView;
	}


	private void closeScreen(){
		// The keyboard is hidden in every case; navigation back happens only when the host is an
		// EmergencyActivity.
		Utils.hideSoftKeyboard((Activity) activity, (View) contactsView);
		if(activity instanceof EmergencyActivity){
			((EmergencyActivity)activity).goBack();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		ASSL.releaseViews(rootView);
		// ASSL releases the views of the root layout once the fragment is destroyed.
		System.gc();
	}


	private void setContactSelected(boolean selected, ContactBean contactBean){
		try {
			// Builds a fresh ContactBean from the token's name, number and type and finds it with
			// indexOf, so a match depends on ContactBean's equals. When none is found, get(-1)
			// throws, and the catch leaves every selection unchanged.
			ContactBean contact = contacts.get(contacts.indexOf(new ContactBean(contactBean.getName(), contactBean.getPhoneNo(), contactBean.getType(), ContactBean.ContactBeanViewType.CONTACT)));
			contact.setSelected(selected);
			contactsAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendEmergencyContacts(final Activity activity, final String contactsArray){
		try {
			// When offline, a dialog is shown and no request is made.
			if(MyApplication.getInstance().isOnline()) {

				DialogPopup.showLoadingDialog((Context) activity, "Loading...");

				// Sends the access token, client id and the contacts JSON string, then
				// HomeUtil.putDefaultParams adds its own defaults before the call.
				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);
				params.put("client_id", Config.getAutosClientId());
				params.put("emergency_contacts", contactsArray);

				// The access token is kept out of the log
				Log.error("params", "=" + "{emergency_contacts=" + contactsArray + "}");
				new HomeUtil().putDefaultParams(params);

				RestClient.getApiService().addEmergencyContacts(params, new Callback<SettleUserDebt>() {
					@Override
					public void success(SettleUserDebt settleUserDebt, Response response) {
						// The result is read from the raw response body as JSON, not from
						// settleUserDebt.
						String jsonString = new String(((TypedByteArray) response.getBody()).getBytes());
						Log.debug(tag, "response = " + jsonString);
						// The loading dialog is dismissed here, before parsing, and again at the
						// end of success.
						DialogPopup.dismissProgressDialog();
						try {
							JSONObject jObj = new JSONObject(jsonString);

							String message = JSONParser.getServerMessage(jObj);
							// When SplashNewActivity.checkIfTrivialAPIErrors returns true, no message is shown here and
							// the screen stays open.
							if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
								// A missing or non-integer flag throws into the catch below, which
								// shows the connection-lost dialog.
								int flag = jObj.getInt("flag");
								// ACTION_FAILED and any unknown flag only show the server message;
								// ACTION_COMPLETE also closes the screen.
								if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
									DialogPopup.showOneButtonMessageDialog(activity, "", message);
								} else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
									DialogPopup.showOneButtonMessageDialog(activity, "", message);
									closeScreen();
								}
								else {
									DialogPopup.showOneButtonMessageDialog(activity, "", message);
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
							DialogPopup.showOneButtonMessageDialog(activity, "", "Connection lost. Please try again later.");
						}
						DialogPopup.dismissProgressDialog();
					}

					@Override
					public void failure(RetrofitError error) {
						// On a network or HTTP failure the dialog is dismissed and a generic
						// connection message replaces any server text.
						Log.error(tag, "error="+error.toString());
						DialogPopup.dismissProgressDialog();
						DialogPopup.showOneButtonMessageDialog(activity, "", "Connection lost. Please try again later.");
					}
				});
			}
			else{
				DialogPopup.showOneButtonMessageDialog(activity, "", "Oops! Your Internet is not working.\nPlease try again.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
