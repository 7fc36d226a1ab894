/*
 * Each slot reads model.images at its own index. Picasso loads a String or a File with
 * R.drawable.ic_left_view as placeholder, and anything else shows that drawable alone. A tap
 * passes the view, the current position and the shared model to fragment.onImagePicked.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.io.File
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel

/** One slot per image the form asks for; a filled slot shows its image, and a tap opens the picker for that slot. */
class UploadTripVehicleDocumentAdapter(
    private val model: CarUploadImagesInformationFormListsModel,
    private val fragment: UploadTripDocumentFragment
) : RecyclerView.Adapter<UploadTripVehicleDocumentAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_upload_document_vehicle, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.ivVehicleLogo)
        // getOrNull keeps slots beyond the images list from throwing: with totalImagesCount 4 and
        // two images, slots 2 and 3 show the placeholder.
        when (val uploaded = model.images.getOrNull(position)) {
            is String -> Picasso.with(image.context).load(uploaded).placeholder(R.drawable.ic_left_view).into(image)
            is File -> Picasso.with(image.context).load(uploaded).placeholder(R.drawable.ic_left_view).into(image)
            else -> image.setImageResource(R.drawable.ic_left_view)
        }
        // adapterPosition is read at tap time, so it reflects moves since binding.
        holder.itemView.setOnClickListener { fragment.onImagePicked(it, holder.adapterPosition, model) }
    }

    /**
     * totalImagesCount takes priority when set, so empty slots appear before any image is chosen;
     * when it is null, only existing images are counted.
     */
    override fun getItemCount() = model.totalImagesCount ?: model.images.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
