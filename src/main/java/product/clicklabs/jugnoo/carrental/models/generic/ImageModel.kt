/*
 * An image link that can serve as a RecyclerAdapter item and be passed either as a Parcelable or
 * as a Serializable.
 */
package product.clicklabs.jugnoo.carrental.models.generic

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import product.clicklabs.jugnoo.carrental.genericadapters.AbstractModel

data class ImageModel(val link: String? = null) : AbstractModel(), Parcelable, Serializable {

    override fun describeContents() = 0

    /**
     * Only link is written, so a copy made by createFromParcel has rVPosition 0 and no
     * onItemClick.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageModel> = object : Parcelable.Creator<ImageModel> {
            override fun createFromParcel(parcel: Parcel) = ImageModel(parcel.readString())
            override fun newArray(size: Int): Array<ImageModel?> = arrayOfNulls(size)
        }
    }
}
