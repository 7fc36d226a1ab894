/*
 * Factory used by injection for RecurringActivitiesOnceViewModel: get() builds a new instance on
 * every call, and create() returns a new factory.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels;

import dagger.internal.Factory;

public final class RecurringActivitiesOnceViewModel_Factory implements Factory<RecurringActivitiesOnceViewModel> {
  @Override
  public RecurringActivitiesOnceViewModel get() {
    return new RecurringActivitiesOnceViewModel();
  }

  public static RecurringActivitiesOnceViewModel_Factory create() {
    return new RecurringActivitiesOnceViewModel_Factory();
  }
}
