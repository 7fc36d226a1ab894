/*
 * Runs the car pool form for adding a car or bike. The user picks a photo, city, vehicle type,
 * model entry, make, year and extra fields, and the form is sent as an insert request through a
 * view model shared with the activity. Data flows in chained steps: the city response fills the
 * city spinner, and the chosen city's vehicle types fill the type spinner. Each type fetches a
 * make-model map whose keys fill the model spinner, and the chosen key's list fills the make
 * spinner. After an insert, or when Data.lastAccountName holds an account id, vehicle details are
 * fetched; a response with flag 143 swaps the form for a read-only detail view. State shared
 * between steps lives in cityId, vehicleTypeId, isBike, photoFile and the two additional-field
 * maps.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pelvenor.image.ImagePicker
import com.pelvenor.image.model.ImageEntry
import com.mimevo.utils.ImageCompression
import com.mimevo.utils.underline
import com.squareup.picasso.Picasso
import com.squareup.picasso.RoundedCornersTransformation
import dagger.android.support.AndroidSupportInjection
import java.io.File
import javax.inject.Inject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.AdditionalFieldAdapterRecyclerView
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.spinners.CitySpinnerAdapters
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.spinners.MakeSpinnerAdapters
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.spinners.VehiclTypeSpinnerAdapters
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.spinners.VehicleModelSpinnerAdapters
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.InsertVehicleInformationRequest
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.AdditionalFieldItemModel
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.CitiesItem
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.MakeModelModel
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.VehicleTypesItem
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.ListingItemResponse
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils

/**
 * Each spinner keeps a placeholder at position 0. The item listeners treat position 0 as "nothing
 * chosen" and reset the spinners below it, and validateForm rejects it.
 */
class AddVehiclesInformationFragment : P2PBaseFragment() {

