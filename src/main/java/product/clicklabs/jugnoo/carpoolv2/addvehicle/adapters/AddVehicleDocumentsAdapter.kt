/*
 * Lists the documents needed for a vehicle as cards. Each card shows the document name, optional
 * HTML instructions, a rejection reason when the status is REJECTED, and a nested two-column grid
 * of upload slots. Every bind builds a fresh UploadVehicleDocumentFormListRecyclerViewAdapter for
 * that document and passes the optional fragment on to it. The adapter keeps a reference to the
 * caller's list, so changes to it show only after the caller notifies the adapter.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.adapters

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
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses
import product.clicklabs.jugnoo.utils.SpacesItemDecoration

class AddVehicleDocumentsAdapter(
    pListOfAddedVehicle: ArrayList<CarUploadImagesInformationFormListsModel>,
    private val fragment: Fragment?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var documents: ArrayList<CarUploadImagesInformationFormListsModel> = pListOfAddedVehicle
    /**
     * This is overwritten on every bind, so it only refers to the adapter of the most recently
     * bound card.
     */
    private lateinit var uploadAdapter: UploadVehicleDocumentFormListRecyclerViewAdapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_view_add_documents, parent, false)
        return AddVehicleDocumentsViewHolder(view)
    }


    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds this type, so the check never skips a row.
        if (holder is AddVehicleDocumentsViewHolder)
            bindDocumentItem(holder, position)
    }

    private fun bindDocumentItem(holder: AddVehicleDocumentsViewHolder, position: Int) {
        holder.rootView.findViewById<TextView>(R.id.tvDocumentName).text = documents[position].documentName

        // Show the instructions for this document if there are any
        bindInstructions(position, holder)

        // Handle rejection reason if document was rejected
        bindRejectedReason(position, holder)

        // Set the adapter for the uploaded images RecyclerView
        bindUploadList(position, holder)



        // Add spacing between grid items
        val rvUploads = holder.rootView.findViewById<RecyclerView>(R.id.rvUploadDocumentFormListing)
        // Rows are recycled, so adding the 5-unit spacing on every bind would stack decorations
        // and widen the gaps each time a card is reused; the count check adds it only once per
        // RecyclerView.
        if (rvUploads.itemDecorationCount == 0)
            rvUploads.addItemDecoration(SpacesItemDecoration(5))
    }

    private fun bindInstructions(position: Int, holder: AddVehicleDocumentsViewHolder) {
        // Null or empty instructions hide the block. Both branches set visibility because a
        // recycled card keeps whatever state its last document left.
        if (!documents[position].instructions.isNullOrEmpty()) {
            holder.rootView.findViewById<LinearLayout>(R.id.mLyInstructions).visibility = View.VISIBLE
            holder.rootView.findViewById<TextView>(R.id.tvInstructions).text =
                Utils.fromHtml(documents[position].instructions)
        } else
            holder.rootView.findViewById<LinearLayout>(R.id.mLyInstructions).visibility = View.GONE
    }

    private fun bindUploadList(position: Int, holder: AddVehicleDocumentsViewHolder) {
        val images = documents[position]
        // A new nested adapter per bind means the grid's contents always match the document now
        // bound to this card, not the one bound before.
        uploadAdapter = UploadVehicleDocumentFormListRecyclerViewAdapter(images,fragment)

        with(holder) {
            with(rootView.findViewById<RecyclerView>(R.id.rvUploadDocumentFormListing)) {
                layoutManager = GridLayoutManager(holder.rootView.context, 2)
                adapter = uploadAdapter
            }
        }
    }

    private fun bindRejectedReason(position: Int, holder: AddVehicleDocumentsViewHolder) {
        // Any status other than REJECTED hides the reason. Setting it back to GONE stops a
        // recycled card from showing an earlier document's rejection.
        if (documents[position].status == P2PStatuses.DocumentStatus.REJECTED) {
            holder.rootView.findViewById<TextView>(R.id.tvRejectedReason).text =
                holder.rootView.context.getString(R.string.rejection_reason, documents[position].rejectionReason)
            holder.rootView.findViewById<TextView>(R.id.tvRejectedReason).visibility = View.VISIBLE
        } else
            holder.rootView.findViewById<TextView>(R.id.tvRejectedReason).visibility = View.GONE
    }

}
