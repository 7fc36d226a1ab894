/*
 * Shows a fixed number of image slots for vehicle documents and fills each one from the model's
 * images list, which may hold drawable resource ids, image URL strings or files. Slots up to one
 * past the last image are open, and later ones are covered and disabled, so images are added in
 * order. Tapping an open slot in editable mode passes the model and the position to the hosting
 * upload fragment.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.io.File

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.EditMode

class UploadVehicleDocumentFormListRecyclerViewAdapter(private val model: CarUploadImagesInformationFormListsModel,
                                                       private val fragment:Fragment?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Does nothing unless the fragment is attached and is an UploadDocumentFormListFragment.
     */
    private fun openDocumentAt(pPosition: Int) {
        fragment?.run {
            if(isAdded && this is UploadDocumentFormListFragment) {
                onImageSlotUpdated(model, pPosition, model)
            }
        }
    }

    private fun bindDocument(holder: UploadDocumentVehicleViewHolder, position: Int) {
        // The name label is always cleared. The row is reset before it is filled because a
        // recycled view keeps the previous row's content.
        holder.itemView.findViewById<TextView>(R.id.tvUploadDocumentName).text = ""
        // Clears an image left over from a recycled row, including one still loading.
        Picasso.with(holder.itemView.context).cancelRequest(holder.itemView.findViewById<ImageView>(R.id.ivVehicleLogo))
        holder.itemView.findViewById<ImageView>(R.id.ivVehicleLogo).setImageDrawable(null)
        // Loads only when the position has an entry and its text form is not empty. Otherwise the
        // slot stays blank.
        if (model.images.isNotEmpty() && model.images.size-1 >= position) {
            if(model.images[position].toString().isNotEmpty()) {
                loadDocumentImage(holder, position)
            }
        }
        // Slots up to one past the last filled image are enabled
        if(model.images.size > position - 1) {
            // With 2 images, 2 > position - 1 holds for positions 0 to 2, so slot 2 is open for
            // the next upload and slot 3 onward is blocked.
            holder.itemView.findViewById<View>(R.id.vBlock).visibility = View.GONE
            holder.itemView.findViewById<ConstraintLayout>(R.id.clBackgroundMain).isEnabled = true
        }
        else {
            holder.itemView.findViewById<View>(R.id.vBlock).visibility = View.VISIBLE
            holder.itemView.findViewById<ConstraintLayout>(R.id.clBackgroundMain).isEnabled = false
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clBackgroundMain).setOnClickListener {
            // In any other edit mode the tap is ignored, even on an open slot.
            if (model.editMode == EditMode.EDITABLE)
                openDocumentAt(position)
        }
    }

    private fun loadDocumentImage(holder: UploadDocumentVehicleViewHolder, position: Int) {
        // Entries of any other type leave the slot blank. Strings and files load through Picasso
        // and show a placeholder while fetching.
        if(model.images[position] is Int) {
            holder.itemView.findViewById<ImageView>(R.id.ivVehicleLogo).setImageDrawable(holder.itemView.context.resources.getDrawable(model.images[position] as Int))
        } else if((model.images[position] is String)) {
            Picasso.with(holder.itemView.context).load(model.images[position] as String)
                .placeholder(R.drawable.ic_left_view).into(
                    holder.itemView.findViewById<ImageView>(R.id.ivVehicleLogo)
                )
        } else if((model.images[position] is File)) {
            Picasso.with(holder.itemView.context).load((model.images[position] as File)).placeholder(R.drawable.ic_left_view).into(holder.itemView.findViewById< ImageView>(R.id.ivVehicleLogo))
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UploadDocumentVehicleViewHolder -> bindDocument(
                holder,
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_upload_document_vehicle, parent, false)
        return UploadDocumentVehicleViewHolder(view)
    }

    /**
     * The slot count comes from totalImagesCount rather than images.size, and it must be set or
     * this throws.
     */
    override fun getItemCount() = model.totalImagesCount!!
}
