/*
 * Keeps the add-vehicle form state in a ViewModel, so it lasts through configuration changes. The
 * observable UpsertVehicleDC holds the entries, and the eight spinner adapters, all using the same
 * row layout, hold the choices each field offers.
 */
package product.clicklabs.jugnoo.carrental.views.addnewvehicle

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carrental.genericadapters.SpinnerGenericAdapter
import product.clicklabs.jugnoo.carrental.models.generic.SpinnerModel

/** The add-vehicle form: the values being edited and one adapter per choice list. */
class AddNewVehicleVM : ViewModel() {
    /**
     * Bound views are told of a change only when a different object is set here; changing fields
     * inside the current object does not notify through this field.
     */
    val upsertDcField = ObservableField(UpsertVehicleDC())
    val categoryAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
    val makeAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
    val modelAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
    val yearAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
    val colorAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
    val seatsAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
    val transmissionAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
    val fuelAdapter = SpinnerGenericAdapter<SpinnerModel>(R.layout.item_spinner_carrental)
}
