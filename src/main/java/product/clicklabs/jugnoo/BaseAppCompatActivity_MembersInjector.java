/*
 * Sets BaseAppCompatActivity's package-private fragment injector field directly, from code in the
 * same package.
 */
package product.clicklabs.jugnoo;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class BaseAppCompatActivity_MembersInjector {
  public static void injectFragmentInjector(BaseAppCompatActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
