/*
 * Shows the user's carpool preferences for one category and sends changes back to the server.
 * onViewCreated builds the list adapter first and then fetches all preferences, keeping only those
 * whose categoryId equals the category filter. A switch toggle, or values saved from the
 * CarPoolDialog, go through updatePreference. It posts the one changed preference and, when the
 * server reports completion, fetches the list again so the screen shows the server's state.
 */
package product.clicklabs.jugnoo.carpoolv2.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.mivevex.pay.utils.ApiResponseFlags
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName

import kotlinx.android.synthetic.main.fragment_preference.*

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.adapters.PreferenceAdapter
import product.clicklabs.jugnoo.carpoolv2.dialogs.CarPoolDialog
import product.clicklabs.jugnoo.carpoolv2.model.UpdateUserPreferenceRequest
import product.clicklabs.jugnoo.carpoolv2.model.UserPreference
import product.clicklabs.jugnoo.carpoolv2.model.UserPreferenceResponse
import product.clicklabs.jugnoo.retrofit.RestClient2
import product.clicklabs.jugnoo.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. The
 * system uses that one when it recreates the fragment, which leaves filterId at 0 and makes the
 * saved state the only source of the real filter.
 */
class PreferenceFragment(val filterId: Int = 0) : Fragment(), CarPoolDialog.InteractionListener {

    /**
     * Backing list handed to the adapter; fetched results reach the screen through
     * replacePreferences rather than by adding to this list here.
     */
    private val preferences = ArrayList<UserPreference>()

    private var categoryFilter = filterId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to filterId when the bundle has no saved filter.
        savedInstanceState?.let { categoryFilter = it.getInt("filter_id", filterId) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("filter_id", categoryFilter)
    }

    /**
     * Must be assigned by setupRecyclerView before any fetch succeeds, because onSuccess reads it.
     */
    lateinit var preferenceAdapter: PreferenceAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_preference, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter has to exist before the fetch starts, or a fast response would hit an
        // uninitialised lateinit property.
        setupRecyclerView()
        fetchPreferences()
    }

    private fun fetchPreferences() {
        val params = HashMap<String, String>().apply {
            this["access_token"] = Data.userData.accessToken
        }
        ApiCommon<UserPreferenceResponse>(requireActivity())
            .execute(params, ApiName.FETCH_USER_PREFERENCES, object : APICommonCallback<UserPreferenceResponse>() {
                override fun onError(t: UserPreferenceResponse?, message: String?, flag: Int): Boolean {
                    return false
                }

                override fun onSuccess(t: UserPreferenceResponse?, message: String?, flag: Int) {
                    // A null response or null list leaves the adapter unchanged. With filter 2
                    // only items whose categoryId is 2 remain, and if none match the adapter
                    // receives an empty list.
                    t?.preferences?.let {
                        preferenceAdapter.replacePreferences(it.filter {
                            (it.categoryId == categoryFilter)
                        })
                    }
                }

            })
    }


    private fun setupRecyclerView() {
        preferenceAdapter = PreferenceAdapter(requireActivity(), preferences, object : PreferenceAdapter.OnPreferenceClickListener {
            override fun onPreferenceSwitched(preference: UserPreference, position: Int, checked: Boolean) {
                // The switch state is sent as a one-element value list: "1" when on, "0" when off.
                updatePreference(preference, arrayListOf(if (checked) "1" else "0"))
            }

            override fun onPreferenceSelected(preference: UserPreference, position: Int) {
                // Switch rows are handled by onPreferenceSwitched, so only other rows open the
                // editing dialog, shown under this fragment's child manager.
                if (!preference.isSwitch)
                    CarPoolDialog.newInstance(preference).show(
                        childFragmentManager,
                        CarPoolDialog::class.java.name)
            }

        })
        rvPreferences.layoutManager = LinearLayoutManager(requireActivity())
        rvPreferences.adapter = preferenceAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Values chosen in the dialog are forwarded unchanged to the same update path as switches.
     */
    override fun onPreferenceSaved(preference: UserPreference, selectedValues: List<String>) {
        updatePreference(preference, selectedValues)
    }

    fun updatePreference(preference: UserPreference, selectedValues: List<String>) {
        val preferences = ArrayList<UserPreference>()
        // The passed object is changed in place before the request is sent, whether or not the
        // server accepts it.
        preference.selectedValues = selectedValues
        preferences.add(preference)
        val data = UpdateUserPreferenceRequest(Data.userData.accessToken, preferences)
        RestClient2.getJService().updateUserPreferences(data).enqueue(object : Callback<FeedCommonResponse> {
            override fun onResponse(call: Call<FeedCommonResponse>, response: Response<FeedCommonResponse>) {
                // The response can arrive after the fragment is detached, when requireContext
                // would throw.
                if (!isAdded) return
                val value = response.body()
                // A null body, as for a non-success HTTP response, shows nothing.
                if (value != null) {
                    if (value.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        fetchPreferences()
                    } else {
                        Utils.showToast(requireContext(), value.message)
                    }
                }
            }

            override fun onFailure(call: Call<FeedCommonResponse>, t: Throwable) {
                if (!isAdded) return
                Utils.showToast(requireContext(), t.message)
            }
        })
    }
}
