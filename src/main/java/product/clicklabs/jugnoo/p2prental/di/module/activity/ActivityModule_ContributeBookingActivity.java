/*
 * Binds the injector for the fixedRoute BookingActivity. Its subcomponent builder sits in the
 * class-keyed factory map, and the subcomponent declares no modules, so it resolves only the
 * parent component's bindings plus the seeded activity.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.fixedRoute.BookingActivity;

@Module(subcomponents = ActivityModule_ContributeBookingActivity.BookingActivitySubcomponent.class)
public abstract class ActivityModule_ContributeBookingActivity {
  private ActivityModule_ContributeBookingActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BookingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookingActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface BookingActivitySubcomponent extends AndroidInjector<BookingActivity> {
    /**
     * The builder's create(activity) seeds the instance, then builds.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BookingActivity> {}
  }
}
