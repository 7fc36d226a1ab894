/*
 * Maps PaymentMethodsFragment's Class to an AndroidInjector factory, namely the builder of the
 * subcomponent declared here. Once a component includes this module, Dagger-Android can
 * field-inject that fragment by looking up its Class.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment;

@Module(subcomponents = FragmentModule_ContributePaymentMethodsFragment.PaymentMethodsFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePaymentMethodsFragment {
  private FragmentModule_ContributePaymentMethodsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PaymentMethodsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PaymentMethodsFragmentSubcomponent.Builder builder);

  /**
   * It injects only PaymentMethodsFragment; the builder's create seeds the fragment instance into
   * the graph before build.
   */
  @Subcomponent
  public interface PaymentMethodsFragmentSubcomponent extends AndroidInjector<PaymentMethodsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PaymentMethodsFragment> {}
  }
}
