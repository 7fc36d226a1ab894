/*
 * Sets BookingRideStatusFragment's injected fields directly. The view model factory goes into
 * mViewModelFactory and the shared InjectTransport into mSelectedVehicleListItem, and each method
 * writes one field of the given instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class BookingRideStatusFragment_MembersInjector {
  public static void injectViewModelFactory(BookingRideStatusFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }

  public static void injectTransport(BookingRideStatusFragment instance, InjectTransport transport) {
    instance.mSelectedVehicleListItem = transport;
  }
}
