/*
 * Makes HomeSwitcherActivity injectable. Its subcomponent builder is bound into the
 * injector-factory map under HomeSwitcherActivity.class, and injecting the activity builds that
 * subcomponent around the instance and fills its @Inject members.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.HomeSwitcherActivity;

@Module(subcomponents = ActivityModule_ContributeHomeSwitcherActivity.HomeSwitcherActivitySubcomponent.class)
public abstract class ActivityModule_ContributeHomeSwitcherActivity {
  private ActivityModule_ContributeHomeSwitcherActivity() {}

  @Binds
  @IntoMap
  @ClassKey(HomeSwitcherActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeSwitcherActivitySubcomponent.Builder builder);

  /**
   * No modules are listed, so only the parent's bindings and the activity are available.
   */
  @Subcomponent
  public interface HomeSwitcherActivitySubcomponent extends AndroidInjector<HomeSwitcherActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HomeSwitcherActivity> {}
  }
}
