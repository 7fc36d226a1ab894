/*
 * Lets a rider choose a pickup, a drop and up to three intermediate stops, either by typing into
 * search fields or by dragging a map under a centre pin and reverse geocoding the point. Two
 * layouts alternate on the `searching` flag: a default panel with the pickup, drop and stop fields
 * plus a recent and saved places list, and a map panel with its own search box and a confirm
 * button. Every choice flows into selectResult. That method stores it in the active stop, the drop
 * or the pickup according to searchMode, then moves focus to the next empty field or ends through
 * confirmSelection and finishSelection. The finished result goes to the host activity. The
 * fragment reads and writes the global Data.autoData throughout, and it casts its host to
 * SearchListAdapter.SearchListActionsHandler in onAttach.
 */
package product.clicklabs.jugnoo.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.mimevo.datastructure.GoogleGeocodeResponse;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import product.clicklabs.jugnoo.AddPlaceActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.MultipleStopsAdapter;
import product.clicklabs.jugnoo.adapters.RecentSavedPlacesAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.apis.GoogleJungleCaching;
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities.CustomerCarPoolRequestActivity;
import product.clicklabs.jugnoo.datastructure.GAPIAddress;
import product.clicklabs.jugnoo.datastructure.MultiDestDatum;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.room.DBObject;
import product.clicklabs.jugnoo.room.apis.DBCoroutine;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.room.model.SearchLocation;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapStateListener;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.ProgressWheel;
import product.clicklabs.jugnoo.utils.TouchableMapFragment;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * Implements RecentSavedPlacesAdapter.Callback so that taps on rows of the recent and saved places
 * list (add home or work, delete, continue without drop, set location on map) come back to this
 * fragment.
 */
public class PlaceSearchListFragment extends Fragment implements RecentSavedPlacesAdapter.Callback{

	private View rootView;

	private Activity activity;

	private ImageView pinIcon;
	private View overlayView;
	private LinearLayout addressLayout;
	private EditText searchEdit, nameEdit;
	private Button confirmButton;
	private ImageView clearSearchButton;
	private ImageView locateButton;
	private ProgressWheel addressProgress;
	private TextView subtitleText;
	private ScrollView resultsScroll;
	private RecentSavedPlacesAdapter recentAdapter;
	private RecyclerView recentList;
	private ProgressWheel recentProgress;
	private ImageView addStopButton;
	private RecyclerView stopsList;
	private MultipleStopsAdapter stopsAdapter;
	private RelativeLayout searchPanel;
	private NonScrollListView searchResultsList;
	private NonScrollListView activeResultsList;
	private ImageView resultsDivider;
	private LinearLayout defaultPanel;
	private Group addressGroup;
	private Group flightGroup;
	private View stopsSeparator;
	private CardView dateCard;
	private TextView dateText;
	ConstraintLayout constraintRoot;
	ImageView pickupPin;
	EditText pickupEdit;
	TextView hintLabel;
	EditText dropEdit, flightEdit;
	ImageView clearFlightButton;
	/**
	 * Set true by hideCenterPin and false by resetSearchField. While it is false, a tap on the pin
	 * or on confirm reverse geocodes the current camera target.
	 */
	boolean cameraMoved = false;
	View bottomOverlay;

	/**
	 * Search locations loaded from the Room database; setSavedLocations replaces its whole
	 * contents on each load.
	 */
	ArrayList<SearchLocation> savedLocations = new ArrayList<>();
	/**
	 * Rows shown by recentAdapter. loadRecentPlaces clears it and seeds it with the "set location
	 * on map" row, and buildRecentList appends the rest.
	 */
	ArrayList<Object> recentItems;

	/**
	 * Caps the stops list. onAddStopClicked ignores taps at this size, and refreshModeUi hides the
	 * add-stop button.
	 */
	private final int MAX_STOPS_ALLOWED = 3;

	/**
	 * Each mode carries its own code from 1 to 4, read with getOrdinal(). The built-in ordinal()
	 * would give 0 to 3, so comparisons against searchMode must always use getOrdinal().
	 */
	public enum PlaceSearchMode{
		PICKUP(1),
		DROP(2),
		PICKUP_AND_DROP(3),
		FLIGHT_NUMBER(4);

		private int ordinal;

		PlaceSearchMode(int ordinal){
			this.ordinal = ordinal;
		}

		public int getOrdinal() {
			return ordinal;
		}

		public void setOrdinal(int ordinal) {
			this.ordinal = ordinal;
		}
	}

	/**
	 * screenMode holds a PassengerScreenMode ordinal and searchMode holds a PlaceSearchMode code,
	 * both read from the fragment arguments in initViewsSetup.
	 */
	private int screenMode, searchMode;
	/**
	 * When true, only a drop is chosen: the mode is forced to DROP, and the add-stop button and
	 * the stops separator are hidden.
	 */
	private boolean singleLocationOnly = false;
	/**
	 * Results picked in this fragment; null means the rider has not chosen that end here, and
	 * several methods then fall back to Data.autoData.
	 */
	private SearchResult pickupResult, dropResult;
	/**
	 * When non-null, this stop row receives the next selection, ahead of whatever searchMode says.
	 */
	private MultiDestDatum activeStop = null;
	/**
	 * Working copy of the stops, seeded from Data.autoData.getMultiDests(). An entry with an empty
	 * address is a blank waiting for a place; confirmSelection writes back only the filled ones.
	 */
	private ArrayList<MultiDestDatum> stops = new ArrayList<>();

	/**
	 * Set once the drop has been turned into a stop by onAddStopClicked. It stops the autoData
	 * destination from being added twice and lets confirmSelection promote the last stop to drop
	 * even when autoData still has a destination.
	 */
	private boolean dropAddedFromData = false;
	private boolean searching = false;
	/**
	 * True only after setAddressToUi shows a usable address for the map centre. A camera move or
	 * resetSearchField clears it, and onConfirmClicked refuses to confirm while it is false.
	 */
	private boolean addressResolved;
	/**
	 * Cache of the last successful reverse geocode. geocodeCenter reuses it instead of issuing a
	 * new request when the target is within 100 of lastLatLng by MapUtils.distance.
	 */
	private LatLng lastLatLng;
	private GoogleGeocodeResponse lastGeocodeResponse;
	private String lastAddressText;
	private GoogleMap map;
	/**
	 * Coordinates that onConfirmClicked packs into the SearchResult, set by geocodeCenter and by a
	 * suggestion picked in the map panel.
	 */
	private Double latitude, longitude;
	private ApiAddHomeWorkAddress homeWorkApi;
	/**
	 * The pending reverse-geocode coroutine. It is cancelled before each new request and in
	 * onDestroy, so an older request is not left running beside a newer one.
	 */
	private Job geocodeJob = null;
	/**
	 * Incremented on every loadRecentPlaces. A database reply is applied only if the token is
	 * still the same; for example, if load 1 replies after load 2 has started, the token is 2, so
	 * reply 1 is dropped.
	 */
	private int recentLoadToken = 0;

	/**
	 * pickupAdapter and dropAdapter drive suggestions for the pickup and drop fields and share
	 * secondaryHandler. searchAdapter drives the map panel's search box through primaryHandler.
	 */
	private SearchListAdapter pickupAdapter, dropAdapter, searchAdapter;

	/**
	 * The host activity, cast in onAttach. It stays null if the host does not implement the
	 * interface, which is why most forwarding calls check for null.
	 */
	private SearchListAdapter.SearchListActionsHandler actionsHandler;

	/**
	 * Optional host interface that supplies the schedule date shown in dateCard.
	 */
	private Callback callback;

