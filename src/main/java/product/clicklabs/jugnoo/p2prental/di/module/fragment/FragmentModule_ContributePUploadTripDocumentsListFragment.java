/*
 * Registers UploadTripDocumentsListFragment with Dagger-Android: its Class maps to the
 * subcomponent builder declared below, and each injection of that fragment builds a fresh
 * subcomponent that fills its fields.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentsListFragment;

@Module(subcomponents = FragmentModule_ContributePUploadTripDocumentsListFragment.UploadTripDocumentsListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributePUploadTripDocumentsListFragment {
  private FragmentModule_ContributePUploadTripDocumentsListFragment() {}

  /**
   * If the including component lacks this module, injecting the fragment finds no factory for its
   * Class and fails at runtime.
   */
  @Binds
  @IntoMap
  @ClassKey(UploadTripDocumentsListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UploadTripDocumentsListFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface UploadTripDocumentsListFragmentSubcomponent extends AndroidInjector<UploadTripDocumentsListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UploadTripDocumentsListFragment> {}
  }
}
