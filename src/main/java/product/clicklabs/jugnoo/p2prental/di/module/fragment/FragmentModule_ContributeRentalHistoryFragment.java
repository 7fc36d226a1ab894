/*
 * Adds RentalHistoryFragment's entry to the Class-keyed injector-factory map. When that fragment
 * is injected, Dagger-Android takes this builder, seeds the fragment, builds the subcomponent and
 * injects through it.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment;

@Module(subcomponents = FragmentModule_ContributeRentalHistoryFragment.RentalHistoryFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeRentalHistoryFragment {
  private FragmentModule_ContributeRentalHistoryFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RentalHistoryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RentalHistoryFragmentSubcomponent.Builder builder);

  /**
   * Its parent component must supply every binding RentalHistoryFragment needs, since the
   * subcomponent declares no modules.
   */
  @Subcomponent
  public interface RentalHistoryFragmentSubcomponent extends AndroidInjector<RentalHistoryFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RentalHistoryFragment> {}
  }
}
