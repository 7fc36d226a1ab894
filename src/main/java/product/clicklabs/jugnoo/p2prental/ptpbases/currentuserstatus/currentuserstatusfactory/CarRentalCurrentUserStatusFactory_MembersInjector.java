/*
 * Sets two fields on an existing CarRentalCurrentUserStatusFactory: an InjectTransport into
 * mFetchVehicleRequest and a Retrofit into mRetrofit. injectMembers reads both providers on each
 * call, transport first. The two static setters take values directly and can be used one at a
 * time.
 */
package product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

import retrofit2.Retrofit;

public final class CarRentalCurrentUserStatusFactory_MembersInjector implements MembersInjector<CarRentalCurrentUserStatusFactory> {
  @Override
  public void injectMembers(CarRentalCurrentUserStatusFactory instance) {
    injectTransport(instance, transportProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectTransport(CarRentalCurrentUserStatusFactory instance,
      InjectTransport transport) {
    // The transport ends up in mFetchVehicleRequest, not in a field named after its type.
    instance.mFetchVehicleRequest = transport;
  }

  public static void injectRetrofit(CarRentalCurrentUserStatusFactory instance, Retrofit retrofit) {
    instance.mRetrofit = retrofit;
  }

  private final Provider<InjectTransport> transportProvider;

  private final Provider<Retrofit> retrofitProvider;

  public CarRentalCurrentUserStatusFactory_MembersInjector(
      Provider<InjectTransport> transportProvider, Provider<Retrofit> retrofitProvider) {
    this.transportProvider = transportProvider;
    this.retrofitProvider = retrofitProvider;
  }
}
