/*
 * Registers the injector factory for FindACarFragment, the fragment that FindACarActivity places
 * in its container, under that fragment's Class in the Dagger-Android factory map.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;

@Module(subcomponents = FragmentModule_ContributeMainFragment.FindACarFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeMainFragment {
  /**
   * Never instantiated; only its declarations matter to Dagger.
   */
  private FragmentModule_ContributeMainFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FindACarFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindACarFragmentSubcomponent.Builder builder);

  /**
   * Injecting FindACarFragment builds this subcomponent around the seeded fragment and fills the
   * fragment's fields.
   */
  @Subcomponent
  public interface FindACarFragmentSubcomponent extends AndroidInjector<FindACarFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FindACarFragment> {}
  }
}
