/*
 * Provides TrackingRentalPickupFragment's injector factory: its Class keys the builder of the
 * subcomponent declared below, so a component containing this module can field-inject that
 * fragment through Dagger-Android.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.TrackingRentalPickupFragment;

@Module(subcomponents = FragmentModule_ContributeTrackingRentalPickupFragment.TrackingRentalPickupFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeTrackingRentalPickupFragment {
  private FragmentModule_ContributeTrackingRentalPickupFragment() {}

  /**
   * Dagger checks map keys at compile time, so another entry for TrackingRentalPickupFragment in
   * the same component would be rejected as a duplicate.
   */
  @Binds
  @IntoMap
  @ClassKey(TrackingRentalPickupFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TrackingRentalPickupFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface TrackingRentalPickupFragmentSubcomponent extends AndroidInjector<TrackingRentalPickupFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TrackingRentalPickupFragment> {}
  }
}
