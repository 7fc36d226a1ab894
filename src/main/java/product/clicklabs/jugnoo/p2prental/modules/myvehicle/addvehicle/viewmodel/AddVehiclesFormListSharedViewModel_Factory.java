/*
 * Builds AddVehiclesFormListSharedViewModel for Dagger in two steps: the constructor gets the
 * Application, then the members injector sets mRetrofit. Each get() asks both providers again and
 * returns a new instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddVehiclesFormListSharedViewModel_Factory implements Factory<AddVehiclesFormListSharedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> mRetrofitProvider;

  public AddVehiclesFormListSharedViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> mRetrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public AddVehiclesFormListSharedViewModel get() {
    AddVehiclesFormListSharedViewModel instance = new AddVehiclesFormListSharedViewModel(applicationProvider.get());
    // Runs only after construction, so mRetrofit has not been assigned while the view model's
    // constructor runs.
    AddVehiclesFormListSharedViewModel_MembersInjector.injectMRetrofit(instance, mRetrofitProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor; it keeps both providers and calls neither until get().
   */
  public static AddVehiclesFormListSharedViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> mRetrofitProvider) {
    return new AddVehiclesFormListSharedViewModel_Factory(applicationProvider, mRetrofitProvider);
  }
}
