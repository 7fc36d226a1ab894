/*
 * Shows a list of vehicle document forms, one row per model in the list given at construction.
 * onCreateViewHolder inflates each row into an AddVehicleViewHolder. onBindViewHolder then fills
 * it through bindItemView, which sets the title, resets the error icon, applies the status icon
 * and attaches a click listener. A tap leads to the upload-document destination, passing that
 * row's model as the navigation argument. This happens only when the row sits inside
 * UploadTripVehiclesDocumentListActivity.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.addvehicle.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentsListFragmentDirections
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses

class AddVehicleFormListRecyclerViewAdapter(pListOfAddedVehicle: ArrayList<CarUploadImagesInformationFormListsModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the same list object passed to the constructor, not a copy; the item count and every
     * bind read from it by position.
     */
    private var addedVehicles: ArrayList<CarUploadImagesInformationFormListsModel> =
        pListOfAddedVehicle


    /**
     * The tap does nothing unless the row's context is UploadTripVehiclesDocumentListActivity. The
     * controller is looked up from that activity's R.id.container host, and the generated action
     * carries addedVehicles[position].
     */
    private fun navigateToDocuments(holder: RecyclerView.ViewHolder, position: Int, destId: Int) {
        if (holder.itemView.context is UploadTripVehiclesDocumentListActivity) {
            val navController = Navigation.findNavController(
                (holder.itemView.context as UploadTripVehiclesDocumentListActivity), R.id.container
            );
            navController.navigate(
                UploadTripDocumentsListFragmentDirections.actionToUploadTripDocument(
                    addedVehicles[position]
                )
            );
        }
    }

    private fun bindItemView(holder: AddVehicleViewHolder, position: Int) {
        holder.rootView.findViewById<TextView>(R.id.tvFormStepName).text =
            addedVehicles[position].title
        // Rows are recycled, so the error icon is hidden before the status is applied. Without
        // this reset, a row that last showed a REJECTED item would keep its error icon when
        // rebound to an UPLOADED item, because that branch never touches ivError.
        holder.rootView.findViewById<ImageView>(R.id.ivError).visibility = View.GONE
        bindStatusIcon(position, holder)
        bindOptionalViews(position, holder)
        bindClickListener(holder, position)
    }

    /**
     * Maps the status to icons: REJECTED shows the error icon, APPROVED hides it, UPLOADED gives
     * ivVehicle the check background, and NOT_UPLOADED shows the error icon with the circle
     * background. A null or unmatched status changes nothing here.
     */
    private fun bindStatusIcon(position: Int, holder: AddVehicleViewHolder) {
        val mStatus: Int? = addedVehicles[position].documentStatus;
        if (mStatus == P2PStatuses.DocumentStatus.REJECTED.pDocumentStatus) {
            holder.rootView.findViewById<ImageView>(R.id.ivError).visibility = View.VISIBLE
        } else if (mStatus == P2PStatuses.DocumentStatus.APPROVED.pDocumentStatus) {
            holder.rootView.findViewById<ImageView>(R.id.ivError).visibility = View.GONE
        } else if (mStatus == P2PStatuses.DocumentStatus.UPLOADED.pDocumentStatus) {
            holder.rootView.findViewById<ImageView>(R.id.ivVehicle)
                .setBackgroundResource(R.drawable.ic_check_ptp)
        } else if (mStatus == P2PStatuses.DocumentStatus.NOT_UPLOADED.pDocumentStatus) {
            holder.rootView.findViewById<ImageView>(R.id.ivError).visibility = View.VISIBLE
            holder.rootView.findViewById<ImageView>(R.id.ivVehicle)
                .setBackgroundResource(R.drawable.circle_theme_size)
        }
    }

    private fun bindOptionalViews(position: Int, holder: AddVehicleViewHolder) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates AddVehicleViewHolder, so every row passes this
        // check.
        if (holder is AddVehicleViewHolder) {
            bindItemView(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return addedVehicles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_added_form_vehicle, parent, false)
        return AddVehicleViewHolder(
            itemView
        )
    }

    private fun onItemSelected(position: Int, holder: AddVehicleViewHolder) {
        navigateToDocuments(
            holder, position, R.id.action_to_uploadTripDocument
        )
    }

    private fun bindClickListener(holder: AddVehicleViewHolder, position: Int) {
        // The listener is replaced on every bind and captures the position given at that bind.
        holder.rootView.setOnClickListener {
            onItemSelected(position, holder)
        }
    }
}
