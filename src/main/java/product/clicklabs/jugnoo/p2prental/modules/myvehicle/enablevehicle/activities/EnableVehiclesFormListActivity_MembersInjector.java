/*
 * Assigns the given factory to the activity's viewModelFactory field directly, so that field must
 * remain visible to this package.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities;

import androidx.lifecycle.ViewModelProvider;

public final class EnableVehiclesFormListActivity_MembersInjector {
  public static void injectViewModelFactory(EnableVehiclesFormListActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
