/*
 * Reads the search mode and title from the launching intent and hosts PlaceSearchListFragment
 * limited to a single location. The fragment reports the pick through SearchListActionsHandler,
 * and the activity then finishes with RESULT_OK. createIntent and newIntent build the same launch
 * intent.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.common.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.adapters.SearchListAdapter
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.datastructure.SearchResult
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment

/**
 * Picks one place with PlaceSearchListFragment and returns it: the result's "data" bundle holds the
 * "mode" it was opened with and the place as "userLocation".
 */
class PlaceSearchActivty : AppCompatActivity(), SearchListAdapter.SearchListActionsHandler {

    /**
     * Defaults to the PICKUP ordinal and keeps that value when the intent has no mode.
     */
    private var mode = PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        mode = intent.getIntExtra(KEY_MODE, mode)
        // Null when the intent carries no title.
        title = intent.getStringExtra(KEY_TITLE)
        if (savedInstanceState == null) {
            val args = Bundle()
            // The fragment's argument keys, "search_mode" and "selectSingleLocationOnly", differ
            // from this activity's intent keys.
            args.putInt("search_mode", mode)
            args.putBoolean("selectSingleLocationOnly", true)
            supportFragmentManager.beginTransaction().replace(R.id.container, PlaceSearchListFragment.newInstance(args)).commit()
        }
    }

    /**
     * The returned "mode" is the one the activity was opened with, not placeSearchMode.
     */
    override fun onPlaceSearchPost(searchResult: SearchResult, placeSearchMode: PlaceSearchListFragment.PlaceSearchMode) {
        val bundle = Bundle()
        bundle.putInt("mode", mode)
        // searchResult.latLng must be non-null. A null address is passed through as null.
        bundle.putParcelable("userLocation", UserLocations(searchResult.latLng.latitude, searchResult.latLng.longitude, searchResult.address))
        setResult(Activity.RESULT_OK, Intent().putExtra("data", bundle))
        finish()
    }

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_TITLE = "title"

        @JvmStatic
        fun createIntent(context: Context, mode: Int, title: String?): Intent =
            Intent(context, PlaceSearchActivty::class.java).putExtra(KEY_MODE, mode).putExtra(KEY_TITLE, title)

        /**
         * Builds exactly the same intent as createIntent.
         */
        @JvmStatic
        fun newIntent(context: Context, mode: Int, title: String?): Intent = createIntent(context, mode, title)
    }
}
