/*
 * Makes SplashNewActivity injectable by binding its subcomponent builder under its class key. The
 * subcomponent adds no modules, so apart from the instance itself every dependency of the activity
 * must come from the parent component.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.SplashNewActivity;

@Module(subcomponents = ActivityModule_ContributeSplashNewActivity.SplashNewActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSplashNewActivity {
  /**
   * Not meant to be instantiated.
   */
  private ActivityModule_ContributeSplashNewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SplashNewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashNewActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SplashNewActivitySubcomponent extends AndroidInjector<SplashNewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashNewActivity> {}
  }
}
