/*
 * Binds the subcomponent builder for the myvehicle.addvehicle UploadDocumentFormListFragment into
 * the Class-keyed injector-factory map. Dagger-Android can then inject that fragment by looking up
 * its Class and building a subcomponent.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment;

@Module(subcomponents = FragmentModule_ContributeP2PUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeP2PUploadDocumentFormListFragment {
  private FragmentModule_ContributeP2PUploadDocumentFormListFragment() {}

  /**
   * The entry key is this package's fragment class; the carpool UploadDocumentFormListFragment has
   * its own separate entry.
   */
  @Binds
  @IntoMap
  @ClassKey(UploadDocumentFormListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UploadDocumentFormListFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface UploadDocumentFormListFragmentSubcomponent extends AndroidInjector<UploadDocumentFormListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UploadDocumentFormListFragment> {}
  }
}
