/*
 * Writes Retrofit into the lateinit field that the lazy api of RequestedRentalViewModel reads on
 * first use.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels;

import retrofit2.Retrofit;

public final class RequestedRentalViewModel_MembersInjector {
  public static void injectRetrofit(RequestedRentalViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
