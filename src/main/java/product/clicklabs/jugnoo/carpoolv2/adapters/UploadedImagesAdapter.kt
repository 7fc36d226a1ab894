/*
 * Shows image thumbnails from a list of URL strings, loading each one into its row's ImageView
 * with Picasso. setImageUrls replaces the whole list and redraws every row, and an empty entry is
 * drawn as the add-image drawable instead of being downloaded.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.R

class UploadedImagesAdapter : RecyclerView.Adapter<UploadedImagesAdapter.MyRidesViewHolder>() {

    private var imageUrls: List<String>? = null
    private var lastUrl: String? = null

    override fun onBindViewHolder(holder: MyRidesViewHolder, position: Int) {

        val context = holder.imageView.context
        // getItemCount returns 0 while the list is null, so binding is only asked for positions
        // inside a list that has been set.
        val imageUrl = imageUrls!![position]
        // Empty entries show the add-image drawable itself, and real URLs show that same drawable
        // as their placeholder until the download arrives.
        if (imageUrl.isNullOrEmpty()) {
            Picasso.with(context)
                .load(R.drawable.add_img_selector)
                .fit()
                .into(holder.imageView)
        } else {
            Picasso.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.add_img_selector)
                .fit()
                .into(holder.imageView)
        }
    }

    inner class MyRidesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView

        init {
            imageView = itemView.findViewById<View>(R.id.iv_uploaded_image) as ImageView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRidesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_uploaded_image, parent, false)
        return MyRidesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (imageUrls != null) imageUrls!!.size else 0
    }


    fun setImageUrls(imageUrls: List<String>?) {
        this.imageUrls = imageUrls
        this.lastUrl = lastUrl
        // The whole list is redrawn, with no per-item change events.
        notifyDataSetChanged()
    }
}
