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
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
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
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites.FiltersActivity;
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
 * Application-wide component that wires each listed activity with the fragment injector its
 * fragments need. Each instance is created only through Builder.build, which hands it the
 * builder's state.
 */
public final class DaggerAppComponent implements AppComponent {
    private NetworkConfig networkConfig;
    /**
     * Each provider below supplies the builder for one activity or fragment subcomponent. One
     * field is kept per contributed screen type.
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
    private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder> findACarFragmentSubcomponentBuilder;
    private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder> findACarVehicleListingFragmentSubcomponentBuilder;
    private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder> findACarBookDetailFragmentSubcomponentBuilder;
    private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder> trackingRentalPickupFragmentSubcomponentBuilder;

    /**
     * Static so it can exist before any component does. Application is the only required input.
     * NetworkConfig and InjectTransport fall back to fresh instances when absent.
     */
    private static final class Builder implements AppComponent.Builder {
        private NetworkConfig networkConfig;
        private InjectTransport injectTransport;
        private Application application;

        @Override
        public AppComponent build() {
            // The two optional inputs get defaults before the Application check. A build that then
            // throws still leaves those defaults on the builder, so a retry reuses them.
            if (this.networkConfig == null) {
                this.networkConfig = new NetworkConfig();
            }
            if (this.injectTransport == null) {
                this.injectTransport = new InjectTransport();
            }
            // Unlike the optional inputs there is no default here, so build fails with
            // IllegalStateException naming android.app.Application if setApplication was never
            // called.
            if (this.application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName()
                        + " must be set");
            }
            // The component reads the builder through the static accessors below. Everything it
            // needs must therefore be settled on the builder before this line.
            return new DaggerAppComponent(this);
        }

