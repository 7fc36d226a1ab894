/*
 * Builds RentalRequestViewModel for Dagger in two steps: it constructs the view model with the
 * Application, then writes Retrofit into its field. Providers are stored rather than values, so
 * each get() asks them again and returns a fresh instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RentalRequestViewModel_Factory implements Factory<RentalRequestViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public RentalRequestViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RentalRequestViewModel get() {
    RentalRequestViewModel instance = new RentalRequestViewModel(applicationProvider.get());
    // This runs before the instance is returned, so the retrofit field is set by the time any
    // caller holds it.
    RentalRequestViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static RentalRequestViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new RentalRequestViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
