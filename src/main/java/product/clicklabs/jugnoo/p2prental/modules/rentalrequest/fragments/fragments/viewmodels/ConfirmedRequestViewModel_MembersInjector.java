/*
 * Writes Retrofit into the lateinit field of ConfirmedRequestViewModel, which its lazy api reads
 * on the first call.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels;

import retrofit2.Retrofit;

public final class ConfirmedRequestViewModel_MembersInjector {
  public static void injectRetrofit(ConfirmedRequestViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
