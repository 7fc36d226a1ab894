/*
 * Registers FindACarBookDetailFragment with Dagger-Android. A component that includes this module
 * maps the fragment's Class to the builder below, and injecting the fragment builds a subcomponent
 * that fills its fields.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.FindACarBookDetailFragment;

@Module(subcomponents = FragmentModule_ContributeFindACarBookDetailFragment.FindACarBookDetailFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeFindACarBookDetailFragment {
  private FragmentModule_ContributeFindACarBookDetailFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FindACarBookDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindACarBookDetailFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface FindACarBookDetailFragmentSubcomponent extends AndroidInjector<FindACarBookDetailFragment> {
    /**
     * As a subclass of AndroidInjector.Builder, this builder's create(fragment) seeds the instance
     * and then calls build.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FindACarBookDetailFragment> {}
  }
}
