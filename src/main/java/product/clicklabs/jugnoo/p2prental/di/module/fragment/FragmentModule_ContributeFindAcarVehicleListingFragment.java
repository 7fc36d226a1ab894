/*
 * Binds an injector factory for FindACarVehicleListingFragment into the map that Dagger-Android
 * searches by an object's Class, so that fragment can be member-injected by the subcomponent
 * declared here.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarVehicleListingFragment;

@Module(subcomponents = FragmentModule_ContributeFindAcarVehicleListingFragment.FindACarVehicleListingFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeFindAcarVehicleListingFragment {
  private FragmentModule_ContributeFindAcarVehicleListingFragment() {}

  /**
   * This multibinding contributes one entry; the other fragment modules add theirs, and all
   * entries merge into one map in the including component.
   */
  @Binds
  @IntoMap
  @ClassKey(FindACarVehicleListingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindACarVehicleListingFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface FindACarVehicleListingFragmentSubcomponent extends AndroidInjector<FindACarVehicleListingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FindACarVehicleListingFragment> {}
  }
}
