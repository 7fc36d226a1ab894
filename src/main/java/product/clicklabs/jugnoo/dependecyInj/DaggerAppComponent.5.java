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
import product.clicklabs.jugnoo.OTPConfirmScreen;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.SplashNewActivity_MembersInjector;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.RecurringActivities;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory;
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
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;

/**
 * The app-wide component. It holds one provider per activity and fragment subcomponent builder,
 * and creates each subcomponent on demand when an activity or fragment is injected.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The network configuration this component was built with. Its value comes from the builder,
   * which supplies a fresh default when none was set.
   */
  private NetworkConfig networkConfig;
  /**
   * One provider per activity subcomponent builder. Each yields a builder that must be seeded with
   * its activity before build.
   */
  private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder> homeSwitcherActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder> findACarActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent.Builder> findACarVehicleListingSubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent.Builder> findACarBookDetailActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent.Builder> feedbackActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent.Builder> p2PPaymentActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent.Builder> rentalRequestActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent.Builder> myVehiclesActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent.Builder> addVehiclesFormListActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent.Builder> enableVehiclesFormListActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeBookingActivity$BookingActivitySubcomponent.Builder> bookingActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent.Builder> rideTransactionsActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent.Builder> filtersActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent.Builder> splashNewActivitySubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent.Builder> otpConfirmScreenSubcomponentBuilderProvider;
  private Provider<ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent.Builder> recurringActivitiesSubcomponentBuilderProvider;
  /**
   * Fragment subcomponent builder providers. They are reached from the activity subcomponents'
   * fragment maps through the static accessors on this class.
   */
  private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder> findACarFragmentSubcomponentBuilderProvider;
  private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder> findACarVehicleListingFragmentSubcomponentBuilderProvider;
  private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder> findACarBookDetailFragmentSubcomponentBuilderProvider;
  private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder> trackingRentalPickupFragmentSubcomponentBuilderProvider;

  /**
   * Collects the component's inputs. The application must be set; networkConfig and
   * injectTransport fall back to new instances.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkConfig networkConfig;
    private InjectTransport injectTransport;
    private Application application;

    @Override
    public AppComponent build() {
      // The builder shown has no setter for networkConfig or injectTransport, so both are always
      // null here. Build therefore always creates fresh instances of each.
      if (networkConfig == null) {
        networkConfig = new NetworkConfig();
      }
      if (injectTransport == null) {
        injectTransport = new InjectTransport();
      }
      // The application is the one required input. The defaults above are assigned before this
      // check, so they are created even when the build then throws.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * This accessor and the two below let the component read the builder's private fields. Each
     * returns whatever build left there, so after a successful build none is null.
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
      // A null application fails here with a NullPointerException. This means the check in build
      // only catches application never being called, not a null passed in.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Builds the SplashNewActivity subcomponent. One builder serves one activity instance, which
   * must be seeded before build.
   */
  private final class SplashNewActivitySubcomponentBuilder
      extends ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent.Builder {
    private SplashNewActivity seedInstance;

    @Override
    public ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent build() {
      // Build refuses to run until seedInstance has been called. A null cannot get past
      // seedInstance itself, so this only fires when the call was skipped.
      if (seedInstance == null) {
        throw new IllegalStateException(SplashNewActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashNewActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashNewActivity instance) {
      // Rejects null at once, so a later build never sees a null seed that was set explicitly.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fills a SplashNewActivity with its fragment injector and view model factory.
   */
  private final class SplashNewActivitySubcomponentImpl implements
      ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent {
    /**
     * The builder is accepted but not read, so the seeded activity is not kept by the
     * subcomponent. The instance to fill always arrives through inject.
     */
    private SplashNewActivitySubcomponentImpl(
        SplashNewActivitySubcomponentBuilder builder) {

    }

    @Override
    public void inject(SplashNewActivity activity) {
      injectSplashNewActivity(activity);
    }

    /**
     * The fragment injector is set before the view model factory. Both fields are filled before
     * the instance is handed back to inject, which discards the returned reference.
     */
    private SplashNewActivity injectSplashNewActivity(SplashNewActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      // The provider result is cast to ViewModelFactory. The enclosing component's provider must
      // therefore yield that type, or this injection throws ClassCastException.
      SplashNewActivity_MembersInjector.injectViewModelFactory(instance,
          (ViewModelFactory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * A new DispatchingAndroidInjector and a new factory map are built on every call, so each
     * SplashNewActivity gets its own injector. Nothing here is cached between activity instances.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // The second argument is an empty map, so no fragment is registered by class name. Only the
      // class-keyed entries from fragmentInjectorFactories can serve a fragment. A fragment whose
      // exact class is not a key there has no factory, and injecting it through this injector
      // fails.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          fragmentInjectorFactories(),
          Collections.emptyMap());
    }

    /**
     * Each fragment class maps to the provider the enclosing component holds for it. A subclass of
     * a listed fragment is not covered by its parent's entry; it needs its own key. The same 21
     * keys appear in the other subcomponents' maps, so a new fragment must be added to each of
     * them to be injectable from every activity.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // The presize of 21 matches the number of put calls below. Keep the two in step when a
      // fragment is added or removed, so the map is not resized while it is being built.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class, DaggerAppComponent.getBookingConfirmedFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this))
          .build();
    }
  }

  /**
   * Builds the OTPConfirmScreen subcomponent under the same seed-then-build rule as the other
   * activity builders.
   */
  private final class OTPConfirmScreenSubcomponentBuilder
      extends ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent.Builder {
    private OTPConfirmScreen seedInstance;

    @Override
    public ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent build() {
      // Same rule as the splash builder: seedInstance must have been called with a non-null screen
      // before build.
      if (seedInstance == null) {
        throw new IllegalStateException(OTPConfirmScreen.class.getCanonicalName() + " must be set");
      }
      return new OTPConfirmScreenSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OTPConfirmScreen instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fills an OTPConfirmScreen with a fragment injector covering the same 21 fragment classes as
   * the splash activity.
   */
  private final class OTPConfirmScreenSubcomponentImpl implements
      ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent {
    /**
     * As with the splash subcomponent, the builder is ignored, and the OTP screen reaches this
     * subcomponent only through inject.
     */
    private OTPConfirmScreenSubcomponentImpl(
        OTPConfirmScreenSubcomponentBuilder builder) {

    }

    @Override
    public void inject(OTPConfirmScreen activity) {
      injectOTPConfirmScreen(activity);
    }

    private OTPConfirmScreen injectOTPConfirmScreen(OTPConfirmScreen instance) {
      // Unlike SplashNewActivity, this screen gets only the fragment injector. No view model
      // factory is set on it here.
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      return instance;
    }

    /**
     * A fresh injector and map are created on each call, as in the splash subcomponent.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          fragmentInjectorFactories(),
          Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class, DaggerAppComponent.getBookingConfirmedFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this))
          .build();
    }
  }

  /**
   * Builds the RecurringActivities subcomponent under the same seed-then-build rule.
   */
  private final class RecurringActivitiesSubcomponentBuilder
      extends ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent.Builder {
    private RecurringActivities seedInstance;

    @Override
    public ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent build() {
      // Same rule as the other activity builders: build throws IllegalStateException until a
      // non-null RecurringActivities has been seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(RecurringActivities.class.getCanonicalName() + " must be set");
      }
      return new RecurringActivitiesSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RecurringActivities instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fills a RecurringActivities instance. Its fragment injector comes from the enclosing component
   * rather than from a map built here.
   */
  private final class RecurringActivitiesSubcomponentImpl implements
      ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent {
    /**
     * The builder is ignored here too, and the activity reaches this subcomponent only through
     * inject.
     */
    private RecurringActivitiesSubcomponentImpl(
        RecurringActivitiesSubcomponentBuilder builder) {

    }

    @Override
    public void inject(RecurringActivities activity) {
      injectRecurringActivities(activity);
    }

    private RecurringActivities injectRecurringActivities(RecurringActivities instance) {
      // Uses the enclosing component's fragment injector.
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class, DaggerAppComponent.getBookingConfirmedFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this))
          .build();
    }
  }
}
