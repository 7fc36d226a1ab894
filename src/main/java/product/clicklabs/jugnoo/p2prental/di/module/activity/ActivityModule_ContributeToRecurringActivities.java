/*
 * Registers RecurringActivities from the carpool poolride package. @Binds maps its class to this
 * subcomponent's builder, which the dispatching injector seeds with the instance and builds to
 * inject its members. Despite the plural name, it is one type with one key.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.RecurringActivities;

@Module(subcomponents = ActivityModule_ContributeToRecurringActivities.RecurringActivitiesSubcomponent.class)
public abstract class ActivityModule_ContributeToRecurringActivities {
  private ActivityModule_ContributeToRecurringActivities() {}

  @Binds
  @IntoMap
  @ClassKey(RecurringActivities.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RecurringActivitiesSubcomponent.Builder builder);

  @Subcomponent
  public interface RecurringActivitiesSubcomponent extends AndroidInjector<RecurringActivities> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RecurringActivities> {}
  }
}
