/*
 * Assigns the view model factory that RequestedRentalRequestFragment reads in onViewCreated, so
 * this must run before that callback.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments;

import androidx.lifecycle.ViewModelProvider;

public final class RequestedRentalRequestFragment_MembersInjector {
  public static void injectViewModelFactory(RequestedRentalRequestFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
