/*
 * Shows and edits a carpool user's vehicle (number, make, model, color) and ride preferences. It
 * loads them from CarPoolPreferenceViewModel and saves them back through it. onActivityCreated
 * locks the vehicle fields, registers the observers and then requests the data. The load observer
 * fills the text fields, the shared carPreferences response, the color list and the preferences
 * RecyclerView. Make, model and color are picked through a chain of CountryPickerDialog instances:
 * picking a make opens the model dialog filtered to that make, and picking a model opens the color
 * dialog. Save builds an UpdatePref, and any value posted back on the update LiveData closes the
 * activity with result 101.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.country.picker.CountryPickerDialog
import com.country.picker.OnCountryPickerListener
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.layout_car_pool_preferences.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.adapter.PrefClickListener
import product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.adapter.UserPrefAdapter
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.AvailableColors
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.AvailableModels
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.CarPreferencesResponse
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.SearchDataModel
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.UpdatePref
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.UserPreferences
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.CarPoolPreferenceViewModel
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.utils.Log

class CarPoolPreferenceFragments : Fragment() {
    private lateinit var mCarPoolPreferenceViewModel: CarPoolPreferenceViewModel

    /**
     * Fragment-manager tags, one for each kind of picker dialog.
     */
    private val makeDialogTag = "vehicle_make_dialog"
    private val modelDialogTag = "vehicle_model_dialog"
    private val colorDialogTag = "vehicle_color_dialog"

    /**
     * selectedMake is an AvailableModels entry used only for its make name, while selectedModel is
     * built from just an id and a name. All three stay null until picked in a dialog, even when
     * saved values are already shown in the text fields.
     */
    private var selectedMake: AvailableModels? = null
    private var selectedModel: AvailableModels? = null
    private var selectedColor: AvailableColors? = null

    /**
     * Last load response. The pickers and submitPreferences read it, so before the first load they
     * find no data.
     */
    private var carPreferences: CarPreferencesResponse? = null

    /**
     * Backing lists handed to the dialogs. models and filteredModels are rebuilt on every
     * getAllCountries call, and colors is filled on load or whenever makes are listed.
     */
    private val models = ArrayList<AvailableModels>()
    private val colors = ArrayList<AvailableColors>()
    private val filteredModels = ArrayList<AvailableModels>()

    /**
     * After load this is the same list object the adapter shows, including the primary and
     * secondary rows at its front. The adapter callback replaces it with each edited list.
     */
    private var userPreferences: ArrayList<UserPreferences> = ArrayList()
    /**
     * Both start at 0 and are overwritten on load with the response values, which may be null, and
     * again on save.
     */
    private var primaryPreferenceId: Int? = 0
    private var secondaryPreferenceId: Int? = 0

    private fun toggleVehicleEdit() {
        // The enabled state of et_vehicle_number stands for all four fields, because
        // setVehicleFieldsEnabled always changes them together. The edit button is hidden while
        // the fields are editable.
        val isEnabled = et_vehicle_number.isEnabled

        if (isEnabled) {
            setVehicleFieldsEnabled(false)
            idEditVehicle.visibility = View.VISIBLE
        } else if (!isEnabled) {
            setVehicleFieldsEnabled(true)
            idEditVehicle.visibility = View.GONE
        }
    }

    /**
     * Enabled fields get the rounded bordered background, and disabled ones have their background
     * removed.
     */
    private fun setVehicleFieldsEnabled(enabled: Boolean) {
        if (enabled) {
            enableView(et_vehicle_number)
            enableView(et_make)
            enableView(et_model)
            enableView(et_color)
        } else if (!enabled) {
            disableView(et_vehicle_number)
            disableView(et_make)
            disableView(et_model)
            disableView(et_color)
        }
    }

    private fun setupPreferencesList(preferences: List<UserPreferences>) {
        val layoutManager = LinearLayoutManager(activity)
        rvPoolPreferences.layoutManager = layoutManager
        val dividerItemDecoration =
            DividerItemDecoration(rvPoolPreferences.context, layoutManager.orientation)
        rvPoolPreferences.isNestedScrollingEnabled = false;
        rvPoolPreferences.addItemDecoration(dividerItemDecoration)

        // The cast needs the list to be an ArrayList. The load observer passes the response's
        // list, which it has already made non-null.
        rvPoolPreferences.adapter = UserPrefAdapter(
            preferences as ArrayList<UserPreferences>,
            object : PrefClickListener {
                override fun onPreferencesChanged(items: ArrayList<UserPreferences>) {
                    userPreferences = items
                }
            }
        )
    }

    private fun observeViewModel() {
        mCarPoolPreferenceViewModel =
            ViewModelProviders.of(this).get(CarPoolPreferenceViewModel::class.java)

        // Both observers use the activity as lifecycle owner. Any value posted on this LiveData,
        // whatever its content, sets result code 101 with the activity's own intent and finishes
        // the activity.
        mCarPoolPreferenceViewModel.getUpdatePrefLiveData().observe(activity!!, Observer {
            requireActivity().setResult(101, requireActivity().intent)
            requireActivity().finish()
        })

        mCarPoolPreferenceViewModel.getCarPreferencesLiveData().observe(activity!!, Observer {
            // Logs the whole response as pretty-printed JSON under a debug tag.
            Log.debug(
                "PushCustomerObserverResponse",
                GsonBuilder().setPrettyPrinting().create().toJson(it)
            )
            carPreferences = it
            // Shows the first available model's make as a default. populateVehicleFields, called
            // below, then sets et_make again from the saved vehicle info.
            if (it.getAvailableModels()?.isNotEmpty() == true) {
                prefillMake(it)

            }
            // A non-null list here lets the inserts below and the cast in populateVehicleFields
            // work.
            if (it.getUserPreferences() == null) {
                it.setUserPreferences(ArrayList())
            }
            // Primary and secondary choices become extra rows with id -1, labelled from string
            // resources. With both present the list reads [primary, secondary, server rows...].
            it.getPrimaryPreference()?.let { prefId ->
                it.getUserPreferences()?.add(
                    0, UserPreferences(-1, getString(R.string.preference),
                        prefId
                    )
                )
            }
            // The secondary entry goes in right after the primary one, or at index 0 when there is
            // none. submitPreferences reads it back from that position.
            it.getSecondaryPreference()?.let {prefId->
                it.getUserPreferences()?.add(
                    if (it.getPrimaryPreference() != null) 1 else 0, UserPreferences(-1, getString(R.string.alternate_preference),
                        prefId
                    )
                )
            }
            // The card is hidden only when there are no server rows and neither the primary nor
            // the secondary preference is set.
            if (it.getUserPreferences()?.isNotEmpty() == true) {
                cvPreferences.visibility = View.VISIBLE
                setupPreferencesList(it.getUserPreferences())
            } else {
                cvPreferences.visibility = View.GONE
            }
            populateVehicleFields()


        })

    }

    private fun populateVehicleFields() {
        // When vehicle info is null, all four fields are set to empty.
        et_vehicle_number.setText(carPreferences?.getVehicleInfo()?.getVehicleNumber())
        et_make.setText(carPreferences?.getVehicleInfo()?.getMake())
        et_model.setText(carPreferences?.getVehicleInfo()?.getModel())
        et_color.setText(carPreferences?.getVehicleInfo()?.getColor())
        // Points userPreferences at the response list, which the adapter shows and edits.
        userPreferences= carPreferences?.getUserPreferences() as ArrayList<UserPreferences>
        primaryPreferenceId = carPreferences?.getPrimaryPreference()
        secondaryPreferenceId = carPreferences?.getSecondaryPreference()

        // Pre-fill the color list when a vehicle number and make are already saved
        if (carPreferences?.getVehicleInfo()?.getVehicleNumber()?.isNotEmpty() == true &&
            carPreferences?.getVehicleInfo()?.getMake()?.isNotEmpty() == true
        ) {
            carPreferences?.getAvailableColors()?.let {
                colors.clear()
                colors.addAll(it)
            }

        }
    }

    private val makeInteractionListener = object :
        CountryPickerDialog.CountryPickerDialogInteractionListener<AvailableModels> {
        override fun getAllCountries(): List<AvailableModels>? {
            models.clear()

            if (carPreferences?.getAvailableModels() != null) {
                // Keeps the first entry of each run of equal makes, compared ignoring case. For
                // example, makes A, a, B, A give the list A, B, A, because only neighbouring
                // duplicates are dropped.
                for (i in carPreferences?.getAvailableModels()?.indices!!) {
                    // skip an entry whose make equals the previous one
                    if (i > 0 && carPreferences?.getAvailableModels()!![i - 1].getMake()
                            .equals(carPreferences?.getAvailableModels()!![i].getMake(), true)
                    ) {
                        continue
                    }
                    models.add(carPreferences?.getAvailableModels()!![i])
                }
            }
            // Listing makes also refreshes colors, so the color dialog has data after a make is
            // picked even when no vehicle was saved.
            carPreferences?.getAvailableColors()?.let {
                colors.clear()
                colors.addAll(it)
            }
            return models
        };

        override fun sortCountries(selectedItems: MutableList<AvailableModels>?) {

        }

        override fun canSearch(): Boolean {
            // canSearch() reports true once there are more than 7 makes.
            return models.size > 7
        }
    }
    private val modelInteractionListener = object :
        CountryPickerDialog.CountryPickerDialogInteractionListener<AvailableModels> {
        // Creates new AvailableModels objects holding only id and name, for each entry whose make
        // matches selectedMake ignoring case. The `!!` calls require every entry to have an id and
        // a name, and a make to be selected. showModelDialog checks the make before opening.
        override fun getAllCountries(): List<AvailableModels>? {
            filteredModels.clear()
            if (carPreferences?.getAvailableModels() != null) {
                for (i in carPreferences?.getAvailableModels()?.indices!!) {
                    val id: Int = carPreferences?.getAvailableModels()!![i].getModelId()!!
                    val name: String = carPreferences?.getAvailableModels()!![i].getModelName()!!
                    val data = AvailableModels(id, name)
                    val make: String? = selectedMake!!.getMake()

                    if (make.equals(carPreferences?.getAvailableModels()!![i].getMake(), true)
                    ) {  // model belongs to the selected make
                        filteredModels.add(data)
                    }
                }
            }
            return filteredModels
        };

        override fun sortCountries(selectedItems: MutableList<AvailableModels>?) {
        }

        override fun canSearch(): Boolean {
            // canSearch() reports true once the filtered list has more than 7 models.
            return filteredModels.size > 7
        }
    }

    /**
     * Picking the same make again, compared exactly, does nothing. A different make is stored and
     * shown, and then the model dialog opens. Because selectedMake starts null, the first pick
     * always runs this branch.
     */
    private val makePickerListener = OnCountryPickerListener<AvailableModels> { data ->
        if (selectedMake == null || !selectedMake!!.getMake().equals(data.getMake())) {
            selectedMake = data
            et_make.setText(data.getMake())

            // Changing the make clears the model and color when a model had been picked or is
            // shown, then moves straight on to choosing a model.
            if (selectedModel != null || !et_model.text.isNullOrEmpty()) {
                selectedModel = null
                et_model.setText("")

                selectedColor = null
                et_color.setText(null)
            }
            showModelDialog()
        }
    }

    private val modelPickerListener = OnCountryPickerListener<AvailableModels> { data ->
        if (selectedModel == null || data.getModelId() != selectedModel!!.getModelId()) {
            et_model.setText(data.getModelName())
            selectedModel = data
            showPickerDialog(
                CustomisationInteractorListener(colors),
                colorPickerListener,
                colorDialogTag,
                getString(R.string.carpool_screen_tv_select_color)
            )
        }
    }

    private val colorPickerListener = OnCountryPickerListener<AvailableColors> { data ->
        selectedColor = data
        et_color.setText(data.getColorName())
    }

    private fun showModelDialog() {
        // The model list depends on selectedMake, which only the make dialog sets. A saved make
        // shown in et_make therefore still leads to the toast.
        if (selectedMake != null) {
            showPickerDialog(
                modelInteractionListener,
                modelPickerListener,
                modelDialogTag,
                getString(R.string.carpool_screen_tv_select_model)
            )
        } else {
            Toast.makeText(
                requireContext(), getString(R.string.please_select_vehicle_make),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun submitPreferences() {
        // A saved model shown in et_model is enough to pass this check. In that case selectedModel
        // stays null and UpdatePref carries a null model id, and the color id is likewise null
        // when no color was picked.
        if (selectedModel == null && et_model.text.isNullOrEmpty()) {
            Toast.makeText(
                requireContext(), getString(R.string.please_select_a_vehicle),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // the leading entries hold the primary and secondary preferences added on load, when present
            val prefs = ArrayList(userPreferences)
            // The rows are removed in the order the load observer inserted them, and the same
            // response fields are checked again to find them. With rows [primary, secondary, x],
            // primaryPreferenceId takes the first row's getValue(), secondaryPreferenceId takes
            // the second's, and prefs sent is [x].
            if (carPreferences?.getPrimaryPreference() != null) {
                primaryPreferenceId = prefs.removeAt(0).getValue()
            }
            if (carPreferences?.getSecondaryPreference() != null) {
                secondaryPreferenceId = prefs.removeAt(0).getValue()
            }
            // Only the vehicle number is trimmed. The ids come from the dialog picks or from the
            // preference rows.
            val updatePref = UpdatePref(
                selectedModel?.getModelId(),
                selectedColor?.getColorId(),
                et_vehicle_number.text.toString().trim(),
                primaryPreferenceId,
                secondaryPreferenceId,
                prefs
            )
            mCarPoolPreferenceViewModel.updatePreferences(updatePref, true)
        }
    }

    private fun enableView(view: View) {
        view.setBackgroundResource(R.drawable.background_white_rounded_bordered)
        view.isEnabled = true
    }

    private fun disableView(view: View) {
        view.setBackgroundResource(0)
        view.isEnabled = false
    }

    private fun setupClickListeners() {

        // The edit button can only unlock the fields, because it is hidden once they are editable.
        idEditVehicle.setOnClickListener {
            toggleVehicleEdit()
        }
        et_make.setOnClickListener {
            showPickerDialog(
                makeInteractionListener,
                makePickerListener,
                makeDialogTag,
                getString(R.string.carpool_screen_tv_select_make)
            )
        }

        et_model.setOnClickListener {
            showModelDialog()
        }

        // Each click wraps the colors list as it is at that moment, so the dialog shows whatever
        // was last loaded.
        et_color.setOnClickListener {
            showPickerDialog(
                CustomisationInteractorListener(colors),
                colorPickerListener,
                colorDialogTag,
                getString(R.string.carpool_screen_tv_select_color)
            )
        }

        btnSave.setOnClickListener {
            submitPreferences()
        }
    }

    fun <T : SearchDataModel> showPickerDialog(
        interactionListener: CountryPickerDialog.CountryPickerDialogInteractionListener<T>,
        pickerListener: OnCountryPickerListener<T>,
        tag: String,
        title: String
    ) {
        // On the make and model listeners, getAllCountries() clears and rebuilds its list on every call. Both
        // calls here and any made by the dialog therefore redo that work.
        if (interactionListener.getAllCountries() == null || interactionListener.getAllCountries()
                .isEmpty()
        ) {
            // A null or empty item list shows a generic error toast, and no dialog opens.
            Toast.makeText(
                requireActivity(),
                getString(R.string.something_went_wrong_please_try_again_or_restart_the_app),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // A new dialog is created on every call and shown on the activity's fragment manager
            // under the given tag.
            val dialog = CountryPickerDialog.newInstance<T>(title, false)
            dialog.setCountryPickerListener(pickerListener)
            dialog.setDialogInteractionListener(interactionListener)
            dialog.show(requireActivity().supportFragmentManager, tag)
        }
    }

    /**
     * Wraps a fixed color list. Search is offered only above 7 colors, and a null list offers
     * none.
     */
    class CustomisationInteractorListener(private var items: List<AvailableColors>?) :
        CountryPickerDialog.CountryPickerDialogInteractionListener<AvailableColors> {

        override fun getAllCountries(): List<AvailableColors>? {
            return items
        }

        override fun sortCountries(selectedItems: MutableList<AvailableColors>?) {
        }

        override fun canSearch(): Boolean {
            return items != null && items!!.size > 7
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fields start locked. The observers and click handlers are set before the fetch is issued
        // with an empty parameter map.
        mCarPoolPreferenceViewModel = ViewModelProviders.of(this)
            .get(CarPoolPreferenceViewModel::class.java)

        setVehicleFieldsEnabled(false)
        observeViewModel()
        setupClickListeners()
        mCarPoolPreferenceViewModel.fetchCarPreferences(HashMap(), true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_car_pool_preferences, container, false)
    }

    private fun prefillMake(it: CarPreferencesResponse?) {
        // get(0) runs only after the observer has checked that the model list is non-empty.
        et_make.setText(it?.getAvailableModels()?.get(0)?.getMake())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment with no arguments, since all of its data comes from the view model.
         */
        fun createInstance(): CarPoolPreferenceFragments {
            return CarPoolPreferenceFragments()
        }
    }
}
