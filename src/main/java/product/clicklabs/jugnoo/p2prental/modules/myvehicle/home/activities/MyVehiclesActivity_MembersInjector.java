/*
 * Sets the injected Retrofit on the activity's retrofit field by direct assignment.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities;

import retrofit2.Retrofit;

public final class MyVehiclesActivity_MembersInjector {
  public static void injectRetrofit(MyVehiclesActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
