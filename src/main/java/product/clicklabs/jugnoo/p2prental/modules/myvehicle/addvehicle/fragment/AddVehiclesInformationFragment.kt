/*
 * Collects a new rental vehicle's details (city, category, model, make, make year, number, extra
 * fields and a photo) and submits them through a ViewModel shared with the host activity. Once the
 * view exists, onIntentReceived sets up the header and year spinner, attaches LiveData observers,
 * and requests cities and additional fields. Each spinner is filled from the choice in the one
 * before it: a city's vehicle types fill the category spinner, a category starts a make-model
 * fetch for the model spinner, and a model fills the make spinner. Index 0 of every spinner is a
 * placeholder, and validation requires each spinner to be past it before the insert is sent.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment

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
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.squareup.picasso.RoundedCornersTransformation

import dagger.android.support.AndroidSupportInjection

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import javax.inject.Inject

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.AdditionalFieldAdapterRecyclerView
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners.CitySpinnerAdapters
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners.MakeSpinnerAdapters
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners.VehiclTypeSpinnerAdapters
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.spinners.VehicleModelSpinnerAdapters
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.InsertVehicleInformationRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.AdditionalFieldItemModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.AdditionalFieldModelResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.CitiesItem
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchCityResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.InsertNewVehicleResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.MakeModelModel
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.VehicleMakeModelResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.VehicleTypesItem
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.picker.ImageChooserDialog
import product.clicklabs.jugnoo.p2prental.utiles.picker.ImagePickerCallbacks
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils

/**
 * Gets the photo from ImageChooserDialog through the ImagePickerCallbacks it implements;
 * onImageSelected stores it in photoFile.
 */
class AddVehiclesInformationFragment : P2PBaseFragment(), ImagePickerCallbacks {
    /**
     * Injected in onAttach and used in onViewCreated to build the activity-scoped ViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Taken from the activity's ViewModelProvider, so it and its LiveData outlive this fragment's
     * view and are shared with anything else using the same activity scope.
     */
    private lateinit var viewModel: AddVehiclesFormListSharedViewModel

    /**
     * The spinner and list adapters below are created only when their data arrives. isFormValid
     * checks isInitialized on every one, so a submit before all of them exist fails quietly.
     */
    private lateinit var citySpinnerAdapters: CitySpinnerAdapters
    private lateinit var vehicleModelSpinnerAdapters: VehicleModelSpinnerAdapters
    private lateinit var makeSpinnerAdapters: MakeSpinnerAdapters
    private lateinit var vehicleTypeSpinnerAdapters: VehiclTypeSpinnerAdapters
    /**
     * Make-year spinner adapter; it reuses the model adapter type because both take a list of
     * strings.
     */
    private lateinit var vehicleMakeYearAdapters: VehicleModelSpinnerAdapters
    private lateinit var additionalFieldAdapter: AdditionalFieldAdapterRecyclerView

    /**
     * Placeholder items inserted at index 0 of the city, category and make lists. Selecting index
     * 0 means nothing is chosen yet.
     */
    private var defaultCity: CitiesItem = CitiesItem()
    private var defaultVehicleType: VehicleTypesItem = VehicleTypesItem()
    private var defaultMakeModel: MakeModelModel = MakeModelModel()

    /**
     * Built when the fragment is constructed, so the same picker and its pending photoFile live as
     * long as the fragment instance.
     */
    private val imageChooserDialog: ImageChooserDialog = ImageChooserDialog(null, this, this)

    /**
     * The picked photo. isFormValid requires it before submitting, and updateImagePreview chooses
     * between the add and edit image groups by whether it is set.
     */
    private var photoFile: File? = null

    private var imagePath: String? = null
    /**
     * Bundle key used by both onSaveInstanceState and onCreateView.
     */
    private val imagePathKey = "imagePathToCapture"

