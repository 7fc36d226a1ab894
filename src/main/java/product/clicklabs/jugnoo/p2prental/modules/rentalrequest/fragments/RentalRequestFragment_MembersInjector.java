/*
 * Writes three values from Dagger into RentalRequestFragment: the view model factory and the two
 * page fragments, ConfirmRequestFragment and RequestedRentalRequestFragment. Each is a plain field
 * assignment with no checks, so the fields stay unset until these methods run.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment;

public final class RentalRequestFragment_MembersInjector {
  public static void injectViewModelFactory(RentalRequestFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectConfirmRequestFragment(RentalRequestFragment instance, ConfirmRequestFragment confirmRequestFragment) {
    instance.confirmRequestFragment = confirmRequestFragment;
  }

  public static void injectRequestedRentalRequestFragment(RentalRequestFragment instance, RequestedRentalRequestFragment requestedRentalRequestFragment) {
    instance.requestedRentalRequestFragment = requestedRentalRequestFragment;
  }
}
