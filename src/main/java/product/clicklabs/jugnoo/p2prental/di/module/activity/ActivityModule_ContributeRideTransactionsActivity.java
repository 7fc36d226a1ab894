/*
 * Binds RideTransactionsActivity.class to this subcomponent's builder in the injector-factory map.
 * When the activity requests injection, the builder is seeded with it and built, and the resulting
 * subcomponent fills the activity's @Inject members from the parent component's bindings.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.RideTransactionsActivity;

@Module(subcomponents = ActivityModule_ContributeRideTransactionsActivity.RideTransactionsActivitySubcomponent.class)
public abstract class ActivityModule_ContributeRideTransactionsActivity {
  private ActivityModule_ContributeRideTransactionsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(RideTransactionsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RideTransactionsActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface RideTransactionsActivitySubcomponent extends AndroidInjector<RideTransactionsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RideTransactionsActivity> {}
  }
}
