/*
 * Sets YourBookingFragment's view model factory field directly; this fragment receives no
 * InjectTransport here.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments;

import androidx.lifecycle.ViewModelProvider;

public final class YourBookingFragment_MembersInjector {
  public static void injectViewModelFactory(YourBookingFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }
}
