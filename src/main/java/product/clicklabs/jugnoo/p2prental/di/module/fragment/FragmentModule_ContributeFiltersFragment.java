/*
 * Adds FiltersFragment to the Class-keyed injector factories of Dagger-Android. On injection, the
 * nested builder is looked up by that Class and given the fragment, and it builds a subcomponent
 * that injects it.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments.FiltersFragment;

@Module(subcomponents = FragmentModule_ContributeFiltersFragment.FiltersFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeFiltersFragment {
  /**
   * No instances are made; the class only carries Dagger declarations.
   */
  private FragmentModule_ContributeFiltersFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FiltersFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FiltersFragmentSubcomponent.Builder builder);

  /**
   * A fresh subcomponent is built for each fragment instance that gets injected.
   */
  @Subcomponent
  public interface FiltersFragmentSubcomponent extends AndroidInjector<FiltersFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FiltersFragment> {}
  }
}
