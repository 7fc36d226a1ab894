/*
 * Injects a provided Retrofit into a MyVehiclesViewModel's retrofit field. The factory calls the
 * static injectRetrofit right after building the instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MyVehiclesViewModel_MembersInjector implements MembersInjector<MyVehiclesViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  public MyVehiclesViewModel_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public void injectMembers(MyVehiclesViewModel instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(MyVehiclesViewModel instance, Retrofit retrofit) {
    // Plain field assignment, so the field must be visible in this package and later calls
    // overwrite it.
    instance.retrofit = retrofit;
  }
}
