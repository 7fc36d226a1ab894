/*
 * Lets FeedbackFragment be field-injected through Dagger-Android by binding a per-fragment
 * subcomponent builder into the factory map, keyed by FeedbackFragment's Class.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment;

@Module(subcomponents = FragmentModule_ContributeFeedbackFragmentFragment.FeedbackFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeFeedbackFragmentFragment {
  private FragmentModule_ContributeFeedbackFragmentFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FeedbackFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedbackFragmentSubcomponent.Builder builder);

  /**
   * Without modules of its own, this subcomponent draws every dependency of FeedbackFragment from
   * its parent component.
   */
  @Subcomponent
  public interface FeedbackFragmentSubcomponent extends AndroidInjector<FeedbackFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedbackFragment> {}
  }
}
