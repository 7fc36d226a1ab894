/*
 * Makes MyVehiclesFragment injectable via Dagger-Android. The abstract binding maps
 * MyVehiclesFragment's Class to the builder of its own subcomponent, which a component including
 * this module uses whenever that fragment is injected.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment;

@Module(subcomponents = FragmentModule_ContributeMyVehiclesFragment.MyVehiclesFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeMyVehiclesFragment {
  /**
   * The private constructor blocks instantiation; Dagger needs no module instance for abstract
   * bindings.
   */
  private FragmentModule_ContributeMyVehiclesFragment() {}

  @Binds
  @IntoMap
  @ClassKey(MyVehiclesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyVehiclesFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MyVehiclesFragmentSubcomponent extends AndroidInjector<MyVehiclesFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyVehiclesFragment> {}
  }
}