    /**
     * Filled by AndroidSupportInjection in onAttach, before onViewCreated uses it to build the
     * view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment's view. Its
     * LiveData values survive view recreation and are delivered again to new observers, which is
     * why the insert observers compare against the value present when they were added.
     */
    private lateinit var viewModel: AddVehiclesFormListSharedViewModel
    private lateinit var cityAdapter: CitySpinnerAdapters
    private lateinit var modelAdapter: VehicleModelSpinnerAdapters
    private lateinit var makeAdapter: MakeSpinnerAdapters
    private lateinit var vehicleTypeAdapter: VehiclTypeSpinnerAdapters
    /**
     * Reuses the model adapter class to show plain year strings from R.array.ptp_year.
     */
    private lateinit var vehicleYearAdapter: VehicleModelSpinnerAdapters
    private lateinit var additionalFieldAdapter: AdditionalFieldAdapterRecyclerView
    /**
     * Set only by selectBikeTab and selectCarTab. It decides how setupAdditionalFields splits the
     * fields and which hidden values submitVehicle adds. It must be set before the
     * additional-field response is handled.
     */
    private var isBike: Boolean = false
    /**
     * Starts at 0. The city response then sets it to the response's cityId, and a city chosen in
     * the spinner replaces that. It is sent with every make-model fetch and with the insert
     * request.
     */
    private var cityId: Int = 0
    /**
     * Sent as the vehicle id in the insert request: 3 for the car tab and 2 for the bike tab. The
     * entry chosen in the category spinner only drives the make-model fetch and is never
     * submitted.
     */
    private var vehicleTypeId = CATEGORY_CAR_POOL
    /**
     * This placeholder and the two below are inserted at index 0 of the lists behind the city,
     * type and make spinners. The contains check before each insert keeps a list from gaining a
     * second placeholder.
     */
    private val defaultCity = CitiesItem()
    private val defaultVehicleType = VehicleTypesItem()
    private val defaultMakeModel = MakeModelModel()
    private var imagePath: String? = null
    /**
     * Set only by onPhotoFileReady. validateForm requires it, submitVehicle uploads it, and
     * updateVehicleImagePreview decides from it which image group is shown. As a fragment field it
     * survives view recreation, but not process death.
     */
    private var photoFile: File? = null
    /**
     * Filled only on the bike tab, with the door, seat belt and transmission lists taken out of
     * the form. A key missing from the response maps to null here. submitVehicle reads fixed
     * entries from these lists: index 0 of doors, index 1 of seat belts and index 2 of
     * transmission.
     */
    private var filteredFieldMap: HashMap<String, ArrayList<AdditionalFieldItemModel>?>? = null
    /**
     * Copy of the field map taken after the bike removals but before fuel type and transmission
     * leave the form. submitVehicle reads index 0 of fuel type from it, and on the car tab index 0
     * of transmission as well.
     */
    private var fieldMap: HashMap<String, ArrayList<AdditionalFieldItemModel>>? = null
    /**
     * Wires the whole form and starts loading. The intent argument is not read. setupViews runs
     * first, so the year spinner and action bar exist before any response arrives. The observers
     * are added before the fetches start, and the vehicle detail request is issued last.
     */
    override fun onIntentReceived(pResponse: Intent) {
        Log.info("Push ", "Hnd")
        if (viewModel == null || !isAdded || activity?.isFinishing!!) return
        setupViews()
        observeViewModel()
        fetchCities()
        fetchAdditionalFields()

        requireView().findViewById<Button>(R.id.btEnableListing).setOnClickListener {
            submitVehicle()
        }

        // All three image targets open the same chooser. A picked image travels through the
        // imagePicker callback, then onImagesPicked and compression, and ends in onPhotoFileReady.
        requireView().findViewById<View>(R.id.vBgVehicleImage).setOnClickListener {
            imagePicker.showChooserDialog()
        }
        requireView().findViewById<ImageView>(R.id.ivVehicleImagePreview).setOnClickListener {
            imagePicker.showChooserDialog()
        }
        requireView().findViewById<TextView>(R.id.tvClickToAddImage).underline()
        requireView().findViewById<TextView>(R.id.tvClickToAddImage).setOnClickListener {
            imagePicker.showChooserDialog()
        }

        // Restores the preview when photoFile was already set before this view was created.
        updateVehicleImagePreview()

        // These observers use the view's lifecycle, so they are removed when this fragment's view
        // is destroyed. An insert response delivered before they were added is not handled again.
        val lastInsertResponse = viewModel.getInsertVehicleResponse().value
        viewModel.getInsertVehicleResponse().observe(viewLifecycleOwner) {
            if (it === lastInsertResponse) return@observe
            // Setting the new id as the listing item's accountId means the following
            // fetchVehicleDetail call runs with the inserted vehicle's account set on the view
            // model.
            viewModel.setListingItem(ListingItemResponse(accountId = it.data.id))
            viewModel.fetchVehicleDetail()
        }
        // Only a response with flag 143 reaches onVehicleDetailLoaded. Any other flag shows the
        // response message and leaves the screen through onBackPressed.
        viewModel.getVehicleDetailResponse().observe(viewLifecycleOwner) {
            if (isAdded && !requireActivity().isFinishing) {
                if (it.flag == 143) {
                    onVehicleDetailLoaded(it)
                } else {
                    Utils.showToast(requireActivity(), it.message)
                    requireActivity().onBackPressed()
                }
            }
        }

        // Data.lastAccountName is read here, inside onViewCreated, before onResume clears it, so a
        // handed-over account is used once. A non-empty value must be numeric, or toInt throws.
        // When it is empty, the detail fetch uses whatever listing item the view model already
        // holds.
        if (Data.lastAccountName.isNullOrEmpty()) {
            viewModel.fetchVehicleDetail()
        } else {
            viewModel.setListingItem(ListingItemResponse(accountId = Data.lastAccountName.toInt()))
            viewModel.fetchVehicleDetail()
        }
    }

    /**
     * A vehicleId above 0 counts as an existing vehicle: submitting is disabled and documents are
     * enabled. Null data or an id of 0 gives the opposite. In both cases showVehicleDetails then
     * switches to the filled layout.
     */
    private fun onVehicleDetailLoaded(it: VehicleDetailResponse) {
        val enableListing = requireView().findViewById<Button>(R.id.btEnableListing)
        val documents = requireView().findViewById<Button>(R.id.btDocument)
        if (it.data != null && it.data!!.vehicleId > 0) {
            enableListing.isEnabled = false
            documents.isEnabled = true
        } else {
            enableListing.isEnabled = true
            documents.isEnabled = false
        }
        showVehicleDetails(it)
    }

