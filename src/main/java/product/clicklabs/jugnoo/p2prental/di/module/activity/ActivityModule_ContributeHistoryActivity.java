/*
 * Registers HistoryActivity for injection. @Binds maps HistoryActivity.class to this
 * subcomponent's builder, which the dispatching injector calls with the activity to build a
 * subcomponent and inject the activity's members from the parent component's bindings.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.history.HistoryActivity;

@Module(subcomponents = ActivityModule_ContributeHistoryActivity.HistoryActivitySubcomponent.class)
public abstract class ActivityModule_ContributeHistoryActivity {
  private ActivityModule_ContributeHistoryActivity() {}

  @Binds
  @IntoMap
  @ClassKey(HistoryActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HistoryActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface HistoryActivitySubcomponent extends AndroidInjector<HistoryActivity> {
    /**
     * Seeds the activity into the subcomponent before building it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HistoryActivity> {}
  }
}
