/*
 * Makes P2PPaymentActivity injectable. @Binds places its subcomponent builder in the
 * injector-factory map under P2PPaymentActivity.class, and the subcomponent, seeded with the
 * activity, resolves the activity's @Inject members from the parent component's graph.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity;

@Module(subcomponents = ActivityModule_ContributeP2PPaymentActivity.P2PPaymentActivitySubcomponent.class)
public abstract class ActivityModule_ContributeP2PPaymentActivity {
  private ActivityModule_ContributeP2PPaymentActivity() {}

  @Binds
  @IntoMap
  @ClassKey(P2PPaymentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(P2PPaymentActivitySubcomponent.Builder builder);

  /**
   * The subcomponent lists no modules of its own.
   */
  @Subcomponent
  public interface P2PPaymentActivitySubcomponent extends AndroidInjector<P2PPaymentActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<P2PPaymentActivity> {}
  }
}
