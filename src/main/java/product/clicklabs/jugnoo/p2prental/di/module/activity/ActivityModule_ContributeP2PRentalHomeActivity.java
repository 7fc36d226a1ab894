/*
 * Binds the injector for FindACarActivity, despite P2PRentalHome in the class name; the @ClassKey
 * and the builder's type argument decide which activity is served. An injection request from
 * FindACarActivity finds this builder by class and builds a subcomponent around the instance.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;

@Module(subcomponents = ActivityModule_ContributeP2PRentalHomeActivity.FindACarActivitySubcomponent.class)
public abstract class ActivityModule_ContributeP2PRentalHomeActivity {
  private ActivityModule_ContributeP2PRentalHomeActivity() {}

  @Binds
  @IntoMap
  @ClassKey(FindACarActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindACarActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface FindACarActivitySubcomponent extends AndroidInjector<FindACarActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FindACarActivity> {}
  }
}