	/**
	 * Receives searchAdapter events for the map panel. It toggles the address spinner, the results
	 * overlay and the confirm button, then forwards each event to actionsHandler.
	 */
	private SearchListAdapter.SearchListActionsHandler primaryHandler = new SearchListAdapter.SearchListActionsHandler() {
		@Override
		public void onPlaceSearchError() {
			addressProgress.setVisibility(View.GONE);
			if (actionsHandler != null) {
				actionsHandler.onPlaceSearchError();
			}
		}

		@Override
		public void onPlaceSearchPre() {
			addressProgress.setVisibility(View.VISIBLE);
			if (actionsHandler != null) {
				actionsHandler.onPlaceSearchPre();
			}
		}

		@Override
		public void onSearchPre() {
			addressProgress.setVisibility(View.VISIBLE);
			if (actionsHandler != null) {
				actionsHandler.onSearchPre();
			}
		}

		@Override
		public void onSearchPost() {
			addressProgress.setVisibility(View.GONE);
			if (actionsHandler != null) {
				actionsHandler.onSearchPost();
			}
		}

		@Override
		public void onTextChange(String newText) {
			try {
				// Typing hides confirm and shows the suggestions. resetSearchField clears
				// addressResolved, so the earlier map address cannot be confirmed while the query
				// is being edited.
				if (newText.length() > 0) {
					resultsScroll.setVisibility(View.VISIBLE);
					overlayView.setVisibility(View.VISIBLE);
					if (addressGroup.getVisibility() == View.VISIBLE) {
						clearSearchButton.setVisibility(View.VISIBLE);
					}
					confirmButton.setVisibility(View.GONE);
					resetSearchField();
				} else {
					// Empty text closes the suggestions and brings confirm back.
					resultsScroll.setVisibility(View.GONE);
					overlayView.setVisibility(View.GONE);
					if (addressGroup.getVisibility() == View.VISIBLE) {
						clearSearchButton.setVisibility(View.VISIBLE);
					}
					confirmButton.setVisibility(View.VISIBLE);
				}
				if (actionsHandler != null) {
					actionsHandler.onTextChange(newText);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlaceClick(SearchResult searchResult) {
			if (actionsHandler != null) {
				actionsHandler.onPlaceClick(searchResult);
			}
		}

		@Override
		public void onPlaceSaved() {}

		@Override
		public void onNotifyDataSetChanged(int  number) {
			if (actionsHandler != null) {
				actionsHandler.onNotifyDataSetChanged(number);
			}
		}

		@Override
		public void onMapPickClicked() { onSetLocationOnMapClicked(); }

		@Override
		public void onPlaceSearchPost(SearchResult searchResult, PlaceSearchMode placeSearchMode) {
			addressProgress.setVisibility(View.GONE);
			resultsScroll.setVisibility(View.GONE);
			overlayView.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
			latitude = searchResult.getLatLng().latitude;
			longitude = searchResult.getLatLng().longitude;
			if (map != null && searchResult.getLatLng() != null) {
				map.moveCamera(CameraUpdateFactory.newLatLng(searchResult.getLatLng()));
			}
			// hideCenterPin sets cameraMoved, so a pin tap or a confirm will not re-geocode the
			// centre and overwrite the suggestion's address.
			hideCenterPin();
			pinIcon.postDelayed(() -> resolveResultAddress(searchResult), 200);
		}

		private void resolveResultAddress(SearchResult searchResult) {
				setAddressToUi(searchResult.getLatLng(), null, searchResult.getAddress());
		}

	};

	/**
	 * Receives events from pickupAdapter and dropAdapter. It uses the recent-list spinner and
	 * activeResultsList instead of the map panel views.
	 */
	private SearchListAdapter.SearchListActionsHandler secondaryHandler = new SearchListAdapter.SearchListActionsHandler() {
		@Override
		public void onPlaceSearchError() {
			recentProgress.setVisibility(View.GONE);
			if (actionsHandler != null) {
				actionsHandler.onPlaceSearchError();
			}
		}

		@Override
		public void onPlaceSearchPre() {
			recentProgress.setVisibility(View.VISIBLE);
			if (actionsHandler != null) {
				actionsHandler.onPlaceSearchPre();
			}
		}

		@Override
		public void onSearchPre() {
			recentProgress.setVisibility(View.VISIBLE);
			if (actionsHandler != null) {
				actionsHandler.onSearchPre();
			}
		}

		@Override
		public void onSearchPost() {
			recentProgress.setVisibility(View.GONE);
			if (actionsHandler != null) {
				actionsHandler.onSearchPost();
			}
		}

		@Override
		public void onTextChange(String newText) {
			try {
				if (newText.length() > 0) {
					activeResultsList.setVisibility(View.VISIBLE);
					resultsDivider.setVisibility(View.VISIBLE);
				}
				else {
					activeResultsList.setVisibility(View.GONE);
					resultsDivider.setVisibility(View.GONE);
				}
				if (actionsHandler != null) {
					actionsHandler.onTextChange(newText);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPlaceClick(SearchResult searchResult) {
			if (actionsHandler != null) {
				actionsHandler.onPlaceClick(searchResult);
			}
		}

		@Override
		public void onPlaceSaved() {

		}

		@Override
		public void onNotifyDataSetChanged(int number) {
			if (actionsHandler != null) {
				actionsHandler.onNotifyDataSetChanged(number);
			}
		}

		@Override
		public void onMapPickClicked() { onSetLocationOnMapClicked(); }

		@Override
		public void onPlaceSearchPost(SearchResult searchResult, PlaceSearchMode placeSearchMode) {
			recentProgress.setVisibility(View.GONE);
			Utils.hideSoftKeyboard(activity, dropEdit);
			selectResult(searchResult);
			activeResultsList.setVisibility(View.GONE);
			resultsDivider.setVisibility(View.GONE);
		}

	};

	/**
	 * Returns false so the touch is not consumed and the EditText still gets focus and places its
	 * cursor.
	 */
	private boolean onPickupTouch(View view, MotionEvent motionEvent) {
		switchToPickupMode();
		return false;
	}

	/**
	 * Makes dropAdapter the one shown under the fields. A touch listener fires for every motion
	 * event, so refreshModeUi, which also reloads recent places, runs only when the mode actually
	 * changes.
	 */
	private boolean onDropTouch(View view, MotionEvent motionEvent) {
		pickupAdapter.setActive(false);
		dropAdapter.setActive(true);
		if (activeResultsList.getAdapter() != dropAdapter) {
			activeResultsList.setAdapter(dropAdapter);
			resultsDivider.setVisibility(dropAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		}
		if (activeStop != null || searchMode != PlaceSearchMode.DROP.getOrdinal()) {
			activeStop = null;
			searchMode = PlaceSearchMode.DROP.getOrdinal();
			refreshModeUi();
		}
		return false;
	}

	private void onPinClicked(View view) {
		// Geocodes only in the map layout and only while the pin has not already been dismissed by
		// a move or a suggestion.
		if (searching && !cameraMoved && map != null) {
			geocodeCenter(map.getCameraPosition().target);
		}
		hideCenterPin();
	}

	/**
	 * A resolved address is built as the name field, a comma and the subtitle; for example name
	 * "Cafe" and subtitle "Main St" give "Cafe, Main St". An empty name leaves just the subtitle.
	 * The result is submitted 150 ms after handleBack has left the map layout.
	 */
	private void onConfirmClicked(View view) {
		if (addressResolved) {
			Utils.hideSoftKeyboard(activity, searchEdit);
			String name = nameEdit.getText().toString().trim();
			StringBuilder addressBuilder = new StringBuilder();
			if (!TextUtils.isEmpty(name)) {
				addressBuilder.append(name).append(", ");
			}
			addressBuilder.append(subtitleText.getText().toString());
			String fullAddress = addressBuilder.toString();
			if (fullAddress.equalsIgnoreCase("Unnamed")) {
				Utils.showToast(activity, getString(R.string.not_available));
				return;
			}
			SearchResult result = new SearchResult("", fullAddress, "", latitude, longitude, 0, 1, 0);
			handleBack();
			confirmButton.postDelayed(() -> submitSearchResult(result), 150);
		} else {
			// With no resolved address yet, this starts a geocode of the centre and asks the rider
			// to wait, instead of confirming.
			if (searching && !cameraMoved && map != null) {
				geocodeCenter(map.getCameraPosition().target);
			}
			hideCenterPin();
			Utils.showToast(activity, activity.getString(R.string.loading_address));
		}
	}

	/**
	 * Deletes the saved place through saveHomeWorkAddress with deleteRecent true and the result's
	 * own type code; on success the recent list reloads.
	 */
	private void onDeleteConfirmed(SearchResult searchResult, View view) {
		saveHomeWorkAddress(searchResult, true, 0, true, searchResult.getTypeCode());
	}

	private static void onDialogCancelled(View view) {}

	/**
	 * Reply from GoogleJungleCaching, carrying either a full geocode response or plain address
	 * text.
	 */
	private void onGeocodeResult(LatLng latLng, GoogleGeocodeResponse response, String addressText) {
			setAddressToUi(latLng, response, addressText);
	}


	/**
	 * Returns to pickup mode and clears only a non-empty pickup, so that its cached result is
	 * dropped along with the text.
	 */
	private void onClearSearchClicked(View view) {
		switchToPickupMode();
		if (pickupEdit.getText().toString().length() > 0) {
			pickupResult = null;
			pickupEdit.setText("");
			resetSearchField();
		}
	}

	/**
	 * Recentres on Data.latitude and Data.longitude only when the camera is more than 100 away by
	 * MapUtils.distance. It also clears the search text so that the new centre is geocoded afresh.
	 */
	private void onLocateClicked(View view) {
		if (map != null) {
			LatLng current = new LatLng(Data.latitude, Data.longitude);
			double distance = MapUtils.distance(current, map.getCameraPosition().target);
			if (distance > 100) {
				map.animateCamera(CameraUpdateFactory.newLatLng(current), 500, null);
				searchEdit.setText("");
				resetSearchField();
			}
		}
	}

	/**
	 * Adding a stop takes one of three paths. A chosen drop becomes a stop, keeping its id when
	 * positive and otherwise getting size + 1 (an empty list gives id 1). Otherwise the autoData
	 * destination becomes a stop once. Otherwise a blank stop at LatLng(0, 0) is added with the
	 * highest id + 1.
	 */
	private void onAddStopClicked(View view) {
		int maxStops = MAX_STOPS_ALLOWED;
		if (stops.size() < maxStops) {
			if (dropResult != null) {
				int stopIndex = dropResult.getId() > 0 ? dropResult.getId() : (stops.size() + 1);
				stops.add(new MultiDestDatum(dropResult.getLatLng(), dropResult.getAddress(), stopIndex, 0));
				dropResult = null;
				dropAddedFromData = true;
				// findEmptyStop may return null when no blanks remain; searchMode is then DROP, so
				// the next pick fills the drop field.
				activeStop = findEmptyStop();
				searchMode = PlaceSearchMode.DROP.getOrdinal();
			} else if (Data.autoData.getDestinationLatLng() != null && !dropAddedFromData) {
				int stopIndex = Data.autoData.getDropAddressId() > 0 ? Data.autoData.getDropAddressId() : (stops.size() + 1);
				stops.add(new MultiDestDatum(Data.autoData.getDestinationLatLng(), Data.autoData.getDestinationAddress(), stopIndex, 0));
				dropAddedFromData = true;
				activeStop = findEmptyStop();
				searchMode = PlaceSearchMode.DROP.getOrdinal();
			} else {
				// getMaxStopIndex returns -1 on an empty list, so a first blank stop gets id 0;
				// with ids 1 and 2 present, it gets 3.
				int nextIndex = getMaxStopIndex() + 1;
				stops.add(new MultiDestDatum(new LatLng(0, 0), "", nextIndex, 0));
				activeStop = findEmptyStop();
			}
			dropEdit.setText("");
			refreshModeUi();
		}
	}

	/**
	 * Called from the database reply and followed by buildRecentList, which appends the saved rows
	 * after the seed row.
	 */
	private void setSavedLocations(List<SearchLocation> searchLocations) {
		if (!savedLocations.isEmpty()) {
			savedLocations.clear();
		}
		savedLocations.addAll(searchLocations);
		buildRecentList();
	}

	/**
	 * Centres the map at zoom 14. The order of choice is: the place being edited in
	 * AddPlaceActivity; then the active stop; then the chosen or autoData pickup or drop for the
	 * current mode; then the default location. A stop is skipped while it is still at LatLng(0,
	 * 0), using the distance > 10 check.
	 */
	private void moveCameraToSelection() {
		if (getView() == null || map == null) {
			return;
		}
		if (activity instanceof AddPlaceActivity
				&& ((AddPlaceActivity) activity).isEditMode()
				&& ((AddPlaceActivity) activity).getEditSearchResult() != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(((AddPlaceActivity) activity).getEditSearchResult().getLatLng(), 14f));
			return;
		}

		LatLng target = getDefaultLatLng();
		if (activeStop != null && MapUtils.distance(new LatLng(0, 0), activeStop.getLatLng()) > 10) {
			target = activeStop.getLatLng();
		} else if (searchMode == PlaceSearchMode.PICKUP.getOrdinal()) {
			if (pickupResult != null) {
				target = pickupResult.getLatLng();
			} else if (Data.autoData != null && Data.autoData.getPickupLatLng() != null) {
				target = Data.autoData.getPickupLatLng();
			}
		} else if (searchMode == PlaceSearchMode.DROP.getOrdinal()) {
			if (dropResult != null) {
				target = dropResult.getLatLng();
			} else if (Data.autoData != null && Data.autoData.getDestinationLatLng() != null) {
				target = Data.autoData.getDestinationLatLng();
			}
		}
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 14f));
	}

	/**
	 * Pins dropEdit to the top of the parent with a 14 dp margin and centres pickupPin vertically
	 * on it, so the drop field takes the top row once the address group is gone.
	 */
	private void applyConstraints() {
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(constraintRoot);
		constraintSet.connect(dropEdit.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
				Utils.dpToPx(activity, 14f));
		constraintSet.connect(pickupPin.getId(), ConstraintSet.TOP, dropEdit.getId(), ConstraintSet.TOP);
		constraintSet.connect(pickupPin.getId(), ConstraintSet.BOTTOM, dropEdit.getId(), ConstraintSet.BOTTOM, 0);
		constraintSet.applyTo(constraintRoot);
	}

	/**
	 * Arguments read in initViewsSetup: "screen_mode", "search_mode" and
	 * "selectSingleLocationOnly".
	 */
	public static PlaceSearchListFragment newInstance(Bundle args) {
		PlaceSearchListFragment fragment = new PlaceSearchListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Opens AddPlaceActivity with the result as JSON and direct_confirm set. The request code is
	 * the result's type code, and onActivityResult reloads places only for codes 200, 300 and 400.
	 */
	private void openAddPlaceConfirm(SearchResult searchResult) {
		Intent intent = new Intent(activity, AddPlaceActivity.class);
		intent.putExtra("request_code", searchResult.getTypeCode());
		intent.putExtra("address", new Gson().toJson(searchResult, SearchResult.class));
		intent.putExtra("direct_confirm", true);
		startActivityForResult(intent, searchResult.getTypeCode());
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	private void selectResult(SearchResult resultObj) {
		Utils.hideSoftKeyboard(activity, searchEdit);
		// A stop takes the result's id when positive and otherwise size + 1; with two stops and an
		// id of 0 it becomes 3.
		int stopIndex;
		if (activeStop != null) {
			stopIndex = resultObj.getId() > 0 ? resultObj.getId() : (stops.size() + 1);
			activeStop.setLatLng(resultObj.getLatLng());
			activeStop.setAddress(resultObj.getAddress());
			activeStop.setId(stopIndex);
			stopsAdapter.notifyDataSetChanged();
		} else if (searchMode == PlaceSearchMode.DROP.getOrdinal()) {
			dropResult = resultObj;
			dropEdit.setText(resultObj.getTitle(activity));
		} else if (searchMode == PlaceSearchMode.PICKUP.getOrdinal()) {
			pickupResult = resultObj;
			pickupEdit.setText(resultObj.getTitle(activity));
		} else if (searchMode == PlaceSearchMode.FLIGHT_NUMBER.getOrdinal()) {
			return;
		}

		// With stops, the order is the next blank stop, then the drop, then the pickup, then the
		// flight number. The pickup or drop picked with no blank stop left finishes the flow
		// through confirmSelection, as the drop does without stops.
		if (hasStops()) {
			// Holds the first blank stop, or null when every stop has an address.
			MultiDestDatum bykaEmptyOrNull = findEmptyStop();
			if (activeStop != null) {
				// After filling a stop, focus moves to the next blank stop, then to a missing
				// drop, then to a missing pickup.
				if (bykaEmptyOrNull != null) {
					activeStop = bykaEmptyOrNull;
					refreshModeUi();
				} else if (dropResult == null) {
					activeStop = null;
					searchMode = PlaceSearchMode.DROP.getOrdinal();
					refreshModeUi();
				} else if (pickupResult == null) {
					activeStop = null;
					searchMode = PlaceSearchMode.PICKUP.getOrdinal();
					refreshModeUi();
				} else if (isFlightNumberRequired()) {
					searchMode = PlaceSearchMode.FLIGHT_NUMBER.getOrdinal();
					refreshModeUi();
				}
			} else {
				if ((searchMode == PlaceSearchMode.PICKUP.getOrdinal() || searchMode == PlaceSearchMode.DROP.getOrdinal())
						&& bykaEmptyOrNull != null) {
					activeStop = bykaEmptyOrNull;
					refreshModeUi();
				} else if (searchMode == PlaceSearchMode.PICKUP.getOrdinal() || searchMode == PlaceSearchMode.DROP.getOrdinal()) {
					if (isFlightNumberRequired()) {
						searchMode = PlaceSearchMode.FLIGHT_NUMBER.getOrdinal();
						refreshModeUi();
					} else {
						confirmSelection();
					}
				}
			}
		} else {
			// Without stops, a pickup chosen while autoData has no destination moves on to the
			// drop. Otherwise the pickup goes straight to the host through actionsHandler.
			if (searchMode == PlaceSearchMode.PICKUP.getOrdinal()) {
				if (Data.autoData.getDestinationLatLng() == null) {
					searchMode = PlaceSearchMode.DROP.getOrdinal();
					refreshModeUi();
				} else if (isFlightNumberRequired()) {
					searchMode = PlaceSearchMode.FLIGHT_NUMBER.getOrdinal();
					refreshModeUi();
				} else {
					saveFlightNumber();
					actionsHandler.onPlaceSearchPost(resultObj, PlaceSearchMode.PICKUP);
				}
			} else if (searchMode == PlaceSearchMode.DROP.getOrdinal()) {
				if (isFlightNumberRequired()) {
					searchMode = PlaceSearchMode.FLIGHT_NUMBER.getOrdinal();
					refreshModeUi();
				} else {
					finishSelection();
				}
			}
		}
	}

	/**
	 * Reloads places only when the PLACE extra parses into a SearchResult; Gson yields null for a
	 * null string.
	 */
	private void handlePlaceResult(Intent data) {
		String placeResultString = data.getStringExtra("PLACE");
		SearchResult searchResult = new Gson().fromJson(placeResultString, SearchResult.class);
		if (searchResult != null) {
			loadRecentPlaces();
		}
	}

	/**
	 * The drop is posted alone when there is no pickup here, on the final request screen, or in
	 * single-location mode. When both ends are chosen, the pair goes to whichever known host
	 * activity is present. Otherwise nothing is sent.
	 */
	private void finishSelection() {
		saveFlightNumber();
		if (dropResult != null
				&& (pickupResult == null
				|| screenMode == PassengerScreenMode.P_REQUEST_FINAL.getOrdinal()
				|| singleLocationOnly)) {
			actionsHandler.onPlaceSearchPost(dropResult, PlaceSearchMode.DROP);
		} else if (pickupResult != null && dropResult != null) {
			if (activity instanceof HomeActivity) {
				((HomeActivity) activity).setPickupAndDropResults(pickupResult, dropResult);
			} else if (activity instanceof CustomerCarPoolRequestActivity) {
				((CustomerCarPoolRequestActivity) activity).setPickupAndDrop(pickupResult, dropResult);
			}
		}
	}

	/**
	 * A geocode response, when present, is parsed ahead of the plain text. The cache and
	 * addressResolved are updated only when a non-empty formatted address comes out; otherwise the
	 * field is blanked and a toast is shown.
	 */
	private void setAddressToUi(LatLng latLng, GoogleGeocodeResponse response, String addressText) {
		Log.debug("PlaceSearchListFragment", "setAddressToUI address=" + response);
		GAPIAddress gapiAddress = null;
		if (response != null) {
			gapiAddress = MapUtils.parseGapiAddress(response);
		} else if (addressText != null) {
			gapiAddress = new GAPIAddress(addressText);
		}
		if (gapiAddress != null && !TextUtils.isEmpty(gapiAddress.formattedAddress)) {
			setSearchText(gapiAddress.formattedAddress, false);
			lastLatLng = latLng;
			lastGeocodeResponse = response;
			lastAddressText = addressText;
			addressResolved = true;
		} else {
			Utils.showToast(activity, activity.getString(R.string.not_available));
			setSearchText("", false);
		}
		addressProgress.setVisibility(View.GONE);
	}

	/**
	 * Splits at the first comma: "Cafe Blue, Main Road, City" gives name "Cafe Blue" and subtitle
	 * " Main Road, City". A comma at index 0, or no comma, puts the whole text in the subtitle.
	 */
	private void splitAddressIntoFields(String fullText) {
		int commaIndex = fullText.indexOf(",");
		if (commaIndex > 0) {
			String firstPart = fullText.substring(0, commaIndex);
			String remaining = fullText.substring(commaIndex + 1);
			nameEdit.setText(firstPart);
			subtitleText.setText(remaining);
		} else {
			nameEdit.setText("");
			subtitleText.setText(fullText);
		}
		addressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The adapter's TextWatcher is detached while the address is written, so the text is not
	 * treated as typed input that would start a search and reset the field. A hint or empty text
	 * empties and hides the name and subtitle row.
	 */
	private void setSearchText(String text, boolean isHint) {
		if (searchAdapter != null) {
			if (isHint) {
				searchEdit.setHint(text);
				if (addressGroup.getVisibility() == View.VISIBLE) {
					clearSearchButton.setVisibility(View.VISIBLE);
				}
			} else {
				searchEdit.removeTextChangedListener(searchAdapter.getTextWatcher());
				searchEdit.setText(text);
				searchEdit.setSelection(text.length());
				if (addressGroup.getVisibility() == View.VISIBLE) {
					clearSearchButton.setVisibility(View.VISIBLE);
				}
				searchEdit.addTextChangedListener(searchAdapter.getTextWatcher());
			}
		}
		if (!isHint && !TextUtils.isEmpty(text)) {
			splitAddressIntoFields(text);
		} else {
			nameEdit.setText("");
			subtitleText.setText("");
			addressLayout.setVisibility(View.GONE);
		}
	}

	private void saveFlightNumber() {
		if (Data.autoData != null) {
			Data.autoData.setFlightNumber(flightEdit.getText().toString().trim());
		}
	}

	/**
	 * Gives the highlighted background to the field that receives the next pick, or to none while
	 * a stop is active. It then refreshes stop rows, the add-stop button, the recent list (sorted
	 * near the active field), the scheduled label and the stops separator.
	 */
	private void refreshModeUi() {
		if (activeStop != null) {
			dropEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
			pickupEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
			flightEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
		} else if (searchMode == PlaceSearchMode.DROP.getOrdinal()) {
			dropEdit.requestFocus();
			dropEdit.setBackgroundResource(R.drawable.bg_white_rblue_b_new);
			pickupEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
			flightEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
		} else if (searchMode == PlaceSearchMode.FLIGHT_NUMBER.getOrdinal()) {
			dropEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
			pickupEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
			flightEdit.setBackgroundResource(R.drawable.bg_white_rblue_b_new);
			flightEdit.requestFocus();
			Utils.showSoftKeyboard(activity, flightEdit);
		} else {
			pickupEdit.requestFocus();
			dropEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
			pickupEdit.setBackgroundResource(R.drawable.bg_white_rblue_b_new);
			flightEdit.setBackgroundResource(R.drawable.bg_white_r_b_new);
		}
		stopsAdapter.notifyDataSetChanged();
		boolean isHomeOpenRidesFirst = activity instanceof HomeActivity && ((HomeActivity) activity).getDate() != null;
		// A policy value of 0 allows stops on scheduled rides; any other value blocks them only
		// when the host is HomeActivity with a date set.
		int disabledPolicy = Prefs.with(requireContext()).getInt("schedule_ride_multiple_destination_disabled", requireContext().getResources().getInteger(R.integer.schedule_ride_multiple_destination_disabled));
		boolean multiStopAllowed = (disabledPolicy == 0) || !isHomeOpenRidesFirst;
		addStopButton.setVisibility(Data.autoData != null && Data.autoData.isMultipleDestinationsEnabled() && multiStopAllowed && stops.size() < MAX_STOPS_ALLOWED && !singleLocationOnly ? View.VISIBLE : View.GONE);
		loadRecentPlaces();
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).showScheduledTimeLabel(hasStops() || isFlightNumberRequired() ? View.VISIBLE : View.GONE);
		}
		if (screenMode == PassengerScreenMode.P_REQUEST_FINAL.getOrdinal()) {
			stopsSeparator.setVisibility(stops.size() == 0 ? View.GONE : View.VISIBLE);
		} else {
			stopsSeparator.setVisibility(singleLocationOnly ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * && binds tighter than ||, so stops from autoData count even in single-location mode. For
	 * example, with singleLocationOnly true, two local stops and no autoData stops, the result is
	 * false.
	 */
	private boolean hasStops() {
		return Data.autoData.getMultiDests().size() > 0 || stops.size() > 0 && !singleLocationOnly;
	}

	/**
	 * Appends autoData's stops to the local list, so it relies on running once, from
	 * initViewsSetup, on an empty list.
	 */
	private void loadStopsFromData() {
		pickupEdit.setText("");
		dropEdit.setText("");
		if (Data.autoData != null) {
			fillPickupAddress();
			fillDropAddress();
			stops.addAll(Data.autoData.getMultiDests());
			stopsAdapter.setStops(stops);
		}
	}

	// Flight number entry is switched off
	private boolean isFlightNumberRequired(){
		return false;
	}

	/**
	 * Picks the reference point for sorting: a placed active stop, else the destination in drop
	 * mode, else the pickup. It then appends frequent places, recent places, an optional
	 * continue-without-drop row and an optional add-places footer after the seed row.
	 */
	private void buildRecentList() {
		LatLng latLng;
		if (activeStop != null && MapUtils.distance(new LatLng(0, 0), activeStop.getLatLng()) > 10) {
			latLng = activeStop.getLatLng();
		} else if (searchMode == PlaceSearchMode.DROP.getOrdinal() && Data.autoData.getDestinationLatLng() != null) {
			latLng = Data.autoData.getDestinationLatLng();
		} else {
			latLng = Data.autoData.getPickupLatLng();
		}
		ArrayList<SearchResult> savedPlaces = buildSearchResults(activity, savedLocations, false);
		savedPlaces = sortByDistance(savedPlaces, latLng);
		if (savedPlaces.size() > 0) {
			recentItems.add(new RecentSavedPlacesAdapter.PlacesHeaderDatum(getString(R.string.frequent_places)));
			recentItems.addAll(savedPlaces);
		}
		ArrayList<SearchResult> recentPlaces = HomeUtil.getSavedPlaces(activity);
		recentPlaces = sortByDistance(recentPlaces, latLng);
		if (recentPlaces.size() > 0) {
			recentItems.add(new RecentSavedPlacesAdapter.PlacesHeaderDatum(getString(R.string.recent_places)));
			recentItems.addAll(recentPlaces);
		}
		// Continue without drop is offered only when no destination exists, the feature is on, no
		// drop was chosen here, and the host is an unscheduled HomeActivity outside the final
		// request screen.
		if (Data.autoData.getDestinationLatLng() == null && Data.autoData.isContinueWithoutDropEnabled() && dropResult == null) {
			if (activity instanceof HomeActivity && ((HomeActivity) activity).getDate() == null
					&& screenMode != PassengerScreenMode.P_REQUEST_FINAL.getOrdinal()) {
				recentItems.add(new RecentSavedPlacesAdapter.ContinueWODropDatum());
			}
		}
		String homeAddress = Prefs.with(activity).getString("Home", "");
		String workAddress = Prefs.with(activity).getString("Work", "");
		int maxSavedPlacesLimit = Prefs.with(activity).getInt("customer_show_add_saved_place", 0);
		// The footer appears while home or work is unset, or when the saved-place setting equals
		// 1.
		if (homeAddress.equalsIgnoreCase("") || workAddress.equalsIgnoreCase("") || maxSavedPlacesLimit == 1) {
			recentItems.add(new RecentSavedPlacesAdapter.FooterAddPlaces(homeAddress, workAddress, maxSavedPlacesLimit));
		}
		recentAdapter.setList(recentItems);
		recentProgress.setVisibility(View.GONE);
	}

	/**
	 * The bounce starts only when no animation is attached, so repeated resets do not restart it.
	 */
	private void resetSearchField() {
		setSearchText(getString(R.string.search_your_location), true);
		if (pinIcon.getAnimation() == null) {
			pinIcon.clearAnimation();
			Animation bounce = AnimationUtils.loadAnimation(activity, R.anim.bounce_view);
			pinIcon.startAnimation(bounce);
			hintLabel.setVisibility(View.VISIBLE);
		}
		addressResolved = false;
		cameraMoved = false;
	}

	private void hideCenterPin() {
		pinIcon.clearAnimation();
		hintLabel.setVisibility(View.GONE);
		cameraMoved = true;
	}

	/**
	 * Request codes used by callers: 200 for home, 300 for work, 400 for a new place.
	 */
	private void openAddPlaceForResult(int requestCode, String address) {
		Intent intent = new Intent(activity, AddPlaceActivity.class);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("address", address);
		startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Entering the map layout creates the map the first time and only recentres it later. It also
	 * clears the search box and sets a title for stop, drop or pickup. Leaving shows the field
	 * suggestions only if the current adapter has any.
	 */
	private void updateLayoutMode() {
		if (searching) {
			if (map == null) {
				initMap();
			} else {
				moveCameraToSelection();
			}
			searchPanel.setVisibility(View.VISIBLE);
			defaultPanel.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
			searchEdit.setText("");
			resetSearchField();
			addressLayout.setVisibility(View.GONE);
			addressProgress.setVisibility(View.GONE);
			if (activity instanceof HomeActivity) {
				((HomeActivity) activity).setTopBarTitle(getString(
						activeStop != null ? R.string.confirm_stop
								: searchMode == PlaceSearchMode.DROP.getOrdinal() ? R.string.confirm_drop : R.string.confirm_pickup));
				((HomeActivity) activity).showScheduledTimeLabel(View.GONE);
			}
		} else {
			if (activeResultsList.getAdapter() instanceof SearchListAdapter
					&& ((SearchListAdapter) activeResultsList.getAdapter()).getCount() > 0) {
				activeResultsList.setVisibility(View.VISIBLE);
				resultsDivider.setVisibility(View.VISIBLE);
			} else {
				activeResultsList.setVisibility(View.GONE);
				resultsDivider.setVisibility(View.GONE);
			}
			searchPanel.setVisibility(View.GONE);
			defaultPanel.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
			pinIcon.clearAnimation();
			searchEdit.setText("");
			addressLayout.setVisibility(View.GONE);
			addressProgress.setVisibility(View.GONE);
			if (activity instanceof HomeActivity) {
				HomeActivity homeActivity = (HomeActivity) activity;
				homeActivity.setTopBarTitle(getString(R.string.your_locations));
				homeActivity.showScheduledTimeLabel(hasStops() || isFlightNumberRequired() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * The adapter is created lazily on first use. With no database, the list is built at once with
	 * no saved locations; otherwise the spinner shows until the asynchronous reply, which
	 * recentLoadToken guards.
	 */
	private void loadRecentPlaces() {
		try {
			if (recentAdapter == null) {
				recentAdapter = new RecentSavedPlacesAdapter(recentList, this);
				recentList.setAdapter(recentAdapter);
			}
			if (recentItems == null) {
				recentItems = new ArrayList<>();
			}
			recentItems.clear();
			recentItems.add(new RecentSavedPlacesAdapter.SetLocationOnMapDatum());
			final int loadToken = ++recentLoadToken;
			SearchLocationDB searchDb = DBObject.INSTANCE.getSearchLocationDB();
			if(searchDb != null) {
				recentProgress.setVisibility(View.VISIBLE);
				DBCoroutine.INSTANCE.getAllSearchLocations(searchDb, searchLocations -> {
					if (loadToken == recentLoadToken) {
						setSavedLocations(new ArrayList<>(searchLocations));
					}
					return Unit.INSTANCE;
				});
			} else {
				savedLocations.clear();
				buildRecentList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDeleteDialog(SearchResult searchResult) {
		// OK deletes through onDeleteConfirmed; cancel does nothing.
		DialogPopup.showTwoButtonDialogDefault(activity, "", getString(R.string.delete_place), getString(R.string.ok), getString(R.string.cancel)
				, view -> onDeleteConfirmed(searchResult, view), PlaceSearchListFragment::onDialogCancelled, false, false);
	}

	@Override
	public void onAddHomeClicked() {
			openAddPlaceForResult(200, Prefs.with(activity).getString("Home", ""));
	}

	@Override
	public void onAddWorkClicked() {
		openAddPlaceForResult(300, Prefs.with(activity).getString("Work", ""));
	}

	@Override
	public void onAddNewPlaceClicked() {
		openAddPlaceForResult(400, "");
	}

	@Override
	public void onConfirmPlaceClicked(SearchResult searchResult) {
		openAddPlaceConfirm(searchResult);
	}

	@Override
	public void onEditClicked(SearchResult searchResult) {}

	@Override
	public void onPlaceClicked(SearchResult searchResult) {
		selectResult(searchResult);
	}

	/**
	 * A pickup is required, either chosen here or from autoData; without one the rider is sent to
	 * the pickup field. Only a HomeActivity host is handled.
	 */
	@Override
	public void onContinueWithoutDrop() {
		if (pickupResult == null && Data.autoData.getPickupLatLng() == null) {
			Utils.showToast(activity, getString(R.string.pickup_location_required));
			pickupEdit.performClick();
			return;
		}
		if (activity instanceof HomeActivity) {
			if (pickupResult != null) {
				((HomeActivity) activity).setPickupAndDropResults(pickupResult, null);
			} else {
				actionsHandler.onPlaceSearchPost(null, PlaceSearchMode.DROP);
			}
		}
	}

	@Override
	public void onDeleteClicked(SearchResult searchResult) {
			// Only home, work and saved places open the delete dialog; other types are ignored.
			if (searchResult.getType() == SearchResult.Type.HOME
					|| searchResult.getType() == SearchResult.Type.WORK
					|| searchResult.getType() == SearchResult.Type.SAVED) {
				showDeleteDialog(searchResult);
			}
	}

	/**
	 * Acts only with fine location permission. It hides the map's own location button because
	 * locateButton does that job.
	 */
	private void enableMyLocation(GoogleMap googleMap, boolean canEnable) {
		if (googleMap != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(canEnable);
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		}
	}

	/**
	 * Example: the cache sits at point A; a target 60 away reuses it, while one 150 away cancels
	 * any pending job and requests a new address.
	 */
	private void geocodeCenter(LatLng latLng) {
		try {
			if (lastLatLng != null && MapUtils.distance(latLng, lastLatLng) <= 100
					&& (lastGeocodeResponse != null || lastAddressText != null)) {
				setAddressToUi(lastLatLng, lastGeocodeResponse, lastAddressText);
				return;
			}
			addressProgress.setVisibility(View.VISIBLE);
			latitude = latLng.latitude;
			longitude = latLng.longitude;
			if (geocodeJob != null) {
				geocodeJob.cancel(new CancellationException());
			}
			geocodeJob = GoogleJungleCaching.INSTANCE.getAddressFromLatLng(latLng,
					(response, addressText) -> onGeocodeResult(latLng, response, addressText));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The address that arrived for this mode goes into its field. */
	public void updateAddress(PassengerScreenMode passengerScreenMode, PlaceSearchMode placeSearchMode) {
		// Every mode other than PICKUP, including PICKUP_AND_DROP and FLIGHT_NUMBER, fills the
		// drop field.
		if (placeSearchMode == PlaceSearchMode.PICKUP) {
			fillPickupAddress();
		} else {
			fillDropAddress();
		}
	}

	/** Searches the typed text again and reloads the recent places. */
	public void refreshSearchList() {
		// Passing the current text through the watcher again reruns the search as if it had just
		// been typed.
		if (searchAdapter != null) {
			searchAdapter.getTextWatcher().afterTextChanged(searchEdit.getText());
		}
		loadRecentPlaces();
	}

	/**
	 * Overwrites the field only when autoData has pickup coordinates and a non-empty address for
	 * them; otherwise the field keeps its text.
	 */
	public void fillPickupAddress(){
		if(Data.autoData.getPickupLatLng()!=null && !TextUtils.isEmpty(Data.autoData.getSearchAddress(Data.autoData.getPickupLatLng()))) {
			pickupEdit.setText(Data.autoData.getSearchAddress(Data.autoData.getPickupLatLng()));
		}
	}

	public void fillDropAddress(){
		if(Data.autoData.getDestinationLatLng()!=null && !TextUtils.isEmpty(Data.autoData.getDestinationAddress())) {
			dropEdit.setText(Data.autoData.getDestinationAddress());
		}
	}

	private void switchToFlightMode() {
		// Like the pickup and drop switches, this calls refreshModeUi only on a real change,
		// because focus and click both land here.
		if (activeStop != null || searchMode != PlaceSearchMode.FLIGHT_NUMBER.getOrdinal()) {
			activeStop = null;
			searchMode = PlaceSearchMode.FLIGHT_NUMBER.getOrdinal();
			refreshModeUi();
		}
	}

	/**
	 * Shows pickupAdapter's suggestions under the fields and marks it as the active adapter.
	 */
	private void switchToPickupMode() {
		pickupAdapter.setActive(true);
		dropAdapter.setActive(false);
		if (activeResultsList.getAdapter() != pickupAdapter) {
			activeResultsList.setAdapter(pickupAdapter);
			resultsDivider.setVisibility(pickupAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		}
		if (activeStop != null || searchMode != PlaceSearchMode.PICKUP.getOrdinal()) {
			activeStop = null;
			searchMode = PlaceSearchMode.PICKUP.getOrdinal();
			refreshModeUi();
		}
	}

	private LatLng getDefaultLatLng() {
		if (Data.autoData != null && Data.autoData.getPickupLatLng() != null) {
			return Data.autoData.getPickupLatLng();
		}
		return new LatLng(Data.latitude, Data.longitude);
	}

	/**
	 * Returns the first blank stop in list order, or null.
	 */
	private MultiDestDatum findEmptyStop() {
		for (MultiDestDatum stop : stops) {
			if (TextUtils.isEmpty(stop.getAddress())) {
				return stop;
			}
		}
		return null;
	}

	private int getMaxStopIndex() {
		int maxIndex = -1;
		for (MultiDestDatum stop : stops) {
			if (maxIndex < stop.getId()) {
				maxIndex = stop.getId();
			}
		}
		return maxIndex;
	}

	/**
	 * Fallback chain: last known autoData position, pickup, HomeActivity's last location, Data
	 * coordinates (an exact 0 counts as unknown), then the saved coordinates. A fixed point is
	 * used when autoData is null.
	 */
	public static LatLng getCurrentLatLng(Context context) {
		if (Data.autoData != null) {
			if (Data.autoData.getLastLatLng() != null) {
				return Data.autoData.getLastLatLng();
			} else if (Data.autoData.getPickupLatLng() != null) {
				return Data.autoData.getPickupLatLng();
			} else if (HomeActivity.lastKnownLocation != null) {
				return new LatLng(HomeActivity.lastKnownLocation.getLatitude(), HomeActivity.lastKnownLocation.getLongitude());
			} else if (Math.abs(Data.latitude) > 0 && Math.abs(Data.longitude) > 0) {
				return new LatLng(Data.latitude, Data.longitude);
			} else {
				return new LatLng(LocationFetcher.getSavedLatitude(context), LocationFetcher.getSavedLongitude(context));
			}
		} else {
			return new LatLng(30.75, 76.78);
		}
	}

	/**
	 * The map fragment is cast both to SupportMapFragment and to TouchableMapFragment, so the
	 * layout must provide the latter. MapStateListener is created for its side effects: a camera
	 * move clears addressResolved, and a touch resets the search field and the pin bounce.
	 */
	private void initMap() {
		SupportMapFragment supportMapFragment =
				(SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
		supportMapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				if (googleMap != null) {
					googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_json_new));
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					enableMyLocation(googleMap, true);
					moveCameraToSelection();

					TouchableMapFragment mapFragment =
							(TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
					new MapStateListener(googleMap, mapFragment, activity) {
						@Override
						public void onCameraMoveStarted() {
							addressResolved = false;
						}

						@Override
						public void onMapUnsettled() {

						}

						@Override
						public void onMapReleased() {

						}

						@Override
						public void onMapTouched() {
							searchEdit.setText("");
							resetSearchField();
						}

						@Override
						public void onCameraPositionChanged(CameraPosition cameraPosition) {

						}

						@Override
						public void onMapSettled() {

						}
					};
				}
			}
		});
	}

	/**
	 * Drops blank stops and refuses when there is no drop at all. With no drop chosen, the last
	 * filled stop becomes the drop: stops [A, B, blank] give drop B and stops [A]. Failing that, a
	 * HomeActivity host supplies the drop from the autoData destination.
	 */
	public void confirmSelection(){
		ArrayList<MultiDestDatum> validStops = new ArrayList<>();
		for (MultiDestDatum stop : stops) {
			if (stop != null && !TextUtils.isEmpty(stop.getAddress())) {
				validStops.add(stop);
			}
		}
		if (Data.autoData.getDestinationLatLng() == null && dropResult == null && validStops.size() == 0) {
			Utils.showToast(activity, getString(R.string.cant_searching_pickup));
			return;
		}

		if ((Data.autoData.getDestinationLatLng() == null || dropAddedFromData) && dropResult == null && validStops.size() > 0) {
			MultiDestDatum lastStop = validStops.remove(validStops.size() - 1);
			dropResult = new SearchResult("", lastStop.getAddress(), "", lastStop.getLatLng().latitude, lastStop.getLatLng().longitude,
					lastStop.getId(), 1, 0);
		}
		Data.autoData.setMultiDests(validStops);
		if (dropResult == null && Data.autoData.getDestinationLatLng() != null && activity instanceof HomeActivity) {
			dropResult = new SearchResult(((HomeActivity) activity).getDropAddressText(), Data.autoData.getDestinationAddress(), "",
					Data.autoData.getDestinationLatLng().latitude, Data.autoData.getDestinationLatLng().longitude, Data.autoData.getDropAddressId(), 1, 0);
		}
		finishSelection();
	}

	/**
	 * Sorts in place and returns the same list. The distance difference is cast to int, so results
	 * closer than 1 apart compare equal; for example, 5.4 and 5.9 give 0 and keep their order in
	 * the stable sort.
	 */
	public static ArrayList<SearchResult> sortByDistance(ArrayList<SearchResult> searchResultData, final LatLng latLng) {
		Collections.sort(searchResultData, new Comparator<SearchResult>() {
			@Override
			public int compare(SearchResult lhs, SearchResult rhs) {
				return (int) (MapUtils.distance(latLng, lhs.getLatLng()) - MapUtils.distance(latLng, rhs.getLatLng()));
			}
		});
		return searchResultData;
	}

	/**
	 * Starts from the user's saved results. Each database location is inserted at index 0 as type
	 * RECENT, so [X, Y] ends as [Y, X, saved...].
	 */
	public static ArrayList<SearchResult> buildSearchResults(Context context, List<SearchLocation> savedLocations, boolean sortByLocation) {
		ArrayList<SearchResult> searchResults = new ArrayList<>(Data.userData.getSavedSearchResults());
		if (savedLocations != null) {
			for (int i = 0; i < savedLocations.size(); i++) {
				SearchResult searchResult = new SearchResult(savedLocations.get(i).getName(), savedLocations.get(i).getAddress(), savedLocations.get(i).getPlaceId(),
						savedLocations.get(i).getLatitude(), savedLocations.get(i).getLongitude());
				searchResult.setType(SearchResult.Type.RECENT);
				searchResults.add(0, searchResult);
			}
		}
		if (sortByLocation) {
			return sortByDistance(searchResults, getCurrentLatLng(context));
		}
		return searchResults;
	}

	private void hideHomeFooter() {
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).showScheduledTimeLabel(View.GONE);
		}
	}

	/**
	 * The API object is created on first use and reused. Only a success reloads the recent list;
	 * retry and failure do nothing here.
	 */
	private void saveHomeWorkAddress(SearchResult searchResult, boolean deleteRecent, int isFrequent, boolean fromRecent, int requestCode) {
		if (homeWorkApi == null) {
			homeWorkApi = new ApiAddHomeWorkAddress(activity, new ApiAddHomeWorkAddress.Callback() {
				@Override
				public void onRetry(View v) {}

				@Override
				public void onNoRetry(View v) {}

				@Override
				public void onSuccess(SearchResult searchResult, String message, boolean fromRecent, String deleteFlag) {
						loadRecentPlaces();
				}

				@Override
				public void onFailure() {}
			});
		}
		homeWorkApi.addHomeWorkAddress(searchResult, deleteRecent, isFrequent, fromRecent, requestCode);
	}

	/**
	 * Does nothing once the view is gone. With dates enabled, it writes the chosen date in the
	 * host's format, or the schedule prompt when none is set.
	 */
	public void updateDateLabel() {
		if (getView() == null) {
			return;
		}
		if (callback != null) {
			if (callback.isDateEnabled()) {
				dateCard.setVisibility(View.GONE);
				Date selectedDate = callback.getDate();
				if (selectedDate != null) {
					String formatted = callback.getDateFormat().format(selectedDate);
					dateText.setText(formatted);
				} else {
					dateText.setText(R.string.schedule_a_ride);
				}
			} else {
				dateCard.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true when the back press was used here. Open map suggestions are closed first by
	 * clearing the text, then the map layout is left. false lets the host handle back.
	 */
	public boolean handleBack() {
		Utils.hideSoftKeyboard(activity, searchEdit);
		if (resultsScroll.getVisibility() == View.VISIBLE) {
			searchEdit.setText("");
			return true;
		}
		if (searching) {
			searching = false;
			updateLayoutMode();
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Only the add-place codes reload places, but actionsHandler hears onPlaceSaved after
			// every result.
			if (resultCode == Activity.RESULT_OK
					&& (requestCode == 200
					|| requestCode == 300
					|| requestCode == 400)) {
				handlePlaceResult(data);
			}
			if (actionsHandler != null) {
				actionsHandler.onPlaceSaved();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host without the handler interface leaves actionsHandler null instead of failing the
		// attach.
		try {
			actionsHandler = (SearchListAdapter.SearchListActionsHandler) context;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (context instanceof Callback) {
			callback = (Callback)context;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_place_search_list, container, false);
		activity = getActivity();

		// The order matters: listeners need the views, and initViewsSetup needs both the adapters
		// and stopsAdapter from initViewReferences.
		searchPanel = rootView.findViewById(R.id.searchPanel);

		bottomOverlay = rootView.findViewById(R.id.bottomOverlay);

		initViewReferences();

		initListeners();

		initAdapters();

		initViewsSetup();
		return rootView;
	}

	public void initViewsSetup() {
		Bundle args = getArguments();
		// Without arguments, searchMode stays 0, which matches no mode; refreshModeUi then
		// highlights the pickup field by its fallback branch.
		if (args != null) {
			screenMode = args.getInt("screen_mode", PassengerScreenMode.P_SEARCH.getOrdinal());
			searchMode = args.getInt("search_mode", PlaceSearchMode.PICKUP.getOrdinal());
			singleLocationOnly = args.getBoolean("selectSingleLocationOnly", false);
			activeStop = null;
		}
		if (singleLocationOnly) {
			searchMode = PlaceSearchMode.DROP.getOrdinal();
			pickupPin.setImageResource(R.drawable.ic_pickup_green);
			dropEdit.setHint(R.string.choose_your_destination);
		}

		loadStopsFromData();
		// Parsed as (HomeActivity and final request screen) or single-location mode.
		if (activity instanceof HomeActivity && screenMode == PassengerScreenMode.P_REQUEST_FINAL.getOrdinal() || singleLocationOnly) {
			addressGroup.setVisibility(View.GONE);
			if (!Data.autoData.isMultipleDestinationsEnabled()){
				addressGroup.post(this::applyConstraints);
			}
		}
		refreshModeUi();
		searching = false;
		updateLayoutMode();
		// Hides the address group again after updateLayoutMode on the final request screen.
		if (activity instanceof HomeActivity && screenMode == PassengerScreenMode.P_REQUEST_FINAL.getOrdinal()) {
			addressGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The date card shows only when the host supplies a Callback that does not hide the date.
		if (callback != null && !callback.isDateHidden()) {
			updateDateLabel();
		} else {
			dateCard.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (geocodeJob != null) {
			geocodeJob.cancel(new CancellationException());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideHomeFooter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// map is null until initMap finishes; enableMyLocation skips that case.
		enableMyLocation(map, true);
	}

	/**
	 * Implemented by hosts that let the rider schedule a ride; the fragment only reads the date
	 * and reports taps on dateCard.
	 */
	public interface Callback {
		DateFormat getDateFormat();
		boolean isDateEnabled();
		Date getDate();
		void onDateClicked();
		boolean isDateHidden();
	}

	private void initViewReferences() {
		hintLabel = rootView.findViewById(R.id.hintLabel);
		hintLabel.setTypeface(Fonts.getRegularTypeface(activity));
		pinIcon = rootView.findViewById(R.id.pinIcon);

		addressLayout = rootView.findViewById(R.id.addressLayout);

		nameEdit = rootView.findViewById(R.id.nameEdit);
		nameEdit.setTypeface(Fonts.getRegularTypeface(activity));

		subtitleText = rootView.findViewById(R.id.subtitleText);
		subtitleText.setTypeface(Fonts.getRegularTypeface(activity));

		confirmButton = rootView.findViewById(R.id.confirmButton);
		confirmButton.setTypeface(Fonts.getRegularTypeface(activity));

		searchEdit = rootView.findViewById(R.id.searchEdit);
		searchEdit.setTypeface(Fonts.getRegularTypeface(activity));
		clearSearchButton = rootView.findViewById(R.id.clearSearchButton);

		addressProgress = rootView.findViewById(R.id.addressProgress);
		locateButton = rootView.findViewById(R.id.locateButton);
		overlayView = rootView.findViewById(R.id.overlayView);
		resultsScroll = rootView.findViewById(R.id.resultsScroll);
		searchResultsList = rootView.findViewById(R.id.searchResultsList);
		activeResultsList = rootView.findViewById(R.id.activeResultsList);
		resultsDivider = rootView.findViewById(R.id.resultsDivider);
		defaultPanel = rootView.findViewById(R.id.defaultPanel);
		constraintRoot = rootView.findViewById(R.id.constraintRoot);
		addressGroup = rootView.findViewById(R.id.addressGroup);
		stopsSeparator = rootView.findViewById(R.id.stopsSeparator);

		pickupPin = rootView.findViewById(R.id.pickupPin);
		pickupEdit = rootView.findViewById(R.id.pickupEdit);
		pickupEdit.setTypeface(Fonts.getRegularTypeface(activity));
		dropEdit = rootView.findViewById(R.id.dropEdit);
		dropEdit.setTypeface(Fonts.getRegularTypeface(activity));

		recentList = rootView.findViewById(R.id.recentList);
		recentList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
		recentList.setNestedScrollingEnabled(false);
		recentProgress = rootView.findViewById(R.id.recentProgress);
		recentProgress.setVisibility(View.GONE);

		addStopButton = rootView.findViewById(R.id.addStopButton);

		stopsList = rootView.findViewById(R.id.stopsList);
		stopsList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
		stopsList.setNestedScrollingEnabled(false);

		dateCard = rootView.findViewById(R.id.dateCard);
		dateText = rootView.findViewById(R.id.dateText);
		dateText.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD);

		stopsAdapter = new MultipleStopsAdapter(stopsList, new MultipleStopsAdapter.MultipleStopsListener() {

			@Override
			public void onRemoveStop(int position, MultiDestDatum stop) {
				stops.remove(stop);
				if (activeStop != null && activeStop.equals(stop)) {
					activeStop = findEmptyStop();
				}
				refreshModeUi();
			}

			@Override
			public void onDropStop(int position, MultiDestDatum stop) {
				// Tapping the active stop again opens the map picker; tapping another stop makes
				// it active.
				if (activeStop != null && activeStop.equals(stop)) {
					onSetLocationOnMapClicked();
				} else {
					activeStop = stop;
					refreshModeUi();
				}
			}

			@Override
			public boolean isDropHighlighted(MultiDestDatum stop) {
				return activeStop != null && activeStop.equals(stop);
			}

			@Override
			public boolean isPickupFixed() {
				// The stops adapter treats the pickup as fixed on the final request screen.
				return screenMode == PassengerScreenMode.P_REQUEST_FINAL.getOrdinal();
			}
		});
		stopsList.setAdapter(stopsAdapter);

		flightEdit = rootView.findViewById(R.id.flightEdit);
		flightEdit.setTypeface(Fonts.getRegularTypeface(activity));
		clearFlightButton = rootView.findViewById(R.id.clearFlightButton);
		flightGroup = rootView.findViewById(R.id.flightGroup);
	}

	private void initListeners() {
		pickupEdit.setOnTouchListener((v, event) -> onPickupTouch(v, event));

		dropEdit.setOnTouchListener(this::onDropTouch);

		pinIcon.setOnClickListener(this::onPinClicked);

		confirmButton.setOnClickListener(this::onConfirmClicked);

		clearSearchButton.setOnClickListener(this::onClearSearchClicked);

		locateButton.setOnClickListener(this::onLocateClicked);

		addStopButton.setOnClickListener(this::onAddStopClicked);

		dateCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback!=null) {
					callback.onDateClicked();
				}
			}
		});

		flightEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToFlightMode();
			}
		});

		flightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					switchToFlightMode();
				}
			}
		});

		// When no flight number is needed, any stored flight number is cleared so it is not
		// carried into the ride.
		if(isFlightNumberRequired()){
			flightGroup.setVisibility(View.VISIBLE);
			if(Data.autoData!=null)
			flightEdit.setText(Data.autoData.getFlightNumber());
		} else {
			flightGroup.setVisibility(View.GONE);
			if(Data.autoData!=null)
			Data.autoData.setFlightNumber("");
		}


		clearFlightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				flightEdit.setText("");
			}
		});

	}

	/**
	 * The pickup and drop adapters start inactive; touching a field activates its own adapter.
	 */
	private void initAdapters() {
		searchAdapter = new SearchListAdapter(activity, getCurrentLatLng(activity),
				primaryHandler, true, false, searchEdit);
		searchResultsList.setAdapter(searchAdapter);

		pickupAdapter = new SearchListAdapter(activity, getCurrentLatLng(activity),
				secondaryHandler, true, false, pickupEdit);
		pickupAdapter.setActive(false);


		dropAdapter = new SearchListAdapter(activity, getCurrentLatLng(activity),
				secondaryHandler, true, false, dropEdit);
		dropAdapter.setActive(false);
	}

	/**
	 * Runs after the delay in onConfirmClicked, so the map layout has already been left.
	 */
	private void submitSearchResult(SearchResult searchResult) {
		selectResult(searchResult);
	}

	/**
	 * Reached from the recent list's map row, from either search handler, and from a second tap on
	 * the active stop.
	 */
	@Override
	public void onSetLocationOnMapClicked() {
			searching = true;
			updateLayoutMode();
	}

}
