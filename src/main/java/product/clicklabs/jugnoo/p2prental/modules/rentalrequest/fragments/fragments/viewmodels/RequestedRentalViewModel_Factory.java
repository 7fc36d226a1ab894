/*
 * Builds RequestedRentalViewModel for Dagger by constructing it with the Application and then
 * writing Retrofit into its field through RequestedRentalViewModel_MembersInjector. The Providers
 * are asked on each get(), so every call yields a new view model.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RequestedRentalViewModel_Factory implements Factory<RequestedRentalViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public RequestedRentalViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RequestedRentalViewModel get() {
    RequestedRentalViewModel instance = new RequestedRentalViewModel(applicationProvider.get());
    // The field is written before the instance escapes, so the view model's lazy api never finds
    // retrofit unset.
    RequestedRentalViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static RequestedRentalViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new RequestedRentalViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
