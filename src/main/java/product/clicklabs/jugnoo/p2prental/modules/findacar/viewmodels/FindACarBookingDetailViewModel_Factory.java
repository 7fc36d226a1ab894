/*
 * Supplies FindACarBookingDetailViewModel objects from two providers: get() delegates to
 * newInstance, which builds the view model with the Application from one provider and then sets
 * its retrofit field through the members injector's static helper. create wraps the providers in a
 * factory. Both providers are queried on every get(), so each call yields a new view model.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FindACarBookingDetailViewModel_Factory implements Factory<FindACarBookingDetailViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public FindACarBookingDetailViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FindACarBookingDetailViewModel get() {
    return newInstance(applicationProvider, retrofitProvider);
  }

  public static FindACarBookingDetailViewModel newInstance(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    // The constructor runs before retrofit is assigned, so code in that constructor sees the field
    // still unset.
    FindACarBookingDetailViewModel instance = new FindACarBookingDetailViewModel(applicationProvider.get());
    FindACarBookingDetailViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static FindACarBookingDetailViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    return new FindACarBookingDetailViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
