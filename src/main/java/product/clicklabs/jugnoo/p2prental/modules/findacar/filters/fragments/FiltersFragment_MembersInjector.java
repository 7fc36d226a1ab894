/*
 * Writes injected values straight into FiltersFragment's fields: the view model factory goes into
 * mViewModelFactory and the shared InjectTransport into mFetchVehicleRequest, each through its own
 * static method.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class FiltersFragment_MembersInjector {
  public static void injectViewModelFactory(FiltersFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }

  public static void injectTransport(FiltersFragment instance, InjectTransport transport) {
    instance.mFetchVehicleRequest = transport;
  }
}
