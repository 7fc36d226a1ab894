/*
 * Maps YourBookingFragment's Class to a factory for its own subcomponent, so Dagger-Android can
 * field-inject that fragment when a component that includes this module dispatches injection for
 * it.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.YourBookingFragment;

@Module(subcomponents = FragmentModule_ContributeBookingConfirmedFragment.YourBookingFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeBookingConfirmedFragment {
  private FragmentModule_ContributeBookingConfirmedFragment() {}

  @Binds
  @IntoMap
  @ClassKey(YourBookingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(YourBookingFragmentSubcomponent.Builder builder);

  /**
   * With no modules listed, the subcomponent resolves everything the fragment needs from its
   * parent component, plus the seeded fragment.
   */
  @Subcomponent
  public interface YourBookingFragmentSubcomponent extends AndroidInjector<YourBookingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<YourBookingFragment> {}
  }
}
