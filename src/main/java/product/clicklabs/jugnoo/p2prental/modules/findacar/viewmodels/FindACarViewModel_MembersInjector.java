/*
 * Assigns a provided Retrofit to a FindACarViewModel's retrofit field. The factory calls the
 * static injectRetrofit once the instance is built.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FindACarViewModel_MembersInjector implements MembersInjector<FindACarViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  public FindACarViewModel_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public void injectMembers(FindACarViewModel instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(FindACarViewModel instance, Retrofit retrofit) {
    // Writes the field directly; injecting again overwrites the previous value.
    instance.retrofit = retrofit;
  }
}
