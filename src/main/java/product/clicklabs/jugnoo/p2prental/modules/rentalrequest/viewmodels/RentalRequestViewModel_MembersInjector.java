/*
 * Writes Retrofit into the lateinit retrofit field of RentalRequestViewModel after construction.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels;

import retrofit2.Retrofit;

public final class RentalRequestViewModel_MembersInjector {
  public static void injectRetrofit(RentalRequestViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
