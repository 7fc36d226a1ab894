/*
 * Binds the injector for FindACarVehicleListing into the class-keyed factory map. Its subcomponent
 * adds no modules, so it injects the instance using the parent component's bindings.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;

@Module(subcomponents = ActivityModule_ContributeFindACarVehicleListing.FindACarVehicleListingSubcomponent.class)
public abstract class ActivityModule_ContributeFindACarVehicleListing {
  private ActivityModule_ContributeFindACarVehicleListing() {}

  /**
   * A second binding under the same key anywhere in the graph would fail the build with a
   * duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(FindACarVehicleListing.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindACarVehicleListingSubcomponent.Builder builder);

  @Subcomponent
  public interface FindACarVehicleListingSubcomponent extends AndroidInjector<FindACarVehicleListing> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FindACarVehicleListing> {}
  }
}