        // Accessors used by the enclosing component to read the builder's state.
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
        public DaggerAppComponent.Builder setApplication(Application application) {
            // A null Application is rejected at set time with a NullPointerException, not left for
            // build to report. So a null argument and a missing call fail at different moments
            // with different exceptions.
            this.application = Preconditions.checkNotNull(application);
            // Returns this so the setter can be chained before build().
            return this;
        }
    }

    /**
     * Inner rather than static so each fragment provider can be looked up on the enclosing
     * component through DaggerAppComponent.this. The constructor keeps nothing from its builder,
     * so every instance behaves the same.
     */
    private final class FiltersActivitySubcomponentImpl
            implements ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent {
        private FiltersActivitySubcomponentImpl(FiltersActivitySubcomponentBuilder builder) {
        }

        /**
         * A new dispatcher and a new factory map are built on every call. Nothing is cached
         * between injections. An empty map is passed alongside the class-keyed factories.
         */
        private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
            return DispatchingAndroidInjector_Factory.a(fragmentInjectorFactories(), Collections.emptyMap());
        }

        /**
         * Maps each fragment class to the provider of its injector factory. A fragment class left
         * out of this map has no factory under this activity.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            // The 21 passed here matches the 21 put calls below. Keep the two in step when a
            // fragment is added or removed. The same 21 entries appear in the RideTransactions and
            // History subcomponents, so a fragment added to only one map can be injected only
            // under that activity.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21)
                    .put(FindACarFragment.class, DaggerAppComponent.findACarFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FindACarVehicleListingFragment.class, DaggerAppComponent.findACarVehicleListingFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FindACarBookDetailFragment.class, DaggerAppComponent.findACarBookDetailFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FeedbackFragment.class, DaggerAppComponent.feedbackFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(TrackingRentalPickupFragment.class, DaggerAppComponent.trackingRentalPickupFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(YourBookingFragment.class, DaggerAppComponent.yourBookingFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(BookingDetailFragment.class, DaggerAppComponent.bookingDetailFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(BookingRideStatusFragment.class, DaggerAppComponent.bookingRideStatusFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(MyVehiclesFragment.class, DaggerAppComponent.myVehiclesFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(AddVehiclesInformationFragment.class, DaggerAppComponent.addVehiclesInformationFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.addVehicleDetailFormListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(PaymentMethodsFragment.class, DaggerAppComponent.paymentMethodsFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadDocumentFormListFragment.class, DaggerAppComponent.uploadDocumentFormListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(EnableVehicleFragment.class, DaggerAppComponent.enableVehicleFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RentalRequestFragment.class, DaggerAppComponent.rentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RequestedRentalRequestFragment.class, DaggerAppComponent.requestedRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(ConfirmRequestFragment.class, DaggerAppComponent.confirmRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadTripDocumentsListFragment.class, DaggerAppComponent.uploadTripDocumentsListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadTripDocumentFragment.class, DaggerAppComponent.uploadTripDocumentFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RentalHistoryFragment.class, DaggerAppComponent.rentalHistoryFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FiltersFragment.class, DaggerAppComponent.filtersFragmentInjectorProvider(DaggerAppComponent.this)).build();
        }

        /**
         * The activity receives a dispatcher holding every fragment factory above. This is how
         * fragments hosted by FiltersActivity obtain their injectors.
         */
        private FiltersActivity injectFiltersActivity(FiltersActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
            return instance;
        }

        /**
         * Entry point for injecting a FiltersActivity. The instance returned by the helper is
         * discarded because injection works on the passed object in place.
         */
        @Override
        public void inject(FiltersActivity arg0) {
            injectFiltersActivity(arg0);
        }
    }

    /**
     * Collects the FiltersActivity before the subcomponent is created. seedInstance must run
     * first, with a non-null activity.
     */
    private final class FiltersActivitySubcomponentBuilder
            extends ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent.Builder {
        private FiltersActivity filtersActivity;

        @Override
        public ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent build() {
            // Calling build without a prior seedInstance fails here with IllegalStateException
            // naming FiltersActivity.
            if (this.filtersActivity == null) {
                throw new IllegalStateException(FiltersActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new FiltersActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FiltersActivity filtersActivity) {
            // Null is rejected immediately with a NullPointerException, so the field is either
            // unset or holds a real activity.
            this.filtersActivity = Preconditions.checkNotNull(filtersActivity);
        }
    }

    /**
     * Same shape as the FiltersActivity subcomponent, applied to RideTransactionsActivity. It
     * holds no state of its own and reaches the fragment providers through the enclosing
     * component.
     */
    private final class RideTransactionsActivitySubcomponentImpl
            implements ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent {
        private RideTransactionsActivitySubcomponentImpl(RideTransactionsActivitySubcomponentBuilder builder) {
        }

        /**
         * Rebuilt on every call, as in the other subcomponents. The empty map again accompanies
         * the class-keyed factories.
         */
        private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
            return DispatchingAndroidInjector_Factory.a(fragmentInjectorFactories(), Collections.emptyMap());
        }

        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            // Must list the same 21 fragments, with a matching count, as the other two activity
            // maps for fragments to be injectable the same way under every activity.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21)
                    .put(FindACarFragment.class, DaggerAppComponent.findACarFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FindACarVehicleListingFragment.class, DaggerAppComponent.findACarVehicleListingFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FindACarBookDetailFragment.class, DaggerAppComponent.findACarBookDetailFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FeedbackFragment.class, DaggerAppComponent.feedbackFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(TrackingRentalPickupFragment.class, DaggerAppComponent.trackingRentalPickupFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(YourBookingFragment.class, DaggerAppComponent.yourBookingFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(BookingDetailFragment.class, DaggerAppComponent.bookingDetailFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(BookingRideStatusFragment.class, DaggerAppComponent.bookingRideStatusFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(MyVehiclesFragment.class, DaggerAppComponent.myVehiclesFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(AddVehiclesInformationFragment.class, DaggerAppComponent.addVehiclesInformationFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.addVehicleDetailFormListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(PaymentMethodsFragment.class, DaggerAppComponent.paymentMethodsFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadDocumentFormListFragment.class, DaggerAppComponent.uploadDocumentFormListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(EnableVehicleFragment.class, DaggerAppComponent.enableVehicleFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RentalRequestFragment.class, DaggerAppComponent.rentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RequestedRentalRequestFragment.class, DaggerAppComponent.requestedRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(ConfirmRequestFragment.class, DaggerAppComponent.confirmRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadTripDocumentsListFragment.class, DaggerAppComponent.uploadTripDocumentsListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadTripDocumentFragment.class, DaggerAppComponent.uploadTripDocumentFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RentalHistoryFragment.class, DaggerAppComponent.rentalHistoryFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FiltersFragment.class, DaggerAppComponent.filtersFragmentInjectorProvider(DaggerAppComponent.this)).build();
        }

        /**
         * Hands RideTransactionsActivity the fragment dispatcher so the fragments it hosts can be
         * injected.
         */
        private RideTransactionsActivity injectRideTransactionsActivity(RideTransactionsActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
            return instance;
        }

        @Override
        public void inject(RideTransactionsActivity arg0) {
            injectRideTransactionsActivity(arg0);
        }
    }

    /**
     * Collects the RideTransactionsActivity to seed. It must be set with a non-null value before
     * build.
     */
    private final class RideTransactionsActivitySubcomponentBuilder
            extends ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent.Builder {
        private RideTransactionsActivity rideTransactionsActivity;

        @Override
        public ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent build() {
            // A builder that was never seeded fails here rather than producing a subcomponent.
            if (this.rideTransactionsActivity == null) {
                throw new IllegalStateException(RideTransactionsActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new RideTransactionsActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(RideTransactionsActivity rideTransactionsActivity) {
            // Null fails at once with a NullPointerException.
            this.rideTransactionsActivity = Preconditions.checkNotNull(rideTransactionsActivity);
        }
    }

    /**
     * Same shape as the other activity subcomponents, applied to HistoryActivity. The constructor
     * ignores its builder argument.
     */
    private final class HistoryActivitySubcomponentImpl
            implements ActivityModule_ContributeHistoryActivity$HistoryActivitySubcomponent {
        private HistoryActivitySubcomponentImpl(HistoryActivitySubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
            // A fresh dispatcher per call. No fragment injector is shared between activity
            // instances.
            return DispatchingAndroidInjector_Factory.a(fragmentInjectorFactories(), Collections.emptyMap());
        }

        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            // Keep this list and its count of 21 identical to the FiltersActivity and
            // RideTransactionsActivity maps.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21)
                    .put(FindACarFragment.class, DaggerAppComponent.findACarFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FindACarVehicleListingFragment.class, DaggerAppComponent.findACarVehicleListingFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FindACarBookDetailFragment.class, DaggerAppComponent.findACarBookDetailFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FeedbackFragment.class, DaggerAppComponent.feedbackFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(TrackingRentalPickupFragment.class, DaggerAppComponent.trackingRentalPickupFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(YourBookingFragment.class, DaggerAppComponent.yourBookingFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(BookingDetailFragment.class, DaggerAppComponent.bookingDetailFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(BookingRideStatusFragment.class, DaggerAppComponent.bookingRideStatusFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(MyVehiclesFragment.class, DaggerAppComponent.myVehiclesFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(AddVehiclesInformationFragment.class, DaggerAppComponent.addVehiclesInformationFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.addVehicleDetailFormListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(PaymentMethodsFragment.class, DaggerAppComponent.paymentMethodsFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadDocumentFormListFragment.class, DaggerAppComponent.uploadDocumentFormListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(EnableVehicleFragment.class, DaggerAppComponent.enableVehicleFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RentalRequestFragment.class, DaggerAppComponent.rentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RequestedRentalRequestFragment.class, DaggerAppComponent.requestedRentalRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(ConfirmRequestFragment.class, DaggerAppComponent.confirmRequestFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadTripDocumentsListFragment.class, DaggerAppComponent.uploadTripDocumentsListFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(UploadTripDocumentFragment.class, DaggerAppComponent.uploadTripDocumentFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(RentalHistoryFragment.class, DaggerAppComponent.rentalHistoryFragmentInjectorProvider(DaggerAppComponent.this))
                    .put(FiltersFragment.class, DaggerAppComponent.filtersFragmentInjectorProvider(DaggerAppComponent.this)).build();
        }

        /**
         * Hands HistoryActivity the fragment dispatcher for its hosted fragments.
         */
        private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
            return instance;
        }

        @Override
        public void inject(HistoryActivity arg0) {
            injectHistoryActivity(arg0);
        }
    }

    /**
     * Collects the HistoryActivity to seed. seedInstance must precede build and reject null.
     */
    private final class HistoryActivitySubcomponentBuilder
            extends ActivityModule_ContributeHistoryActivity$HistoryActivitySubcomponent.Builder {
        private HistoryActivity historyActivity;

        @Override
        public ActivityModule_ContributeHistoryActivity$HistoryActivitySubcomponent build() {
            // Missing seed means build fails with IllegalStateException naming HistoryActivity.
            if (this.historyActivity == null) {
                throw new IllegalStateException(HistoryActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new HistoryActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(HistoryActivity historyActivity) {
            // Null fails at once, so build only ever sees an unset or non-null field.
            this.historyActivity = Preconditions.checkNotNull(historyActivity);
        }
    }

}
