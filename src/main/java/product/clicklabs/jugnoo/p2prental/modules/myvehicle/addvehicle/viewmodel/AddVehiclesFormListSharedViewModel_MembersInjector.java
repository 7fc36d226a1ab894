/*
 * Sets the Retrofit instance on the view model's mRetrofit field; the factory calls it right after
 * constructing the view model.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel;

import retrofit2.Retrofit;

public final class AddVehiclesFormListSharedViewModel_MembersInjector {
  public static void injectMRetrofit(AddVehiclesFormListSharedViewModel instance, Retrofit mRetrofit) {
    instance.mRetrofit = mRetrofit;
  }
}
