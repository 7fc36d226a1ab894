/*
 * Writes the given factory into the fragment's viewModelFactory field with a direct assignment.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments;

import androidx.lifecycle.ViewModelProvider;

public final class MyVehiclesFragment_MembersInjector {
  public static void injectViewModelFactory(MyVehiclesFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