    /**
     * Dagger injection runs before super.onAttach, so viewModelFactory is set before any later
     * lifecycle step uses it.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Configured before any click listener that opens the picker is attached.
        imageChooserDialog.setMaxSize(1024)
        // The picker's pending capture path is restored under the same key that onSaveInstanceState
        // writes, so a photo taken meanwhile still arrives. photoFile is not stored there, so a picked
        // photo does not survive recreation.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(imagePathKey)
            imageChooserDialog.photoFile = imagePath?.let { File(it) }
            Log.debug(
                "fetchVehicleDocumentRequest_____",
                "UploadDocumentFormListFragment oncreate called imagePathToCapture=$imagePath"
            )
        }
        return inflater.inflate(
            R.layout.add_vehicle_information_form_list_fragment,
            container,
            false
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Log.debug("AddVehiclesInformationFragment", "onSaveInstanceState called imagePathToCapture=$imagePath")
        // Saves the picker's current photoFile path rather than the imagePath field, so whatever
        // capture target the picker holds is what gets restored.
        outState.putString(imagePathKey, imageChooserDialog.photoFile?.path)
        super.onSaveInstanceState(outState)
    }

    /**
     * The ViewModel is created before onIntentReceived because that method immediately attaches
     * observers and starts fetches on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment has no activity at this point.
        viewModel = activity?.run {
            ViewModelProvider(this, viewModelFactory)[AddVehiclesFormListSharedViewModel::class.java]
        }!!
        // The activity's intent is passed but onIntentReceived does not read it. The call only
        // serves to run the setup sequence.
        onIntentReceived(activity?.intent!!)
    }

    /**
     * Reads Data.latitude and Data.longitude at call time. The reply arrives through
     * fetchCityLiveData and is handled by onCitiesFetched.
     */
    private fun fetchCities() {
        viewModel.fetchCities(
            fetchCityRequest = FetchCityRequest(
                latitude = Data.latitude,
                longitude = Data.longitude
            ),
            showProgress = true
        )
    }

    /**
     * position indexes the category adapter's list, which has the placeholder at index 0. Because
     * of that, a position of 0 sends no request, and any other position maps directly to a real
     * vehicle type. Example: position 2 sends vehicleTypes[2].vehicleType together with the
     * selected city's id.
     */
    private fun fetchVehicleMakeModelDetail(position: Int, cityId: Int?) {
        if (position != 0) {
            val vehicleTypeId: Int? =
                vehicleTypeSpinnerAdapters.vehicleTypes[position]?.vehicleType
            viewModel.fetchVehicleMakeModelDetail(
                fetchVehicleMakeModelDetailRequest = FetchVehicleMakeModelDetailRequest(
                    vehicleTypeId = vehicleTypeId,
                    cityId = cityId
                ),
                showProgress = true
            )
        }
    }

    /**
     * Uses a request with no arguments and no progress indicator. The reply fills the
     * additional-field list through additionalFieldLiveData.
     */
    private fun fetchAdditionalFields() {
        viewModel.fetchAdditionalFields(
            request = AdditionalFieldRequest(),
            showProgress = false
        )
    }

    /**
     * LiveData gives a new observer its latest value, so when the view is recreated, earlier
     * results are applied again straight away. The placeholder checks with contains in the spinner
     * setups rely on this.
     */
    private fun observeViewModel() {
        // The observers are bound to the fragment's view lifecycle, so they are removed when this
        // view is destroyed. Each handler still checks isAdded and isFinishing.
        viewModel.fetchCityLiveData.observe(viewLifecycleOwner) {
            // onCitiesFetched accepts a null response and ignores it. The other three handlers use
            // !!, so a null value on those LiveData throws.
            onCitiesFetched(it)
        }

        viewModel.vehicleMakeModelLiveData.observe(viewLifecycleOwner) {
            onMakeModelsFetched(it!!)
        }

        viewModel.additionalFieldLiveData.observe(viewLifecycleOwner) {
            onAdditionalFieldsFetched(it!!)
        }

        viewModel.insertNewVehicleLiveData.observe(viewLifecycleOwner) {
            onVehicleInserted(it!!)
        }
    }

    /**
     * Called before observers are attached, so the header and year spinner exist before any reply
     * arrives.
     */
    private fun setupViews() {
        setupActionBar()
        setupMakeYearSpinner()
    }

