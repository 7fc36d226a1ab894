/*
 * Builds ConfirmedRequestViewModel for Dagger: it constructs the view model with the Application
 * from one Provider, then writes Retrofit from the other into its field. Because it holds
 * Providers rather than values, every get() asks both again and returns a new instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfirmedRequestViewModel_Factory implements Factory<ConfirmedRequestViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ConfirmedRequestViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfirmedRequestViewModel get() {
    ConfirmedRequestViewModel instance = new ConfirmedRequestViewModel(applicationProvider.get());
    // This must follow construction and precede the return, or the first call on the view model
    // would reach an unset lateinit retrofit.
    ConfirmedRequestViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static ConfirmedRequestViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ConfirmedRequestViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
