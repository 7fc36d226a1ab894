/*
 * Makes FindACarBookDetailActivity injectable by binding its subcomponent builder into the
 * injector-factory map under that class.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;

@Module(subcomponents = ActivityModule_ContributeFindACarBookDetailActivity.FindACarBookDetailActivitySubcomponent.class)
public abstract class ActivityModule_ContributeFindACarBookDetailActivity {
  private ActivityModule_ContributeFindACarBookDetailActivity() {}

  /**
   * This binding works because AndroidInjector.Builder implements AndroidInjector.Factory, which
   * is the bound type.
   */
  @Binds
  @IntoMap
  @ClassKey(FindACarBookDetailActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindACarBookDetailActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface FindACarBookDetailActivitySubcomponent extends AndroidInjector<FindACarBookDetailActivity> {
    /**
     * AndroidInjector.Builder's create(activity) calls seedInstance and then build, so the
     * activity itself becomes a binding inside this subcomponent's graph.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FindACarBookDetailActivity> {}
  }
}
