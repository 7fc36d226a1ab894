/*
 * Lists the vehicle's documents and uploads an image for a document slot. When the view is
 * created, it gets the shared view model scoped to the activity and runs initScreen. initScreen
 * sets the toolbar, requests the documents, builds the list and confirm button, and then observes
 * the view model. Fetched documents replace the list and set the picker's pixel value, and each
 * jsonLiveData emission starts a new fetch. onImageSelected uploads the chosen file with the slot
 * position, form id and vehicle id. The picker's pending state is saved and restored across
 * recreation.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.AndroidSupportInjection
import java.io.File
import javax.inject.Inject
import org.json.JSONObject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters.AddVehicleDocumentsAdapter
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchVehicleDocumentResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.picker.ImageChooserDialog
import product.clicklabs.jugnoo.p2prental.utiles.picker.ImagePickerCallbacks
import product.clicklabs.jugnoo.utils.Log

class UploadDocumentFormListFragment : P2PBaseFragment(),
	ImagePickerCallbacks {


	companion object {


	}

	private lateinit var documentsAdapter: AddVehicleDocumentsAdapter

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	private lateinit var viewModel: AddVehiclesFormListSharedViewModel

	/**
	 * Created once per fragment instance; its photoFile, imgPixel, imageInformationModel and
	 * imagePosition are the values written to and read back from the saved-state bundle.
	 */
	private val imagePicker = ImageChooserDialog(null, this, this)

	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate, so each value must be written and
	 * read under the same key.
	 */
	private val keyImagePath = "imagePathToCapture"
	private val keyImgPixel = "imgPixel"
	private val keyImageInfo = "imageInformationModel"
	private val keyImagePosition = "imagePosition"
	/**
	 * Only set from the restored bundle in onCreate; saving reads imagePicker.photoFile rather
	 * than this field.
	 */
	private var imagePath: String? = null

	private val documents: ArrayList<CarUploadImagesInformationFormListsModel> = arrayListOf()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.upload_document_form_list_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val parentActivity = activity!!
		// Scoped to the activity, so fragments of the same activity that request this class
		// through the same factory share one instance and its LiveData.
		viewModel = ViewModelProvider(
			parentActivity,
			viewModelFactory
		).get(AddVehiclesFormListSharedViewModel::class.java)
		onIntentReceived(parentActivity.intent!!)
	}

	private fun setupActionBar() {

		requireView().findViewById<TextView>(R.id.actionbar_title).text =
			getString(R.string.text_upload_documents)

		requireView().findViewById<AppCompatImageView>(R.id.bt_back)
			.setOnClickListener { onBackClicked(it) }
	}

	private fun onBackClicked(view: View) {
		activity?.onBackPressed()
	}

	private fun onConfirmClicked(view: View) {
		activity?.onBackPressed()
	}

	override fun onAttach(context: Context) {
		AndroidSupportInjection.inject(this)
		onPrepare()
		super.onAttach(context)
	}

	private fun setupRecyclerView() {
		// The adapter is given the documents list itself, so clearing and refilling that list
		// followed by notifyDataSetChanged is enough to update the rows.
		documentsAdapter = AddVehicleDocumentsAdapter(documents, this)
		requireView().findViewById<RecyclerView>(R.id.rvDocuments).apply {
			layoutManager = LinearLayoutManager(requireContext())
			adapter = documentsAdapter
		}
	}

	private fun fetchDocuments() {
		// The result is handled by onDocumentsFetched through fetchVehicleDocumentLiveData.
		viewModel.fetchVehicleDocuments(
			FetchVehicleDocumentsRequest(), true
		)
	}

	private fun observeViewModel() {

		// Owned by this view, so callbacks stop when the view is gone.
		viewModel.fetchVehicleDocumentLiveData.removeObservers(viewLifecycleOwner)
		// Removing earlier observers first keeps a single observer per LiveData if initScreen runs
		// again for the same view.
		viewModel.jsonLiveData.removeObservers(viewLifecycleOwner)
		viewModel.fetchVehicleDocumentLiveData.observe(viewLifecycleOwner) {
			onDocumentsFetched(it!!)
		}
		viewModel.jsonLiveData.observe(viewLifecycleOwner) {
			onDocumentsRefreshed(it!!)
		}

	}

	private fun onDocumentsFetched(response: FetchVehicleDocumentResponse) {
		// A null or empty formLists leaves the current rows and the picker's pixel value
		// unchanged.
		val imagesList = response.formLists
		if (!imagesList.isNullOrEmpty()) {
			documents.clear()
			documents.addAll(imagesList)
			documentsAdapter.notifyDataSetChanged()
			imagePicker.imgPixel = response.imgPixel
		}
	}

	private fun onDocumentsRefreshed(response: JSONObject) {
		// The JSON content is ignored; any emission just reloads the whole document list.
		fetchDocuments()
	}

	private fun initScreen() {
		setupActionBar()
		// The fetch starts before the observers are added, and setupViews runs before them too, so
		// documentsAdapter already exists when onDocumentsFetched runs; a LiveData passes its
		// latest value to a new observer once the view is started.
		fetchDocuments()
		setupViews()
		observeViewModel()
	}

	private fun setupViews() {
		setupRecyclerView()
		setupConfirmButton()
	}

	override fun onImageSelected(
		pPhotoFile: File,
		position: Int,
		image: CarUploadImagesInformationFormListsModel?
	) {
		// A null image skips the upload; position, form id and vehicle id are sent as strings.
		image?.let {
			viewModel.uploadPicToServer(
				requireActivity(), pPhotoFile, position.toString(), image.formId.toString(),
				image.vehicleId.toString()
			)
		}
	}

	override fun onIntentReceived(pResponse: Intent) {
		Log.debug("Push ", "Hnd")
		initScreen()
	}

	fun onImageSlotUpdated(
		pData: Any,
		position: Int,
		image: CarUploadImagesInformationFormListsModel?
	) {
		imagePicker.openPicker(position, image)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Runs only on recreation; getInt gives 0 for a missing key, and a missing model stays
		// null through the nullable cast.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString(keyImagePath)
			imagePicker.photoFile = imagePath?.let { File(it) }
			imagePicker.imgPixel = savedInstanceState.getInt(keyImgPixel)
			imagePicker.imageInformationModel =
				savedInstanceState
					.getSerializable(keyImageInfo) as CarUploadImagesInformationFormListsModel?
			imagePicker.imagePosition = savedInstanceState.getInt(keyImagePosition)

			Log.debug("fetchVehicleDocumentRequest_____", "UploadDocumentFormListFragment oncreate called imagePathToCapture=$imagePath")
		}

	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		Log.debug("fetchVehicleDocumentRequest_____", "UploadDocumentFormListFragment onSaveInstanceState called imagePathToCapture=$imagePath"+", mImagePicker.imgPixel = "+imagePicker.imgPixel)
		// A null photoFile stores a null path, which onCreate turns back into a null file.
		outState.putString(keyImagePath, imagePicker.photoFile?.path)
		outState.putInt(keyImgPixel, imagePicker.imgPixel)
		outState.putSerializable(keyImageInfo, imagePicker.imageInformationModel)
		outState.putInt(keyImagePosition, imagePicker.imagePosition)
	}

	private fun setupConfirmButton() {
		requireView().findViewById<Button>(R.id.btConfirmUploadDocument)
			.setOnClickListener { onConfirmClicked(it) }
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
