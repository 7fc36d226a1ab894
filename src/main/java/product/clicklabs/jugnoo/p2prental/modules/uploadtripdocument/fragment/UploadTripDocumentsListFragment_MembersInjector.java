/*
 * Static setters through which an injector fills two fields of UploadTripDocumentsListFragment:
 * the ViewModel factory, and an InjectTransport.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class UploadTripDocumentsListFragment_MembersInjector {
  public static void injectViewModelFactory(UploadTripDocumentsListFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }

  public static void injectTransport(UploadTripDocumentsListFragment instance, InjectTransport transport) {
    // The InjectTransport is stored in the fragment's field mSelectedVehicleListItem.
    instance.mSelectedVehicleListItem = transport;
  }
}
