/*
 * Injects a Retrofit from the provider into a FindACarVehicleListingViewModel's retrofit field.
 * The factory reuses the static injectRetrofit right after construction.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FindACarVehicleListingViewModel_MembersInjector implements
    MembersInjector<FindACarVehicleListingViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  public FindACarVehicleListingViewModel_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public void injectMembers(FindACarVehicleListingViewModel instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(FindACarVehicleListingViewModel instance, Retrofit retrofit) {
    // Plain field write: the field cannot be private, and repeated injection replaces the earlier
    // value.
    instance.retrofit = retrofit;
  }
}
