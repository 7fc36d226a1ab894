/*
 * Lets an injector set the ViewModel factory on UploadTripDocumentFragment by writing its
 * mViewModelFactory field directly.
 */
package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class UploadTripDocumentFragment_MembersInjector {
  public static void injectViewModelFactory(UploadTripDocumentFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }
}
