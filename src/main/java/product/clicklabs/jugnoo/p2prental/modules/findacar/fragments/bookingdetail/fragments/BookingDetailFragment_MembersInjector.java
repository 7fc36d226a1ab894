/*
 * Sets BookingDetailFragment's injected fields directly. The view model factory goes into
 * viewModelFactory and the shared InjectTransport into selectedVehicleListItem, and each method
 * writes one field of the given instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class BookingDetailFragment_MembersInjector {
  public static void injectViewModelFactory(BookingDetailFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTransport(BookingDetailFragment instance, InjectTransport transport) {
    instance.selectedVehicleListItem = transport;
  }
}
