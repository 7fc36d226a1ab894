/*
 * Lets the user edit a ride's list of stops, the last of which is the final destination, and
 * writes the edited list back into the shared ride data. onCreate reads two optional intent
 * extras, copies the shared intermediate stops plus the current destination into a local list, and
 * binds that list to a recycler. Tapping a row opens a place search fragment, and the place picked
 * replaces that row's stop. Done splits the list back into a destination and intermediate stops,
 * then finishes with a result that depends on the screen mode. A static handle to the live
 * instance lets other code deliver interrupt callbacks, of which only skip and promo-applied do
 * anything here.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.PlaceOrderResponse;

import java.util.ArrayList;

import org.json.JSONObject;

import product.clicklabs.jugnoo.adapters.MultipleDestAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.datastructure.MultiDestDatum;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.StopStatus;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity;
import product.clicklabs.jugnoo.home.AppInterruptHandler;
import product.clicklabs.jugnoo.promotion.models.Promo;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class MultiStopsActivity extends BaseAppCompatActivity implements SearchListAdapter.SearchListActionsHandler, AppInterruptHandler{

    /**
     * Defaults to FOR_MULTIPLE and is replaced in onCreate only when the intent carries a
     * ScreenIdentifiers under the class's simple name; it decides what the done button returns.
     */
    ScreenIdentifiers screenIdentifier=ScreenIdentifiers.FOR_MULTIPLE;
    /**
     * The adapter is given this same list, so changing it in place and calling
     * notifyDataSetChanged updates the rows; the last entry is the final destination and earlier
     * entries are intermediate stops.
     */
    private ArrayList<MultiDestDatum> stops = new ArrayList<>();
    private RecyclerView stopsRecycler;
    private MultipleDestAdapter adapter;
    private RelativeLayout fragmentContainer;
    /**
     * Static: the most recently created instance, until that one is destroyed.
     */
    public static AppInterruptHandler currentInstance;
    private EditText etLatLng;
    private RelativeLayout relativeLayoutMain;
    /**
     * Passed to the adapter; overwritten only when the intent has the
     * "multiple_destinations_enabled" extra.
     */
    boolean multipleDestinationsEnabled =true;

    /**
     * Index of the row that opened the search, read by onPlaceSearchPost to know which entry to
     * replace.
     */
    private int pressedStop;

    /**
     * Records the row index before showing the fragment, so the callback can find it later. The
     * transaction is put on the back stack, so popBackStack in onPlaceSearchPost or a back press
     * removes it. commitAllowingStateLoss lets it commit even after the activity state has been
     * saved.
     */
    private void showSearchFragment(int pressedPosition) {
        pressedStop = pressedPosition;
        fragmentContainer.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("search_field_text", "");
        bundle.putInt("stop_pressed_position", pressedPosition);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(fragmentContainer.getId(), PlaceSearchListFragment.newInstance(bundle),
                        PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void removeNullStops() {
        // walk backwards so removals don't shift the entries still to be checked
        for(int pos = stops.size() - 1; pos >= 0; pos--){
            if(stops.get(pos)==null){
                stops.remove(pos);
            }
        }
    }

    /**
     * Runs after refreshStops in onCreate, so the adapter is still null there and its refresh is
     * skipped; the adapter is built over the already filled stops list instead.
     */
    private void init(){
        stopsRecycler = (RecyclerView) findViewById(R.id.rvStops);
        backButton = (ImageView) findViewById(R.id.back);
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragmentContainer);
        relativeLayoutMain = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
        nameText = (TextView) findViewById(R.id.tvName);
        // Reads the shared user data directly, so it must be set before this activity starts.
        nameText.setText(Data.userData.firstName);
        nameText.setTypeface(Fonts.getRegularTypeface(this));

        addressText = (TextView) findViewById(R.id.tvAddress);
        addressText.setText(Data.autoData.getDestinationAddress());
        addressText.setTypeface(Fonts.getRegularTypeface(this));

        etLatLng = findViewById(R.id.etLatLng);
        etLatLng.setTypeface(Fonts.getRegularTypeface(this));

        // currency symbol followed by a zero amount
        amountText = (TextView) findViewById(R.id.tvAmount);
        amountText.setText(Utils.getCurrencySymbol(Data.autoData.getCurrency()) + "0");

        headerLabel = (TextView) findViewById(R.id.tvHeader);
        headerLabel.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);

        subheaderLabel = (TextView) findViewById(R.id.tvSubHeader);
        subheaderLabel.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);

        summaryLabel = (TextView) findViewById(R.id.tvDestChosen);
        summaryLabel.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);

        detailLabel = (TextView) findViewById(R.id.tvDetail);
        detailLabel.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);

        doneButton = (TextView) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True only when the list is exactly one null entry, such as a destination row
                // that was never filled.
                if(isStopsEmpty()){
                    com.mimevo.utils.Utils.showShortToast(MultiStopsActivity.this,getString(R.string.destination_not_null));
                }else {
                    // Nulls go first so that the last remaining entry is the real final stop: for
                    // stops [A, null, C], the destination becomes C and the intermediate stops
                    // become [A].
                    removeNullStops();
                    Data.autoData.setDestinationLatLng(stops.get(stops.size() - 1).getLatLng());
                    Data.autoData.setDestinationAddress(stops.get(stops.size() - 1).getAddress());
                    Data.autoData.setDropName(stops.get(stops.size() - 1).getName());
                    // Removed so that the destination isn't stored a second time among the
                    // intermediate stops.
                    stops.remove(stops.size() - 1);
                    // Clearing and refilling keeps the shared list object and only replaces its
                    // contents.
                    Data.autoData.getMultiDests().clear();
                    Data.autoData.getMultiDests().addAll(stops);

                    if (screenIdentifier == ScreenIdentifiers.FOR_MULTIPLE) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (screenIdentifier == ScreenIdentifiers.FOR_GIFT_RIDE) {
                        // Reuses the launching intent as the result data. The boolean stored under
                        // this class's name says whether any intermediate stops remain; when none
                        // remain, a flag under the gift ride list's name is also set, and the
                        // result code 10025 is returned instead of RESULT_OK.
                        Intent intent = getIntent();
                        if (Data.autoData.getMultiDests().size() > 0) {
                            intent.putExtra(MultiStopsActivity.class.getSimpleName(), true);
                        } else {
                            Data.autoData.getMultiDests().clear();
                            intent.putExtra(MultiStopsActivity.class.getSimpleName(), false);
                            intent.putExtra(GiftRidesListActivity.class.getSimpleName(), true);
                        }
                        setResult(10025,intent);
                        finish();
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A row tap opens the search for that row's index; the action callback does nothing.
        adapter = new MultipleDestAdapter(this, new MultipleDestAdapter.MultiDestClickListener() {
            @Override
            public void onStopClick(int stopNumber) {
                showSearchFragment(stopNumber);
            }

            @Override
            public void onStopActionClick(int stopNumber) {

            }
        }, stops, multipleDestinationsEnabled);
        stopsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        stopsRecycler.setAdapter(adapter);

    }

    /**
     * Rebuilds the list from the shared data: the intermediate stops in order, then the current
     * destination appended as a pending stop, so two shared stops give three rows. Called from
     * onCreate and from onSkipped.
     */
    public void refreshStops() {
        stops.clear();
        stops.addAll(Data.autoData.getMultiDests());

        stops.add(new MultiDestDatum(Data.autoData.getDestinationLatLng(), Data.autoData.getDestinationAddress(), Data.autoData.getDropName(), StopStatus.PENDING.getType()));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so destroying an older instance after a
        // newer one was created keeps the newer handle.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_stops);
        if(getIntent().hasExtra("multiple_destinations_enabled")){
            multipleDestinationsEnabled=getIntent().getBooleanExtra("multiple_destinations_enabled",false);
        }
        // The instanceof check guards the cast; a missing value, or a value of any other type,
        // keeps the default mode.
        if(getIntent().hasExtra(MultiStopsActivity.class.getSimpleName()) && getIntent().getSerializableExtra(MultiStopsActivity.class.getSimpleName()) instanceof ScreenIdentifiers) {
            screenIdentifier = (ScreenIdentifiers) getIntent().getSerializableExtra(MultiStopsActivity.class.getSimpleName());
        }
        // The list is filled before init builds the adapter over it, and the static handle is set
        // before the views exist.
        refreshStops();
        currentInstance = this;
        init();
    }

    private TextView summaryLabel;
    private TextView detailLabel;
    private TextView headerLabel;
    private TextView subheaderLabel;
    private TextView doneButton;
    private ImageView backButton;
    private TextView nameText;
    private TextView addressText;
    private TextView amountText;


    @Override
    public void onPlaceSearchPost(SearchResult searchResult, PlaceSearchListFragment.PlaceSearchMode searchMode) {
        // Removes the search fragment that showSearchFragment pushed onto the back stack.
        getSupportFragmentManager().popBackStack();
        // The place picked takes the place of the stop whose row opened the search.
        stops.set(pressedStop, new MultiDestDatum(searchResult.getLatLng(), searchResult.getAddress(), searchResult.getName(), StopStatus.PENDING.getType()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaceClicked(SearchResult searchResult) {

    }

    /**
     * Identifies which flow launched the screen; the stored number has a setter, and because each
     * enum constant is a single shared object, a change made through it is seen everywhere.
     */
    public enum ScreenIdentifiers {
        FOR_MULTIPLE(0), FOR_GIFT_RIDE(1);
        private int ordinal;

        public int getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(int ordinal) {
            this.ordinal = ordinal;
        }

        ScreenIdentifiers(int ordinal) {
            this.ordinal = ordinal;
        }
    }


    @Override
    public void onRideStarted() {

    }

    @Override
    public void onRideEnded() {

    }

    @Override
    public void onDriverArrived() {

    }

    @Override
    public void onRideCompleted() {

    }

    @Override
    public void onDriverAssigned() {

    }

    @Override
    public void onSearchTextChanged(String searchString) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onAmountMessage(double amount, String message) {

    }

    @Override
    public void onErrorMessage(String message) {

    }

    @Override
    public void showReferralPopup(int apiResponseCode, String message, PlaceOrderResponse.ReferralPopupContent referralPopupContent, String nowOrLater) {

    }

    @Override
    public void onRequestCode(int reqCode) {

    }

    @Override
    public void onCode(int reqCode) {

    }

    @Override
    public void onRideCancelled() {

    }

    @Override
    public void onStatusCode(String message, int code) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onNoDriverFound() {

    }

    @Override
    public void onSkipped() {
        // runOnUiThread runs the refresh at once if already on the main thread and posts it there
        // otherwise, since the list and adapter must be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshStops();
            }
        });
    }

    @Override
    public void onJsonAction(JSONObject jObj) {

    }

    @Override
    public void onPaymentJson(JSONObject messageJSON) {

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onPromoApplied(String successMsg, Promo promo) {
        // Closes the screen on the main thread without setting a result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onInterruptJson(JSONObject jObj) {
    }

    @Override
    public void onUpdateJson(JSONObject jObj) {

    }

    @Override
    public void onWait() {

    }

    /**
     * For example, [null] counts as empty, while [null, A] and [A] do not.
     */
    private boolean isStopsEmpty() {
        return stops.size()==1 && stops.get(0)==null;
    }

    @Override
    public void onBackPressed() {
        // Pops the search fragment if it is on the back stack; otherwise the activity finishes
        // without setting a result, so the caller receives RESULT_CANCELED and the shared stops
        // are left unchanged.
        super.onBackPressed();
    }

    @Override
    public void onPaymentTimeExceeded() {

    }
}
