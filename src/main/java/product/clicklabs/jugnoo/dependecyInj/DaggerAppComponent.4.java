package product.clicklabs.jugnoo.dependecyInj;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingConfirmedFragment$YourBookingFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingDetailFragment$BookingDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarVehicleListingFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarVehicleListingFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.FindACarBookDetailFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.FindACarBookDetailFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingDetailFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingDetailFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.TrackingRentalPickupFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.TrackingRentalPickupFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.YourBookingFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.YourBookingFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig_GetRetrofitFactory;
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory;
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory_Factory;
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory_MembersInjector;

/**
 * Root component for the car-rental screens. Each fragment type listed here has a private
 * builder/impl pair, and all of them pull their dependencies from this outer instance at inject
 * time, so nothing injected here outlives the component.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Handed directly to NetworkConfig_GetRetrofitFactory.provideRetrofit whenever a
     * FindACarFragment is injected, so it must be set before that injection runs.
     */
    private NetworkConfig networkConfig;
    /**
     * Activity-level subcomponent builders are kept as providers so a builder is only obtained
     * when that activity is actually injected.
     */
    private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilder;
    private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder> homeSwitcherActivitySubcomponentBuilder;
    private Provider<ActivityModule_ContributeP2PRentalHomeActivity$FindACarActivitySubcomponent.Builder> findACarActivitySubcomponentBuilder;
    private Provider<ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent.Builder> uploadTripVehiclesDocumentListActivitySubcomponentBuilder;
    private Provider<FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent.Builder> feedbackFragmentSubcomponentBuilder;

    /**
     * Holds no state of its own. The builder is taken only to create the impl, and every
     * dependency is looked up from the enclosing DaggerAppComponent when inject runs.
     */
    private final class BookingRideStatusFragmentSubcomponentImpl
            implements FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent {
        private BookingRideStatusFragmentSubcomponentImpl(
                BookingRideStatusFragmentSubcomponentBuilder builder) {
        }

        /**
         * The view model factory goes in before the transport. The fragment must not rely on
         * either field before inject has returned.
         */
        private BookingRideStatusFragment injectBookingRideStatusFragment(BookingRideStatusFragment instance) {
            BookingRideStatusFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            BookingRideStatusFragment_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(BookingRideStatusFragment fragment) {
            injectBookingRideStatusFragment(fragment);
        }
    }

    /**
     * One builder per fragment instance. build() refuses to run until seedInstance has been
     * called.
     */
    private final class BookingRideStatusFragmentSubcomponentBuilder
        extends FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent.Builder {
        private BookingRideStatusFragment bookingRideStatusFragment;

        @Override
        public FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent build() {
            // Calling build() without seedInstance throws an IllegalStateException naming the
            // fragment's canonical class, for example a message ending in
            // "BookingRideStatusFragment must be set".
            if (bookingRideStatusFragment == null) {
                throw new IllegalStateException((BookingRideStatusFragment.class.getCanonicalName() + " must be set"));
            }
            return new BookingRideStatusFragmentSubcomponentImpl(this);
        }

        /**
         * The last call wins if seedInstance is called more than once before build().
         */
        @Override
        public void seedInstance(BookingRideStatusFragment instance) {
            bookingRideStatusFragment = Preconditions.b(instance);
        }
    }

    /**
     * Same shape as the ride status subcomponent: no stored state, with dependencies resolved from
     * the outer component on each inject.
     */
    private final class BookingDetailFragmentSubcomponentImpl
            implements FragmentModule_ContributeBookingDetailFragment$BookingDetailFragmentSubcomponent {
        private BookingDetailFragmentSubcomponentImpl(BookingDetailFragmentSubcomponentBuilder builder) {
        }

        /**
         * Each inject call asks the providers again, so injecting the same fragment twice replaces
         * both fields with whatever the providers return at that moment.
         */
        private BookingDetailFragment injectBookingDetailFragment(BookingDetailFragment instance) {
            BookingDetailFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            BookingDetailFragment_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(BookingDetailFragment fragment) {
            injectBookingDetailFragment(fragment);
        }
    }

    private final class BookingDetailFragmentSubcomponentBuilder
            extends FragmentModule_ContributeBookingDetailFragment$BookingDetailFragmentSubcomponent.Builder {
        private BookingDetailFragment bookingDetailFragment;

        @Override
        public FragmentModule_ContributeBookingDetailFragment$BookingDetailFragmentSubcomponent build() {
            if (bookingDetailFragment == null) {
                throw new IllegalStateException((BookingDetailFragment.class.getCanonicalName() + " must be set"));
            }
            return new BookingDetailFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(BookingDetailFragment instance) {
            bookingDetailFragment = Preconditions.b(instance);
        }
    }

    /**
     * Unlike the other booking fragments, this one receives only the view model factory.
     */
    private final class YourBookingFragmentSubcomponentImpl
        implements FragmentModule_ContributeBookingConfirmedFragment$YourBookingFragmentSubcomponent {
        private YourBookingFragmentSubcomponentImpl(YourBookingFragmentSubcomponentBuilder builder) {
        }

        /**
         * No transport is injected here. Code in YourBookingFragment that needs a transport cannot
         * get it from this subcomponent.
         */
        private YourBookingFragment injectYourBookingFragment(YourBookingFragment instance) {
            YourBookingFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(YourBookingFragment fragment) {
            injectYourBookingFragment(fragment);
        }
    }

    /**
     * build() throws unless seedInstance was called first, matching every other fragment builder
     * in this component.
     */
    private final class YourBookingFragmentSubcomponentBuilder
        extends FragmentModule_ContributeBookingConfirmedFragment$YourBookingFragmentSubcomponent.Builder {
        private YourBookingFragment yourBookingFragment;

        @Override
        public FragmentModule_ContributeBookingConfirmedFragment$YourBookingFragmentSubcomponent build() {
            if (yourBookingFragment == null) {
                throw new IllegalStateException((YourBookingFragment.class.getCanonicalName() + " must be set"));
            }
            return new YourBookingFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(YourBookingFragment instance) {
            yourBookingFragment = Preconditions.b(instance);
        }
    }

    /**
     * Same two dependencies as the booking detail fragment, injected in the same order.
     */
    private final class TrackingRentalPickupFragmentSubcomponentImpl
        implements FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent {
        private TrackingRentalPickupFragmentSubcomponentImpl(
                TrackingRentalPickupFragmentSubcomponentBuilder builder) {
        }

        private TrackingRentalPickupFragment injectTrackingRentalPickupFragment(TrackingRentalPickupFragment instance) {
            TrackingRentalPickupFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            TrackingRentalPickupFragment_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(TrackingRentalPickupFragment fragment) {
            injectTrackingRentalPickupFragment(fragment);
        }
    }

    private final class TrackingRentalPickupFragmentSubcomponentBuilder
        extends FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent.Builder {
        private TrackingRentalPickupFragment trackingRentalPickupFragment;

        @Override
        public FragmentModule_ContributeTrackingRentalPickupFragment$TrackingRentalPickupFragmentSubcomponent build() {
            if (trackingRentalPickupFragment == null) {
                throw new IllegalStateException((TrackingRentalPickupFragment.class.getCanonicalName() + " must be set"));
            }
            return new TrackingRentalPickupFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(TrackingRentalPickupFragment instance) {
            trackingRentalPickupFragment = Preconditions.b(instance);
        }
    }

    /**
     * The feedback subcomponent has the same pattern: the builder guards against a missing seed,
     * and inject sets the view model factory, then the transport.
     */
    private final class FeedbackFragmentSubcomponentImpl implements FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent {
        private FeedbackFragmentSubcomponentImpl(FeedbackFragmentSubcomponentBuilder builder) {
        }

        private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
            FeedbackFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            FeedbackFragment_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(FeedbackFragment fragment) {
            injectFeedbackFragment(fragment);
        }
    }

    private final class FeedbackFragmentSubcomponentBuilder
        extends FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent.Builder {
        private FeedbackFragment feedbackFragment;

        @Override
        public FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent build() {
            if (feedbackFragment == null) {
                throw new IllegalStateException((FeedbackFragment.class.getCanonicalName() + " must be set"));
            }
            return new FeedbackFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FeedbackFragment instance) {
            feedbackFragment = Preconditions.b(instance);
        }
    }

    /**
     * Same two-field injection as the other find-a-car fragments.
     */
    private final class FindACarBookDetailFragmentSubcomponentImpl
        implements FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent {
        private FindACarBookDetailFragmentSubcomponentImpl(
                FindACarBookDetailFragmentSubcomponentBuilder builder) {
        }

        private FindACarBookDetailFragment injectFindACarBookDetailFragment(FindACarBookDetailFragment instance) {
            FindACarBookDetailFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            FindACarBookDetailFragment_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(FindACarBookDetailFragment fragment) {
            injectFindACarBookDetailFragment(fragment);
        }
    }

    /**
     * The seeded fragment must be non-null by the time build() runs, or an IllegalStateException
     * is thrown.
     */
    private final class FindACarBookDetailFragmentSubcomponentBuilder
            extends FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent.Builder {
        private FindACarBookDetailFragment findACarBookDetailFragment;

        @Override
        public FragmentModule_ContributeFindACarBookDetailFragment$FindACarBookDetailFragmentSubcomponent build() {
            if (findACarBookDetailFragment == null) {
                throw new IllegalStateException((FindACarBookDetailFragment.class.getCanonicalName() + " must be set"));
            }
            return new FindACarBookDetailFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FindACarBookDetailFragment instance) {
            findACarBookDetailFragment = Preconditions.b(instance);
        }
    }

    /**
     * Same two-field injection as the other find-a-car fragments.
     */
    private final class FindACarVehicleListingFragmentSubcomponentImpl
        implements FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent {
        private FindACarVehicleListingFragmentSubcomponentImpl(
                FindACarVehicleListingFragmentSubcomponentBuilder builder) {
        }

        private FindACarVehicleListingFragment injectFindACarVehicleListingFragment(FindACarVehicleListingFragment instance) {
            FindACarVehicleListingFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            FindACarVehicleListingFragment_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(FindACarVehicleListingFragment fragment) {
            injectFindACarVehicleListingFragment(fragment);
        }
    }

    private final class FindACarVehicleListingFragmentSubcomponentBuilder
        extends FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent.Builder {
        private FindACarVehicleListingFragment findACarVehicleListingFragment;

        @Override
        public FragmentModule_ContributeFindAcarVehicleListingFragment$FindACarVehicleListingFragmentSubcomponent build() {
            if (findACarVehicleListingFragment == null) {
                throw new IllegalStateException((FindACarVehicleListingFragment.class.getCanonicalName() + " must be set"));
            }
            return new FindACarVehicleListingFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FindACarVehicleListingFragment instance) {
            findACarVehicleListingFragment = Preconditions.b(instance);
        }
    }

    /**
     * This is the only subcomponent here with a third dependency. It builds and fills a
     * CarRentalCurrentUserStatusFactory before handing it to the fragment.
     */
    private final class FindACarFragmentSubcomponentImpl
        implements FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent {
        private FindACarFragmentSubcomponentImpl(FindACarFragmentSubcomponentBuilder builder) {
        }

        /**
         * This runs on every inject call, so each injection of a FindACarFragment goes through
         * CarRentalCurrentUserStatusFactory_Factory.create() and member injection again. No status
         * factory is held by this subcomponent.
         */
        private CarRentalCurrentUserStatusFactory createUserStatusFactory() {
            return injectUserStatusFactory(CarRentalCurrentUserStatusFactory_Factory.create());
        }

        /**
         * The status factory's fields are set here, before it reaches the fragment, so the
         * fragment never sees it without its retrofit and transport.
         */
        private CarRentalCurrentUserStatusFactory injectUserStatusFactory(CarRentalCurrentUserStatusFactory instance) {
            // Retrofit is obtained by calling provideRetrofit on the component's networkConfig
            // directly, not through a provider. It therefore depends on networkConfig being set
            // when this runs.
            CarRentalCurrentUserStatusFactory_MembersInjector.injectRetrofit(instance,
                    NetworkConfig_GetRetrofitFactory.provideRetrofit(DaggerAppComponent.getNetworkConfig(DaggerAppComponent.this)));
            // This is the same transport provider the fragments use. Whether the status factory
            // and fragment share one transport depends on what that provider returns.
            CarRentalCurrentUserStatusFactory_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        /**
         * Injection order is view model factory, then status factory, then transport.
         */
        private FindACarFragment injectFindACarFragment(FindACarFragment instance) {
            FindACarFragment_MembersInjector.injectViewModelFactory(instance,
                    (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
            // createUserStatusFactory itself reads the transport provider, so the transport
            // provider is asked once here and again on the next line.
            FindACarFragment_MembersInjector.injectUserStatusFactory(instance, createUserStatusFactory());
            FindACarFragment_MembersInjector.injectTransport(instance,
                    (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
            return instance;
        }

        @Override
        public void inject(FindACarFragment fragment) {
            injectFindACarFragment(fragment);
        }
    }

    /**
     * Guards build() like the other fragment builders: seedInstance is required first.
     */
    private final class FindACarFragmentSubcomponentBuilder
            extends FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent.Builder {
        private FindACarFragment findACarFragment;

        @Override
        public FragmentModule_ContributeMainFragment$FindACarFragmentSubcomponent build() {
            if (findACarFragment == null) {
                throw new IllegalStateException((FindACarFragment.class.getCanonicalName() + " must be set"));
            }
            return new FindACarFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FindACarFragment instance) {
            findACarFragment = Preconditions.b(instance);
        }
    }

    /**
     * The builder is accepted but nothing is kept from it. The fragment injector is built on
     * demand from the outer component's factories.
     */
    private final class RecurringActivitiesSubcomponentImpl implements ActivityModule_ContributeToRecurringActivities$RecurringActivitiesSubcomponent {

        private RecurringActivitiesSubcomponentImpl(RecurringActivitiesSubcomponentBuilder builder) {
        }

        /**
         * Nothing is cached here. Each call goes through DispatchingAndroidInjector_Factory.a
         * again with the current result of getFragmentInjectorFactories().
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            // The second argument is always an empty map, so whatever this dispatcher can reach
            // comes from getFragmentInjectorFactories() alone.
            return DispatchingAndroidInjector_Factory.a(getFragmentInjectorFactories(), Collections.emptyMap());
        }
    }

}
