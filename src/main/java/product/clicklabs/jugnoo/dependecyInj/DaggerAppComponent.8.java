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
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity_MembersInjector;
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
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity_MembersInjector;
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
 * Root component. It holds one provider of a subcomponent builder for each contributed activity
 * and fragment. Its builder cannot finish without an Application.
 */
public final class DaggerAppComponent implements AppComponent {
  private NetworkConfig networkConfig;

  /**
   * Each provider yields a builder that has to be seeded with its activity or fragment before
   * build() succeeds.
   */
  private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder>
      homeActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder>
      homeSwitcherActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder>
      findACarActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent.Builder>
      findACarVehicleListingActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent.Builder>
      findACarBookDetailActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent.Builder>
      feedbackActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent.Builder>
      p2pPaymentActivitySubcomponentBuilderProvider;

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
   * Fragment-level builder providers. The activity maps below reach these, and many more
   * fragments, through static accessors on this class.
   */
  private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder>
      findACarFragmentSubcomponentBuilderProvider;

  private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder>
      findACarVehicleListingFragmentSubcomponentBuilderProvider;

  private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder>
      findACarBookDetailFragmentSubcomponentBuilderProvider;

  private Provider<FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent.Builder>
      feedbackFragmentSubcomponentBuilderProvider;

  private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder>
      trackingRentalPickupFragmentSubcomponentBuilderProvider;

  /**
   * Collects the Application and fills in defaults for the other two dependencies. build() passes
   * the whole builder to the component.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkConfig networkConfig;

    private InjectTransport injectTransport;

    private Application application;

    @Override
    public AppComponent build() {
      // Nothing in this builder sets networkConfig or injectTransport, so each build() gets new
      // default instances of both.
      if (networkConfig == null) {
        this.networkConfig = new NetworkConfig();
      }
      if (injectTransport == null) {
        this.injectTransport = new InjectTransport();
      }
      // Only the Application has no default, so build() fails with an IllegalStateException naming
      // the class when setApplication was never called. Because setApplication already rejects
      // null, this check only catches a missing call.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public DaggerAppComponent.Builder setApplication(Application application) {
      // A null argument fails here, at the call, instead of later in build(). The builder is
      // returned so calls can be chained.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Subcomponent for one EnableVehiclesFormListActivity. It supplies the activity's fragment
   * injector and its view model factory.
   */
  private final class EnableVehiclesFormListActivitySubcomponentImpl implements
      ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent {

    // Injector factories for every fragment the activity can host.
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOfFragment() {
      // The 21 passed to newMapBuilder is the number of put calls below. Keep the two equal when a
      // fragment is added or removed. The same 21 entries are repeated in each activity
      // subcomponent, so a new fragment has to be added to every copy. Otherwise a fragment hosted
      // by an activity that lacks the entry gets no factory from that activity's map.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21)
          .put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }

    /**
     * Writes both injected fields into the given activity and returns the same instance.
     */
    private EnableVehiclesFormListActivity injectEnableVehiclesFormListActivity(
        EnableVehiclesFormListActivity instance) {
      // The fragment injector is set on the shared base-activity field first, then the view model
      // factory on the activity's own field. Both are written into the given instance.
      BaseAppCompatActivity_MembersInjector
     .injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The provider is read on every injection. The cast narrows its result to
      // ViewModelProvider.Factory, and a provider that yields any other type fails here with a
      // ClassCastException.
      EnableVehiclesFormListActivity_MembersInjector
     .injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    @Override
    public void inject(EnableVehiclesFormListActivity enableVehiclesFormListActivity) {
      // The activity is changed in place, and the returned instance is dropped.
      injectEnableVehiclesFormListActivity(enableVehiclesFormListActivity);
    }
  }

  /**
   * Holds the activity to inject until build(). It is seeded once for each activity instance.
   */
  private final class EnableVehiclesFormListActivitySubcomponentBuilder extends
      ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent.Builder {
    private EnableVehiclesFormListActivity seedInstance;

    @Override
    public ActivityModule_ContributeEnableVehiclesFormListActivity$EnableVehiclesFormListActivitySubcomponent build() {
      // A subcomponent can only be built after seedInstance has been called with a non-null
      // activity.
      if (seedInstance == null) {
        throw new IllegalStateException(EnableVehiclesFormListActivity.class.getCanonicalName() + " must be set");
      }
      return new EnableVehiclesFormListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EnableVehiclesFormListActivity seedInstance) {
      // A null activity fails here with the checkNotNull error, before build() is reached.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent for one AddVehiclesFormListActivity, wired the same way as the enable-vehicles
   * one.
   */
  private final class AddVehiclesFormListActivitySubcomponentImpl implements
      ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent {
    /**
     * The builder argument is not read. The seeded activity is only checked for presence in
     * build(), and inject() receives the instance again.
     */
    private AddVehiclesFormListActivitySubcomponentImpl(AddVehiclesFormListActivitySubcomponentBuilder builder) {}

    /**
     * Runs once for each injected activity, and each time passes a newly built class-keyed map.
     * The second map passed is always empty.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .a(getMapOfClassOfAndProviderOfFactoryOfFragment(), Collections.emptyMap());
    }

    /**
     * The map is built again on every call, so each injected activity gets its own map. The
     * builder providers in it come from the outer component and are shared by every copy.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOfFragment() {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21)
          .put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }

    /**
     * Writes both injected fields into the given activity and returns the same instance.
     */
    private AddVehiclesFormListActivity injectAddVehiclesFormListActivity(AddVehiclesFormListActivity instance) {
      // The fragment injector is set on the shared base-activity field first, then the view model
      // factory on the activity's own field. Both are written into the given instance.
      BaseAppCompatActivity_MembersInjector
     .injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The provider is read on every injection. The cast narrows its result to
      // ViewModelProvider.Factory, and a provider that yields any other type fails here with a
      // ClassCastException.
      AddVehiclesFormListActivity_MembersInjector
     .injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    @Override
    public void inject(AddVehiclesFormListActivity addVehiclesFormListActivity) {
      // The activity is changed in place, and the returned instance is dropped.
      injectAddVehiclesFormListActivity(addVehiclesFormListActivity);
    }
  }

  /**
   * Holds the activity to inject until build(). It is seeded once for each activity instance.
   */
  private final class AddVehiclesFormListActivitySubcomponentBuilder extends
      ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent.Builder {
    private AddVehiclesFormListActivity seedInstance;

    @Override
    public ActivityModule_ContributeAddVehiclesFormListActivity$AddVehiclesFormListActivitySubcomponent build() {
      // A subcomponent can only be built after seedInstance has been called with a non-null
      // activity.
      if (seedInstance == null) {
        throw new IllegalStateException(AddVehiclesFormListActivity.class.getCanonicalName() + " must be set");
      }
      return new AddVehiclesFormListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddVehiclesFormListActivity seedInstance) {
      // A null activity fails here with the checkNotNull error, before build() is reached.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent for MyVehiclesActivity. It exposes only the fragment map and dispatcher built
   * from it.
   */
  private final class MyVehiclesActivitySubcomponentImpl implements
      ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent {
    /**
     * The builder argument is not read. The seeded activity is only checked for presence in
     * build().
     */
    private MyVehiclesActivitySubcomponentImpl(MyVehiclesActivitySubcomponentBuilder builder) {}

    /**
     * Runs once for each injected activity, and each time passes a newly built class-keyed map.
     * The second map passed is always empty.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .a(getMapOfClassOfAndProviderOfFactoryOfFragment(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOfFragment() {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21)
          .put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }
  }
}
