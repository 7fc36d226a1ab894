package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.views

/** One step of adding a vehicle (information, documents, approval) with its document status. */
data class FormListsModel(val title: String, val id: Int, val status: Int, val trip_type: Int)
