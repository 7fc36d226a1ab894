/*
 * Binds the injector for the p2prental AddVehiclesFormListActivity, which is a different class
 * from the carpoolv2 one with the same simple name. Because the class key is the class object, the
 * two never collide, and this subcomponent builder is what that activity's injection request
 * reaches.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity;

@Module(subcomponents = ActivityModule_ContributeP2PAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeP2PAddVehiclesFormListActivity {
  private ActivityModule_ContributeP2PAddVehiclesFormListActivity() {}

  /**
   * The imported type here is the p2prental class.
   */
  @Binds
  @IntoMap
  @ClassKey(AddVehiclesFormListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddVehiclesFormListActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AddVehiclesFormListActivitySubcomponent extends AndroidInjector<AddVehiclesFormListActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddVehiclesFormListActivity> {}
  }
}
