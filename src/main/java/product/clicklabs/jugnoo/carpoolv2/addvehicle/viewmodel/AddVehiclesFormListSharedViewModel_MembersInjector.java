/*
 * Assigns the Retrofit the view model's lazy presenter is built on; this must happen before the
 * first server call.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel;

import retrofit2.Retrofit;

public final class AddVehiclesFormListSharedViewModel_MembersInjector {
  public static void injectRetrofit(AddVehiclesFormListSharedViewModel instance, Retrofit retrofit) {
    instance.mRetrofit = retrofit;
  }
}
