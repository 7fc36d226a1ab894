/*
 * Registers FiltersActivity for member injection. The builder of its subcomponent is bound into
 * the class-keyed injector-factory map, and building it with the activity lets the activity's
 * @Inject fields resolve from the parent component's graph.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites.FiltersActivity;

@Module(subcomponents = ActivityModule_ContributeFiltersActivity.FiltersActivitySubcomponent.class)
public abstract class ActivityModule_ContributeFiltersActivity {
  /**
   * Uninstantiable; only the annotations matter.
   */
  private ActivityModule_ContributeFiltersActivity() {}

  @Binds
  @IntoMap
  @ClassKey(FiltersActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FiltersActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface FiltersActivitySubcomponent extends AndroidInjector<FiltersActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FiltersActivity> {}
  }
}
