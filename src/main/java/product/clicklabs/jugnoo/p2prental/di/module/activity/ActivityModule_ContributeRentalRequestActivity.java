/*
 * Registers RentalRequestActivity for member injection. Its subcomponent builder is bound under
 * RentalRequestActivity.class in the injector-factory map, and the dispatching injector calls it
 * with the activity to build the subcomponent that injects it.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;

@Module(subcomponents = ActivityModule_ContributeRentalRequestActivity.RentalRequestActivitySubcomponent.class)
public abstract class ActivityModule_ContributeRentalRequestActivity {
  private ActivityModule_ContributeRentalRequestActivity() {}

  @Binds
  @IntoMap
  @ClassKey(RentalRequestActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RentalRequestActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface RentalRequestActivitySubcomponent extends AndroidInjector<RentalRequestActivity> {
    /**
     * create(activity) calls seedInstance, then build.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RentalRequestActivity> {}
  }
}
