/*
 * Binds an injector factory for the p2prental FeedbackActivity under its class key; the FormList
 * wording in the names does not change which activity is served. That activity's injection request
 * resolves to this builder, which builds a subcomponent seeded with the activity.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;

@Module(subcomponents = ActivityModule_ContributeFeedbackActivityFormListActivity.FeedbackActivitySubcomponent.class)
public abstract class ActivityModule_ContributeFeedbackActivityFormListActivity {
  private ActivityModule_ContributeFeedbackActivityFormListActivity() {}

  @Binds
  @IntoMap
  @ClassKey(FeedbackActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedbackActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface FeedbackActivitySubcomponent extends AndroidInjector<FeedbackActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedbackActivity> {}
  }
}
