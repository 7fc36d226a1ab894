/*
 * Registers member injection for EnableVehiclesFormListActivity by binding its subcomponent
 * builder into the injector-factory map under that class. When the activity asks for injection,
 * the dispatching injector looks up this key, creates the subcomponent around the activity and
 * injects it.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity;

@Module(subcomponents = ActivityModule_ContributeEnableVehiclesFormListActivity.EnableVehiclesFormListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeEnableVehiclesFormListActivity {
  private ActivityModule_ContributeEnableVehiclesFormListActivity() {}

  /**
   * The key must equal the instance's exact class; a subclass would find no factory.
   */
  @Binds
  @IntoMap
  @ClassKey(EnableVehiclesFormListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EnableVehiclesFormListActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface EnableVehiclesFormListActivitySubcomponent extends AndroidInjector<EnableVehiclesFormListActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EnableVehiclesFormListActivity> {}
  }
}
