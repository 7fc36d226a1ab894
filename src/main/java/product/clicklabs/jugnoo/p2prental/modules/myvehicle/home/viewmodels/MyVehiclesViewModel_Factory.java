/*
 * Makes MyVehiclesViewModel objects: get() delegates to newInstance, which constructs the view
 * model with the Application from its provider and then assigns retrofit through the members
 * injector's static helper. create builds the factory over both providers. The providers are read
 * on each get(), so every call produces a separate instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MyVehiclesViewModel_Factory implements Factory<MyVehiclesViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MyVehiclesViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyVehiclesViewModel get() {
    return newInstance(applicationProvider, retrofitProvider);
  }

  public static MyVehiclesViewModel newInstance(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    // Retrofit is injected only after this constructor returns, so the constructor sees it unset.
    MyVehiclesViewModel instance = new MyVehiclesViewModel(applicationProvider.get());
    MyVehiclesViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static MyVehiclesViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new MyVehiclesViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
