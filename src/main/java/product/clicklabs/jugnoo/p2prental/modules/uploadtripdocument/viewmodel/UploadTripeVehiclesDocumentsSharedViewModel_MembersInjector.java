/*
 * Writes a Retrofit into the retrofit field of a view model that is already built. injectMembers
 * reads the provider on each call, while the static injectRetrofit takes the value directly and is
 * the one the factory calls after construction.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UploadTripeVehiclesDocumentsSharedViewModel_MembersInjector implements MembersInjector<UploadTripeVehiclesDocumentsSharedViewModel> {
  @Override
  public void injectMembers(UploadTripeVehiclesDocumentsSharedViewModel instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(UploadTripeVehiclesDocumentsSharedViewModel instance,
      Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  private final Provider<Retrofit> retrofitProvider;

  public UploadTripeVehiclesDocumentsSharedViewModel_MembersInjector(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }
}
