/*
 * Sets FindACarBookDetailFragment's injected fields directly: the view model factory into
 * viewModelFactory and the shared InjectTransport into selectedVehicleListItem, each through one
 * static method.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class FindACarBookDetailFragment_MembersInjector {
  public static void injectViewModelFactory(FindACarBookDetailFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTransport(FindACarBookDetailFragment instance, InjectTransport transport) {
    instance.selectedVehicleListItem = transport;
  }
}
