/*
 * Lists the documents a vehicle needs and lets the user attach a photo to each one, using a view
 * model shared with the hosting activity. After the view is created, onIntentReceived sets up the
 * toolbar, requests the document list and builds the adapter. It then registers observers that
 * refill the list and fetch it again after each upload. A pick starts in showChooser, which
 * records the chosen row; the picked images are compressed, and each compressed file is uploaded
 * with that row's position and document info. The confirm button closes the activity only after an
 * upload has been started.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvenor.image.ImagePicker
import com.pelvenor.image.model.ImageEntry
import com.mimevo.utils.ImageCompression

import dagger.android.support.AndroidSupportInjection

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.upload_document_form_list_fragment_carpoolv2.*

import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters.AddVehicleDocumentsAdapter
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel
import product.clicklabs.jugnoo.carpoolv2.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils

class UploadDocumentFormListFragment : P2PBaseFragment() {

  /**
   * Turns every picked Uri into an ImageEntry and hands the batch to compressImages. The row the
   * images belong to is whatever showChooser last recorded.
   */
  private val imagePicker: ImagePicker = ImagePicker(null, this) { pImages: List<Uri> ->
    val mImgEntries = ArrayList<ImageEntry>()
    for (uri in pImages) {
      mImgEntries.add(ImageEntry.Builder.from(uri).build())
    }
    compressImages(mImgEntries)
  }

  private val documents = ArrayList<CarUploadImagesInformationFormListsModel>()

  companion object {




  }

  private val imagePathKey = "imagePathToCapture"
  private val imgPixelKey = "imgPixel"
  private val imageInfoKey = "imageInformationModel"
  private val imagePositionKey = "imagePosition"

  // Set to 1 once a document upload has been started
  private var uploadState = 0

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory
  private lateinit var viewModel: AddVehiclesFormListSharedViewModel

  private lateinit var adapter: AddVehicleDocumentsAdapter


  private var selectedImage: CarUploadImagesInformationFormListsModel? = null
  private var selectedPosition = 0

  override fun onIntentReceived(pResponse: Intent) {
    Log.debug("Push ", "Hnd")
    initViews()
    // Observers are registered after initViews, so the adapter they notify already exists.
    observeViewModel()
  }

  override fun onAttach(context: Context) {
    AndroidSupportInjection.inject(this)
    onPrepare()
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
      R.layout.upload_document_form_list_fragment_carpoolv2,
      container,
      false
    )
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel = activity?.let {
      ViewModelProvider(
        it,
        viewModelFactory
      ).get(
        AddVehiclesFormListSharedViewModel::class.java
      )
    }!!

    onIntentReceived(
      activity?.intent!!
    )
  }


  private fun setupDocumentViews() {
    setupRecyclerView()
    setupConfirmButton()
  }

  private fun setupToolbar() {
    actionbar_title.text = getString(R.string.upload_car_documents)
    bt_back.setOnClickListener {
      activity?.onBackPressed()
    }
  }


  private fun setupRecyclerView() {

    // A new adapter is created on each call and bound to the documents list that the observer
    // refills.
    adapter = AddVehicleDocumentsAdapter(documents, this)
    rvDocuments.layoutManager = LinearLayoutManager(requireContext())
    rvDocuments.adapter = adapter
  }

  private fun fetchDocuments() {
    val request = FetchVehicleDocumentsRequest()
    viewModel.fetchVehicleDocuments(
      request, true
    )
  }

  private fun observeViewModel() {
    // Only a non-null, non-empty documents list replaces the current rows; an empty or missing
    // list leaves the previous rows on screen.
    viewModel.getVehicleDocumentsResponse().observe(viewLifecycleOwner) { response ->
      response.getDocuments()?.let { rootData ->
        rootData.takeIf { it.isNotEmpty() }?.let { ar ->
          documents.clear()
          documents.addAll(ar)
          adapter.notifyDataSetChanged()
        }
      }
    }
    // Every emitted upload response triggers a new document fetch, which refreshes the rows from
    // the server.
    viewModel.getDocumentUploadResponse().observe(viewLifecycleOwner) {
      fetchDocuments()
    }
  }


  private fun initViews() {
    setupToolbar()
    fetchDocuments()
    setupDocumentViews()
  }

  fun showChooser(
    pData: Any,
    position: Int,
    imageInfo: CarUploadImagesInformationFormListsModel?,
  ) {
    // The row and its info are saved before the dialog opens because the picker callback reads
    // them later, when it uploads the compressed files.
    selectedImage = imageInfo
    selectedPosition = position
    imagePicker.showChooserDialog()
  }

  fun compressImages(imgEntries: List<ImageEntry?>) {
    // An empty list does nothing. Compression runs asynchronously, and each non-null compressed
    // file is uploaded separately, so picking three images sends three uploads for the same row.
    if (imgEntries.size > 0) {
      try {
        ImageCompression(
          object : ImageCompression.AsyncResponse {
            override fun onCompressed(output: Array<ImageCompression.CompressedImageModel?>) {
              for (m in output) {
                if (m != null) {
                  uploadImage(activity, m.getFile(), selectedPosition, selectedImage)
                }
              }
            }

            override fun onError() {
              activity?.let { Utils.showToast(it, it.getString(R.string.something_went_wrong)) }
            }
          },
          MyApplication.getInstance()
        ).execute(*imgEntries.toTypedArray())
      } catch (e: Exception) {
        // Exceptions thrown while starting compression are only printed; unlike onError, no toast
        // is shown in that case.
        e.printStackTrace()
      }
    }
  }


  fun uploadImage(
    activity: Activity?,
    pPhotoFile: File,
    position: Int,
    imageInfo: CarUploadImagesInformationFormListsModel?,
  ) {
    // Nothing is uploaded when no document info was recorded. Otherwise uploadState is set before
    // the request is made, whatever its outcome, and the position, isForVehicle and classId values
    // are sent as strings.
    imageInfo?.let { info ->
      uploadState = 1

      viewModel.uploadVehicleDocument(activity, pPhotoFile, position.toString(), info.getIsForVehicle().toString(), info.getClassId().toString())
    }
  }

  private fun setupConfirmButton() {
    btConfirmUploadDocument.setOnClickListener {
      // Finishing the activity is allowed once any upload has been started in this fragment;
      // before that, the button only shows a toast.
      if (uploadState == 1) {
        activity?.finish()
      } else {
        Utils.showToast(
          requireActivity(),
          getString(R.string.im_still_working)

        )
      }
    }
  }


  override fun onDestroyView() {
    super.onDestroyView()

  }

}
