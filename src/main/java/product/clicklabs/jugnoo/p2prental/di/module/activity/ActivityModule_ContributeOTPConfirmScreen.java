/*
 * Registers OTPConfirmScreen for member injection by mapping OTPConfirmScreen.class to this
 * subcomponent's builder. The dispatching injector can then build a subcomponent seeded with the
 * screen instance and inject it from the parent component's bindings.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.OTPConfirmScreen;

@Module(subcomponents = ActivityModule_ContributeOTPConfirmScreen.OTPConfirmScreenSubcomponent.class)
public abstract class ActivityModule_ContributeOTPConfirmScreen {
  private ActivityModule_ContributeOTPConfirmScreen() {}

  @Binds
  @IntoMap
  @ClassKey(OTPConfirmScreen.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OTPConfirmScreenSubcomponent.Builder builder);

  @Subcomponent
  public interface OTPConfirmScreenSubcomponent extends AndroidInjector<OTPConfirmScreen> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OTPConfirmScreen> {}
  }
}
