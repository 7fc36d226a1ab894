/*
 * Dagger factory that builds a new AddVehiclesFormListSharedViewModel on every get(), pulling the
 * Application and Retrofit from their providers each time. The Application goes into the
 * constructor. Retrofit is then set through the members injector, so it is not yet available while
 * the constructor runs.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddVehiclesFormListSharedViewModel_Factory implements Factory<AddVehiclesFormListSharedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public AddVehiclesFormListSharedViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static AddVehiclesFormListSharedViewModel createInstance(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    AddVehiclesFormListSharedViewModel instance = new AddVehiclesFormListSharedViewModel(applicationProvider.get());
    // Field injection must follow construction, because the instance has to exist before its
    // retrofit field can be set.
    AddVehiclesFormListSharedViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; nothing is resolved until get() or createInstance is called.
   */
  public static AddVehiclesFormListSharedViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    return new AddVehiclesFormListSharedViewModel_Factory(applicationProvider, retrofitProvider);
  }

  @Override
  public AddVehiclesFormListSharedViewModel get() {
    return createInstance(applicationProvider, retrofitProvider);
  }
}
