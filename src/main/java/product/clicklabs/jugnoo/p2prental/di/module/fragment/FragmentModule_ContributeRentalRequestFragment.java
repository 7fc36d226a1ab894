/*
 * Registers RentalRequestFragment for Dagger-Android injection by binding the nested subcomponent
 * builder into the factory map under the fragment's Class.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment;

@Module(subcomponents = FragmentModule_ContributeRentalRequestFragment.RentalRequestFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeRentalRequestFragment {
  private FragmentModule_ContributeRentalRequestFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RentalRequestFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RentalRequestFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface RentalRequestFragmentSubcomponent extends AndroidInjector<RentalRequestFragment> {
    /**
     * Each create call yields a new subcomponent for the given fragment.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RentalRequestFragment> {}
  }
}
