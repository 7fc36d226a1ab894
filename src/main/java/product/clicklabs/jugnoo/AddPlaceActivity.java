package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiAddHomeWorkAddress;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;

/**
 * Saves a place on the server under the name typed: the "address" extra holds the place as JSON
 * (empty for a new one, which the place search picks first); the saved place goes back as the "PLACE" extra.
 */
public class AddPlaceActivity extends AppCompatActivity implements SearchListAdapter.SearchListActionsHandler {

    private SearchResult editSearchResult, searchResult;
    private View content;

    /** A saved place is edited: the "address" extra held it. */
    public boolean isEditMode() {
        return editSearchResult != null;
    }

    public SearchResult getEditSearchResult() {
        return editSearchResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.add_new_place);
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        String address = getIntent().getStringExtra("address");
        searchResult = TextUtils.isEmpty(address) ? null : new Gson().fromJson(address, SearchResult.class);
        editSearchResult = searchResult;
        content = getLayoutInflater().inflate(R.layout.layout_edit_and_save, (FrameLayout) findViewById(R.id.flScreenContent), false);
        if (searchResult != null) {
            onPlaceSearchPost(searchResult, null);
        } else if (getSupportFragmentManager().findFragmentById(R.id.flScreenContent) == null) { // none restored: a place picked before the screen was made again is gone
            showSearch();
        }
        final EditText etName = content.findViewById(R.id.etScreenInput);
        final int requestCode = getIntent().getIntExtra("request_code", 400);
        // a place asked for as home (200) or work (300) is named so; a saved one edited keeps its name until changed
        etName.setText(requestCode == 200 ? "Home" : requestCode == 300 ? "Work" : isEditMode() ? editSearchResult.getName() : "");
        content.findViewById(R.id.bScreenSave).setOnClickListener(v -> {
            searchResult.setName(etName.getText().toString().trim());
            new ApiAddHomeWorkAddress(this, new ApiAddHomeWorkAddress.Callback() {
                @Override
                public void onSuccess(SearchResult saved, String strResult, boolean addressDeleted, String placeId) {
                    setResult(RESULT_OK, new Intent().putExtra("PLACE", strResult));
                    finish();
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onRetry(View view) {
                }

                @Override
                public void onNoRetry(View view) {
                }
            }).addHomeWorkAddress(searchResult, false, 0, isEditMode() && searchResult.getId() > 0, requestCode);
        });
    }

    /** The place search, one place only, for a new place. */
    private void showSearch() {
        Bundle args = new Bundle();
        args.putBoolean("selectSingleLocationOnly", true);
        getSupportFragmentManager().beginTransaction().add(R.id.flScreenContent, PlaceSearchListFragment.newInstance(args)).commit();
    }

    /**
     * Back first closes the search's map or its results, as the search asks; a new place picked goes back to its search, the
     * name typed kept; else it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        Fragment search = getSupportFragmentManager().findFragmentById(R.id.flScreenContent);
        if (search instanceof PlaceSearchListFragment && ((PlaceSearchListFragment) search).handleBack()) {
            return;
        }
        if (content.getParent() != null && !isEditMode()) {
            ((FrameLayout) findViewById(R.id.flScreenContent)).removeView(content);
            ((TextView) findViewById(R.id.tvScreenText)).setText("");
            showSearch();
        } else {
            super.onBackPressed();
        }
    }

    /** The place picked (or edited) is shown, to be named and saved. */
    @Override
    public void onPlaceSearchPost(SearchResult picked, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {
        searchResult = picked;
        ((TextView) findViewById(R.id.tvScreenText)).setText(picked.getAddress());
        Fragment search = getSupportFragmentManager().findFragmentById(R.id.flScreenContent);
        if (search != null) {
            getSupportFragmentManager().beginTransaction().remove(search).commit();
        }
        ((FrameLayout) findViewById(R.id.flScreenContent)).addView(content);
    }
}
