/*
 * Assigns the factory straight to the fragment's viewModelFactory field, so that field must be
 * non-private and reachable from this package.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class AddVehicleDetailFormListFragment_MembersInjector {
  public static void injectViewModelFactory(AddVehicleDetailFormListFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
