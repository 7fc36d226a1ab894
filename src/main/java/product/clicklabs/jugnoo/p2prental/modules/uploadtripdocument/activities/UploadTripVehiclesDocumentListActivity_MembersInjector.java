/*
 * Assigns the ViewModelProvider.Factory from Dagger to the field of
 * UploadTripVehiclesDocumentListActivity; it is a plain write, so the field is null until this
 * runs.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities;

import androidx.lifecycle.ViewModelProvider;

public final class UploadTripVehiclesDocumentListActivity_MembersInjector {
  public static void injectViewModelFactory(UploadTripVehiclesDocumentListActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