    /**
     * The casts below read the item type that each spinner's adapter was built with. isFormValid
     * has already required every spinner to be past index 0, so no placeholder item is read here.
     * It has also required photoFile to be set, which covers the !! on it.
     */
    private fun submitVehicle() {
        if (activity?.isFinishing == false && isFormValid()) {
            val city = (requireView().findViewById<View>(R.id.tvCity) as AppCompatSpinner).selectedItem as CitiesItem
            val selectedCityId = city.cityId!!
            val vehicleCategory =
                (requireView().findViewById<View>(R.id.tvCategory) as AppCompatSpinner).selectedItem as VehicleTypesItem
            val selectedVehicleTypeId = vehicleCategory.vehicleType!!
            val makeYear =
                (requireView().findViewById<View>(R.id.tvVehicleMakeYear) as AppCompatSpinner).selectedItem as String
            val selectedMakeYear = makeYear
            val vehicleNumber =
                (requireView().findViewById<View>(R.id.etVehicleNumber) as EditText).text.toString()
            val vehicleMake =
                (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).selectedItem as MakeModelModel
            val selectedVehicleMakeId = vehicleMake.makeId
            val selectedValuesList = additionalFieldAdapter.getSelectedItems()
            val insertVehicleInformationRequest = InsertVehicleInformationRequest(
                vehicleNumber = vehicleNumber,
                makeYear = selectedMakeYear,
                vehicleTypeId = selectedVehicleTypeId,
                cityId = selectedCityId,
                vehicleMakeId = selectedVehicleMakeId,
                vehicleAdditionalFieldsList = selectedValuesList
            )
            // The vehicle-number error is cleared only after the request has been handed to the
            // ViewModel.
            viewModel.insertVehicleInformation(
                insertVehicleInformationRequest,
                photoFile!!,
                showProgress = true
            )
            (requireView().findViewById<View>(R.id.etVehicleNumber) as EditText).error =
                null
        } else if ((requireView().findViewById<View>(R.id.etVehicleNumber) as EditText).text.toString().isEmpty()) {
            (requireView().findViewById<View>(R.id.etVehicleNumber) as EditText).error =
                resources.getString(R.string.please_enter_vehicle_number)
        }
    }

    /**
     * Each handler below does nothing if the fragment is detached or its activity is finishing,
     * because every handler touches views or resources.
     */
    private fun onCitiesFetched(response: FetchCityResponse?) {
        if (isAdded && activity?.isFinishing == false) {
            val cities = response?.cityData?.cities
            setupCitySpinner(cities)
        }
    }

    /**
     * The model names are the keys of the returned map, copied into a new list. Their order is the
     * map's iteration order.
     */
    private fun onMakeModelsFetched(response: VehicleMakeModelResponse) {
        if (isAdded && activity?.isFinishing == false) {
            val data = response.pVehicleMakeModel
            val modelNames = data.keys.toCollection(ArrayList())
            setupModelSpinner(data, modelNames)
        }
    }

    private fun onAdditionalFieldsFetched(response: AdditionalFieldModelResponse) {
        if (isAdded && activity?.isFinishing == false) {
            val additionalFieldData = response.additionalFields
            setupAdditionalFields(additionalFieldData)
        }
    }

