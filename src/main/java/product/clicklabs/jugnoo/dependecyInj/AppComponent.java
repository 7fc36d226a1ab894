/*
 * Dagger's root graph for the app, scoped as one singleton: it joins the Android support injection
 * module with the activity, fragment, view model, network and transport modules, and injects the
 * application object.
 */
package product.clicklabs.jugnoo.dependecyInj;

import android.app.Application;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelModule;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;

@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, ActivityModule.class, FragmentModule.class,
    ViewModelModule.class, NetworkConfig.class, InjectTransport.class})
public interface AppComponent {
  void inject(MyApplication application);

  // The Application passed to setApplication is bound into the graph so modules can ask for it; it
  // has to be set before build().
  @Component.Builder
  interface Builder {
    @BindsInstance
    Builder setApplication(Application application);

    AppComponent build();
  }
}
