package product.clicklabs.jugnoo.dependecyInj;

import android.app.Activity;
import android.app.Application;
import androidx.lifecycle.ViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;
import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.OTPConfirmScreen;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.RecurringActivities;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesOnceViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesWeeklyViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.ReportIncidentViewModel;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel_Factory;
import product.clicklabs.jugnoo.fixedRoute.BookingActivity;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHistoryActivity$HistoryActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeAddVehicleDetailFormListFragment$AddVehicleDetailFormListFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeAddVehiclesFormListFragment$AddVehiclesInformationFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingConfirmedFragment$YourBookingFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingDetailFragment$BookingDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeConfirmRequestFragment$ConfirmRequestFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeEnableVehicleFragment$EnableVehicleFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFiltersFragment$FiltersFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMyVehiclesFragment$MyVehiclesFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePUploadTripDocumentsListFragment$UploadTripDocumentsListFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePaymentMethodsFragment$PaymentMethodsFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePendingRequestFragment$RequestedRentalRequestFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeRentalHistoryFragment$RentalHistoryFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeRentalRequestFragment$RentalRequestFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeUploadDocumentFormListFragment$UploadDocumentFormListFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeUploadTripDocumentFragment$UploadTripDocumentFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;
import product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels.FeedbackViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites.FiltersActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels.FilterViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarVehicleListingViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel.EnableVehicleSharedViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels.MyVehiclesViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels.RentalHistoryViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.ConfirmedRequestViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.RequestedRentalViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels.RentalRequestViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig_GetRetrofitFactory;

