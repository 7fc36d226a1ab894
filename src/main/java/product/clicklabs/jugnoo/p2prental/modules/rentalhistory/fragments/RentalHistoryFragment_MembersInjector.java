/*
 * Writes ViewModelProvider.Factory and InjectTransport from Dagger into fields of
 * RentalHistoryFragment. These are plain assignments, so the fragment must not read either field
 * before they run.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class RentalHistoryFragment_MembersInjector {
  public static void injectViewModelFactory(RentalHistoryFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTransport(RentalHistoryFragment instance, InjectTransport transport) {
    instance.transport = transport;
  }
}
