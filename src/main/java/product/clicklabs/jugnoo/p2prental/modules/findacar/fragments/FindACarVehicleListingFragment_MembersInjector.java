/*
 * Sets FindACarVehicleListingFragment's injected fields directly: the view model factory into
 * viewModelFactory and the shared InjectTransport into fetchVehicleRequest, each through one
 * static method.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class FindACarVehicleListingFragment_MembersInjector {
  public static void injectViewModelFactory(FindACarVehicleListingFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTransport(FindACarVehicleListingFragment instance, InjectTransport transport) {
    instance.fetchVehicleRequest = transport;
  }
}
