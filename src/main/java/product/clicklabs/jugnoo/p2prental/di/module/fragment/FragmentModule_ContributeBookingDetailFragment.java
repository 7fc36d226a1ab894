/*
 * Supplies BookingDetailFragment's entry in the Dagger-Android factory map: the key is the
 * fragment's Class and the value is the builder of the subcomponent declared below, which injects
 * the fragment's fields.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingDetailFragment;

@Module(subcomponents = FragmentModule_ContributeBookingDetailFragment.BookingDetailFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeBookingDetailFragment {
  /**
   * Private constructor: the abstract module is never instantiated, and Dagger only reads its
   * declarations.
   */
  private FragmentModule_ContributeBookingDetailFragment() {}

  @Binds
  @IntoMap
  @ClassKey(BookingDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookingDetailFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface BookingDetailFragmentSubcomponent extends AndroidInjector<BookingDetailFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BookingDetailFragment> {}
  }
}
