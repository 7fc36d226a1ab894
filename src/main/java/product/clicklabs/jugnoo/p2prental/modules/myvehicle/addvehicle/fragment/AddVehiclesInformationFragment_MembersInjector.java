/*
 * Puts the supplied ViewModelProvider.Factory into the fragment's viewModelFactory field; it
 * writes the field directly, so the field cannot be private.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class AddVehiclesInformationFragment_MembersInjector {
  public static void injectViewModelFactory(AddVehiclesInformationFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
