package product.clicklabs.jugnoo.dependecyInj;
import android.app.Application;
import androidx.lifecycle.ViewModel;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import java.util.Map;

import javax.inject.Provider;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory_Factory;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesOnceViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesOnceViewModel_Factory;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesWeeklyViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesWeeklyViewModel_Factory;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.ReportIncidentViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.ReportIncidentViewModel_Factory;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeAddVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeBookingActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeEnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFeedbackActivityFormListActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFiltersActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarVehicleListing;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHistoryActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeSwitcherActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeMyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeOTPConfirmScreen;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeP2PPaymentActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeP2PRentalHomeActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeRentalRequestActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeRideTransactionsActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeSplashNewActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeToRecurringActivities;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeUploadTripVehiclesDocumentListActivity;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeAddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeAddVehiclesFormListFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingConfirmedFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingDetailFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingRideStatusFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeConfirmRequestFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeEnableVehicleFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFeedbackFragmentFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFiltersFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindACarBookDetailFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindAcarVehicleListingFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMainFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMyVehiclesFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePUploadTripDocumentsListFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePaymentMethodsFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePendingRequestFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeRentalHistoryFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeRentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeTrackingRentalPickupFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeUploadDocumentFormListFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeUploadTripDocumentFragment;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport_GetInstanceFactory;
import product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels.FeedbackViewModel;
import product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels.FeedbackViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels.FilterViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels.FilterViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarVehicleListingViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarVehicleListingViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel.EnableVehicleSharedViewModel;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel.EnableVehicleSharedViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels.MyVehiclesViewModel;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels.MyVehiclesViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels.RentalHistoryViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels.RentalHistoryViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.ConfirmedRequestViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.ConfirmedRequestViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.RequestedRentalViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.RequestedRentalViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels.RentalRequestViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels.RentalRequestViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig_GetRetrofitFactory;

/**
 * App-wide component that holds one provider per activity or fragment subcomponent builder and one
 * per view model. All of these fields are assigned in initialize, and each stays null until that
 * runs.
 */
public final class DaggerAppComponent implements AppComponent {

