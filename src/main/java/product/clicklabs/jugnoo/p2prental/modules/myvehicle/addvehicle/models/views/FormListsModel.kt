/*
 * Carries a form list entry's id, name and two status codes between Android components through
 * Parcelable.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.views

import android.os.Parcel
import android.os.Parcelable

data class FormListsModel(
    private val pId: Int,
    val pName: String?,
    val pWorkingStatus: Int,
    private val pDocumentStatus: Int
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pId)
        parcel.writeString(pName)
        parcel.writeInt(pWorkingStatus)
        parcel.writeInt(pDocumentStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the CREATOR name when unparcelling; newArray only
     * allocates a null-filled array.
     */
    companion object CREATOR : Parcelable.Creator<FormListsModel> {
        override fun createFromParcel(parcel: Parcel): FormListsModel {
            return FormListsModel(parcel)
        }

        override fun newArray(size: Int): Array<FormListsModel?> {
            return arrayOfNulls(size)
        }
    }
}
