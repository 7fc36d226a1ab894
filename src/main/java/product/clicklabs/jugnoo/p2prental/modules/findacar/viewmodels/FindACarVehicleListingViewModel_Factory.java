/*
 * Produces FindACarVehicleListingViewModel objects: get() passes both providers to newInstance,
 * which constructs the view model with the Application from the first and then assigns its
 * retrofit field via the members injector's static method. create is a static shortcut for
 * building the factory. Because providers are read on each get(), every call returns a new,
 * separately injected view model.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FindACarVehicleListingViewModel_Factory implements Factory<FindACarVehicleListingViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public FindACarVehicleListingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FindACarVehicleListingViewModel get() {
    return newInstance(applicationProvider, retrofitProvider);
  }

  public static FindACarVehicleListingViewModel newInstance(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    // Construction comes first and injection second, so retrofit is not yet set while the
    // constructor runs.
    FindACarVehicleListingViewModel instance = new FindACarVehicleListingViewModel(applicationProvider.get());
    FindACarVehicleListingViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static FindACarVehicleListingViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    return new FindACarVehicleListingViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
