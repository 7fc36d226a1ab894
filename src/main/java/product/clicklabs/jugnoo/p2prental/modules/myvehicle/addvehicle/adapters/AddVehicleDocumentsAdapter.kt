/*
 * Binds one card per CarUploadImagesInformationFormListsModel in the list it was given, keeping
 * that same list object rather than a copy. Each card shows the title, HTML instructions when
 * present, and a rejection reason only for the rejected status. It also gets a nested two-column
 * grid of upload slots from UploadVehicleDocumentFormListRecyclerViewAdapter, which receives the
 * row's model and the hosting fragment.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimevo.utils.Utils

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses.DocumentStatus
import product.clicklabs.jugnoo.utils.SpacesItemDecoration

class AddVehicleDocumentsAdapter(
    pListOfAddedVehicle: ArrayList<CarUploadImagesInformationFormListsModel>,
    private val fragment: Fragment?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


	private val documents: ArrayList<CarUploadImagesInformationFormListsModel> = pListOfAddedVehicle
	/**
	 * Reassigned on every bind, so after scrolling it refers only to the nested adapter of the
	 * most recently bound row.
	 */
	private lateinit var uploadAdapter: UploadVehicleDocumentFormListRecyclerViewAdapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_view_add_documents, parent, false)
        return AddVehicleDocumentsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return documents.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddVehicleDocumentsViewHolder)
            bindDocument(holder, position)
    }

	private fun bindDocument(holder: AddVehicleDocumentsViewHolder, position: Int) {
        holder.getView().findViewById<TextView>(R.id.tvDocumentName).text =
            documents[position].title
        bindInstructions(position, holder)
		bindRejectedReason(position, holder)
		bindUploadList(position, holder)
        val rvUploadList = holder.getView().findViewById<RecyclerView>(R.id.rvUploadDocumentFormListing)
        // Holders are recycled and rebound, so the decoration is added only while none exists;
        // otherwise the spacing would grow with each rebind.
        if (rvUploadList.itemDecorationCount == 0)
            rvUploadList.addItemDecoration(SpacesItemDecoration(5))
	}

	private fun bindInstructions(position: Int, holder: AddVehicleDocumentsViewHolder) {
		// Null or empty instructions hide the whole block; the explicit GONE branch matters
		// because a recycled view may still be visible from an earlier row.
		if (documents[position].instructions.isNullOrEmpty().not()) {
			holder.getView().findViewById<LinearLayout>(R.id.mLyInstructions).visibility = View.VISIBLE
			holder.getView().findViewById<TextView>(R.id.tvInstructions).text = Utils.fromHtml(documents[position].instructions)
		} else {
			holder.getView().findViewById<LinearLayout>(R.id.mLyInstructions).visibility = View.GONE
		}
	}

	private fun bindUploadList(
        position: Int,
        holder: AddVehicleDocumentsViewHolder
    ) {
        // Each bind builds a fresh nested adapter and a 2-span grid, so the slots always reflect
        // the current model at this position.
        uploadAdapter =
            UploadVehicleDocumentFormListRecyclerViewAdapter(documents[position], fragment)
        holder.getView()
            .findViewById<RecyclerView>(R.id.rvUploadDocumentFormListing).layoutManager =
            GridLayoutManager(holder.getView().context, 2)
        holder.getView().findViewById<RecyclerView>(R.id.rvUploadDocumentFormListing).adapter =
            uploadAdapter
    }

	private fun bindRejectedReason(position: Int, holder: AddVehicleDocumentsViewHolder) {
		// The row shows the reason only when its documentStatus equals REJECTED's pDocumentStatus,
		// formatted into the rejected_document_reason string; every other status hides the view
		// again for recycling.
		if (documents[position].documentStatus == DocumentStatus.REJECTED.pDocumentStatus) { // show rejected view
			holder.getView().findViewById<TextView>(R.id.tvRejectedReason).text =
				holder.getView().context.getString(R.string.rejected_document_reason, documents[position].rejectionReason)
			holder.getView().findViewById<TextView>(R.id.tvRejectedReason).visibility = View.VISIBLE
		} else { // hide rejected view
			holder.getView().findViewById<TextView>(R.id.tvRejectedReason).visibility = View.GONE
		}
	}


}
