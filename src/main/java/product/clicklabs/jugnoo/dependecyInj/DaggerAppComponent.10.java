package product.clicklabs.jugnoo.dependecyInj;
import android.app.Application;

import androidx.fragment.app.Fragment;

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
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;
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
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;

/**
 * This is the application-level component. It holds one provider of subcomponent builders per
 * activity or fragment contributed through ActivityModule and FragmentModule. Each activity
 * subcomponent below wires a fragment injector into its activity, and that activity must extend
 * the base activity whose members injector is called.
 */
public final class DaggerAppComponent implements AppComponent {
  private NetworkConfig networkConfig;

  /**
   * There is one builder provider per contributed activity. Each provider yields the builder for
   * that activity's subcomponent.
   */
  private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder>
      homeActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder>
      homeSwitcherActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder>
      findACarActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent.Builder>
      findACarVehicleListingSubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent.Builder>
      findACarBookDetailActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent.Builder>
      feedbackActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent.Builder>
      p2PPaymentActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent.Builder>
      rentalRequestActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent.Builder>
      myVehiclesActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent.Builder>
      addVehiclesFormListActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent.Builder>
      enableVehiclesFormListActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent.Builder>
      bookingActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent.Builder>
      rideTransactionsActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent.Builder>
      filtersActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent.Builder>
      splashNewActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent.Builder>
      otpConfirmScreenSubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent.Builder>
      recurringActivitiesSubcomponentBuilderProvider;

  /**
   * These providers cover the fragments contributed through FragmentModule, as opposed to the
   * activities above.
   */
  private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder>
      findACarFragmentSubcomponentBuilderProvider;

  private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder>
      findACarVehicleListingFragmentSubcomponentBuilderProvider;

  private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder>
      findACarBookDetailFragmentSubcomponentBuilderProvider;

  private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder>
      trackingRentalPickupFragmentSubcomponentBuilderProvider;

  /**
   * This builder collects the inputs for the component. Only the application is mandatory; the
   * other two fields have defaults.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkConfig networkConfig;
    private InjectTransport injectTransport;
    private Application application;

    @Override
    public DaggerAppComponent.Builder setApplication(Application applicationBind) {
      // A null application fails at once with a NullPointerException from Preconditions, not later
      // at build(). This keeps the "must be set" check in build() limited to the case where the
      // setter was never called.
      this.application = Preconditions.checkNotNull(applicationBind);
      return this;
    }

    @Override
    public AppComponent build() {
      // NetworkConfig and InjectTransport fall back to fresh default instances when not set.
      // Because of this, a component built with only setApplication still has non-null values for
      // both.
      if (networkConfig == null) {
        networkConfig = new NetworkConfig();
      }
      if (injectTransport == null) {
        injectTransport = new InjectTransport();
      }
      // Application has no default, so build() fails with IllegalStateException if setApplication
      // was never called. The message carries the canonical class name of Application.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * These accessors read the builder's private fields. The values for network config and
     * transport are non-null only after build() has filled in their defaults.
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
  }

  /**
   * This builder creates the feedback activity's subcomponent from one seeded, non-null
   * FeedbackActivity.
   */
  private final class FeedbackActivitySubcomponentBuilder
      extends ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent
          .Builder {
    private FeedbackActivity feedbackActivity;

    @Override
    public void seedInstance(FeedbackActivity instance) {
      // A null activity is rejected here with a NullPointerException. A seeded value is therefore
      // never null.
      this.feedbackActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent
        build() {
      // build() may not run before seedInstance. Without a seeded activity it throws
      // IllegalStateException naming the activity class.
      if (feedbackActivity == null) {
        throw new IllegalStateException(FeedbackActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedbackActivitySubcomponentImpl(this);
    }
  }

  /**
   * This subcomponent injects FeedbackActivity and gives it the same 21-entry fragment map as the
   * other activities.
   */
  private final class FeedbackActivitySubcomponentImpl
      implements
          ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent {

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // The capacity of 21 matches the exact number of put calls below. Keep the two in step when
      // a fragment is added or removed. The same 21 fragment classes are listed in each activity
      // subcomponent, so a fragment added in one place must be added to the others too. Each key
      // should appear only once.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(
              FindACarFragment.class,
              DaggerAppComponent.getFindACarFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FeedbackFragment.class,
              DaggerAppComponent.getFeedbackFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class,
              DaggerAppComponent.getYourBookingFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class,
              DaggerAppComponent.getBookingDetailFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              MyVehiclesFragment.class,
              DaggerAppComponent.getMyVehiclesFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class,
              DaggerAppComponent.getPaymentMethodsFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class,
              DaggerAppComponent.getEnableVehicleFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class,
              DaggerAppComponent.getRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class,
              DaggerAppComponent.getConfirmRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class,
              DaggerAppComponent.getRentalHistoryFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentInjectorProvider(DaggerAppComponent.this))
          .build();
    }

    private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      // The activity receives a dispatching injector built from the fragment map of this
      // subcomponent. Fragments attached to it later are injected through this injector.
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjector());
      return instance;
    }

