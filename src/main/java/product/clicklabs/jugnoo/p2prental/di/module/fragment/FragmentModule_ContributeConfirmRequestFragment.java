/*
 * Wires ConfirmRequestFragment into Dagger-Android injection: its Class keys a map entry whose
 * value is the builder of a subcomponent made only to inject that fragment's members.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment;

@Module(subcomponents = FragmentModule_ContributeConfirmRequestFragment.ConfirmRequestFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeConfirmRequestFragment {
  private FragmentModule_ContributeConfirmRequestFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ConfirmRequestFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConfirmRequestFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ConfirmRequestFragmentSubcomponent extends AndroidInjector<ConfirmRequestFragment> {
    /**
     * create seeds the fragment into this builder and then builds, so the subcomponent can also
     * provide the fragment itself.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConfirmRequestFragment> {}
  }
}