    /**
     * The dialog has an empty title. Its button triggers the activity's back action, which leaves
     * this screen after a successful insert.
     */
    private fun onVehicleInserted(response: InsertNewVehicleResponse) {
        if (isAdded && activity?.isFinishing == false) {
            DialogPopup.showOneButtonDialogWithListener(
                requireActivity(),
                "",
                response.message
            ) {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Choosing the city placeholder cascades down: category, model and make all go back to index
     * 0.
     */
    private fun resetCategorySelection() {
        (requireView().findViewById<View>(R.id.tvCategory) as AppCompatSpinner).setSelection(0, true)
        resetModelAndMakeSelection()
    }

    /**
     * Runs when the category placeholder is chosen. The make-year spinner and the additional
     * fields are left unchanged.
     */
    private fun resetModelAndMakeSelection() {
        (requireView().findViewById<View>(R.id.tvModel) as AppCompatSpinner).setSelection(0, true)
        (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).setSelection(
            0,
            true
        )
    }

    private fun resetMakeSelection() {
        (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).setSelection(
            0,
            true
        )
    }

    private fun setupActionBar() {
        (requireView().findViewById<View>(R.id.actionbar_title) as TextView).text =
            getString(R.string.title_enter_vehicle_information)

        requireView().findViewById<AppCompatImageView>(R.id.bt_back).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * A new adapter is created for each response, which replaces any earlier selections made in
     * the additional fields. submitVehicle reads getSelectedItems from whichever adapter is
     * current.
     */
    private fun setupAdditionalFields(additionalFieldData: HashMap<String, ArrayList<AdditionalFieldItemModel>>) {
        additionalFieldAdapter = AdditionalFieldAdapterRecyclerView(
            additionalFields = additionalFieldData
        )
        val linearLayoutManager = LinearLayoutManager(requireContext())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvAdditionalFields)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = additionalFieldAdapter
        additionalFieldAdapter.notifyDataSetChanged()
    }

    private fun setupCitySpinner(cities: ArrayList<CitiesItem>?) {
        // A reply without a city list leaves the city spinner as it was, and citySpinnerAdapters
        // may stay uninitialized.
        if (cities == null) return

        // The list is changed in place. If the same response is delivered again, contains finds
        // the inserted instance, so no second placeholder is added.
        if (cities.contains(defaultCity).not()) {
            cities.add(0, defaultCity)
        }
        citySpinnerAdapters =
            CitySpinnerAdapters(requireContext(), R.layout.layout_spinner_ptp, cities)
        (requireView().findViewById<View>(R.id.tvCity) as AppCompatSpinner).adapter = citySpinnerAdapters
        citySpinnerAdapters.notifyDataSetChanged()
        (requireView().findViewById<View>(R.id.tvCity) as AppCompatSpinner).setSelection(0, true)
        (requireView().findViewById<View>(R.id.tvCity) as AppCompatSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Positions index the adapter's list, which includes the placeholder, so
                    // citySpinnerAdapters.cities[position] is the chosen city. Its vehicleTypes
                    // list is passed on, and the !! calls throw if the city has no id or no types.
                    if (position == 0) {
                        resetCategorySelection()
                    } else {
                        val cityId = citySpinnerAdapters.cities[position]?.cityId!!
                        val vehicleTypes = citySpinnerAdapters.cities[position]?.vehicleTypes!!
                        setupVehicleTypeSpinner(cityId, vehicleTypes)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    (requireView().findViewById<View>(R.id.tvCity) as AppCompatSpinner).setSelection(
                        0,
                        true
                    )
                }
            }
    }

    /**
     * cityId is captured by the listener below and sent with each make-model fetch. The
     * placeholder is added to the city's own list, so selecting the same city again finds it
     * already present.
     */
    private fun setupVehicleTypeSpinner(cityId: Int?, vehicleTypes: ArrayList<VehicleTypesItem>) {
        if (vehicleTypes.contains(defaultVehicleType).not()) {
            vehicleTypes.add(0, defaultVehicleType)
        }
        vehicleTypeSpinnerAdapters =
            VehiclTypeSpinnerAdapters(requireContext(), R.layout.layout_spinner_ptp, vehicleTypes)
        (requireView().findViewById<View>(R.id.tvCategory) as AppCompatSpinner).adapter = vehicleTypeSpinnerAdapters
        vehicleTypeSpinnerAdapters.notifyDataSetChanged()
        (requireView().findViewById<View>(R.id.tvCategory) as AppCompatSpinner).setSelection(
            0,
            true
        )
        (requireView().findViewById<View>(R.id.tvCategory) as AppCompatSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Any real category starts a network fetch. The model spinner changes only
                    // once onMakeModelsFetched runs.
                    if (position == 0) {
                        resetModelAndMakeSelection()
                    } else {
                        fetchVehicleMakeModelDetail(position, cityId)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    (requireView().findViewById<View>(R.id.tvCategory) as AppCompatSpinner).setSelection(
                        0,
                        true
                    )
                }
            }
    }

    private fun setupModelSpinner(
        makeModels: HashMap<String, ArrayList<MakeModelModel>>,
        modelNames: ArrayList<String>
    ) {
        // The label is checked both as a literal and as the string resource. If a returned key
        // equals either one, no row is added, and index 0 is then whichever key comes first.
        if (modelNames.contains("Select Vehicle Model").not() && modelNames.contains(
                resources.getString(
                    R.string.select_vehicle_model
                )
            ).not()
        ) {
            modelNames.add(0, resources.getString(R.string.select_vehicle_model))
        }
        // The adapter gets a copy of modelNames, but the listener below indexes the original list.
        // Both have the same order, so a position maps to the same name in each.
        vehicleModelSpinnerAdapters = VehicleModelSpinnerAdapters(
            requireContext(),
            R.layout.layout_spinner_ptp,
            modelNames.toList()
        )
        (requireView().findViewById<View>(R.id.tvModel) as AppCompatSpinner).adapter = vehicleModelSpinnerAdapters
        vehicleModelSpinnerAdapters.notifyDataSetChanged()
        (requireView().findViewById<View>(R.id.tvModel) as AppCompatSpinner).setSelection(0, true)
        (requireView().findViewById<View>(R.id.tvModel) as AppCompatSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    if (position == 0) {
                        resetMakeSelection()
                    } else {
                        // A model whose make list is missing or empty leaves the make spinner
                        // unchanged, keeping whatever makes an earlier model supplied.
                        if (makeModels[modelNames[position]].isNullOrEmpty().not()) {
                            setupMakeSpinner(makeModels[modelNames[position]]!!)
                        }
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    (requireView().findViewById<View>(R.id.tvModel) as AppCompatSpinner).setSelection(
                        0,
                        true
                    )
                }
            }
    }

    /**
     * The placeholder is inserted into the list held inside the make-model map, so choosing the
     * same model again does not add it twice.
     */
    private fun setupMakeSpinner(makeModels: ArrayList<MakeModelModel>) {
        if (makeModels.contains(defaultMakeModel).not()) {
            makeModels.add(0, defaultMakeModel)
        }
        makeSpinnerAdapters = MakeSpinnerAdapters(
            requireContext(),
            R.layout.layout_spinner_ptp,
            makeModels.toList()
        )
        (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).adapter = makeSpinnerAdapters
        makeSpinnerAdapters.notifyDataSetChanged()
        (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).setSelection(
            0,
            true
        )
        (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // Selecting a make triggers nothing here. submitVehicle reads the choice directly
                // from the spinner.
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {

                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).setSelection(
                        0,
                        true
                    )
                }
            }
    }

    /**
     * Extends the year list from the resources so that it covers the current year and the 15 years
     * before it, 16 values in all. Index 0 of the resource list is treated as a header and is
     * never compared.
     */
    private fun setupMakeYearSpinner() {
        val yearsArray = resources.getStringArray(R.array.ptp_year)
        val yearsList = yearsArray.toCollection(ArrayList())
        try {
            val year = Calendar.getInstance()[Calendar.YEAR]
            val min = year - 15
            val max = year
            // Insertion point for years that are older than the listed ones
            var startIndex = 1
            // Example with the list [H, A, …, Z], where A is the first listed year. A missing year
            // m below A is inserted at index 1, and startIndex moves to 2, which is A again. The
            // next missing year below A therefore goes right after m, keeping ascending order. A
            // missing year above Z is appended. A missing year between A and Z meets neither
            // condition and is not added.
            for (missingYear in min..max) {
                if (yearsList.contains(missingYear.toString()).not()) {
                    try {
                        if (missingYear < yearsList[startIndex].toInt()) {
                            yearsList.add(startIndex, missingYear.toString())
                            startIndex++
                        } else {
                            if (missingYear > yearsList[yearsList.size - 1].toInt()) {
                                yearsList.add(missingYear.toString())
                            }
                        }
                    } catch (e: Exception) {
                        // If index startIndex does not exist or does not hold a number, the year
                        // is skipped and the index advances. With only the header in the list, no
                        // year gets added.
                        startIndex++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.info("setMakeVehicleYearAdapter", "yearsList = $yearsList")
        // The first year spinner adapter to be created, since it is built from resources inside
        // setupViews rather than from a network reply.
        vehicleMakeYearAdapters =
            VehicleModelSpinnerAdapters(requireContext(), R.layout.layout_spinner_ptp, yearsList)
        (requireView().findViewById<View>(R.id.tvVehicleMakeYear) as AppCompatSpinner).adapter = vehicleMakeYearAdapters
        vehicleMakeYearAdapters.notifyDataSetChanged()
        (requireView().findViewById<View>(R.id.tvVehicleMakeYear) as AppCompatSpinner).setSelection(
            0,
            true
        )
    }

    private fun updateImagePreview() {
        // Returns when there is no view, for example when the picker's callback arrives after
        // onDestroyView. photoFile is still kept, and the next onIntentReceived applies it.
        if (view == null) {
            return
        }

        if (photoFile != null) {
            // Only the preview image is loaded from the file. The file itself is what
            // insertVehicleInformation uploads.
            Picasso.with(requireContext()).load(photoFile!!)
                .transform(RoundedCornersTransformation(5, 5))
                .placeholder(R.drawable.ic_left_view)
                .into(
                    requireView().findViewById<ImageView>(R.id.ivVehicleImagePreview)
                )
            requireView().findViewById<Group>(R.id.groupAddVehicleImage).visibility = View.GONE
            requireView().findViewById<Group>(R.id.groupEditVehicleImage).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Group>(R.id.groupAddVehicleImage).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.groupEditVehicleImage).visibility = View.GONE
        }
    }

    /**
     * position and model are ignored, because this form has a single image. Both the picker calls
     * pass 0 and null.
     */
    override fun onImageSelected(
        pPhotoFile: File,
        position: Int,
        model: CarUploadImagesInformationFormListsModel?
    ) {
        this.photoFile = pPhotoFile
        updateImagePreview()
    }

    /**
     * Checks run in a fixed order, and only the missing-photo case shows a message. The adapter
     * checks come before any selectedItemPosition reads, because a spinner with no adapter yet
     * would report no selection. Every spinner must be past its placeholder at index 0, the extra
     * fields must pass their own validation, and the number must not be empty.
     */
    private fun isFormValid(): Boolean {
        if (photoFile == null) {
            Utils.showToast(requireContext(), getString(R.string.please_capture_a_photo))
            return false
        }

        val ctx = context ?: return false

        if (this::citySpinnerAdapters.isInitialized.not() || this::vehicleModelSpinnerAdapters.isInitialized.not() ||
            this::makeSpinnerAdapters.isInitialized.not() || this::vehicleTypeSpinnerAdapters.isInitialized.not() ||
            this::vehicleMakeYearAdapters.isInitialized.not() || this::additionalFieldAdapter.isInitialized.not()
        ) {
            return false
        }

        if ((requireView().findViewById<View>(R.id.tvCity) as AppCompatSpinner).selectedItemPosition > 0 &&
            (requireView().findViewById<View>(R.id.tvModel) as AppCompatSpinner).selectedItemPosition > 0 &&
            (requireView().findViewById<View>(R.id.tvVehicleMake) as AppCompatSpinner).selectedItemPosition > 0 &&
            (requireView().findViewById<View>(R.id.tvCategory) as AppCompatSpinner).selectedItemPosition > 0 &&
            (requireView().findViewById<View>(R.id.tvVehicleMakeYear) as AppCompatSpinner).selectedItemPosition > 0 &&
            additionalFieldAdapter.validateFields(ctx) && (requireView().findViewById<View>(R.id.etVehicleNumber) as EditText).text.toString().isNotEmpty()
        ) {
            // is valid
        } else {
            return false
        }

        return true
    }

    /**
     * Empty, so onDestroyView currently releases nothing beyond what the base class does.
     */
    override fun clearViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Does not read the intent. The order matters: views are set up first, then observers are
     * attached so that replies have somewhere to land, then the fetches start. Click listeners are
     * added next, and the preview is refreshed last so that an existing photoFile is shown.
     */
    override fun onIntentReceived(pResponse: Intent) {
        Log.debug("Push ", "Hnd")

        // viewModel is always set by onViewCreated before this call. The activity and isAdded
        // checks keep setup from running on a detached fragment.
        if (viewModel != null && isAdded && activity?.isFinishing == false) {
            setupViews()
            observeViewModel()
            fetchCities()
            fetchAdditionalFields()

            requireView().findViewById<Button>(R.id.btEnableListing).setOnClickListener {
                submitVehicle()
            }

            // The background area and the preview image both open the same picker with position 0.
            requireView().findViewById<View>(R.id.vBgVehicleImage).setOnClickListener {
                imageChooserDialog.openPicker(0, null)
            }

            requireView().findViewById<ImageView>(R.id.ivVehicleImagePreview).setOnClickListener {
                imageChooserDialog.openPicker(0, null)
            }

            updateImagePreview()
        }
    }

    companion object
}