/**
 * Root injection component for the app. It holds one provider per activity or fragment
 * subcomponent builder, plus the providers and factories for the ViewModels. The only way to get
 * an instance is through Builder.build, so every field is set up from one validated builder.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Fragment subcomponent builders. None of these are keys in the activity map below, so
   * activityInjector never dispatches to them.
   */
  private Provider<FragmentModule_ContributeBookingDetailFragment$BookingDetailFragmentSubcomponent.Builder> bookingDetailFragmentBuilder;

  private Provider<FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent.Builder> bookingRideStatusFragmentBuilder;

  private Provider<FragmentModule_ContributeMyVehiclesFragment$MyVehiclesFragmentSubcomponent.Builder> myVehiclesFragmentBuilder;

  private Provider<FragmentModule_ContributeAddVehiclesFormListFragment$AddVehiclesInformationFragmentSubcomponent.Builder> addVehiclesInformationFragmentBuilder;

  private Provider<FragmentModule_ContributeAddVehicleDetailFormListFragment$AddVehicleDetailFormListFragmentSubcomponent.Builder> addVehicleDetailFormListFragmentBuilder;

  private Provider<FragmentModule_ContributePaymentMethodsFragment$PaymentMethodsFragmentSubcomponent.Builder> paymentMethodsFragmentBuilder;

  private Provider<FragmentModule_ContributeUploadDocumentFormListFragment$UploadDocumentFormListFragmentSubcomponent.Builder> uploadDocumentFormListFragmentBuilder;

  private Provider<FragmentModule_ContributeEnableVehicleFragment$EnableVehicleFragmentSubcomponent.Builder> enableVehicleFragmentBuilder;

  private Provider<FragmentModule_ContributeRentalRequestFragment$RentalRequestFragmentSubcomponent.Builder> rentalRequestFragmentBuilder;

  private Provider<FragmentModule_ContributePendingRequestFragment$RequestedRentalRequestFragmentSubcomponent.Builder> requestedRentalRequestFragmentBuilder;

  private Provider<FragmentModule_ContributeConfirmRequestFragment$ConfirmRequestFragmentSubcomponent.Builder> confirmRequestFragmentBuilder;

  private Provider<FragmentModule_ContributePUploadTripDocumentsListFragment$UploadTripDocumentsListFragmentSubcomponent.Builder> uploadTripDocumentsListFragmentBuilder;

  private Provider<FragmentModule_ContributeUploadTripDocumentFragment$UploadTripDocumentFragmentSubcomponent.Builder> uploadTripDocumentFragmentBuilder;

  private Provider<FragmentModule_ContributeRentalHistoryFragment$RentalHistoryFragmentSubcomponent.Builder> rentalHistoryFragmentBuilder;

  private Provider<FragmentModule_ContributeFiltersFragment$FiltersFragmentSubcomponent.Builder> filtersFragmentBuilder;

  /**
   * ViewModel providers held by their plain Provider type. The factory fields further down are
   * held by their concrete factory class instead.
   */
  private Provider<RecurringActivitiesWeeklyViewModel> recurringActivitiesWeeklyViewModel;

  private Provider<RecurringActivitiesOnceViewModel> recurringActivitiesOnceViewModel;

  private Provider<ReportIncidentViewModel> reportIncidentViewModel;

  /**
   * Wraps the Application that Builder.build requires. It can never come from a builder where
   * application was left null.
   */
  private Provider<Application> application;

  private NetworkConfig_GetRetrofitFactory getRetrofitProvider;

  private FindACarViewModel_Factory findACarViewModelProvider;

  private FindACarVehicleListingViewModel_Factory findACarVehicleListingViewModelProvider;

  private FindACarBookingDetailViewModel_Factory findACarBookingDetailViewModelProvider;

  private RentalRequestViewModel_Factory rentalRequestViewModelProvider;

  private ConfirmedRequestViewModel_Factory confirmedRequestViewModelProvider;

  private RequestedRentalViewModel_Factory requestedRentalViewModelProvider;

  /**
   * Held as the instance itself rather than behind a Provider. Builder.build creates a new one
   * when none was set.
   */
  private NetworkConfig networkConfig;

  private MyVehiclesViewModel_Factory myVehiclesViewModelProvider;

  private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilder;

  private AddVehiclesFormListSharedViewModel_Factory addVehiclesFormListSharedViewModelProvider;

  private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder> homeSwitcherActivitySubcomponentBuilder;

  private EnableVehicleSharedViewModel_Factory enableVehicleSharedViewModelProvider;

  private Provider<ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder> findACarActivitySubcomponentBuilder;

  private FeedbackViewModel_Factory feedbackViewModelProvider;

  private Provider<ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent.Builder> findACarVehicleListingActivitySubcomponentBuilder;

  private UploadTripeVehiclesDocumentsSharedViewModel_Factory uploadTripeVehiclesDocumentsSharedViewModelProvider;

  private Provider<ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent.Builder> findACarBookDetailActivitySubcomponentBuilder;

  private RentalHistoryViewModel_Factory rentalHistoryViewModelProvider;

  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent.Builder> feedbackActivitySubcomponentBuilder;

  private FilterViewModel_Factory filterViewModelProvider;

  private Provider<ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent.Builder> p2pPaymentActivitySubcomponentBuilder;

  /**
   * Maps each ViewModel class to the provider that creates it. A ViewModel class that is not a key
   * here has no provider in this map.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> getMapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent.Builder> rentalRequestActivitySubcomponentBuilder;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent.Builder> myVehiclesActivitySubcomponentBuilder;

  private Provider<InjectTransport> injectTransportProvider;

  private Provider<ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent.Builder> addVehiclesFormListActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent.Builder> enableVehiclesFormListActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent.Builder> uploadTripVehiclesDocumentListActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent.Builder> bookingActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeHistoryActivity$HistoryActivitySubcomponent.Builder> historyActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent.Builder> rideTransactionsActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent.Builder> filtersActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent.Builder> splashNewActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent.Builder> oTPConfirmScreenSubcomponentBuilder;

  private Provider<ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent.Builder> recurringActivitiesSubcomponentBuilder;

  private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder> findACarFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder> findACarVehicleListingFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder>
      findACarBookDetailFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent.Builder> feedbackFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder>
      trackingRentalPickupFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeBookingConfirmedFragment$YourBookingFragmentSubcomponent.Builder>
      yourBookingFragmentSubcomponentBuilder;

  /**
   * Private, so construction only happens through Builder.build, after its defaults and null check
   * have run. All field setup is left to initialize.
   */
  private DaggerAppComponent(DaggerAppComponent.Builder builder) {
    initialize(builder);
  }

  /**
   * Builds a new injector and a new map on every call, reading the builder fields as they are at
   * that moment; nothing is cached between calls. The second argument passed here is always an
   * empty map.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.a(
        activityInjectorFactories(), Collections.emptyMap());
  }

  /**
   * Lookup table from activity class to the provider of its subcomponent builder. Activities are
   * matched by their class key. An activity whose class is not listed here has no entry for the
   * injector to use.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorFactories() {
    // The 19 passed to newMapBuilder equals the number of put calls below. When an activity is
    // added or removed, change this count together with the entries so the two stay equal. Each
    // key should appear only once: a second put for the same class leaves two bindings for one
    // activity.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(19)
        .put(HomeActivity.class, homeActivitySubcomponentBuilder)
        .put(HomeSwitcherActivity.class, homeSwitcherActivitySubcomponentBuilder)
        .put(FindACarActivity.class, findACarActivitySubcomponentBuilder)
        .put(FindACarVehicleListing.class, findACarVehicleListingActivitySubcomponentBuilder)
        .put(FindACarBookDetailActivity.class, findACarBookDetailActivitySubcomponentBuilder)
        .put(FeedbackActivity.class, feedbackActivitySubcomponentBuilder)
        .put(P2PPaymentActivity.class, p2pPaymentActivitySubcomponentBuilder)
        .put(RentalRequestActivity.class, rentalRequestActivitySubcomponentBuilder)
        .put(MyVehiclesActivity.class, myVehiclesActivitySubcomponentBuilder)
        .put(AddVehiclesFormListActivity.class, addVehiclesFormListActivitySubcomponentBuilder)
        .put(EnableVehiclesFormListActivity.class, enableVehiclesFormListActivitySubcomponentBuilder)
        .put(UploadTripVehiclesDocumentListActivity.class, uploadTripVehiclesDocumentListActivitySubcomponentBuilder)
        .put(BookingActivity.class, bookingActivitySubcomponentBuilder)
        .put(HistoryActivity.class, historyActivitySubcomponentBuilder)
        .put(RideTransactionsActivity.class, rideTransactionsActivitySubcomponentBuilder)
        .put(FiltersActivity.class, filtersActivitySubcomponentBuilder)
        .put(SplashNewActivity.class, splashNewActivitySubcomponentBuilder)
        .put(OTPConfirmScreen.class, oTPConfirmScreenSubcomponentBuilder)
        .put(RecurringActivities.class, recurringActivitiesSubcomponentBuilder)
        .build();
  }

  /**
   * Collects the inputs for the component. Only application has a setter in this class;
   * networkConfig and injectTransport get defaults in build when they are still null.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkConfig networkConfig;

    private InjectTransport injectTransport;

    private Application application;

    /**
     * Order matters only in that the defaults are filled before the component is constructed. The
     * constructor then sees non-null networkConfig and injectTransport on every successful build.
     */
    @Override
    public AppComponent build() {
      // No NetworkConfig was supplied, so a new default instance is used. Each build with no
      // config creates its own instance.
      if (networkConfig == null) {
        this.networkConfig = new NetworkConfig();
      }
      // Same defaulting as networkConfig. Each component built without a transport gets a separate
      // new InjectTransport.
      if (injectTransport == null) {
        this.injectTransport = new InjectTransport();
      }
      // Application has no default and is the one input that is required. Calling build without
      // setApplication fails here with IllegalStateException, and the message names the class, for
      // example "android.app.Application must be set".
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Returns this builder so calls can be chained. Calling it again replaces the earlier value.
     */
    @Override
    public DaggerAppComponent.Builder setApplication(Application application) {
      // A null argument is rejected right away by checkNotNull rather than later in build. The
      // builder keeps its previous value in that case.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
