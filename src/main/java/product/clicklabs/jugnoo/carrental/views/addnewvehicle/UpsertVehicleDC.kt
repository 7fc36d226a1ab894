package product.clicklabs.jugnoo.carrental.views.addnewvehicle

/** The two free-text values of the add-vehicle form that the layout edits in place. */
class UpsertVehicleDC(var firstValue: String? = null, var secondValue: String? = null)
