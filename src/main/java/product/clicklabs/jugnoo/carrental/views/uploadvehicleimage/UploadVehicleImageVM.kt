package product.clicklabs.jugnoo.carrental.views.uploadvehicleimage

import androidx.lifecycle.ViewModel

/** Backs the upload-vehicle-image layout; the layout reads none of its members yet. */
class UploadVehicleImageVM : ViewModel()
