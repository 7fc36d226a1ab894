/*
 * Makes UploadTripDocumentFragment injectable: the binding places its subcomponent builder in the
 * Dagger-Android factory map under the fragment's Class, and that builder produces the
 * subcomponent that injects the fragment.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment;

@Module(subcomponents = FragmentModule_ContributeUploadTripDocumentFragment.UploadTripDocumentFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeUploadTripDocumentFragment {
  private FragmentModule_ContributeUploadTripDocumentFragment() {}

  @Binds
  @IntoMap
  @ClassKey(UploadTripDocumentFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UploadTripDocumentFragmentSubcomponent.Builder builder);

  /**
   * A new subcomponent is built for each fragment instance passed to create.
   */
  @Subcomponent
  public interface UploadTripDocumentFragmentSubcomponent extends AndroidInjector<UploadTripDocumentFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UploadTripDocumentFragment> {}
  }
}
