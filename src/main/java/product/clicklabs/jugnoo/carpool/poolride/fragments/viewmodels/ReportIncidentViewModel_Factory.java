/*
 * Factory used by injection: get() returns a new ReportIncidentViewModel on each call, and
 * create() returns a new factory holding no state.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels;

import dagger.internal.Factory;

public final class ReportIncidentViewModel_Factory implements Factory<ReportIncidentViewModel> {
  @Override
  public ReportIncidentViewModel get() {
    return new ReportIncidentViewModel();
  }

  public static ReportIncidentViewModel_Factory create() {
    return new ReportIncidentViewModel_Factory();
  }
}
