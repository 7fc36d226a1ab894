/*
 * Binds the injector for UploadTripVehiclesDocumentListActivity into the class-keyed
 * injector-factory map. When that activity asks for injection, the dispatching injector finds this
 * subcomponent builder by the activity's exact class, seeds it with the instance and builds it.
 * The subcomponent lists no modules, so it injects the activity from the parent component's
 * bindings.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity;

@Module(subcomponents = ActivityModule_ContributeUploadTripVehiclesDocumentListActivity.UploadTripVehiclesDocumentListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeUploadTripVehiclesDocumentListActivity {
  private ActivityModule_ContributeUploadTripVehiclesDocumentListActivity() {}

  @Binds
  @IntoMap
  @ClassKey(UploadTripVehiclesDocumentListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UploadTripVehiclesDocumentListActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface UploadTripVehiclesDocumentListActivitySubcomponent extends AndroidInjector<UploadTripVehiclesDocumentListActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UploadTripVehiclesDocumentListActivity> {}
  }
}
