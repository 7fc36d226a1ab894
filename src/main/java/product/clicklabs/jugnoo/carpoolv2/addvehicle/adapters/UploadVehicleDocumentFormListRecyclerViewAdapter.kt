/*
 * Shows a fixed number of document upload slots from a form model, each showing the image at its
 * index when one exists. Whether a slot is enabled depends on how many images the model holds.
 * Tapping an enabled slot or its re-upload icon in editable mode passes the slot index to the
 * hosting fragment's chooser. Images may be drawable ids, URL strings or files. The adapter reads
 * the model on each bind without changing it, so new images appear only after rows are rebound.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.mimevo.utils.visible
import java.io.File
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses

class UploadVehicleDocumentFormListRecyclerViewAdapter(
    private val formListModel: CarUploadImagesInformationFormListsModel,
    private val fragment: Fragment?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The slot count comes from documentCount, not from images, so slots can outnumber
        // uploaded images; a null documentCount throws here.
        return formListModel.documentCount!!
    }

    private fun bindDocumentItem(holder: UploadDocumentVehicleViewHolder, position: Int) {
        holder.rootView.findViewById<TextView>(R.id.tvUploadDocumentName).text = StringBuilder("").toString()

        // An image is loaded only when one exists at this slot's index and its string form is not
        // empty; otherwise the image view is left as it was.
        if (formListModel.images.isNotEmpty() &&
            formListModel.images.size.minus(1) >= position &&
            formListModel.images[position].toString().isNotEmpty()
        ) {
            loadVehicleImage(holder, position)
        }

        // Rows up to and including the index equal to the image count are enabled: with 2 images,
        // rows 0 to 2 are enabled and row 3 onward shows the blocking overlay.
        if (formListModel.images.size > position.minus(1)) {
            holder.rootView.findViewById<View>(R.id.vBlock).visibility = View.GONE
            holder.rootView.findViewById<ConstraintLayout>(R.id.clBackgroundMain).isEnabled = true
        } else {
            holder.rootView.findViewById<View>(R.id.vBlock).visibility = View.VISIBLE
            holder.rootView.findViewById<ConstraintLayout>(R.id.clBackgroundMain).isEnabled = false
        }

        holder.rootView.findViewById<ConstraintLayout>(R.id.clBackgroundMain).setOnClickListener {
            // Taps open the chooser only while the form is EDITABLE; in other modes enabled rows
            // still receive clicks but do nothing.
            if (formListModel.editMode == P2PStatuses.EditMode.EDITABLE) {
                this.openUploadForm(position)
            }
        }

        // The re-upload icon is made visible only for a REJECTED document; its click follows the
        // same EDITABLE check as the row.
        if(formListModel.status == P2PStatuses.DocumentStatus.REJECTED){
            holder.rootView.findViewById<ImageView>(R.id.ivReUpload).visible()
        }

        holder.itemView.findViewById<ImageView>(R.id.ivReUpload).setOnClickListener {
            if (formListModel.editMode == P2PStatuses.EditMode.EDITABLE) {
                this.openUploadForm(position)
            }
        }
    }

    // An entry is either a drawable resource id, an image URL or a local file
    private fun loadVehicleImage(holder: UploadDocumentVehicleViewHolder, position: Int) {
        // Entries of types other than Int, String and File are skipped, leaving the image view
        // unchanged.
        when (val uploadedImage = formListModel.images[position]) {
            is Int -> {
                holder.rootView.findViewById<ImageView>(R.id.ivVehicleLogo).setImageDrawable(
                    holder.rootView.context.resources.getDrawable(
                        uploadedImage
                    )
                )
            }
            is String -> {
                // Remote and local images show the ic_left_view drawable until Picasso finishes
                // loading.
                Picasso.with(holder.rootView.context)
                    .load(uploadedImage)
                    .placeholder(product.clicklabs.jugnoo.R.drawable.ic_left_view)
                    .into(holder.rootView.findViewById<ImageView>(R.id.ivVehicleLogo))
            }
            is File -> {
                Picasso.with(holder.rootView.context)
                    .load(uploadedImage)
                    .placeholder(product.clicklabs.jugnoo.R.drawable.ic_left_view)
                    .into(holder.rootView.findViewById<ImageView>(R.id.ivVehicleLogo))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UploadDocumentVehicleViewHolder -> {
                bindDocumentItem(holder, position)
            }
        }
    }

    /**
     * Does nothing unless the fragment exists, is attached and is an
     * UploadDocumentFormListFragment; the model is passed as both the first and third argument,
     * with the row index between them.
     */
    private fun openUploadForm(position: Int) {
        if (this.fragment != null) {
            if (this.fragment!!.isAdded) {
                if (fragment is UploadDocumentFormListFragment) {
                    (fragment as UploadDocumentFormListFragment).showChooser(formListModel, position, formListModel)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UploadDocumentVehicleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_view_upload_document_vehicle, parent, false)
        )
    }
}
