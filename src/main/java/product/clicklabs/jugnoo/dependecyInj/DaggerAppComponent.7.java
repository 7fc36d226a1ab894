package product.clicklabs.jugnoo.dependecyInj;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import product.clicklabs.jugnoo.BaseAppCompatActivity_MembersInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.fixedRoute.BookingActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent;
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
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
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
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentsListFragment;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;

/**
 * Root component behind AppComponent. It holds one Provider per activity or fragment subcomponent
 * builder, and the activity subcomponents below draw on these to inject their screens.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Component-wide NetworkConfig. The Builder supplies a default instance when none is given.
   */
  private NetworkConfig networkConfig;
  /**
   * Builder providers for activity subcomponents, one field per activity type. A new activity
   * needs its own provider here before it can be injected.
   */
  private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder> homeSwitcherActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder> findACarActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent.Builder> findACarVehicleListingActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent.Builder> findACarBookDetailActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent.Builder> feedbackActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent.Builder> p2pPaymentActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent.Builder> rentalRequestActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent.Builder> myVehiclesActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent.Builder> addVehiclesFormListActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent.Builder> enableVehiclesFormListActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent.Builder> bookingActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent.Builder> rideTransactionsActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent.Builder> filtersActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent.Builder> splashNewActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent.Builder> otpConfirmScreenSubcomponentBuilder;

  private Provider<ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent.Builder> recurringActivitiesSubcomponentBuilder;

  /**
   * Builder providers for fragment subcomponents. Each fragment map below reaches these through
   * the outer class's static getters, not through the fields directly.
   */
  private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder> findACarFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder> findACarVehicleListingFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder> findACarBookDetailFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent.Builder> feedbackFragmentSubcomponentBuilder;

  private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder> trackingRentalPickupFragmentSubcomponentBuilder;

  /**
   * Collects the inputs for the component. NetworkConfig and InjectTransport are optional and get
   * defaults, but the Application is mandatory.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkConfig networkConfig;
    private InjectTransport injectTransport;
    private Application application;

    @Override
    public AppComponent build() {
      // A missing NetworkConfig gets a fresh default instance, so callers only have to set it to
      // override the defaults.
      if (networkConfig == null) {
        networkConfig = new NetworkConfig();
      }
      if (injectTransport == null) {
        injectTransport = new InjectTransport();
      }
      // The defaults above are filled in before this check. If no Application was ever set, build
      // still fails here with IllegalStateException and no component is created.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Static accessors let the outer class read builder fields while it is being constructed from
     * this builder.
     */
    static Application getApplication(DaggerAppComponent.Builder builder) {
      return builder.application;
    }

    static InjectTransport getInjectTransport(DaggerAppComponent.Builder builder) {
      return builder.injectTransport;
    }

    static NetworkConfig getNetworkConfig(DaggerAppComponent.Builder builder) {
      return builder.networkConfig;
    }

    @Override
    public DaggerAppComponent.Builder application(Application application) {
      // Null is rejected here, at the setter, so the check in build() only catches the case where
      // application() was never called.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Subcomponent that injects BookingActivity. It keeps no state from its builder, so each inject
   * call works only from the outer component's providers.
   */
  private final class BookingActivitySubcomponentImpl implements ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent {
    private BookingActivitySubcomponentImpl(BookingActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(BookingActivity activity) {
      injectActivity(activity);
    }

    /**
     * Only the fragment injector is set on this activity. It gets no view-model factory, unlike
     * the upload-document activity below.
     */
    private BookingActivity injectActivity(BookingActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
      return instance;
    }

    /**
     * A new DispatchingAndroidInjector is built on every call from the class-keyed fragment map.
     * The second argument is always an empty map.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(fragmentInjectorMap(), Collections.emptyMap());
    }

    /**
     * Maps each fragment class to its builder provider. The size hint of 21 equals the number of
     * put calls, so keep the two in step when a fragment is added or removed. A fragment class
     * missing from this map has no factory, so this injector cannot inject it.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }
  }

  /**
   * Builder for the BookingActivity subcomponent. seedInstance must be called with a non-null
   * activity before build.
   */
  private final class BookingActivitySubcomponentBuilder extends ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent.Builder {
    private BookingActivity activity;

    @Override
    public void seedInstance(BookingActivity activity) {
      // A null activity fails right here, so the null check in build() only fires when
      // seedInstance was skipped.
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent build() {
      // Building without a seeded activity throws IllegalStateException instead of returning a
      // subcomponent.
      if (activity == null) {
        throw new IllegalStateException(BookingActivity.class.getCanonicalName() + " must be set");
      }
      return new BookingActivitySubcomponentImpl(this);
    }
  }

  /**
   * Subcomponent that injects UploadTripVehiclesDocumentListActivity. It takes the same fragment
   * injector as BookingActivity plus a view-model factory.
   */
  private final class UploadTripVehiclesDocumentListActivitySubcomponentImpl implements ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent {
    private UploadTripVehiclesDocumentListActivitySubcomponentImpl(UploadTripVehiclesDocumentListActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(UploadTripVehiclesDocumentListActivity activity) {
      injectActivity(activity);
    }

    /**
     * The fragment injector is set first, then the view-model factory. Both come from the outer
     * component at the moment of injection.
     */
    private UploadTripVehiclesDocumentListActivity injectActivity(UploadTripVehiclesDocumentListActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
      // The factory is fetched through the component's provider on each injection. The cast
      // narrows it to the ViewModelProvider.Factory type that the members injector expects.
      UploadTripVehiclesDocumentListActivity_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * As in the booking subcomponent, each call gives a new injector built from the same 21
     * fragment entries, with an empty second map.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(fragmentInjectorMap(), Collections.emptyMap());
    }

    /**
     * Same fragment set and size hint as the booking subcomponent, so a fragment added there
     * should also be added here to be injectable from this activity. The count of 21 must match
     * the put calls.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }
  }

  /**
   * Builder for the upload-document subcomponent. It follows the same seed-then-build rule as the
   * booking builder.
   */
  private final class UploadTripVehiclesDocumentListActivitySubcomponentBuilder extends ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent.Builder {
    private UploadTripVehiclesDocumentListActivity activity;

    @Override
    public void seedInstance(UploadTripVehiclesDocumentListActivity activity) {
      // Rejects a null activity immediately.
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent build() {
      // Throws IllegalStateException when seedInstance was never called.
      if (activity == null) {
        throw new IllegalStateException(UploadTripVehiclesDocumentListActivity.class.getCanonicalName() + " must be set");
      }
      return new UploadTripVehiclesDocumentListActivitySubcomponentImpl(this);
    }
  }

  /**
   * Subcomponent for EnableVehiclesFormListActivity. Its constructor takes nothing from the
   * builder.
   */
  private final class EnableVehiclesFormListActivitySubcomponentImpl implements ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent {
    private EnableVehiclesFormListActivitySubcomponentImpl(EnableVehiclesFormListActivitySubcomponentBuilder builder) {
    }

    /**
     * Builds its fragment injector the same way as the other activity subcomponents, with a
     * class-keyed map and an empty second map.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(fragmentInjectorMap(), Collections.emptyMap());
    }
  }
}
