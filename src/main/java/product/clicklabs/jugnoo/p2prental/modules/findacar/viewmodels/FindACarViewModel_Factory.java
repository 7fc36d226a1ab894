/*
 * Builds FindACarViewModel objects: get() hands both providers to newInstance, which passes the
 * Application to the constructor and then sets retrofit through the members injector's static
 * helper. create returns a factory over the given providers. Each get() reads the providers again
 * and returns a new instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FindACarViewModel_Factory implements Factory<FindACarViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public FindACarViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FindACarViewModel get() {
    return newInstance(applicationProvider, retrofitProvider);
  }

  public static FindACarViewModel newInstance(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    // The retrofit field stays unset until the next line, so the constructor cannot rely on it.
    FindACarViewModel instance = new FindACarViewModel(applicationProvider.get());
    FindACarViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static FindACarViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new FindACarViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
