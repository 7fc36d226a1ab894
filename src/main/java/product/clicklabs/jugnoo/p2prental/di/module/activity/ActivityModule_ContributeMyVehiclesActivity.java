/*
 * Binds the subcomponent builder for MyVehiclesActivity into the class-keyed injector-factory map.
 * When that activity asks for injection, the builder is found by class, seeded with the activity
 * and built, and the result injects the activity's members.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;

@Module(subcomponents = ActivityModule_ContributeMyVehiclesActivity.MyVehiclesActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMyVehiclesActivity {
  /**
   * Uninstantiable holder of declarations.
   */
  private ActivityModule_ContributeMyVehiclesActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MyVehiclesActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyVehiclesActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MyVehiclesActivitySubcomponent extends AndroidInjector<MyVehiclesActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyVehiclesActivity> {}
  }
}