    /**
     * The city observer calls setupCitySpinner before it assigns cityId. The type-spinner fetch
     * triggered inside setupCitySpinner therefore still uses the previous cityId (0 on first
     * load). The fetch on the following line then repeats it with the response's city id and the
     * tab's vehicleTypeId.
     */
    private fun observeViewModel() {
        viewModel.getCityResponse().observe(viewLifecycleOwner) {
            if (!isAdded || activity?.isFinishing!!) return@observe
            setupCitySpinner(it?.data?.cities)
            cityId = it?.data?.cityId ?: 0
            fetchVehicleMakeModels(vehicleTypeId, cityId)
        }

        viewModel.getVehicleMakeModelResponse().observe(viewLifecycleOwner) {
            if (!isAdded || activity?.isFinishing!!) return@observe
            // The keys are copied into a new list, so adding the placeholder never touches the
            // response map. Their order is the map's iteration order, not sorted.
            setupModelSpinner(it.pVehicleMakeModel, ArrayList(it.pVehicleMakeModel.keys.toList()))
        }

        viewModel.getAdditionalFieldResponse().observe(viewLifecycleOwner) {
            if (!isAdded || activity?.isFinishing!!) return@observe
            // setupAdditionalFields removes keys from this map, which is the very object held in
            // the delivered response. A later delivery of the same response carries the reduced
            // map.
            setupAdditionalFields(it.data)
        }


        val lastInsertResponse = viewModel.getInsertVehicleResponse().value
        viewModel.getInsertVehicleResponse().observe(viewLifecycleOwner) {
            if (it === lastInsertResponse) return@observe
            if (!isAdded || activity?.isFinishing!!) return@observe
            // Shows the under-process message with an empty title, and the dialog's listener does
            // nothing. This runs alongside the observer in onIntentReceived that fetches the new
            // vehicle's details.
            DialogPopup.showOneButtonDialogWithListener(
                requireActivity(),
                "",
                getString(R.string.your_listing_is_under_process)
            ) {
            }
        }

    }

    /**
     * The activity and request code are not read. When compression returns several files, each
     * call overwrites photoFile, so the last one is kept.
     */
    fun onPhotoFileReady(activity: Activity?, file: File, requestCode: Int) {
        photoFile = file
        updateVehicleImagePreview()
    }

