/*
 * Assigns the ViewModelProvider.Factory from Dagger to the field of ConfirmRequestFragment; the
 * fragment must not read that field before this runs.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments;

import androidx.lifecycle.ViewModelProvider;

public final class ConfirmRequestFragment_MembersInjector {
  public static void injectViewModelFactory(ConfirmRequestFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
