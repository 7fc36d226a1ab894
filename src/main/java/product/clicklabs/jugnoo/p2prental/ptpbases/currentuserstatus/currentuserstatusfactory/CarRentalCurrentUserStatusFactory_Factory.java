/*
 * Creates a new CarRentalCurrentUserStatusFactory on each get() with the no-argument constructor
 * and injects no fields; CarRentalCurrentUserStatusFactory_MembersInjector sets
 * mFetchVehicleRequest and mRetrofit.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory;

import dagger.internal.Factory;

public final class CarRentalCurrentUserStatusFactory_Factory implements Factory<CarRentalCurrentUserStatusFactory> {
  @Override
  public CarRentalCurrentUserStatusFactory get() {
    return newInstance();
  }

  public static CarRentalCurrentUserStatusFactory newInstance() {
    return new CarRentalCurrentUserStatusFactory();
  }
}
