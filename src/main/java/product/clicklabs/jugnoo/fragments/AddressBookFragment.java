/*
 * Shows the user's saved places and their stored addresses as two card lists, each hidden when
 * empty. Creating the view shows a progress wheel and starts an address fetch. That fetch's
 * onFinish hides the wheel and calls refreshSavedPlaces, which rebinds the saved places and then
 * reads the local search-location database; that read ends in refreshAddressesList. Edit taps open
 * AddPlaceActivity for the chosen place. Delete taps on a saved place ask for confirmation, then
 * call addHomeWorkAddress, whose success repeats the refresh. onResume runs the same refresh and
 * scrolls back to the top.
 */
package product.clicklabs.jugnoo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import product.clicklabs.jugnoo.AddPlaceActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.SavedPlacesAdapter;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.room.DBObject;
import product.clicklabs.jugnoo.room.apis.DBCoroutine;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.room.model.SearchLocation;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.ProgressWheel;

public class AddressBookFragment extends Fragment {

    private final String logTag = AddressBookFragment.class.getSimpleName();

    private View rootView;

    private FragmentActivity activity;
    private RelativeLayout rootLayout;
    private ProgressWheel progressWheel;

    private TextView savedPlacesTitle;
    private CardView savedPlacesCard;
    private NonScrollListView savedPlacesListView;
    private SavedPlacesAdapter savedPlacesAdapter;
    private Button addPlaceButton;

    private TextView addressesTitle;
    private CardView addressesCard;
    private NonScrollListView addressesListView;
    private SavedPlacesAdapter addressesAdapter;

