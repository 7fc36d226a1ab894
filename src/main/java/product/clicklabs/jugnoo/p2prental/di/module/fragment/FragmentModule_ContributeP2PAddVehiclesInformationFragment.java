/*
 * Contributes the injector for the AddVehiclesInformationFragment in the myvehicle.addvehicle
 * package. Its Class keys the nested subcomponent builder, which the Dagger-Android dispatcher
 * turns into a subcomponent that injects the fragment.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment;

@Module(subcomponents = FragmentModule_ContributeP2PAddVehiclesInformationFragment.AddVehiclesInformationFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeP2PAddVehiclesInformationFragment {
  private FragmentModule_ContributeP2PAddVehiclesInformationFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AddVehiclesInformationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddVehiclesInformationFragmentSubcomponent.Builder builder);

  /**
   * The nested interface name repeats the one in the carpool module, but each is scoped by its
   * outer class, so the two never clash.
   */
  @Subcomponent
  public interface AddVehiclesInformationFragmentSubcomponent extends AndroidInjector<AddVehiclesInformationFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddVehiclesInformationFragment> {}
  }
}
