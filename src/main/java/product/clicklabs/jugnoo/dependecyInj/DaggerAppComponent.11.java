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
import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.home.HomeActivity;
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
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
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
 * Root implementation of AppComponent. It keeps one Provider of a subcomponent builder per
 * contributed activity and fragment, so a builder is only obtained when a screen is actually
 * injected. The activity subcomponents below all hand their activity the same 21-entry fragment
 * map. A fragment that should be injectable inside any of these activities has to be added to
 * every one of those maps.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Held at component level, apart from the builder's copy, which build() may have defaulted.
     */
    private NetworkConfig networkConfig;
    /**
     * The fields from here down are keyed by screen type. Each Provider hands out the builder for
     * that screen's subcomponent, not the subcomponent itself.
     */
    private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilder;
    private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder> homeSwitcherActivitySubcomponentBuilder;
    private Provider<ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder> findACarActivitySubcomponentBuilder;
    private Provider<ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent.Builder> findACarVehicleListingSubcomponentBuilder;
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
     * The fragment-level providers start here. The activity maps below read them through
     * DaggerAppComponent's static getters rather than touching these fields directly.
     */
    private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder> findACarFragmentSubcomponentBuilder;
    private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder> findACarVehicleListingFragmentSubcomponentBuilder;
    private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder> findACarBookDetailFragmentSubcomponentBuilder;
    private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder> trackingRentalPickupFragmentSubcomponentBuilder;

    /**
     * Collects the inputs for the component. Only the Application is mandatory; the other two fall
     * back to defaults in build().
     */
    private static final class Builder implements AppComponent.Builder {
        private NetworkConfig networkConfig;
        private InjectTransport injectTransport;
        private Application application;

        /**
         * Defaults are filled in before the Application check. If that check throws, the builder
         * has already been changed, but no component has been created.
         */
        @Override
        public AppComponent build() {
            // A missing NetworkConfig is not an error. A fresh default instance is used instead.
            if (networkConfig == null) {
                networkConfig = new NetworkConfig();
            }
            // InjectTransport is defaulted the same way, so build() succeeds with only the
            // Application set.
            if (injectTransport == null) {
                injectTransport = new InjectTransport();
            }
            // No default exists for the Application. build() throws IllegalStateException until
            // application(...) has been called with a non-null value.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName()
                        + " must be set");
            }
            // At this point all three builder fields are non-null, which is what the static
            // getters below return.
            return new DaggerAppComponent(this);
        }

        /**
         * Static accessors let the enclosing class read the builder's private state after build().
         * They are only meaningful after build() has run, because before that the defaulted fields
         * may still be null.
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

        /**
         * Null is rejected here via Preconditions.checkNotNull. A bad argument therefore fails at
         * this call site rather than later inside build().
         */
        @Override
        public DaggerAppComponent.Builder application(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }

    /**
     * Subcomponent for FindACarActivity. Its only job is to give the activity a fragment injector
     * that covers the 21 fragment types listed below.
     */
    private final class FindACarActivitySubcomponentImpl
            implements ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent {

        /**
         * The builder is accepted but never read. The activity reaches this subcomponent through
         * inject(), not through the seeded instance.
         */
        private FindACarActivitySubcomponentImpl(FindACarActivitySubcomponentBuilder builder) {
        }

        /**
         * A new map and a new injector are built on every call, so two FindACarActivity instances
         * never share one. The second argument is empty, meaning no factories are registered under
         * string keys. Lookups rely only on the class keys below.
         */
        private DispatchingAndroidInjector<Fragment> createInjector() {
            return DispatchingAndroidInjector_Factory.a(createInjectorFactories(),
                    Collections.emptyMap());
        }

        /**
         * Keys are exact fragment classes, and the capacity of 21 equals the number of put()
         * calls. If an entry is added or removed, this number should follow it, along with the
         * matching maps in the other activity subcomponents. The YourBookingFragment key is paired
         * with the getter named for a booking-confirmed fragment; lookups match on the key class,
         * not the getter name. Providers are stored here, not builders, so building this map
         * creates no fragment builder.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        createInjectorFactories() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends
                    Fragment>>>newMapBuilder(21).put(FindACarFragment.class,
                    DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class,
                    DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class,
                    DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class,
                    DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class,
                    DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class,
                    DaggerAppComponent.getBookingConfirmedFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class,
                    DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class,
                    DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class,
                    DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class,
                    DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class,
                    DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class,
                    DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class,
                    DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class,
                    DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class,
                    DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class,
                    DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class,
                    DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class,
                    DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class,
                    DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class,
                    DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class,
                    DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
        }

        /**
         * Sets the fragment injector on the activity through the BaseAppCompatActivity injector.
         * The same instance is returned so callers can chain. inject() ignores the return value.
         */
        private FindACarActivity injectActivity(FindACarActivity findACarActivity) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(findACarActivity, createInjector());
            return findACarActivity;
        }

        @Override
        public void inject(FindACarActivity activity) {
            injectActivity(activity);
        }
    }

    /**
     * Builder for the FindACarActivity subcomponent. seedInstance() must run before build().
     */
    private final class FindACarActivitySubcomponentBuilder extends
            ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder {
        private FindACarActivity findACarActivity;

        @Override
        public ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent build() {
            // Unlike the app-level builder, the seeded activity has no fallback. Calling build()
            // without a prior seedInstance() throws.
            if (findACarActivity == null) {
                throw new IllegalStateException(FindACarActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new FindACarActivitySubcomponentImpl(this);
        }

        /**
         * A null activity is rejected at once, so a null can never reach the check in build().
         */
        @Override
        public void seedInstance(FindACarActivity activity) {
            this.findACarActivity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for HomeActivity. It has the same shape as the FindACarActivity one, and its
     * fragment map has the same 21 entries.
     */
    private final class HomeActivitySubcomponentImpl
            implements ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent {

        /**
         * The builder is not read; inject() supplies the activity.
         */
        private HomeActivitySubcomponentImpl(HomeActivitySubcomponentBuilder builder) {
        }

        /**
         * Built fresh on each injection, with no string-keyed factories.
         */
        private DispatchingAndroidInjector<Fragment> createInjector() {
            return DispatchingAndroidInjector_Factory.a(createInjectorFactories(),
                    Collections.emptyMap());
        }

        /**
         * This map has the same 21 keys and providers as the FindACarActivity map, and the
         * capacity again matches the number of put() calls. Keep the three maps in step when
         * fragment types change.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        createInjectorFactories() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends
                    Fragment>>>newMapBuilder(21).put(FindACarFragment.class,
                    DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class,
                    DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class,
                    DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class,
                    DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class,
                    DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class,
                    DaggerAppComponent.getBookingConfirmedFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class,
                    DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class,
                    DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class,
                    DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class,
                    DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class,
                    DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class,
                    DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class,
                    DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class,
                    DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class,
                    DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class,
                    DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class,
                    DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class,
                    DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class,
                    DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class,
                    DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class,
                    DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
        }

        /**
         * Only the fragment injector is set on HomeActivity here. The instance is returned
         * unchanged.
         */
        private HomeActivity injectActivity(HomeActivity homeActivity) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(homeActivity, createInjector());
            return homeActivity;
        }

        @Override
        public void inject(HomeActivity activity) {
            injectActivity(activity);
        }
    }

    /**
     * Builder for the HomeActivity subcomponent. seedInstance() must be called before build().
     */
    private final class HomeActivitySubcomponentBuilder extends
            ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder {
        private HomeActivity homeActivity;

        @Override
        public ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent build() {
            // build() throws if no HomeActivity was seeded.
            if (homeActivity == null) {
                throw new IllegalStateException(HomeActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new HomeActivitySubcomponentImpl(this);
        }

        /**
         * A null activity fails here rather than in build().
         */
        @Override
        public void seedInstance(HomeActivity activity) {
            this.homeActivity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for HomeSwitcherActivity. Its fragment map is identical to the one in the two
     * activity subcomponents above.
     */
    private final class HomeSwitcherActivitySubcomponentImpl
            implements ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent {

        /**
         * The builder is not read; the activity arrives through inject().
         */
        private HomeSwitcherActivitySubcomponentImpl(HomeSwitcherActivitySubcomponentBuilder builder) {
        }

        /**
         * A new injector is made on every injection, with no string-keyed factories.
         */
        private DispatchingAndroidInjector<Fragment> createInjector() {
            return DispatchingAndroidInjector_Factory.a(createInjectorFactories(),
                    Collections.emptyMap());
        }

        /**
         * This map has the same 21 fragment classes and providers, and the capacity matches the
         * entry count. Change it together with the other two maps.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        createInjectorFactories() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends
                    Fragment>>>newMapBuilder(21).put(FindACarFragment.class,
                    DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class,
                    DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class,
                    DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class,
                    DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class,
                    DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class,
                    DaggerAppComponent.getBookingConfirmedFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class,
                    DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class,
                    DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class,
                    DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class,
                    DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class,
                    DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class,
                    DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class,
                    DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class,
                    DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class,
                    DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class,
                    DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class,
                    DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class,
                    DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class,
                    DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class,
                    DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class,
                    DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
        }

        /**
         * Sets the fragment injector on HomeSwitcherActivity and returns the same instance.
         */
        private HomeSwitcherActivity injectActivity(HomeSwitcherActivity homeSwitcherActivity) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(homeSwitcherActivity, createInjector());
            return homeSwitcherActivity;
        }

        @Override
        public void inject(HomeSwitcherActivity activity) {
            injectActivity(activity);
        }
    }

    /**
     * Builder for the HomeSwitcherActivity subcomponent. seedInstance() must come before build().
     */
    private final class HomeSwitcherActivitySubcomponentBuilder extends
            ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder {
        private HomeSwitcherActivity homeSwitcherActivity;

        @Override
        public ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent build() {
            // build() throws if no HomeSwitcherActivity was seeded.
            if (homeSwitcherActivity == null) {
                throw new IllegalStateException(HomeSwitcherActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new HomeSwitcherActivitySubcomponentImpl(this);
        }

        /**
         * A null activity is rejected here, before build() is reached.
         */
        @Override
        public void seedInstance(HomeSwitcherActivity activity) {
            this.homeSwitcherActivity = Preconditions.checkNotNull(activity);
        }
    }

}
