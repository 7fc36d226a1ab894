/*
 * Sets an EnableVehicleSharedViewModel's retrofit field from a provider. The static injectRetrofit
 * is shared with the factory, which calls it straight after construction.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EnableVehicleSharedViewModel_MembersInjector implements MembersInjector<EnableVehicleSharedViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  public EnableVehicleSharedViewModel_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public void injectMembers(EnableVehicleSharedViewModel instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(EnableVehicleSharedViewModel instance, Retrofit retrofit) {
    // Direct assignment means the field must be package-visible; a second injection replaces the
    // first.
    instance.retrofit = retrofit;
  }
}
