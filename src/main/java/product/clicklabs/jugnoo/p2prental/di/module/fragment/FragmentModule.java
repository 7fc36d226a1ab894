/*
 * Registers the fragments that receive dagger-android member injection. For each
 * @ContributesAndroidInjector method, Dagger creates a subcomponent for the returned fragment
 * class and binds its factory into the class-keyed injector map. These subcomponents hang off
 * whichever component includes this module, so they see that component's bindings plus the
 * fragment instance. A fragment gets its @Inject fields only when its injection request reaches a
 * host holding this map, and a fragment left out of the list has no factory, so that request
 * fails.
 */
package product.clicklabs.jugnoo.p2prental.di.module.fragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments.FiltersFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarVehicleListingFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.FindACarBookDetailFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingDetailFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.TrackingRentalPickupFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.YourBookingFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentsListFragment;

@Module
public abstract class FragmentModule {
  /**
   * AddVehicleDetailFormListFragment, AddVehiclesInformationFragment and
   * UploadDocumentFormListFragment exist in both the carpoolv2 and p2prental packages. The imports
   * name the carpoolv2 classes, and the p2prental ones below are written fully qualified, so each
   * set gets its own class keys.
   */
  @ContributesAndroidInjector
  abstract AddVehicleDetailFormListFragment contributeAddVehicleDetailFormListFragment();

  /**
   * Only the return type selects the fragment, so this method serves
   * AddVehiclesInformationFragment whatever its name says.
   */
  @ContributesAndroidInjector
  abstract AddVehiclesInformationFragment contributeAddVehiclesFormListFragment();

  @ContributesAndroidInjector
  abstract product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment contributeP2PAddVehicleDetailFormListFragment();

  @ContributesAndroidInjector
  abstract product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment contributeP2PAddVehiclesInformationFragment();

  @ContributesAndroidInjector
  abstract product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment contributeP2PUploadDocumentFormListFragment();

  /**
   * Serves YourBookingFragment; the method name plays no part in the binding.
   */
  @ContributesAndroidInjector
  abstract YourBookingFragment contributeBookingConfirmedFragment();

  @ContributesAndroidInjector
  abstract BookingDetailFragment contributeBookingDetailFragment();

  @ContributesAndroidInjector
  abstract BookingRideStatusFragment contributeBookingRideStatusFragment();

  @ContributesAndroidInjector
  abstract ConfirmRequestFragment contributeConfirmRequestFragment();

  @ContributesAndroidInjector
  abstract EnableVehicleFragment contributeEnableVehicleFragment();

  @ContributesAndroidInjector
  abstract FeedbackFragment contributeFeedbackFragmentFragment();

  @ContributesAndroidInjector
  abstract FiltersFragment contributeFiltersFragment();

  /**
   * FindACarBookDetailFragment and the booking-detail fragments above are separate classes, each
   * needing its own entry; listing a parent fragment does not cover the fragments it hosts.
   */
  @ContributesAndroidInjector
  abstract FindACarBookDetailFragment contributeFindACarBookDetailFragment();

  @ContributesAndroidInjector
  abstract FindACarVehicleListingFragment contributeFindAcarVehicleListingFragment();

  @ContributesAndroidInjector
  abstract FindACarFragment contributeMainFragment();

  @ContributesAndroidInjector
  abstract MyVehiclesFragment contributeMyVehiclesFragment();

  @ContributesAndroidInjector
  abstract UploadTripDocumentsListFragment contributePUploadTripDocumentsListFragment();

  @ContributesAndroidInjector
  abstract PaymentMethodsFragment contributePaymentMethodsFragment();

  /**
   * The binding is for RequestedRentalRequestFragment; renaming the method would leave it
   * unchanged, while changing the return type would move it.
   */
  @ContributesAndroidInjector
  abstract RequestedRentalRequestFragment contributePendingRequestFragment();

  @ContributesAndroidInjector
  abstract RentalHistoryFragment contributeRentalHistoryFragment();

  @ContributesAndroidInjector
  abstract RentalRequestFragment contributeRentalRequestFragment();

  @ContributesAndroidInjector
  abstract TrackingRentalPickupFragment contributeTrackingRentalPickupFragment();

  /**
   * This is the carpoolv2 UploadDocumentFormListFragment from the imports, distinct from the
   * p2prental one bound earlier under its own key.
   */
  @ContributesAndroidInjector
  abstract UploadDocumentFormListFragment contributeUploadDocumentFormListFragment();

  /**
   * Declaration order has no effect, so new fragments can go anywhere in the list, but listing the
   * same class twice yields a duplicate map key and the graph fails to build.
   */
  @ContributesAndroidInjector
  abstract UploadTripDocumentFragment contributeUploadTripDocumentFragment();
}