  private Provider<FragmentModule_ContributeBookingDetailFragment
          .BookingDetailFragmentSubcomponent.Builder>
      bookingDetailFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeBookingRideStatusFragment
          .BookingRideStatusFragmentSubcomponent.Builder>
      bookingRideStatusFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeMyVehiclesFragment
          .MyVehiclesFragmentSubcomponent.Builder>
      myVehiclesFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeAddVehiclesFormListFragment
          .AddVehiclesInformationFragmentSubcomponent.Builder>
      addVehiclesInformationFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeAddVehicleDetailFormListFragment
          .AddVehicleDetailFormListFragmentSubcomponent.Builder>
      addVehicleDetailFormListFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributePaymentMethodsFragment
          .PaymentMethodsFragmentSubcomponent.Builder>
      paymentMethodsFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeUploadDocumentFormListFragment
          .UploadDocumentFormListFragmentSubcomponent.Builder>
      uploadDocumentFormListFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeEnableVehicleFragment
          .EnableVehicleFragmentSubcomponent.Builder>
      enableVehicleFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeRentalRequestFragment
          .RentalRequestFragmentSubcomponent.Builder>
      rentalRequestFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributePendingRequestFragment
          .RequestedRentalRequestFragmentSubcomponent.Builder>
      requestedRentalRequestFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeConfirmRequestFragment
          .ConfirmRequestFragmentSubcomponent.Builder>
      confirmRequestFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributePUploadTripDocumentsListFragment
          .UploadTripDocumentsListFragmentSubcomponent.Builder>
      uploadTripDocumentsListFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeUploadTripDocumentFragment
          .UploadTripDocumentFragmentSubcomponent.Builder>
      uploadTripDocumentFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeRentalHistoryFragment
          .RentalHistoryFragmentSubcomponent.Builder>
      rentalHistoryFragmentSubcomponentBuilder;
  private Provider<FragmentModule_ContributeFiltersFragment
          .FiltersFragmentSubcomponent.Builder>
      filtersFragmentSubcomponentBuilder;
  /**
   * These three are assigned from DoubleCheck wrappers, so they hold single cached instances. The
   * other view-model fields hold plain factories.
   */
  private Provider<RecurringActivitiesWeeklyViewModel> recurringActivitiesWeeklyViewModelProvider;
  private Provider<RecurringActivitiesOnceViewModel> recurringActivitiesOnceViewModelProvider;
  private Provider<ReportIncidentViewModel> reportIncidentViewModelProvider;
  private Provider<Application> applicationProvider;
  /**
   * The concrete _Factory types are themselves Providers. That is why they can go into the
   * view-model map with only a cast.
   */
  private NetworkConfig_GetRetrofitFactory retrofitProvider;
  private FindACarViewModel_Factory findACarViewModelProvider;
  private FindACarVehicleListingViewModel_Factory FindACarVehicleListingViewModelProvider;
  private FindACarBookingDetailViewModel_Factory FindACarBookingDetailViewModelProvider;
  private RentalRequestViewModel_Factory rentalRequestViewModelProvider;
  private ConfirmedRequestViewModel_Factory confirmedRequestViewModelProvider;
  private RequestedRentalViewModel_Factory pendingRequestViewModelProvider;
  private NetworkConfig networkConfig;
  private MyVehiclesViewModel_Factory myVehiclesViewModelProvider;
  private Provider<ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Builder>
      homeActivitySubcomponentBuilder;
  private AddVehiclesFormListSharedViewModel_Factory addVehiclesFormListSharedViewModelProvider;
  private Provider<ActivityModule_ContributeHomeSwitcherActivity
          .HomeSwitcherActivitySubcomponent.Builder>
      homeSwitcherActivitySubcomponentBuilder;
  private EnableVehicleSharedViewModel_Factory enableVehicleSharedViewModelProvider;
  private Provider<ActivityModule_ContributeP2PRentalHomeActivity
          .FindACarActivitySubcomponent.Builder>
      findACarActivitySubcomponentBuilder;
  private FeedbackViewModel_Factory feedbackViewModelProvider;
  private Provider<ActivityModule_ContributeFindACarVehicleListing
          .FindACarVehicleListingSubcomponent.Builder>
      findACarVehicleListingSubcomponentBuilder;
  private UploadTripeVehiclesDocumentsSharedViewModel_Factory uploadTripeVehiclesDocumentsSharedViewModelProvider;
  private Provider<ActivityModule_ContributeFindACarBookDetailActivity
          .FindACarBookDetailActivitySubcomponent.Builder>
      findACarBookDetailActivitySubcomponentBuilder;
  private RentalHistoryViewModel_Factory rentalHistoryViewModelProvider;
  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity
          .FeedbackActivitySubcomponent.Builder>
      feedbackActivitySubcomponentBuilder;
  private FilterViewModel_Factory filterViewModelProvider;
  private Provider<ActivityModule_ContributeP2PPaymentActivity
          .P2PPaymentActivitySubcomponent.Builder>
      p2PPaymentActivitySubcomponentBuilder;
  /**
   * This is the map passed to ViewModelFactory, keyed by view-model class. It holds sixteen
   * entries, one for each view-model provider above.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;
  private Provider<ActivityModule_ContributeRentalRequestActivity
          .RentalRequestActivitySubcomponent.Builder>
      rentalRequestActivitySubcomponentBuilder;
  /**
   * It is assigned from a DoubleCheck wrapper, so it hands out a single ViewModelFactory for this
   * component.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;
  private Provider<ActivityModule_ContributeMyVehiclesActivity
          .MyVehiclesActivitySubcomponent.Builder>
      myVehiclesActivitySubcomponentBuilder;
  /**
   * Also wrapped in DoubleCheck, so it yields one InjectTransport per component.
   */
  private Provider<InjectTransport> getInstanceProvider;
  private Provider<ActivityModule_ContributeAddVehiclesFormListActivity
          .AddVehiclesFormListActivitySubcomponent.Builder>
      addVehiclesFormListActivitySubcomponentBuilder;
  private Provider<ActivityModule_ContributeEnableVehiclesFormListActivity
          .EnableVehiclesFormListActivitySubcomponent.Builder>
      enableVehiclesFormListActivitySubcomponentBuilder;
  private Provider<ActivityModule_ContributeUploadTripVehiclesDocumentListActivity
          .UploadTripVehiclesDocumentListActivitySubcomponent.Builder>
      uploadTripVehiclesDocumentListActivitySubcomponentBuilder;

