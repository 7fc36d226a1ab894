/*
 * Copies the given ViewModelProvider.Factory into the activity's viewModelFactory field by direct
 * assignment, so that field must stay visible within this package.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities;

import androidx.lifecycle.ViewModelProvider;

public final class AddVehiclesFormListActivity_MembersInjector {
  public static void injectViewModelFactory(AddVehiclesFormListActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
