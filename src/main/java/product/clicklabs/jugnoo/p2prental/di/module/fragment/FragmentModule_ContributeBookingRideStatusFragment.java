/*
 * Contributes the injector factory for BookingRideStatusFragment to the Class-keyed map that
 * Dagger-Android consults. The nested builder receives the fragment instance and builds a
 * subcomponent, and that subcomponent injects the fragment.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment;

@Module(subcomponents = FragmentModule_ContributeBookingRideStatusFragment.BookingRideStatusFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeBookingRideStatusFragment {
  private FragmentModule_ContributeBookingRideStatusFragment() {}

  /**
   * Each Class key may appear only once per component, so a second binding for this fragment there
   * fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(BookingRideStatusFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookingRideStatusFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface BookingRideStatusFragmentSubcomponent extends AndroidInjector<BookingRideStatusFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BookingRideStatusFragment> {}
  }
}