    @Override
    public void inject(FeedbackActivity activity) {
      injectFeedbackActivity(activity);
    }
  }

  /**
   * This builder creates the listing subcomponent from one seeded, non-null
   * FindACarVehicleListing.
   */
  private final class FindACarVehicleListingSubcomponentBuilder
      extends ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent
          .Builder {
    private FindACarVehicleListing findACarVehicleListing;

    @Override
    public void seedInstance(FindACarVehicleListing instance) {
      this.findACarVehicleListing = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent
        build() {
      // build() without a prior seedInstance throws IllegalStateException naming
      // FindACarVehicleListing.
      if (findACarVehicleListing == null) {
        throw new IllegalStateException(
            FindACarVehicleListing.class.getCanonicalName() + " must be set");
      }
      return new FindACarVehicleListingSubcomponentImpl(this);
    }
  }

  /**
   * This subcomponent injects FindACarVehicleListing. It holds no state of its own.
   */
  private final class FindACarVehicleListingSubcomponentImpl
      implements
          ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent {

    /**
     * The builder is accepted but nothing from it is kept. The seeded activity is not stored here.
     * inject always works on the instance passed to it.
     */
    private FindACarVehicleListingSubcomponentImpl(FindACarVehicleListingSubcomponentBuilder builder) {}

    /**
     * This builds a new fragment map and a new dispatching injector on every call. inject calls it
     * once per activity instance, so each injected activity gets its own injector. No injector is
     * shared or cached between activities.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjector() {
      // The first map holds one injector factory provider per supported fragment class. The second
      // argument is always an empty map here, so the first map is the only source of fragment
      // factories for this activity.
      return DispatchingAndroidInjector_Factory.a(
          fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // This has the same 21 entries, in the same order, as the other activity subcomponents. A
      // fragment opened inside this activity can be injected only if its exact class is a key
      // here. For any other fragment class, the dispatching injector finds no factory and
      // injection of that fragment fails.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(
              FindACarFragment.class,
              DaggerAppComponent.getFindACarFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FeedbackFragment.class,
              DaggerAppComponent.getFeedbackFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class,
              DaggerAppComponent.getYourBookingFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class,
              DaggerAppComponent.getBookingDetailFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              MyVehiclesFragment.class,
              DaggerAppComponent.getMyVehiclesFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class,
              DaggerAppComponent.getPaymentMethodsFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class,
              DaggerAppComponent.getEnableVehicleFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class,
              DaggerAppComponent.getRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class,
              DaggerAppComponent.getConfirmRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class,
              DaggerAppComponent.getRentalHistoryFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentInjectorProvider(DaggerAppComponent.this))
          .build();
    }

    private FindACarVehicleListing injectFindACarVehicleListing(FindACarVehicleListing instance) {
      // The listing activity gets its own dispatching injector, built fresh for this call from the
      // 21-entry fragment map.
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjector());
      return instance;
    }

    @Override
    public void inject(FindACarVehicleListing listing) {
      injectFindACarVehicleListing(listing);
    }
  }

  /**
   * This builder creates the book-detail subcomponent from one seeded, non-null
   * FindACarBookDetailActivity.
   */
  private final class FindACarBookDetailActivitySubcomponentBuilder
      extends ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent
          .Builder {
    private FindACarBookDetailActivity findACarBookDetailActivity;

    @Override
    public void seedInstance(FindACarBookDetailActivity instance) {
      this.findACarBookDetailActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent
        build() {
      // build() without a prior seedInstance throws IllegalStateException naming
      // FindACarBookDetailActivity.
      if (findACarBookDetailActivity == null) {
        throw new IllegalStateException(
            FindACarBookDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new FindACarBookDetailActivitySubcomponentImpl(this);
    }
  }

  /**
   * This subcomponent injects FindACarBookDetailActivity. It holds no state of its own.
   */
  private final class FindACarBookDetailActivitySubcomponentImpl
      implements
          ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent {

    /**
     * The builder is accepted but nothing from it is kept. Injection works only on the activity
     * passed to inject.
     */
    private FindACarBookDetailActivitySubcomponentImpl(FindACarBookDetailActivitySubcomponentBuilder builder) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjector() {
      return DispatchingAndroidInjector_Factory.a(
          fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // This has the same 21 entries as the maps in the other activity subcomponents. Only the
      // fragment classes listed here can be injected inside this activity.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(
              FindACarFragment.class,
              DaggerAppComponent.getFindACarFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FeedbackFragment.class,
              DaggerAppComponent.getFeedbackFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class,
              DaggerAppComponent.getYourBookingFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class,
              DaggerAppComponent.getBookingDetailFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              MyVehiclesFragment.class,
              DaggerAppComponent.getMyVehiclesFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class,
              DaggerAppComponent.getPaymentMethodsFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class,
              DaggerAppComponent.getEnableVehicleFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class,
              DaggerAppComponent.getRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class,
              DaggerAppComponent.getConfirmRequestFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class,
              DaggerAppComponent.getRentalHistoryFragmentInjectorProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentInjectorProvider(DaggerAppComponent.this))
          .build();
    }

    private FindACarBookDetailActivity injectFindACarBookDetailActivity(
        FindACarBookDetailActivity instance) {
      // The book-detail activity gets its own dispatching injector, built fresh for this call from
      // the 21-entry fragment map.
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjector());
      return instance;
    }

    @Override
    public void inject(FindACarBookDetailActivity activity) {
      injectFindACarBookDetailActivity(activity);
    }
  }
}
