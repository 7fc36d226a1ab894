/*
 * Registers the injector factory for RequestedRentalRequestFragment. That fragment's Class keys
 * the builder of the subcomponent below in the Dagger-Android map, and the resulting subcomponent
 * injects the fragment's members.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment;

@Module(subcomponents = FragmentModule_ContributePendingRequestFragment.RequestedRentalRequestFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePendingRequestFragment {
  /**
   * Private constructor: nothing creates this module; Dagger reads only its abstract binding and
   * nested types.
   */
  private FragmentModule_ContributePendingRequestFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RequestedRentalRequestFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RequestedRentalRequestFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface RequestedRentalRequestFragmentSubcomponent extends AndroidInjector<RequestedRentalRequestFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RequestedRentalRequestFragment> {}
  }
}