  // Wires the subcomponent builder providers and the view-model providers.
  private void initialize(DaggerAppComponent.Builder builder) {
    // Each anonymous Provider returns a new subcomponent builder on every get(), so two injections
    // of the same activity or fragment never share builder state. No builder object exists until
    // get() is first called.
    this.homeActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeHomeActivity
            .HomeActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeHomeActivity
              .HomeActivitySubcomponent.Builder get() {
            return new HomeActivitySubcomponentBuilder();
          }
        };
    this.homeSwitcherActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeHomeSwitcherActivity
            .HomeSwitcherActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeHomeSwitcherActivity
              .HomeSwitcherActivitySubcomponent.Builder get() {
            return new HomeSwitcherActivitySubcomponentBuilder();
          }
        };
    // The P2PRentalHome module contributes the FindACarActivity subcomponent, and that is the
    // builder this provider returns.
    this.findACarActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeP2PRentalHomeActivity
            .FindACarActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeP2PRentalHomeActivity
              .FindACarActivitySubcomponent.Builder get() {
            return new FindACarActivitySubcomponentBuilder();
          }
        };
    this.findACarVehicleListingSubcomponentBuilder =
        new Provider<ActivityModule_ContributeFindACarVehicleListing
            .FindACarVehicleListingSubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFindACarVehicleListing
              .FindACarVehicleListingSubcomponent.Builder get() {
            return new FindACarVehicleListingSubcomponentBuilder();
          }
        };
    this.findACarBookDetailActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeFindACarBookDetailActivity
            .FindACarBookDetailActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFindACarBookDetailActivity
              .FindACarBookDetailActivitySubcomponent.Builder get() {
            return new FindACarBookDetailActivitySubcomponentBuilder();
          }
        };
    this.feedbackActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeFeedbackActivityFormListActivity
            .FeedbackActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFeedbackActivityFormListActivity
              .FeedbackActivitySubcomponent.Builder get() {
            return new FeedbackActivitySubcomponentBuilder();
          }
        };
    this.p2PPaymentActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeP2PPaymentActivity
            .P2PPaymentActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeP2PPaymentActivity
              .P2PPaymentActivitySubcomponent.Builder get() {
            return new P2PPaymentActivitySubcomponentBuilder();
          }
        };
    this.rentalRequestActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeRentalRequestActivity
            .RentalRequestActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeRentalRequestActivity
              .RentalRequestActivitySubcomponent.Builder get() {
            return new RentalRequestActivitySubcomponentBuilder();
          }
        };
    this.myVehiclesActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeMyVehiclesActivity
            .MyVehiclesActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeMyVehiclesActivity
              .MyVehiclesActivitySubcomponent.Builder get() {
            return new MyVehiclesActivitySubcomponentBuilder();
          }
        };
    this.addVehiclesFormListActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeAddVehiclesFormListActivity
            .AddVehiclesFormListActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeAddVehiclesFormListActivity
              .AddVehiclesFormListActivitySubcomponent.Builder get() {
            return new AddVehiclesFormListActivitySubcomponentBuilder();
          }
        };
    this.enableVehiclesFormListActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeEnableVehiclesFormListActivity
            .EnableVehiclesFormListActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeEnableVehiclesFormListActivity
              .EnableVehiclesFormListActivitySubcomponent.Builder get() {
            return new EnableVehiclesFormListActivitySubcomponentBuilder();
          }
        };
    this.uploadTripVehiclesDocumentListActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeUploadTripVehiclesDocumentListActivity
            .UploadTripVehiclesDocumentListActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeUploadTripVehiclesDocumentListActivity
              .UploadTripVehiclesDocumentListActivitySubcomponent.Builder get() {
            return new UploadTripVehiclesDocumentListActivitySubcomponentBuilder();
          }
        };
    this.bookingActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeBookingActivity
            .BookingActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeBookingActivity
              .BookingActivitySubcomponent.Builder get() {
            return new BookingActivitySubcomponentBuilder();
          }
        };
    this.historyActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeHistoryActivity
            .HistoryActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeHistoryActivity
              .HistoryActivitySubcomponent.Builder get() {
            return new HistoryActivitySubcomponentBuilder();
          }
        };
    this.rideTransactionsActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeRideTransactionsActivity
            .RideTransactionsActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeRideTransactionsActivity
              .RideTransactionsActivitySubcomponent.Builder get() {
            return new RideTransactionsActivitySubcomponentBuilder();
          }
        };
    this.filtersActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeFiltersActivity
            .FiltersActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFiltersActivity
              .FiltersActivitySubcomponent.Builder get() {
            return new FiltersActivitySubcomponentBuilder();
          }
        };
    this.splashNewActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeSplashNewActivity
            .SplashNewActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeSplashNewActivity
              .SplashNewActivitySubcomponent.Builder get() {
            return new SplashNewActivitySubcomponentBuilder();
          }
        };
    this.oTPConfirmScreenSubcomponentBuilder =
        new Provider<ActivityModule_ContributeOTPConfirmScreen
            .OTPConfirmScreenSubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeOTPConfirmScreen
              .OTPConfirmScreenSubcomponent.Builder get() {
            return new OTPConfirmScreenSubcomponentBuilder();
          }
        };
    this.recurringActivitiesSubcomponentBuilder =
        new Provider<ActivityModule_ContributeToRecurringActivities
            .RecurringActivitiesSubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeToRecurringActivities
              .RecurringActivitiesSubcomponent.Builder get() {
            return new RecurringActivitiesSubcomponentBuilder();
          }
        };
    // The field is named after the main fragment, but it provides the FindACarFragmentSubcomponent
    // builder from FragmentModule_ContributeMainFragment.
    this.mainFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeMainFragment
            .FindACarFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeMainFragment
              .FindACarFragmentSubcomponent.Builder get() {
            return new FindACarFragmentSubcomponentBuilder();
          }
        };
    this.findACarVehicleListingFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeFindAcarVehicleListingFragment
            .FindACarVehicleListingFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFindAcarVehicleListingFragment
              .FindACarVehicleListingFragmentSubcomponent.Builder get() {
            return new FindACarVehicleListingFragmentSubcomponentBuilder();
          }
        };
    this.findACarBookDetailFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeFindACarBookDetailFragment
            .FindACarBookDetailFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFindACarBookDetailFragment
              .FindACarBookDetailFragmentSubcomponent.Builder get() {
            return new FindACarBookDetailFragmentSubcomponentBuilder();
          }
        };
    this.feedbackFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeFeedbackFragmentFragment
            .FeedbackFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFeedbackFragmentFragment
              .FeedbackFragmentSubcomponent.Builder get() {
            return new FeedbackFragmentSubcomponentBuilder();
          }
        };
    this.trackingRentalPickupFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeTrackingRentalPickupFragment
            .TrackingRentalPickupFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeTrackingRentalPickupFragment
              .TrackingRentalPickupFragmentSubcomponent.Builder get() {
            return new TrackingRentalPickupFragmentSubcomponentBuilder();
          }
        };
    // The BookingConfirmed module contributes the YourBookingFragment subcomponent.
    this.yourBookingFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeBookingConfirmedFragment
            .YourBookingFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeBookingConfirmedFragment
              .YourBookingFragmentSubcomponent.Builder get() {
            return new YourBookingFragmentSubcomponentBuilder();
          }
        };
    this.bookingDetailFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeBookingDetailFragment
            .BookingDetailFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeBookingDetailFragment
              .BookingDetailFragmentSubcomponent.Builder get() {
            return new BookingDetailFragmentSubcomponentBuilder();
          }
        };
    this.bookingRideStatusFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeBookingRideStatusFragment
            .BookingRideStatusFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeBookingRideStatusFragment
              .BookingRideStatusFragmentSubcomponent.Builder get() {
            return new BookingRideStatusFragmentSubcomponentBuilder();
          }
        };
    this.myVehiclesFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeMyVehiclesFragment
            .MyVehiclesFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeMyVehiclesFragment
              .MyVehiclesFragmentSubcomponent.Builder get() {
            return new MyVehiclesFragmentSubcomponentBuilder();
          }
        };
    this.addVehiclesInformationFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeAddVehiclesFormListFragment
            .AddVehiclesInformationFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeAddVehiclesFormListFragment
              .AddVehiclesInformationFragmentSubcomponent.Builder get() {
            return new AddVehiclesInformationFragmentSubcomponentBuilder();
          }
        };
    this.addVehicleDetailFormListFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeAddVehicleDetailFormListFragment
            .AddVehicleDetailFormListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeAddVehicleDetailFormListFragment
              .AddVehicleDetailFormListFragmentSubcomponent.Builder get() {
            return new AddVehicleDetailFormListFragmentSubcomponentBuilder();
          }
        };
    this.paymentMethodsFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributePaymentMethodsFragment
            .PaymentMethodsFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributePaymentMethodsFragment
              .PaymentMethodsFragmentSubcomponent.Builder get() {
            return new PaymentMethodsFragmentSubcomponentBuilder();
          }
        };
    this.uploadDocumentFormListFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeUploadDocumentFormListFragment
            .UploadDocumentFormListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeUploadDocumentFormListFragment
              .UploadDocumentFormListFragmentSubcomponent.Builder get() {
            return new UploadDocumentFormListFragmentSubcomponentBuilder();
          }
        };
    this.enableVehicleFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeEnableVehicleFragment
            .EnableVehicleFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeEnableVehicleFragment
              .EnableVehicleFragmentSubcomponent.Builder get() {
            return new EnableVehicleFragmentSubcomponentBuilder();
          }
        };
    this.rentalRequestFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeRentalRequestFragment
            .RentalRequestFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeRentalRequestFragment
              .RentalRequestFragmentSubcomponent.Builder get() {
            return new RentalRequestFragmentSubcomponentBuilder();
          }
        };
    // The PendingRequest module contributes the RequestedRentalRequestFragment subcomponent. Its
    // view model in the map is RequestedRentalViewModel, stored under
    // pendingRequestViewModelProvider.
    this.requestedRentalRequestFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributePendingRequestFragment
            .RequestedRentalRequestFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributePendingRequestFragment
              .RequestedRentalRequestFragmentSubcomponent.Builder get() {
            return new RequestedRentalRequestFragmentSubcomponentBuilder();
          }
        };
    this.confirmRequestFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeConfirmRequestFragment
            .ConfirmRequestFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeConfirmRequestFragment
              .ConfirmRequestFragmentSubcomponent.Builder get() {
            return new ConfirmRequestFragmentSubcomponentBuilder();
          }
        };
    this.uploadTripDocumentsListFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributePUploadTripDocumentsListFragment
            .UploadTripDocumentsListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributePUploadTripDocumentsListFragment
              .UploadTripDocumentsListFragmentSubcomponent.Builder get() {
            return new UploadTripDocumentsListFragmentSubcomponentBuilder();
          }
        };
    this.uploadTripDocumentFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeUploadTripDocumentFragment
            .UploadTripDocumentFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeUploadTripDocumentFragment
              .UploadTripDocumentFragmentSubcomponent.Builder get() {
            return new UploadTripDocumentFragmentSubcomponentBuilder();
          }
        };
    this.rentalHistoryFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeRentalHistoryFragment
            .RentalHistoryFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeRentalHistoryFragment
              .RentalHistoryFragmentSubcomponent.Builder get() {
            return new RentalHistoryFragmentSubcomponentBuilder();
          }
        };
    this.filtersFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeFiltersFragment
            .FiltersFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFiltersFragment
              .FiltersFragmentSubcomponent.Builder get() {
            return new FiltersFragmentSubcomponentBuilder();
          }
        };
    // The retrofit factory below reads the network config from the builder again rather than from
    // this field.
    this.networkConfig = DaggerAppComponent.Builder.getNetworkConfig(builder);
    // DoubleCheck builds the view model on the first get() and returns that same instance
    // afterwards. The weekly, once and report-incident view models are therefore shared by every
    // screen that obtains them through ViewModelFactory. The view-model factories further down are
    // used unwrapped and get no such caching here.
    this.recurringActivitiesWeeklyViewModelProvider =
        DoubleCheck.provider(RecurringActivitiesWeeklyViewModel_Factory.create());
    this.recurringActivitiesOnceViewModelProvider =
        DoubleCheck.provider(RecurringActivitiesOnceViewModel_Factory.create());
    this.reportIncidentViewModelProvider =
        DoubleCheck.provider(ReportIncidentViewModel_Factory.create());
    // Dagger's InstanceFactory.create rejects a null instance, so the Builder must hold an
    // Application by the time initialize runs. Every get() returns that same Application object.
    this.applicationProvider =
        InstanceFactory.create(DaggerAppComponent.Builder.getApplication(builder));
    // This chained assignment makes the local factory and retrofitProvider the same object, so
    // FindACarViewModel and the other view models receive one shared Retrofit provider. It must
    // run before the view-model factories below, which take the provider when they are created;
    // placed after them, they would capture null.
    NetworkConfig_GetRetrofitFactory factory = this.retrofitProvider =
        NetworkConfig_GetRetrofitFactory.create(DaggerAppComponent.Builder.getNetworkConfig(builder));
    // Each view-model factory from here down takes applicationProvider and retrofitProvider, so
    // both must be assigned before this line.
    this.findACarViewModelProvider = FindACarViewModel_Factory
            .create(applicationProvider, factory);
    this.FindACarVehicleListingViewModelProvider = FindACarVehicleListingViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.FindACarBookingDetailViewModelProvider = FindACarBookingDetailViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.rentalRequestViewModelProvider = RentalRequestViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.confirmedRequestViewModelProvider = ConfirmedRequestViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    // This field is named for pending requests but holds the RequestedRentalViewModel factory. The
    // map key below uses RequestedRentalViewModel.class.
    this.pendingRequestViewModelProvider = RequestedRentalViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.myVehiclesViewModelProvider = MyVehiclesViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.addVehiclesFormListSharedViewModelProvider = AddVehiclesFormListSharedViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.enableVehicleSharedViewModelProvider = EnableVehicleSharedViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.feedbackViewModelProvider = FeedbackViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.uploadTripeVehiclesDocumentsSharedViewModelProvider =
        UploadTripeVehiclesDocumentsSharedViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    this.rentalHistoryViewModelProvider = RentalHistoryViewModel_Factory
            .create(applicationProvider, retrofitProvider);
    // FilterViewModel is the only view model here built from the Application alone, without the
    // Retrofit provider.
    this.filterViewModelProvider = FilterViewModel_Factory.create(applicationProvider);
    // The view-model map is built only after every provider field above has been assigned, because
    // each put stores the Provider object the field holds at that moment; moving this block
    // earlier would put nulls into the map. builder(16) is sized for exactly the sixteen put calls
    // that follow, so raise it when an entry is added. The raw (Provider) casts are needed because
    // each field is a Provider of one concrete view model while the map's values are
    // Provider<ViewModel>, and Java generics do not convert one into the other. The result is
    // wrapped in DoubleCheck, so every caller of viewModelFactoryProvider shares one
    // ViewModelFactory per component.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(
            ViewModelFactory_Factory.create(
                mapOfClassOfAndProviderOfViewModelProvider =
                    MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(16)
                        .put(RecurringActivitiesWeeklyViewModel.class, (Provider) recurringActivitiesWeeklyViewModelProvider)
                        .put(RecurringActivitiesOnceViewModel.class, (Provider) recurringActivitiesOnceViewModelProvider)
                        .put(ReportIncidentViewModel.class, (Provider) reportIncidentViewModelProvider)
                        .put(FindACarViewModel.class, (Provider) findACarViewModelProvider)
                        .put(FindACarVehicleListingViewModel.class, (Provider) FindACarVehicleListingViewModelProvider)
                        .put(FindACarBookingDetailViewModel.class, (Provider) FindACarBookingDetailViewModelProvider)
                        .put(RentalRequestViewModel.class, (Provider) rentalRequestViewModelProvider)
                        .put(ConfirmedRequestViewModel.class, (Provider) confirmedRequestViewModelProvider)
                        .put(RequestedRentalViewModel.class, (Provider) pendingRequestViewModelProvider)
                        .put(MyVehiclesViewModel.class, (Provider) myVehiclesViewModelProvider)
                        .put(AddVehiclesFormListSharedViewModel.class, (Provider) addVehiclesFormListSharedViewModelProvider)
                        .put(EnableVehicleSharedViewModel.class, (Provider) enableVehicleSharedViewModelProvider)
                        .put(FeedbackViewModel.class, (Provider) feedbackViewModelProvider)
                        .put(UploadTripeVehiclesDocumentsSharedViewModel.class, (Provider) uploadTripeVehiclesDocumentsSharedViewModelProvider)
                        .put(RentalHistoryViewModel.class, (Provider) rentalHistoryViewModelProvider)
                        .put(FilterViewModel.class, (Provider) filterViewModelProvider)
                        .build()));
    // InjectTransport is created from the builder's value on the first get() and cached for the
    // life of this component. Nothing else in initialize depends on it, so it can stay last.
    this.getInstanceProvider =
        DoubleCheck.provider(
            InjectTransport_GetInstanceFactory.create(DaggerAppComponent.Builder.getInjectTransport(builder)));
  }
}
