/*
 * Supplies RecurringActivitiesWeeklyViewModel to injection: every get() constructs a new one,
 * since it takes no arguments, and create() returns a new factory.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels;

import dagger.internal.Factory;

public final class RecurringActivitiesWeeklyViewModel_Factory implements Factory<RecurringActivitiesWeeklyViewModel> {
  @Override
  public RecurringActivitiesWeeklyViewModel get() {
    return new RecurringActivitiesWeeklyViewModel();
  }

  public static RecurringActivitiesWeeklyViewModel_Factory create() {
    return new RecurringActivitiesWeeklyViewModel_Factory();
  }
}
