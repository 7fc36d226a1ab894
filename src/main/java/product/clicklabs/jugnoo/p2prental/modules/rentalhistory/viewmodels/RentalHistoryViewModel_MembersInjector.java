/*
 * Writes Retrofit into the lateinit field of RentalHistoryViewModel, which its lazy api reads on
 * first use.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels;

import retrofit2.Retrofit;

public final class RentalHistoryViewModel_MembersInjector {
  public static void injectRetrofit(RentalHistoryViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
