/*
 * Registers the activities that receive dagger-android member injection. For each abstract method
 * marked @ContributesAndroidInjector, Dagger creates a subcomponent for the method's return type
 * and binds that subcomponent's factory into the class-keyed injector map. Nothing here takes
 * effect unless a component includes this module. An activity missing from the list has no factory
 * bound, so its injection request fails.
 */
package product.clicklabs.jugnoo.p2prental.di.module.activity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.OTPConfirmScreen;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.RecurringActivities;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.fixedRoute.BookingActivity;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites.FiltersActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity;

@Module
public abstract class ActivityModule {
  /**
   * These methods have no body and take no parameters; Dagger reads only the declared return type,
   * so the declaration alone is the whole entry.
   */
  @ContributesAndroidInjector
  abstract AddVehiclesFormListActivity contributeAddVehiclesFormListActivity();

  /**
   * Written fully qualified because the import already names the carpoolv2
   * AddVehiclesFormListActivity; the two are separate classes and so get separate class keys.
   */
  @ContributesAndroidInjector
  abstract product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity contributeP2PAddVehiclesFormListActivity();

  @ContributesAndroidInjector
  abstract BookingActivity contributeBookingActivity();

  @ContributesAndroidInjector
  abstract EnableVehiclesFormListActivity contributeEnableVehiclesFormListActivity();

  /**
   * Binds FeedbackActivity; the FormList wording in the method name has no effect on which class
   * is served.
   */
  @ContributesAndroidInjector
  abstract FeedbackActivity contributeFeedbackActivityFormListActivity();

  @ContributesAndroidInjector
  abstract FiltersActivity contributeFiltersActivity();

  @ContributesAndroidInjector
  abstract FindACarBookDetailActivity contributeFindACarBookDetailActivity();

  @ContributesAndroidInjector
  abstract FindACarVehicleListing contributeFindACarVehicleListing();

  @ContributesAndroidInjector
  abstract HistoryActivity contributeHistoryActivity();

  @ContributesAndroidInjector
  abstract HomeActivity contributeHomeActivity();

  @ContributesAndroidInjector
  abstract HomeSwitcherActivity contributeHomeSwitcherActivity();

  @ContributesAndroidInjector
  abstract MyVehiclesActivity contributeMyVehiclesActivity();

  @ContributesAndroidInjector
  abstract OTPConfirmScreen contributeOTPConfirmScreen();

  @ContributesAndroidInjector
  abstract P2PPaymentActivity contributeP2PPaymentActivity();

  /**
   * The injector goes to FindACarActivity, the return type, and not to any class the method name
   * suggests.
   */
  @ContributesAndroidInjector
  abstract FindACarActivity contributeP2PRentalHomeActivity();

  @ContributesAndroidInjector
  abstract RentalRequestActivity contributeRentalRequestActivity();

  @ContributesAndroidInjector
  abstract RideTransactionsActivity contributeRideTransactionsActivity();

  @ContributesAndroidInjector
  abstract SplashNewActivity contributeSplashNewActivity();

  @ContributesAndroidInjector
  abstract RecurringActivities contributeToRecurringActivities();

  /**
   * Listing the same class twice would put two map entries under one key, and the graph build
   * would fail.
   */
  @ContributesAndroidInjector
  abstract UploadTripVehiclesDocumentListActivity contributeUploadTripVehiclesDocumentListActivity();
}
