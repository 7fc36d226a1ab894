/*
 * Registers the injector factory for the AddVehicleDetailFormListFragment in the
 * myvehicle.addvehicle package. It maps that Class to the builder of the subcomponent below, so
 * that fragment can be member-injected.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment;

@Module(subcomponents = FragmentModule_ContributeP2PAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeP2PAddVehicleDetailFormListFragment {
  private FragmentModule_ContributeP2PAddVehicleDetailFormListFragment() {}

  /**
   * The carpool class with the same simple name is a different Class object, so both modules can
   * sit in one component without a duplicate key.
   */
  @Binds
  @IntoMap
  @ClassKey(AddVehicleDetailFormListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddVehicleDetailFormListFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface AddVehicleDetailFormListFragmentSubcomponent extends AndroidInjector<AddVehicleDetailFormListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddVehicleDetailFormListFragment> {}
  }
}
