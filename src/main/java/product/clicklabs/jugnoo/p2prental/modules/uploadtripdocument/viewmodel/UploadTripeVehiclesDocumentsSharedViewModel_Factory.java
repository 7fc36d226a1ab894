/*
 * Builds UploadTripeVehiclesDocumentsSharedViewModel instances for Dagger in two steps. First, the
 * constructor receives the Application from one provider. Then the Retrofit from the other
 * provider is written into the retrofit field through
 * UploadTripeVehiclesDocumentsSharedViewModel_MembersInjector.injectRetrofit. get() and the static
 * provideInstance share that path, and create only wraps the two providers.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UploadTripeVehiclesDocumentsSharedViewModel_Factory implements Factory<UploadTripeVehiclesDocumentsSharedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public UploadTripeVehiclesDocumentsSharedViewModel_Factory(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UploadTripeVehiclesDocumentsSharedViewModel get() {
    return provideInstance(applicationProvider, retrofitProvider);
  }

  public static UploadTripeVehiclesDocumentsSharedViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    return new UploadTripeVehiclesDocumentsSharedViewModel_Factory(
        applicationProvider, retrofitProvider);
  }

  public static UploadTripeVehiclesDocumentsSharedViewModel provideInstance(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
    // Every call builds a new view model and reads both providers again, and the constructor runs
    // before retrofit is assigned.
    UploadTripeVehiclesDocumentsSharedViewModel instance =
        new UploadTripeVehiclesDocumentsSharedViewModel(applicationProvider.get());
    UploadTripeVehiclesDocumentsSharedViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }
}
