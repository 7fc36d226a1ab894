/*
 * Copies the dispatching injector into MyApplication's package-private field; living in the same
 * package lets it reach that field directly.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

public final class MyApplication_MembersInjector {
  public static void injectDispatchingAndroidInjector(MyApplication instance, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