    /**
     * An empty list does nothing. Compression runs through execute with the application context,
     * and its result arrives later in onCompressed. Null entries in the output are skipped. An
     * exception thrown while starting compression is only printed, and photoFile stays as it was.
     */
    fun onImagesPicked(images: List<ImageEntry>) {
        if (images.size > 0) {
            try {
                ImageCompression(object : ImageCompression.AsyncResponse {
                    override fun onCompressed(output: Array<ImageCompression.CompressedImageModel>) {
                        for (compressedImageModel in output) {
                            if (compressedImageModel != null) {
                                onPhotoFileReady(activity, compressedImageModel.getFile(), 0)
                            }
                        }
                    }

                    override fun onError() {
                        // The toast is shown only while the fragment is still attached to a
                        // running activity, because compression can finish after the user has
                        // left.
                        if (isAdded && activity != null && !requireActivity().isFinishing) {
                            Utils.showToast(requireActivity(), getString(R.string.image_required_to_add_vehicle_))
                        }
                    }
                }, MyApplication.getInstance()).execute(*images.toTypedArray())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the action bar and the year spinner are built here. The city, type, model and make
     * spinners are built later from view model responses.
     */
    private fun setupViews() {
        setupActionBar()
        setupSpinners()
    }

    private fun setupActionBar() {
        requireView().findViewById<TextView>(R.id.actionbar_title).text =
            getString(R.string.vehicles_information)
        requireView().findViewById<AppCompatImageView>(R.id.bt_back).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivBackButtons).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupSpinners() {
        setupYearSpinner()
    }

    /**
     * A null list is ignored. The list is changed in place by the placeholder insert, and the
     * adapter receives that same list. After wiring the listener, the type spinner is built from
     * the city at index 1. This needs at least one real city, with non-null vehicleTypes, after
     * the placeholder.
     */
    private fun setupCitySpinner(cities: ArrayList<CitiesItem>?) {
        if (cities == null) return
        // Any placeholder equals defaultCity, also one that an earlier visit to this step added
        // to the list kept in the view model, so a list delivered again never gets a second one.
        if (!cities.contains(defaultCity)) {
            cities.add(0, defaultCity)
        }
        cityAdapter =
            CitySpinnerAdapters(requireContext(), R.layout.layout_spinner_ptp, cities)
        requireView().findViewById<Spinner>(R.id.tvCity).adapter = cityAdapter
        cityAdapter.notifyDataSetChanged()
        requireView().findViewById<Spinner>(R.id.tvCity).setSelection(0, true)

        requireView().findViewById<Spinner>(R.id.tvCity)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                if (position == 0) {
                    // Reset to default selection
                    resetCategorySelection()
                } else {
                    // The chosen city must carry a non-null vehicleTypes list, or the !! throws.
                    val vehicle =
                        cityAdapter.getCities()[position].vehicleTypes!!
                    // The chosen city's id replaces the response's default, so the make and model
                    // fetch and the submitted request use it.
                    cityId = cityAdapter.getCities()[position].cityId ?: cityId
                    setupVehicleTypeSpinner(cityId, vehicle)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                requireView().findViewById<Spinner>(R.id.tvCity).setSelection(0, true)
            }

        }

        // Example: for cities [placeholder, A, B], the type spinner starts with A's vehicle types,
        // even though the city spinner shows the placeholder.
        setupVehicleTypeSpinner(
            cityId,
            cityAdapter.getCities()[1].vehicleTypes!!
        )
    }


    /**
     * Returns the category, model and make spinners to their placeholders when no city is chosen.
     */
    private fun resetCategorySelection() {
        requireView().findViewById<Spinner>(R.id.tvCategory).setSelection(0, true)
        resetModelAndMake()
    }

    private fun resetModelAndMake() {
        requireView().findViewById<Spinner>(R.id.tvModel).setSelection(0, true)
        requireView().findViewById<Spinner>(R.id.tvVehicleMake).setSelection(0, true)
    }

    /**
     * Example: for the keys doors, seat_belts, transmission_type, fuel_type and color, the bike
     * tab shows only color, fills filteredFieldMap with the first three, and leaves fieldMap
     * holding fuel_type and color. The car tab shows doors, seat_belts and color, and fieldMap
     * holds all five.
     */
    private fun setupAdditionalFields(additionalFieldModelResponse: HashMap<String, ArrayList<AdditionalFieldItemModel>>) {

        // Bikes keep these fields out of the form; submitVehicle() sends them from filteredFieldMap
        if (isBike) {
            if (filteredFieldMap == null)
                filteredFieldMap = HashMap()
            // Cleared on every delivery, so switching tabs and fetching again never mixes lists
            // from two responses.
            filteredFieldMap?.clear()
            filteredFieldMap?.put(
                KEY_DOOR,
                additionalFieldModelResponse.remove(KEY_DOOR)
            )
            filteredFieldMap?.put(
                KEY_SEAT_BELT,
                additionalFieldModelResponse.remove(KEY_SEAT_BELT)
            )
            filteredFieldMap?.put(
                KEY_TRANSMISSION_TYPE,
                additionalFieldModelResponse.remove(KEY_TRANSMISSION_TYPE)
            )
        }

        // A new HashMap with the same keys, sharing the same value lists. The removals below
        // therefore hide fuel type and transmission from the form without taking them out of
        // fieldMap.
        fieldMap = HashMap(additionalFieldModelResponse)
        additionalFieldModelResponse.remove(KEY_FUEL_TYPE)
        additionalFieldModelResponse.remove(KEY_TRANSMISSION_TYPE)
        // The adapter holds the reduced map. validateForm checks it through validateFields, and
        // submitVehicle reads its selectedValues.
        additionalFieldAdapter = AdditionalFieldAdapterRecyclerView(additionalFieldModelResponse)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvAdditionalFields)

        // Set the adapter and layout manager for the RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = additionalFieldAdapter
        additionalFieldAdapter.notifyDataSetChanged()
    }

    /**
     * The list is changed in place: when it comes from the make-model map, that map's list gains
     * the placeholder once. The adapter gets a copy made with toList. The tab handlers pass an
     * empty list, which leaves only the placeholder.
     */
    private fun setupMakeSpinner(makeModels: ArrayList<MakeModelModel>) {
        if (!makeModels.contains(defaultMakeModel)) {
            makeModels.add(0, defaultMakeModel)
        }
        makeAdapter =
            MakeSpinnerAdapters(requireContext(), R.layout.layout_spinner_ptp, makeModels.toList())
        requireView().findViewById<Spinner>(R.id.tvVehicleMake).adapter = makeAdapter
        makeAdapter.notifyDataSetChanged()
        requireView().findViewById<Spinner>(R.id.tvVehicleMake).setSelection(0, true)

        requireView().findViewById<Spinner>(R.id.tvVehicleMake)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            }

            // When nothing is selected in the make spinner, the model spinner is reset, not the
            // make spinner.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                requireView().findViewById<Spinner>(R.id.tvModel).setSelection(0, true)
            }

        }
    }

    /**
     * h maps each key shown in this spinner to its list of MakeModelModel entries. The placeholder
     * is skipped if the list already holds either the literal "Select Vehicle Make" or the
     * select_vehicle_model string.
     */
    private fun setupModelSpinner(
        h: HashMap<String, ArrayList<MakeModelModel>>,
        makeModels: ArrayList<String>
    ) {
        if (!makeModels.contains("Select Vehicle Make") && !makeModels.contains(
                resources.getString(
                    R.string.select_vehicle_model
                )
            )
        ) {
            makeModels.add(0, resources.getString(R.string.select_vehicle_model))
        }

        modelAdapter =
            VehicleModelSpinnerAdapters(
                requireContext(),
                R.layout.layout_spinner_ptp,
                makeModels.toList()
            )
        requireView().findViewById<Spinner>(R.id.tvModel).adapter = modelAdapter
        modelAdapter.notifyDataSetChanged()
        requireView().findViewById<Spinner>(R.id.tvModel).setSelection(0, true)

        requireView().findViewById<Spinner>(R.id.tvModel)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                if (position == 0) {
                    resetMakeSelection()
                } else {
                    // The lookup reads the same list that received the placeholder, so spinner
                    // positions and list indexes line up. Example: keys [X, Y] become
                    // [placeholder, X, Y], and position 2 loads h[Y]. A null or empty list leaves
                    // the make spinner as it was.
                    val models = h[makeModels[position]]

                    if (!models.isNullOrEmpty()) {
                        setupMakeSpinner(models)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                requireView().findViewById<Spinner>(R.id.tvModel).setSelection(0, true)

            }

        }
    }

    private fun resetMakeSelection() {
        requireView().findViewById<Spinner>(R.id.tvVehicleMake).setSelection(0, true)
    }

    /**
     * The listener fetches with i, the city id captured when this spinner was built, not with the
     * cityId field at selection time. The type list is changed in place by the placeholder insert.
     */
    private fun setupVehicleTypeSpinner(i: Int?, vehicleList: ArrayList<VehicleTypesItem>) {
        if (!vehicleList.contains(defaultVehicleType)) {
            vehicleList.add(0, defaultVehicleType)
        }
        vehicleTypeAdapter =
            VehiclTypeSpinnerAdapters(requireContext(), R.layout.layout_spinner_ptp, vehicleList)
        requireView().findViewById<Spinner>(R.id.tvCategory).adapter = vehicleTypeAdapter
        vehicleTypeAdapter.notifyDataSetChanged()
        requireView().findViewById<Spinner>(R.id.tvCategory).setSelection(0, true)

        requireView().findViewById<Spinner>(R.id.tvCategory)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                if (position == 0) {
                    // Reset to default selection
                    resetModelAndMake()
                } else {
                    // The vehicle type at this position must have a non-null id, or the !! throws.
                    fetchVehicleMakeModels(vehicleTypeAdapter.getVehicleTypeId()[position]?.id!!, i)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                requireView().findViewById<Spinner>(R.id.tvCategory).setSelection(0, true)
            }

        }

        // Loads make-model data for the first real type at index 1, using the current cityId. This
        // needs at least one type after the placeholder.
        fetchVehicleMakeModels(vehicleTypeAdapter.getVehicleTypeId()[1]?.id!!, cityId)
    }

    /**
     * validateForm only accepts a position above 0, so the array's first entry is never accepted
     * as a year.
     */
    private fun setupYearSpinner() {
        val yearArray = resources.getStringArray(R.array.ptp_year)
        val years = yearArray.toList()
        vehicleYearAdapter =
            VehicleModelSpinnerAdapters(requireContext(), R.layout.layout_spinner_ptp, years)
        requireView().findViewById<Spinner>(R.id.tvVehicleMakeYear).adapter = vehicleYearAdapter
        vehicleYearAdapter.notifyDataSetChanged()
        requireView().findViewById<Spinner>(R.id.tvVehicleMakeYear).setSelection(0, true)
    }

    /**
     * Checks run in this order: photo, then adapters built and model, make and year past their
     * placeholders, then the extra fields and a non-empty vehicle number. Because let is inline,
     * the returns inside it leave validateForm directly. When all three spinners are chosen but
     * the fields or the number fail, the function falls through to false without a toast from this
     * method. The city and category spinners are not checked.
     */
    private fun validateForm(): Boolean {
        if (photoFile == null) {
            Utils.showToast(requireContext(), getString(R.string.image_required_to_add_vehicle_))
            return false
        }

        var valid = false
        context?.let {
            if (this::modelAdapter.isInitialized &&
                this::makeAdapter.isInitialized &&
                this::vehicleTypeAdapter.isInitialized &&
                this::vehicleYearAdapter.isInitialized &&
                this::additionalFieldAdapter.isInitialized &&
                ((requireView().findViewById<Spinner>(R.id.tvModel).selectedItemPosition > 0)) &&
                ((requireView().findViewById<Spinner>(R.id.tvVehicleMake).selectedItemPosition > 0)) &&
                ((requireView().findViewById<Spinner>(R.id.tvVehicleMakeYear).selectedItemPosition > 0))
            ) {
                valid = (additionalFieldAdapter.validateFields(
                    it
                ) && requireView().findViewById<EditText>(R.id.etVehicleNumber).text.toString().length > 0
                        )
            }

            if (valid) {
                requireView().findViewById<ImageView>(R.id.ivDropDownArrowModel).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDropDownArrowVehicleMake).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDropDownArrowVehicleYear).visibility =
                    View.VISIBLE
                return true
            } else {
                // Only the first spinner still at its placeholder, checked in the order model,
                // make, year, gets a toast and an error. The error is set by casting the spinner's
                // selected view to TextView, so the item layout must be a TextView. Its dropdown
                // arrow is hidden while the error shows.
                if (requireView().findViewById<Spinner>(R.id.tvModel).selectedItemPosition == 0) {
                    Utils.showToast(
                        requireContext(),
                        getString(R.string.model_required_to_add_vehicle_)
                    )
                    requireView().findViewById<ImageView>(R.id.ivDropDownArrowModel).visibility =
                        View.GONE
                    (requireView().findViewById<Spinner>(R.id.tvModel).selectedView as TextView).error =
                        resources.getString(R.string.field_required)
                    return false
                } else requireView().findViewById<ImageView>(R.id.ivDropDownArrowModel).visibility =
                    View.VISIBLE

                if (requireView().findViewById<Spinner>(R.id.tvVehicleMake).selectedItemPosition == 0) {
                    Utils.showToast(
                        requireContext(),
                        getString(R.string.make_required_to_add_vehicle_)
                    )
                    requireView().findViewById<ImageView>(R.id.ivDropDownArrowVehicleMake).visibility =
                        View.GONE
                    (requireView().findViewById<Spinner>(R.id.tvVehicleMake).selectedView as TextView).error =
                        resources.getString(R.string.field_required)

                    return false
                } else requireView().findViewById<ImageView>(R.id.ivDropDownArrowVehicleMake).visibility =
                    View.VISIBLE

                if (requireView().findViewById<Spinner>(R.id.tvVehicleMakeYear).selectedItemPosition == 0) {
                    Utils.showToast(
                        requireContext(),
                        getString(R.string.year_required_to_add_vehicle_)
                    )
                    requireView().findViewById<ImageView>(R.id.ivDropDownArrowVehicleYear).visibility =
                        View.GONE
                    (requireView().findViewById<Spinner>(R.id.tvVehicleMakeYear).selectedView as TextView).error =
                        resources.getString(R.string.field_required)

                    return false

                } else requireView().findViewById<ImageView>(R.id.ivDropDownArrowVehicleYear).visibility =
                    View.VISIBLE

            }
        }
        return false
    }

    /**
     * Each call requests the full field map again. The result is split by setupAdditionalFields
     * according to the current tab.
     */
    private fun fetchAdditionalFields() {
        viewModel.fetchAdditionalFields(AdditionalFieldRequest(), true)
    }

    /**
     * Uses the location last stored in Data, so the city list depends on where the device was last
     * seen.
     */
    private fun fetchCities() {
        viewModel.fetchCities(
            FetchCityRequest(Data.latitude, Data.longitude),
            true
        )
    }

    /**
     * Created with the fragment itself. Each picked uri becomes an ImageEntry and the whole batch
     * goes to onImagesPicked.
     */
    private val imagePicker: ImagePicker = ImagePicker(null, this) { uris ->
        val uriArray = ArrayList<com.pelvenor.image.model.ImageEntry>()
        for (uri in uris) {
            uriArray.add(ImageEntry.Builder.from(uri).build())
        }
        onImagesPicked(uriArray)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.add_vehicle_information_form_list_fragment_carpoolv2, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the car or bike choice read on the next line survives this
        // fragment's view being destroyed.
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(
            AddVehiclesFormListSharedViewModel::class.java
        )

        if (viewModel.isCarSelected()) {
            selectCarTab()
        } else {
            selectBikeTab()
        }

        // A tab switch fetches make-models for the tab's type (3 or 2) and fetches the additional
        // fields again, so they are split for the new isBike value. It also empties the make
        // spinner. The category spinner is left as it was.
        requireView().findViewById<View>(R.id.llCar).setOnClickListener {
            selectCarTab()
            fetchVehicleMakeModels(3, cityId)
            fetchAdditionalFields()
            setupMakeSpinner(ArrayList())
        }
        requireView().findViewById<View>(R.id.llBike).setOnClickListener {
            selectBikeTab()
            fetchVehicleMakeModels(2, cityId)
            fetchAdditionalFields()
            setupMakeSpinner(ArrayList())
        }
        // Both document buttons open the same destination.
        requireView().findViewById<Button>(R.id.btDocument).setOnClickListener {
            navigateTo(requireActivity(), R.id.my_vehicles_document_carpoolv2_fragment)
        }
        requireView().findViewById<Button>(R.id.btDocumentFilled).setOnClickListener {
            navigateTo(requireActivity(), R.id.my_vehicles_document_carpoolv2_fragment)
        }

        // Called last, so the tab, and with it isBike, is already set when responses start
        // arriving.
        onIntentReceived(activity!!.intent)
    }

    /**
     * Runs the request only when the activity is alive and validateForm passes. The year is taken
     * as the selected string, and the make as the name of the selected MakeModelModel. Otherwise
     * it only marks an empty vehicle number; the other messages come from validateForm.
     */
    private fun submitVehicle() {
        if (activity != null && !activity?.isFinishing!! && validateForm()) {
            // Takes the city id as it is when the button is pressed.
            val cityId = cityId
            val vehicleId =
                vehicleTypeId
            val modelYear =
                (requireView().findViewById<Spinner>(R.id.tvVehicleMakeYear).selectedItem as String)
            val vehicleNumber =
                requireView().findViewById<EditText>(R.id.etVehicleNumber).text.toString()
            val vehicleMake =
                (requireView().findViewById<Spinner>(R.id.tvVehicleMake).selectedItem as MakeModelModel).name
            val additionalFieldsResponse = additionalFieldAdapter.selectedValues

            val insertVehicleInformationRequest = InsertVehicleInformationRequest(
                vehicleNumber, modelYear, vehicleId,
                cityId, vehicleMake, additionalFieldsResponse
            )


            // Every !! below needs the key present and the list long enough. Example: the bike
            // request needs at least 1 door, 2 seat belt and 3 transmission entries, or it throws
            // before anything is sent.
            if (isBike) {
                insertVehicleInformationRequest.additionalFields
                    .put(KEY_DOOR, filteredFieldMap?.get(KEY_DOOR)?.get(0)!!)
                insertVehicleInformationRequest.additionalFields
                    .put(KEY_SEAT_BELT, filteredFieldMap?.get(KEY_SEAT_BELT)?.get(1)!!)
                insertVehicleInformationRequest.additionalFields.put(
                    KEY_TRANSMISSION_TYPE,
                    filteredFieldMap?.get(KEY_TRANSMISSION_TYPE)?.get(2)!!
                )
            } else {
                insertVehicleInformationRequest.additionalFields.put(
                    KEY_TRANSMISSION_TYPE,
                    fieldMap?.get(KEY_TRANSMISSION_TYPE)?.get(0)!!
                )
            }

            insertVehicleInformationRequest.additionalFields.put(KEY_FUEL_TYPE, fieldMap?.get(KEY_FUEL_TYPE)?.get(0)!!)

            // photoFile is not null here because validateForm returned true only after checking
            // it.
            viewModel.insertVehicleInformation(insertVehicleInformationRequest, photoFile!!, true)
            requireView().findViewById<EditText>(R.id.etVehicleNumber).setError(null)
        } else {
            if (requireView().findViewById<EditText>(R.id.etVehicleNumber).text.toString().length <= 0) {
                requireView().findViewById<EditText>(R.id.etVehicleNumber).setError(
                    resources.getString(R.string.field_required)
                )
            }
        }
    }

    /**
     * i is sent as the vehicleId and integer as the cityId. Both spinner listeners and the tab
     * handlers call this, and each call replaces the model spinner when its response arrives.
     */
    private fun fetchVehicleMakeModels(i: Int, integer: Int?) {
        viewModel.fetchVehicleMakeModel(
            FetchVehicleMakeModelDetailRequest(vehicleId = i, cityId = integer),
            true
        )
    }

    /**
     * Marks the bike tab in the UI and sets isBike and vehicleTypeId, the state that
     * setupAdditionalFields and submitVehicle read.
     */
    private fun selectBikeTab() {
        requireView().findViewById<ImageView>(R.id.ivVehicleImageAdd)
            .setImageResource(R.drawable.ic_bike_placeholder)
        requireView().findViewById<TextView>(R.id.tvBike).setTextColor(resources.getColor(R.color.theme_color))
        requireView().findViewById<TextView>(R.id.tvCar).setTextColor(resources.getColor(R.color.text_color))
        requireView().findViewById<View>(R.id.viewBike).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.viewCar).visibility = View.INVISIBLE
        isBike = true
        vehicleTypeId = CATEGORY_BIKE_POOL
    }

    private fun selectCarTab() {
        requireView().findViewById<ImageView>(R.id.ivVehicleImageAdd)
            .setImageResource(R.drawable.ic_car_placeholder)
        requireView().findViewById<TextView>(R.id.tvCar).setTextColor(resources.getColor(R.color.theme_color))
        requireView().findViewById<TextView>(R.id.tvBike).setTextColor(resources.getColor(R.color.text_color))
        requireView().findViewById<View>(R.id.viewCar).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.viewBike).visibility = View.INVISIBLE
        isBike = false
        vehicleTypeId = CATEGORY_CAR_POOL
    }

    /**
     * With a photo, the rounded preview is loaded and the add-image group is swapped for the
     * edit-image group. Without one, the add group is shown.
     */
    private fun updateVehicleImagePreview() {
        if (photoFile != null) {
            Picasso.with(requireContext())
                .load(photoFile!!)
                .transform(RoundedCornersTransformation(5, 5))
                .placeholder(R.drawable.ic_left_view)
                .into(requireView().findViewById<ImageView>(R.id.ivVehicleImagePreview))

            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupAddVehicleImage).visibility =
                View.GONE

            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupEditVehicleImage).visibility =
                View.VISIBLE

        } else {
            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupAddVehicleImage).visibility =
                View.VISIBLE

            requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.groupEditVehicleImage).visibility =
                View.GONE

        }
    }

    /**
     * Clears the handed-over account before super.onResume. onIntentReceived has already read it
     * during onViewCreated, so a later view recreation takes the empty-name path.
     */
    override fun onResume() {
        Data.lastAccountName = ""
        super.onResume()
    }

    /**
     * Logs the whole response as JSON, then fills the read-only fields and swaps the form layout
     * for the filled one. The image is loaded only when its value is not empty. A documentStatus
     * of 0 shows the upload label; any other value, including null, shows the documents label.
     */
    fun showVehicleDetails(data: VehicleDetailResponse) {

        Log.debug(
            "dataPrinted", Gson().toJson(data)
        )
        if (!data.data?.image.isNullOrEmpty()) {
            Picasso.with(requireContext())
                .load(data.data?.image)
                .transform(RoundedCornersTransformation(5, 5))
                .placeholder(R.drawable.ic_left_view)
                .into(requireView().findViewById<ImageView>(R.id.ivVehicleImage))
        }
        requireView().findViewById<TextView>(R.id.textViewModel).text = data.data?.model
        requireView().findViewById<TextView>(R.id.textViewVehicleMakeYear).text =
            data.data?.year.toString()
        requireView().findViewById<TextView>(R.id.textViewVehicleNumber).text = data.data?.vehicleNumber
        requireView().findViewById<TextView>(R.id.textViewVehicleBrand).text = data.data?.brand
        requireView().findViewById<TextView>(R.id.textViewVehicleColor).text = data.data?.color
        requireView().findViewById<TextView>(R.id.textViewVehicleNoOfDoors).text = data.data?.doors
        requireView().findViewById<TextView>(R.id.textViewVehicleNoOfSeatBelts).text =
            data.data?.seatBelts
        requireView().findViewById<TextView>(R.id.textViewVehicleFuelType).text = data.data?.fuelType
        requireView().findViewById<TextView>(R.id.textViewVehicleTransmissionType).text =
            data.data?.transmissionType

        requireView().findViewById<Button>(R.id.btDocumentFilled).visibility = View.VISIBLE
        if (data.data?.documentStatus == 0) {
            requireView().findViewById<Button>(R.id.btDocumentFilled).text =
                getString(R.string.cp_add_vehicle_information_screen_upload_documents).uppercase()
        } else {
            requireView().findViewById<Button>(R.id.btDocumentFilled).text =
                getString(R.string.cp_add_vehicle_information_screen_documents).uppercase()
        }

        requireView().findViewById<Button>(R.id.btDocument).underline()
        requireView().findViewById<View>(R.id.content_info).visibility = View.GONE
        requireView().findViewById<View>(R.id.content_info_filled).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clTopBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvDocument).text = getString(R.string.ok)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Injection runs before super.onAttach, so viewModelFactory is ready before any view callback
     * needs it.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    companion object {
        /**
         * Sent as vehicleTypeId and passed to the make-model fetch. The tab handlers pass the same
         * numbers as literals.
         */
        const val CATEGORY_CAR_POOL = 3
        const val CATEGORY_BIKE_POOL = 2
        /**
         * These keys name additional-field lists. setupAdditionalFields takes them out of the
         * form, and submitVehicle puts them back into the request.
         */
        const val KEY_DOOR = "doors"
        const val KEY_SEAT_BELT = "seat_belts"
        const val KEY_TRANSMISSION_TYPE = "transmission_type"
        const val KEY_FUEL_TYPE = "fuel_type"

    }

    /**
     * Key under which imagePath is written in onSaveInstanceState.
     */
    private val imagePathKey = "imagePathToCapture"

    override fun onSaveInstanceState(outState: Bundle) {
        Log.info(
            "AddVehiclesInformationFragment",
            "onSaveInstanceState called imagePathToCapture=$imagePath"
        )
        outState.putString(imagePathKey, imagePath)
        super.onSaveInstanceState(outState)
    }

    /**
     * Looks up the NavController of the activity's R.id.container host and navigates to the given
     * destination id.
     */
    private fun navigateTo(activity: Activity, id: Int) {
        val navController = Navigation.findNavController(activity, R.id.container)
        navController.navigate(id)
    }
}
