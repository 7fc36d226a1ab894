/*
 * Builds RentalHistoryViewModel for Dagger in two steps: it calls the constructor with the
 * Application, then writes Retrofit into the field through RentalHistoryViewModel_MembersInjector.
 * It holds Providers rather than values, so each get() asks them again and returns a fresh view
 * model.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RentalHistoryViewModel_Factory implements Factory<RentalHistoryViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public RentalHistoryViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RentalHistoryViewModel get() {
    RentalHistoryViewModel instance = new RentalHistoryViewModel(applicationProvider.get());
    // This runs after construction and before the instance is returned, so no caller ever sees
    // retrofit unset.
    RentalHistoryViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static RentalHistoryViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new RentalHistoryViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
