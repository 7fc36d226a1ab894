/*
 * Stores the given factory in the fragment's viewModelFactory field, which onViewCreated then uses
 * to build the shared view model.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class EnableVehicleFragment_MembersInjector {
  public static void injectViewModelFactory(EnableVehicleFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
