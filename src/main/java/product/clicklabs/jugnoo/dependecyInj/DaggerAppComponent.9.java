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
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments.FiltersFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarVehicleListingFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.FindACarBookDetailFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingDetailFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.TrackingRentalPickupFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.YourBookingFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentsListFragment;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig_GetRetrofitFactory;

/**
 * The application-level injector. The nested subcomponent classes are inner, not static, so each
 * one reaches this component's shared state through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {
    private NetworkConfig networkConfig;
    /**
     * One Provider of a subcomponent builder per contributed activity or fragment type. The
     * activity and fragment subcomponents below are created through these builders.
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
    private Provider<ActivityModule_ContributeHistoryActivity$HistoryActivitySubcomponent.Builder> historyActivitySubcomponentBuilderProvider;
    private Provider<ActivityModule_ContributeRideTransactionsActivity$RideTransactionsActivitySubcomponent.Builder> rideTransactionsActivitySubcomponentBuilderProvider;
    private Provider<ActivityModule_ContributeFiltersActivity$FiltersActivitySubcomponent.Builder> filtersActivitySubcomponentBuilderProvider;
    private Provider<ActivityModule_ContributeSplashNewActivity$SplashNewActivitySubcomponent.Builder> splashNewActivitySubcomponentBuilderProvider;
    private Provider<ActivityModule_ContributeOTPConfirmScreen$OTPConfirmScreenSubcomponent.Builder> otpConfirmScreenSubcomponentBuilderProvider;
    private Provider<ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent.Builder> recurringActivitiesSubcomponentBuilderProvider;
    private Provider<FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder> findACarFragmentSubcomponentBuilderProvider;
    private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder> findACarVehicleListingFragmentSubcomponentBuilderProvider;
    private Provider<FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder> findACarBookDetailFragmentSubcomponentBuilderProvider;
    private Provider<FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder> trackingRentalPickupFragmentSubcomponentBuilderProvider;

    /**
     * Collects the inputs for one DaggerAppComponent. It is a static nested class, so it holds no
     * reference to a component.
     */
    private static final class Builder implements AppComponent.Builder {
        private NetworkConfig networkConfig;
        private InjectTransport injectTransport;
        private Application application;

        @Override
        public AppComponent build() {
            // NetworkConfig and InjectTransport are optional: if none was supplied, a default
            // instance is created here. The Application has no such fallback.
            if (this.networkConfig == null) {
                this.networkConfig = new NetworkConfig();
            }
            if (this.injectTransport == null) {
                this.injectTransport = new InjectTransport();
            }
            // The Application is the one required input. Building without calling application()
            // fails here, before any component exists, rather than later during an injection.
            if (this.application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * These static accessors take the builder as an argument so the component can read the
         * builder's private state while it is being constructed.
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
            // Dagger's checkNotNull throws at once on null. A missing Application is therefore
            // reported at the call site, not deferred to build().
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }

    /**
     * Subcomponent for one P2PPaymentActivity. Its only work is to give the activity a fragment
     * injector covering the rental fragments.
     */
    private final class P2PPaymentActivitySubcomponentImpl implements ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent {
        /**
         * The builder is accepted but nothing is read from it. The seeded activity is used only to
         * check that one was supplied.
         */
        private P2PPaymentActivitySubcomponentImpl(P2PPaymentActivitySubcomponentBuilder builder) {
        }

        /**
         * Nothing is cached: each call rebuilds the full factory map from
         * fragmentInjectorFactories. The second argument is an empty map.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.a(fragmentInjectorFactories(), Collections.emptyMap());
        }

        /**
         * Lists every fragment class this activity can inject. A fragment that is absent from the
         * map gets no injector while hosted here.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            // The map keys each fragment class to a Provider rather than a built object, so a
            // fragment's subcomponent builder is obtained only when that fragment is actually
            // injected. The 21 passed to newMapBuilder matches the 21 put calls below. It only
            // presizes the map, so a mismatch costs resizing, not correctness.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
        }

        private P2PPaymentActivity injectP2PPaymentActivity(P2PPaymentActivity p2PPaymentActivity) {
            // The fragment injector must be set on the activity before its fragments are attached,
            // so they can obtain their own injection from it.
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(p2PPaymentActivity, fragmentInjector());
            return p2PPaymentActivity;
        }

        @Override
        public void inject(P2PPaymentActivity p2PPaymentActivity) {
            injectP2PPaymentActivity(p2PPaymentActivity);
        }
    }

    /**
     * Inner class, so the subcomponent it builds shares the enclosing component's fragment
     * providers.
     */
    private final class P2PPaymentActivitySubcomponentBuilder extends ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent.Builder {
        private P2PPaymentActivity activity;

        /**
         * seedInstance must be called before build. Otherwise build throws IllegalStateException
         * naming P2PPaymentActivity.
         */
        @Override
        public ActivityModule_ContributeP2PPaymentActivity$P2PPaymentActivitySubcomponent build() {
            if (this.activity != null) {
                return new P2PPaymentActivitySubcomponentImpl(this);
            }
            throw new IllegalStateException(P2PPaymentActivity.class.getCanonicalName() + " must be set");
        }

        @Override
        public void seedInstance(P2PPaymentActivity p2PPaymentActivity) {
            // A null activity fails here with NullPointerException. Because of that, the null
            // check in build can only fail when seedInstance was never called.
            this.activity = Preconditions.checkNotNull(p2PPaymentActivity);
        }
    }

    /**
     * Subcomponent for one RentalRequestActivity. It follows the same pattern as the
     * P2PPaymentActivity one, including the fragment map.
     */
    private final class RentalRequestActivitySubcomponentImpl implements ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent {
        private RentalRequestActivitySubcomponentImpl(RentalRequestActivitySubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.a(fragmentInjectorFactories(), Collections.emptyMap());
        }

        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            // These 21 entries must stay identical to the ones in
            // P2PPaymentActivitySubcomponentImpl. A fragment listed in only one of the two maps
            // can be injected under that activity but not under the other.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
        }

        private RentalRequestActivity injectRentalRequestActivity(RentalRequestActivity rentalRequestActivity) {
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(rentalRequestActivity, fragmentInjector());
            return rentalRequestActivity;
        }

        @Override
        public void inject(RentalRequestActivity rentalRequestActivity) {
            injectRentalRequestActivity(rentalRequestActivity);
        }
    }

    /**
     * Same contract as the other activity builders: seedInstance with a non-null activity, then
     * build.
     */
    private final class RentalRequestActivitySubcomponentBuilder extends ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent.Builder {
        private RentalRequestActivity activity;

        @Override
        public ActivityModule_ContributeRentalRequestActivity$RentalRequestActivitySubcomponent build() {
            if (this.activity != null) {
                return new RentalRequestActivitySubcomponentImpl(this);
            }
            throw new IllegalStateException(RentalRequestActivity.class.getCanonicalName() + " must be set");
        }

        @Override
        public void seedInstance(RentalRequestActivity rentalRequestActivity) {
            this.activity = Preconditions.checkNotNull(rentalRequestActivity);
        }
    }

    /**
     * Unlike the payment and request activities, this subcomponent also injects a Retrofit
     * instance in addition to the fragment injector.
     */
    private final class MyVehiclesActivitySubcomponentImpl implements ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent {
        private MyVehiclesActivitySubcomponentImpl(MyVehiclesActivitySubcomponentBuilder builder) {
        }

        private MyVehiclesActivity injectMyVehiclesActivity(MyVehiclesActivity myVehiclesActivity) {
            // The fragment injector is set before the Retrofit field, matching the order of the
            // base class's members first.
            BaseAppCompatActivity_MembersInjector.injectFragmentInjector(myVehiclesActivity, dispatchingFragmentInjector());
            // provideRetrofit is called again on every injection of a MyVehiclesActivity; nothing
            // in this method keeps the result between calls. It reads the NetworkConfig held by
            // this component, so every MyVehiclesActivity draws on the same config instance.
            MyVehiclesActivity_MembersInjector.injectRetrofit(myVehiclesActivity, NetworkConfig_GetRetrofitFactory.provideRetrofit(DaggerAppComponent.getNetworkConfig(DaggerAppComponent.this)));
            return myVehiclesActivity;
        }

        @Override
        public void inject(MyVehiclesActivity myVehiclesActivity) {
            injectMyVehiclesActivity(myVehiclesActivity);
        }
    }

    /**
     * build throws IllegalStateException if no MyVehiclesActivity was seeded. A null seed throws
     * NullPointerException in seedInstance instead.
     */
    private final class MyVehiclesActivitySubcomponentBuilder extends ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent.Builder {
        private MyVehiclesActivity activity;

        @Override
        public ActivityModule_ContributeMyVehiclesActivity$MyVehiclesActivitySubcomponent build() {
            if (this.activity != null) {
                return new MyVehiclesActivitySubcomponentImpl(this);
            }
            throw new IllegalStateException(MyVehiclesActivity.class.getCanonicalName() + " must be set");
        }

        @Override
        public void seedInstance(MyVehiclesActivity myVehiclesActivity) {
            this.activity = Preconditions.checkNotNull(myVehiclesActivity);
        }
    }

    /**
     * Subcomponent for the feedback activity. It supplies a fragment injector in the same way as
     * the other activity subcomponents.
     */
    private final class FeedbackActivitySubcomponentImpl implements ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent {
        private FeedbackActivitySubcomponentImpl(FeedbackActivitySubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            // Each call rebuilds the factory map; nothing is kept between injections.
            return DispatchingAndroidInjector_Factory.a(fragmentInjectorFactories(), Collections.emptyMap());
        }
    }

}