    private HomeUtil homeUtil = new HomeUtil();
    private ScrollView scrollView;
    /**
     * Built on first use by getUserAddressApi, so each fetch reuses one instance and one callback.
     */
    private ApiFetchUserAddress userAddressApi;
    /**
     * One list instance that each database read clears and refills and that refreshAddressesList
     * reads; it is created in onCreateView before the first fetch can reach it.
     */
    private ArrayList<SearchLocation> savedLocations;
    /**
     * Created on the first addHomeWorkAddress call and reused after that.
     */
    private ApiAddHomeWorkAddress homeWorkAddressApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_address_book, container, false);
        activity = getActivity();


        rootLayout = rootView.findViewById(R.id.rootLayout);
        // Errors from scaling the layout are printed and ignored, so the rest of the view is still
        // set up.
        try {
            if(rootLayout != null) {
                new ASSL(activity, rootLayout, 1134, 720, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressWheel = rootView.findViewById(R.id.progressWheel);

        savedPlacesTitle = rootView.findViewById(R.id.savedPlacesTitle);
        savedPlacesTitle.setTypeface(Fonts.getRegularTypeface(activity));

        savedPlacesCard = rootView.findViewById(R.id.savedPlacesCard);
        addPlaceButton = rootView.findViewById(R.id.addPlaceButton);
        scrollView = rootView.findViewById(R.id.scrollView);
        savedPlacesListView = rootView.findViewById(R.id.savedPlacesListView);
        // If building the adapter throws, savedPlacesAdapter stays null. Each later
        // refreshSavedPlaces then ends in its catch block before it reaches loadSavedLocations.
        try {
            savedPlacesAdapter = new SavedPlacesAdapter(activity, HomeUtil.getSavedPlaces(activity), new SavedPlacesAdapter.Callback() {
                @Override
                public void onDeleteClick(final SearchResult searchResult) {
                    showRemoveDialog(searchResult);
                }

                @Override
                public void onEditClick(final SearchResult searchResult) {
                    openEditPlace(searchResult);
                }

            }, true, false);
            savedPlacesListView.setAdapter(savedPlacesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Must exist before fetchAddresses below, because its onFinish leads to
        // onSavedLocationsLoaded, which writes into this list.
        savedLocations = new ArrayList<>();

        addressesTitle = rootView.findViewById(R.id.addressesTitle);
        addressesTitle.setTypeface(Fonts.getRegularTypeface(activity));

        addressesCard = rootView.findViewById(R.id.addressesCard);

        addressesListView = rootView.findViewById(R.id.addressesListView);

        // Both views stay hidden until refreshAddressesList finds at least one entry.
        addressesTitle.setVisibility(View.GONE);
        addressesCard.setVisibility(View.GONE);


        addPlaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddPlaceActivity.class);
                // The same code, 400, goes in the extra and in startActivityForResult. The empty
                // address string means no existing place is passed, unlike openEditPlace, which
                // sends one as JSON.
                intent.putExtra("request_code", 400);
                intent.putExtra("address", "");
                startActivityForResult(intent, 400);
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        // The wheel stays visible until the fetch callback's onFinish hides it.
        progressWheel.setVisibility(View.VISIBLE);
        getUserAddressApi().fetchAddresses(false);

        return rootView;
    }

    /**
     * Lazily creates the fetch helper. Only onFinish has a body, so hiding the wheel and
     * refreshing the lists depend on that one callback.
     */
    private ApiFetchUserAddress getUserAddressApi() {
        if (userAddressApi == null) {
            userAddressApi = new ApiFetchUserAddress(activity, new ApiFetchUserAddress.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onFinish() {
                    progressWheel.setVisibility(View.GONE);
                    refreshSavedPlaces();
                }

                @Override
                public void onPositiveClick(View view) {

                }

                @Override
                public void onNegativeClick(View view) {

                }
            });
        }
        return userAddressApi;
    }

    /**
     * When the database object is null, the addresses list is rebuilt from whatever savedLocations
     * already holds: empty on first load, or the previous results.
     */
    private void loadSavedLocations() {
        SearchLocationDB searchLocationDB = DBObject.INSTANCE.getSearchLocationDB();
        if (searchLocationDB != null) {
            DBCoroutine.INSTANCE.getAllSearchLocations(searchLocationDB, new Function1<List<? extends SearchLocation>, Unit>() {
                @Override
                public Unit invoke(List<? extends SearchLocation> searchLocWithLatLngsEntities) {
                    onSavedLocationsLoaded(searchLocWithLatLngsEntities);
                    return null;
                }
            });
        } else {
            refreshAddressesList();
        }
    }

    /**
     * Replaces the list contents rather than adding to them. For example, with 3 old entries and 2
     * new rows, the list ends up holding just the 2.
     */
    private void onSavedLocationsLoaded(List<? extends SearchLocation> savedLocations) {
        if (!this.savedLocations.isEmpty()) this.savedLocations.clear();
        this.savedLocations.addAll(savedLocations);
        refreshAddressesList();
    }

    /**
     * The place's type code is both the request code and the request_code extra, and the place
     * itself is sent as Gson JSON under address.
     */
    private void openEditPlace(final SearchResult searchResult) {
        Intent intent = new Intent(activity, AddPlaceActivity.class);
        intent.putExtra("request_code", searchResult.getTypeCode());
        intent.putExtra("address", new Gson().toJson(searchResult, SearchResult.class));
        startActivityForResult(intent, searchResult.getTypeCode());
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Turns savedLocations into SearchResults through PlaceSearchListFragment.buildSearchResults.
     * The first call creates the adapter and later calls swap its results, so the list view keeps
     * one adapter. Any exception is printed and leaves the previous state on screen.
     */
    private void refreshAddressesList() {
        try {
            ArrayList<SearchResult> addressesResultList = PlaceSearchListFragment.buildSearchResults(activity, savedLocations, true);

            // Delete does nothing in this list; only editing is wired up.
            if (addressesAdapter == null) {
                addressesAdapter = new SavedPlacesAdapter(activity, addressesResultList, new SavedPlacesAdapter.Callback() {
                    @Override
                    public void onDeleteClick(final SearchResult searchResult) {
                    }

                    @Override
                    public void onEditClick(final SearchResult searchResult) {
                        openEditPlace(searchResult);
                    }
                }, false, false);
                addressesListView.setAdapter(addressesAdapter);
            } else {
                addressesAdapter.setResults(addressesResultList);
            }

            // With 0 entries the section is hidden, with 1 the singular title is used, and with 2
            // or more the plural title is used.
            if (addressesAdapter.getCount() > 0) {
                addressesTitle.setVisibility(View.VISIBLE);
                addressesCard.setVisibility(View.VISIBLE);
                addressesTitle.setText((addressesAdapter.getCount() == 1 ? R.string.address_book_exisiting_address_title_single : R.string.address_book_exisiting_address_title_multiple));
            } else {
                addressesTitle.setVisibility(View.GONE);
                addressesCard.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rereads saved places from HomeUtil and sets the section's visibility and title by count, as
     * refreshAddressesList does. It then always starts loadSavedLocations, so the addresses list
     * follows each saved-places refresh.
     */
    private void refreshSavedPlaces() {
        try {
            savedPlacesAdapter.setResults(HomeUtil.getSavedPlaces(activity));

            if (savedPlacesAdapter.getCount() == 0) {
                savedPlacesTitle.setVisibility(View.GONE);
                savedPlacesCard.setVisibility(View.GONE);
            } else {
                savedPlacesTitle.setVisibility(View.VISIBLE);
                savedPlacesCard.setVisibility(View.VISIBLE);
                savedPlacesTitle.setText((savedPlacesAdapter.getCount() == 1 ? R.string.home_saved_places_single : R.string.home_saved_places_multiple));
            }

            loadSavedLocations();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry that passes its arguments through to the lazily created ApiAddHomeWorkAddress.
     * Only onSuccess acts, by rereading saved places and addresses.
     */
    public void addHomeWorkAddress(SearchResult searchResult, boolean fromRecents, int startNextRequest, boolean requestCancelPrevious, int addressType) {
        if (homeWorkAddressApi == null) {
            homeWorkAddressApi = new ApiAddHomeWorkAddress(activity, new ApiAddHomeWorkAddress.Callback() {
                @Override
                public void onRetry(final View fl) {

                }

                @Override
                public void onNoRetry(final View fl) {

                }

                @Override
                public void onSuccess(final SearchResult searchResult, final String text, final boolean clearAddressVisibility, final String callback) {
                    refreshSavedPlaces();
                }

                @Override
                public void onFailure() {
                }
            });
        }
        homeWorkAddressApi.addHomeWorkAddress(searchResult, fromRecents, startNextRequest, requestCancelPrevious, addressType);
    }

    private void showRemoveDialog(final SearchResult searchResult) {
        DialogPopup.showTwoButtonDialogDefault(activity, "", getString(R.string.do_you_want_to_delete),
                getString(R.string.yes),
                getString(R.string.no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the chosen place with its own type code. The list changes only
                        // after the API reports success and refreshSavedPlaces runs.
                        addHomeWorkAddress(searchResult, true, 0, true, searchResult.getTypeCode());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                false, false);
    }

    /**
     * Returning from AddPlaceActivity resumes this fragment, so both lists are reread here. On
     * first display this runs in addition to the refresh from the fetch's onFinish.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSavedPlaces();
        scrollView.scrollTo(0, 0);
    }
}
