/*
 * Creates EnableVehicleSharedViewModel objects: get() forwards both providers to newInstance,
 * which builds the view model with the provided Application and then fills its retrofit field via
 * the members injector's static method. create builds the factory from the two providers. As the
 * providers are read on every get(), each call gives a new, freshly injected view model.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EnableVehicleSharedViewModel_Factory implements Factory<EnableVehicleSharedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public EnableVehicleSharedViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EnableVehicleSharedViewModel get() {
    return newInstance(applicationProvider, retrofitProvider);
  }

  public static EnableVehicleSharedViewModel newInstance(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    // The constructor runs before retrofit is injected, so anything it does cannot yet use that
    // field.
    EnableVehicleSharedViewModel instance = new EnableVehicleSharedViewModel(applicationProvider.get());
    EnableVehicleSharedViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static EnableVehicleSharedViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    return new EnableVehicleSharedViewModel_Factory(applicationProvider, retrofitProvider);
  }
}
