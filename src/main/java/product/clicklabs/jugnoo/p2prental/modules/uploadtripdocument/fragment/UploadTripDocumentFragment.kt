/*
 * Runs the screen where the images of one vehicle document form are uploaded. loadArgs takes the
 * form model from the navigation arguments. The activity-scoped shared view model then replaces it
 * with the entry of the same formId from each response that has a non-empty formLists. After each
 * such update the views are rebuilt. Image picking runs from the adapter into onImagePicked, on to
 * ImageChooserDialog, then onImageSelected and finally mViewModel.uploadDocumentImage. The back
 * arrow, the confirm button and system back all let the user leave only when the uploaded image
 * count equals totalImagesCount. Picker state is saved and restored across recreation, and after a
 * restore the saved vehicle id is fetched again.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.AndroidSupportInjection
import java.io.File
import javax.inject.Inject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.adapters.UploadTripVehicleDocumentAdapter
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.request.FetchTripVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.picker.ImageChooserDialog
import product.clicklabs.jugnoo.p2prental.utiles.picker.ImagePickerCallbacks
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Log

class UploadTripDocumentFragment : P2PBaseFragment(), ImagePickerCallbacks {
    private lateinit var mUploadTripVehicleDocumentAdapter: UploadTripVehicleDocumentAdapter

    private lateinit var mCarUploadImagesInformationFormListsModel: CarUploadImagesInformationFormListsModel
    private lateinit var navController: NavController

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    private lateinit var mViewModel: UploadTripeVehiclesDocumentsSharedViewModel
    private var imagePath: String? = null
    /**
     * Carries the pending photo file, pixel size, form model and slot position across the picker
     * round trip; onSaveInstanceState and onCreate save and restore these fields.
     */
    private val imagePicker = ImageChooserDialog(null, this, this)

    /**
     * Bundle keys shared by onSaveInstanceState and the restore in onCreate; both sides must use
     * the same strings.
     */
    private val keyImagePath = "imagePathToCapture"
    private val keyImgPixel = "imgPixel"
    private val keyImageInfo = "imageInformationModel"
    private val keyImagePosition = "imagePosition"
    private val keyVehicleId = "pVehicleId"

    /**
     * Throws IllegalStateException the first time its value is read if the fragment has no
     * arguments; loadArgs is its only reader here.
     */
    private val argsLazy = NavArgsLazy(UploadTripDocumentFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }


    private fun setupActionBar() {
        requireView().findViewById<TextView>(R.id.actionbar_title)
            .text = getString(R.string.upload_trip_vehicle_details)
        val btnBack = requireView().findViewById<AppCompatImageView>(R.id.bt_back)
        btnBack.setOnClickListener {
            // Leaves only when the model is set, totalImagesCount is non-null and equals the
            // number of uploaded images. For example, 3 of 3 goes back, while 2 of 3 or a null
            // total shows the message dialog. In a ComponentActivity, onBackPressed goes through
            // the dispatcher callback registered in onViewCreated.
            if (::mCarUploadImagesInformationFormListsModel.isInitialized) {
                val mUploadedImagesSize = mCarUploadImagesInformationFormListsModel.images.size
                val mTotalImagesSize = mCarUploadImagesInformationFormListsModel.totalImagesCount
                if (mTotalImagesSize != null && mUploadedImagesSize == mTotalImagesSize) {
                    activity?.onBackPressed()
                    return@setOnClickListener
                }
            }
            DialogPopup.showOneButtonMessageDialog(
                requireActivity(),
                "", getString(R.string.upload_all_documents_msg)
            )
        }
    }

    private fun setupConfirmButton() {
        val btnConfirm = requireView().findViewById<Button>(R.id.btConfirmUploadDocument)
        btnConfirm.setOnClickListener {
            // Applies the same completeness rule as the back arrow, so confirming is just a
            // checked way to leave the screen.
            if (::mCarUploadImagesInformationFormListsModel.isInitialized) {
                val mUploadedImagesSize = mCarUploadImagesInformationFormListsModel.images.size
                val mTotalImagesSize = mCarUploadImagesInformationFormListsModel.totalImagesCount
                if (mTotalImagesSize != null && mUploadedImagesSize == mTotalImagesSize) {
                    activity?.onBackPressed()
                    return@setOnClickListener
                }
            }
            DialogPopup.showOneButtonMessageDialog(
                requireActivity(),
                "", getString(R.string.upload_all_documents_msg)
            )
        }
    }

    private fun setupDocumentList() {
        // A new adapter is built on every setupViews call, so each response shows the model that
        // updateSelectedVehicle just chose.
        mUploadTripVehicleDocumentAdapter = UploadTripVehicleDocumentAdapter(
            mCarUploadImagesInformationFormListsModel, this@UploadTripDocumentFragment
        )
        val recyclerViewLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvDocuments).layoutManager =
            recyclerViewLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvDocuments).adapter = mUploadTripVehicleDocumentAdapter
    }

    /**
     * Takes the first list entry whose formId equals the current form's id. For example, current
     * formId 7 matching list[2] makes list[2] the model. The model stays unchanged when it is
     * uninitialized, the list is null or empty, or no entry matches.
     */
    private fun updateSelectedVehicle(list: ArrayList<CarUploadImagesInformationFormListsModel>?) {
        if (::mCarUploadImagesInformationFormListsModel.isInitialized && !list.isNullOrEmpty()) {
            for (position in 0 until list.size) {
                if (list[position].formId==mCarUploadImagesInformationFormListsModel.formId) {
                    mCarUploadImagesInformationFormListsModel = list[position]
                    return
                }
            }
        }
    }


    private fun setupViews() {
        // Runs again for every response with forms, which rebinds the action bar listener and
        // rebuilds the list and confirm button.
        setupActionBar()
        setupContent()
    }

    private fun setupContent() {
        setupDocumentList()
        setupConfirmButton()
    }

    override fun onImageSelected(
        pPhotoFile: File, position: Int, pImagesInformationModel: CarUploadImagesInformationFormListsModel?
    ) {
        // Uploads nothing when the picker returns no model. The slot position, formId and
        // documentId go to the view model as strings.
        pImagesInformationModel?.let {
            mViewModel.uploadDocumentImage(
                requireActivity(),
                pPhotoFile,
                position.toString(),
                pImagesInformationModel.formId.toString(),
                pImagesInformationModel.documentId.toString()
            )
        }
    }

    override fun onIntentReceived(pResponse: Intent) {
        Log.debug("Push ", "Hnd")
        // The intent itself is not read; receiving it only rebuilds the views from the current
        // model.
        setupViews()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so mViewModelFactory is ready when onViewCreated
        // builds the view model.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the picker state saved in onSaveInstanceState, so a capture started before the
        // activity was recreated can still reach onImageSelected. A missing int key reads as 0.
        savedInstanceState?.apply {
            imagePath = getString(keyImagePath)
            imagePicker.photoFile = imagePath?.let { File(it) }
            imagePicker.imgPixel = getInt(keyImgPixel)
            imagePicker.imageInformationModel = getSerializable(keyImageInfo) as CarUploadImagesInformationFormListsModel?
            imagePicker.imagePosition = getInt(keyImagePosition)
            Log.debug("fetchVehicleDocumentRequest_____","UploadTripDocumentFragment oncreate called imagePathToCapture=$imagePath")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View=
        inflater.inflate(R.layout.upload_document_form_list_fragment, container, false)


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.debug("fetchVehicleDocumentRequest_____","UploadTripDocumentFragment onSaveInstanceState called imagePathToCapture=$imagePath, mImagePicker.imgPixel = ${imagePicker.imgPixel}")
        outState.putString(keyImagePath, imagePicker.photoFile?.path)
        outState.putInt(keyImgPixel, imagePicker.imgPixel)
        outState.putSerializable(keyImageInfo, imagePicker.imageInformationModel)
        outState.putInt(keyImagePosition, imagePicker.imagePosition)
        // Needs mViewModel, which is only set in onViewCreated. The vehicle id is saved so
        // onViewCreated can fetch the documents again after recreation.
        outState.putString(keyVehicleId,mViewModel.fetchTripVehicleRequest.vehicleId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the observer is attached so updateSelectedVehicle has a formId to match
        // against.
        loadArgs()
        activity?.let {
            // Scoped to the activity, not the fragment, so other fragments of the same activity
            // share this instance and its documentsResponse.
            mViewModel = ViewModelProvider(
                it, mViewModelFactory
            ).get(UploadTripeVehiclesDocumentsSharedViewModel::class.java)
            mViewModel.documentsResponse.observe(viewLifecycleOwner) { response ->
                if (!response!!.formLists.isNullOrEmpty()) {
                    updateSelectedVehicle(response.formLists)
                    if (activity != null) {
                        onIntentReceived(activity?.intent!!)
                    }
                }
            }
        }!!
        Log.debug("fetchVehicleDocumentRequest_____","UploadTripDocumentFragment onViewCreated savedInstanceState=$savedInstanceState")
        // A fresh start copies the pixel size from the view model. A recreated fragment instead
        // fetches the saved vehicle's documents again, and the observer then refills the screen.
        if(savedInstanceState==null) {
            imagePicker.imgPixel = mViewModel.imgPixel
        }else{
            mViewModel.fetchTripVehicleDocuments(FetchTripVehicleRequest(savedInstanceState.getString(keyVehicleId)!!))
        }
        navController = Navigation.findNavController(view)
        // System back uses the same completeness rule. On success it pops to
        // uploadTripVehicleListFragment, keeping that destination on the stack, instead of doing a
        // plain back.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (this@UploadTripDocumentFragment::mCarUploadImagesInformationFormListsModel.isInitialized) {
                    val mUploadedImagesSize = mCarUploadImagesInformationFormListsModel.images.size
                    val mTotalImagesSize = mCarUploadImagesInformationFormListsModel.totalImagesCount
                    if (mTotalImagesSize != null && mUploadedImagesSize == mTotalImagesSize) {
                        navController.popBackStack(R.id.uploadTripVehicleListFragment, false)
                        return
                    }
                }
                DialogPopup.showOneButtonMessageDialog(
                    requireActivity(),
                    "", getString(R.string.upload_all_documents_msg)
                )
            }
        }
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Opens the picker for the given image slot and form. The result arrives in onImageSelected.
     */
    fun onImagePicked(
        pData: Any, pImagePosition: Int, pImagesInformationModel: CarUploadImagesInformationFormListsModel?
    ) {
        imagePicker.openPicker(pImagePosition, pImagesInformationModel)
    }

    private fun loadArgs() {
        // Sets the model from the navigation arguments before any response arrives; fails through
        // argsLazy if there are no arguments.
        mCarUploadImagesInformationFormListsModel = argsLazy.value.CarUploadImagesInformationFormListsModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
