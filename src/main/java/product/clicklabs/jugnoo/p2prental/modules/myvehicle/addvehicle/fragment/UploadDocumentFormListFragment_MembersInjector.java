/*
 * Writes the given factory into the fragment's viewModelFactory field with a plain assignment,
 * which requires the field to be package-visible.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class UploadDocumentFormListFragment_MembersInjector {
  public static void injectViewModelFactory(UploadDocumentFormListFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
