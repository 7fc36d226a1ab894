/*
 * Hands a SplashNewActivity its view model factory by assigning the activity's field directly.
 */
package product.clicklabs.jugnoo;

import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory;

public final class SplashNewActivity_MembersInjector {
  public static void injectViewModelFactory(SplashNewActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
