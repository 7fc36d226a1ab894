/*
 * Registers EnableVehicleFragment for member injection: the binding below places its subcomponent
 * builder in the injector-factory map under the fragment's Class, and the built subcomponent
 * injects the fragment.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment;

@Module(subcomponents = FragmentModule_ContributeEnableVehicleFragment.EnableVehicleFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeEnableVehicleFragment {
  private FragmentModule_ContributeEnableVehicleFragment() {}

  /**
   * The parameter type must be the nested Builder; Dagger accepts it as the map value only because
   * it is an AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @ClassKey(EnableVehicleFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EnableVehicleFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface EnableVehicleFragmentSubcomponent extends AndroidInjector<EnableVehicleFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EnableVehicleFragment> {}
  }
}
