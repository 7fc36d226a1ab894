package product.clicklabs.jugnoo.dependecyInj;

import androidx.lifecycle.ViewModelProvider;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment_MembersInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment_MembersInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeAddVehicleDetailFormListFragment$AddVehicleDetailFormListFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeAddVehiclesFormListFragment$AddVehiclesInformationFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeConfirmRequestFragment$ConfirmRequestFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeEnableVehicleFragment$EnableVehicleFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeMyVehiclesFragment$MyVehiclesFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePaymentMethodsFragment$PaymentMethodsFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributePendingRequestFragment$RequestedRentalRequestFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeRentalRequestFragment$RentalRequestFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeUploadDocumentFormListFragment$UploadDocumentFormListFragmentSubcomponent;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;

/**
 * Root component for the app. It holds the network config and one builder provider per contributed
 * activity, plus one for the feedback fragment. Each nested Builder and SubcomponentImpl pair
 * serves one fragment type. The Builder must be seeded with the fragment before build(). The Impl
 * then sets that fragment's injected members when inject is called.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * This is the network configuration held by the root component for the providers it creates.
   */
  private NetworkConfig networkConfig;

  /**
   * These are providers of per-activity subcomponent builders. A builder obtained from one must be
   * seeded before build(), just like the fragment builders below.
   */
  private Provider<ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent.Builder> homeSwitcherActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFindACarVehicleListing$FindACarVehicleListingSubcomponent.Builder> findACarVehicleListingActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFindACarBookDetailActivity$FindACarBookDetailActivitySubcomponent.Builder> findACarBookDetailActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity$FeedbackActivitySubcomponent.Builder> feedbackActivitySubcomponentBuilder;

  private Provider<ActivityModule_ContributeUploadTripVehiclesDocumentListActivity$UploadTripVehiclesDocumentListActivitySubcomponent.Builder> uploadTripVehiclesDocumentListActivitySubcomponentBuilder;

  private Provider<FragmentModule_ContributeFeedbackFragmentFragment$FeedbackFragmentSubcomponent.Builder> feedbackFragmentSubcomponentBuilder;

  private final class AddVehiclesInformationFragmentSubcomponentBuilder
      extends FragmentModule_ContributeAddVehiclesFormListFragment$AddVehiclesInformationFragmentSubcomponent.Builder {
    private AddVehiclesInformationFragment addVehiclesInformationFragment;

    @Override
    public FragmentModule_ContributeAddVehiclesFormListFragment$AddVehiclesInformationFragmentSubcomponent build() {
      // build() refuses to run until seedInstance has stored the fragment. Calling it first throws
      // IllegalStateException with the fragment's canonical class name. Every builder below
      // follows the same rule.
      if (addVehiclesInformationFragment == null) {
        throw new IllegalStateException(
            AddVehiclesInformationFragment.class.getCanonicalName() + " must be set");
      }
      return new AddVehiclesInformationFragmentSubcomponentImpl(this);
    }

    /**
     * This records the fragment this subcomponent is built for. Seeding again before build()
     * overwrites the earlier value.
     */
    @Override
    public void seedInstance(AddVehiclesInformationFragment instance) {
      this.addVehiclesInformationFragment = Preconditions.b(instance);
    }
  }

  private final class AddVehiclesInformationFragmentSubcomponentImpl implements FragmentModule_ContributeAddVehiclesFormListFragment$AddVehiclesInformationFragmentSubcomponent {
    /**
     * The builder is accepted but nothing is read from it, so the seeded fragment is not kept
     * here. inject receives the target fragment again as its argument.
     */
    private AddVehiclesInformationFragmentSubcomponentImpl(
        AddVehiclesInformationFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(AddVehiclesInformationFragment fragment) {
      // Injection works by mutating the passed fragment. The returned reference is the same object
      // and is dropped.
      injectAddVehiclesInformationFragment(fragment);
    }

    private AddVehiclesInformationFragment injectAddVehiclesInformationFragment(
        AddVehiclesInformationFragment instance) {
      // The factory is taken from the component's provider at injection time rather than when the
      // subcomponent is built. The cast fixes the type handed to the injector, and a provider
      // yielding any other type fails here with ClassCastException.
      AddVehiclesInformationFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  private final class AddVehicleDetailFormListFragmentSubcomponentBuilder
      extends FragmentModule_ContributeAddVehicleDetailFormListFragment$AddVehicleDetailFormListFragmentSubcomponent.Builder {
    private AddVehicleDetailFormListFragment addVehicleDetailFormListFragment;

    @Override
    public FragmentModule_ContributeAddVehicleDetailFormListFragment$AddVehicleDetailFormListFragmentSubcomponent build() {
      // As above, seedInstance must come first or build() throws.
      if (addVehicleDetailFormListFragment == null) {
        throw new IllegalStateException(
            AddVehicleDetailFormListFragment.class.getCanonicalName() + " must be set");
      }
      return new AddVehicleDetailFormListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddVehicleDetailFormListFragment instance) {
      this.addVehicleDetailFormListFragment = Preconditions.b(instance);
    }
  }

  private final class AddVehicleDetailFormListFragmentSubcomponentImpl implements FragmentModule_ContributeAddVehicleDetailFormListFragment$AddVehicleDetailFormListFragmentSubcomponent {
    private AddVehicleDetailFormListFragmentSubcomponentImpl(
        AddVehicleDetailFormListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(AddVehicleDetailFormListFragment fragment) {
      injectAddVehicleDetailFormListFragment(fragment);
    }

    private AddVehicleDetailFormListFragment injectAddVehicleDetailFormListFragment(
        AddVehicleDetailFormListFragment instance) {
      AddVehicleDetailFormListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  private final class PaymentMethodsFragmentSubcomponentBuilder
      extends FragmentModule_ContributePaymentMethodsFragment$PaymentMethodsFragmentSubcomponent.Builder {
    private PaymentMethodsFragment paymentMethodsFragment;

    @Override
    public FragmentModule_ContributePaymentMethodsFragment$PaymentMethodsFragmentSubcomponent build(
        ) {
      // build() fails with IllegalStateException unless a PaymentMethodsFragment was seeded.
      if (paymentMethodsFragment == null) {
        throw new IllegalStateException(
            PaymentMethodsFragment.class.getCanonicalName() + " must be set");
      }
      return new PaymentMethodsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PaymentMethodsFragment instance) {
      this.paymentMethodsFragment = Preconditions.b(instance);
    }
  }

  private final class PaymentMethodsFragmentSubcomponentImpl implements FragmentModule_ContributePaymentMethodsFragment$PaymentMethodsFragmentSubcomponent {
    /**
     * No state is carried over from the builder. Each inject call looks up the factory and
     * transport anew.
     */
    private PaymentMethodsFragmentSubcomponentImpl(PaymentMethodsFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(PaymentMethodsFragment fragment) {
      injectPaymentMethodsFragment(fragment);
    }

    private PaymentMethodsFragment injectPaymentMethodsFragment(PaymentMethodsFragment instance) {
      PaymentMethodsFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      // Only PaymentMethodsFragment and BookingRideStatusFragment receive the transport in
      // addition to the view model factory. The other fragments here get only the factory.
      PaymentMethodsFragment_MembersInjector.injectTransport(instance,
          (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  private final class UploadDocumentFormListFragmentSubcomponentBuilder
      extends FragmentModule_ContributeUploadDocumentFormListFragment$UploadDocumentFormListFragmentSubcomponent.Builder {
    private UploadDocumentFormListFragment uploadDocumentFormListFragment;

    @Override
    public FragmentModule_ContributeUploadDocumentFormListFragment$UploadDocumentFormListFragmentSubcomponent build(
        ) {
      // build() requires a seeded UploadDocumentFormListFragment.
      if (uploadDocumentFormListFragment == null) {
        throw new IllegalStateException(
            UploadDocumentFormListFragment.class.getCanonicalName() + " must be set");
      }
      return new UploadDocumentFormListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UploadDocumentFormListFragment instance) {
      this.uploadDocumentFormListFragment = Preconditions.b(instance);
    }
  }

  private final class UploadDocumentFormListFragmentSubcomponentImpl implements FragmentModule_ContributeUploadDocumentFormListFragment$UploadDocumentFormListFragmentSubcomponent {
    private UploadDocumentFormListFragmentSubcomponentImpl(
        UploadDocumentFormListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(UploadDocumentFormListFragment fragment) {
      injectUploadDocumentFormListFragment(fragment);
    }

    private UploadDocumentFormListFragment injectUploadDocumentFormListFragment(
        UploadDocumentFormListFragment instance) {
      UploadDocumentFormListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  private final class EnableVehicleFragmentSubcomponentBuilder
      extends FragmentModule_ContributeEnableVehicleFragment$EnableVehicleFragmentSubcomponent.Builder {
    private EnableVehicleFragment enableVehicleFragment;

    @Override
    public FragmentModule_ContributeEnableVehicleFragment$EnableVehicleFragmentSubcomponent build(
        ) {
      // build() requires a seeded EnableVehicleFragment.
      if (enableVehicleFragment == null) {
        throw new IllegalStateException(
            EnableVehicleFragment.class.getCanonicalName() + " must be set");
      }
      return new EnableVehicleFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EnableVehicleFragment instance) {
      this.enableVehicleFragment = Preconditions.b(instance);
    }
  }

  private final class EnableVehicleFragmentSubcomponentImpl implements FragmentModule_ContributeEnableVehicleFragment$EnableVehicleFragmentSubcomponent {
    private EnableVehicleFragmentSubcomponentImpl(EnableVehicleFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(EnableVehicleFragment fragment) {
      injectEnableVehicleFragment(fragment);
    }

    private EnableVehicleFragment injectEnableVehicleFragment(EnableVehicleFragment instance) {
      EnableVehicleFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  private final class RentalRequestFragmentSubcomponentBuilder
      extends FragmentModule_ContributeRentalRequestFragment$RentalRequestFragmentSubcomponent.Builder {
    private RentalRequestFragment rentalRequestFragment;

    @Override
    public FragmentModule_ContributeRentalRequestFragment$RentalRequestFragmentSubcomponent build(
        ) {
      // build() requires a seeded RentalRequestFragment. The seeded instance is not used for
      // creating the child fragments.
      if (rentalRequestFragment == null) {
        throw new IllegalStateException(
            RentalRequestFragment.class.getCanonicalName() + " must be set");
      }
      return new RentalRequestFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RentalRequestFragment instance) {
      this.rentalRequestFragment = Preconditions.b(instance);
    }
  }

  private final class RentalRequestFragmentSubcomponentImpl implements FragmentModule_ContributeRentalRequestFragment$RentalRequestFragmentSubcomponent {
    private RentalRequestFragmentSubcomponentImpl(
        RentalRequestFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(RentalRequestFragment fragment) {
      injectRentalRequestFragment(fragment);
    }

    /**
     * This sets the same members as
     * ConfirmRequestFragmentSubcomponentImpl.injectConfirmRequestFragment. When a member is added
     * to ConfirmRequestFragment, both places must change, or the child held by
     * RentalRequestFragment ends up missing it.
     */
    private ConfirmRequestFragment injectConfirmRequestFragment(ConfirmRequestFragment instance) {
      ConfirmRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * This creates a fresh ConfirmRequestFragment on every call, with no caching. Injecting the
     * same RentalRequestFragment twice replaces its child with a new object.
     */
    private ConfirmRequestFragment createConfirmRequestFragment() {
      return injectConfirmRequestFragment(ConfirmRequestFragment_Factory.newInstance());
    }

    /**
     * This mirrors
     * RequestedRentalRequestFragmentSubcomponentImpl.injectRequestedRentalRequestFragment. Keep
     * the two member lists identical.
     */
    private RequestedRentalRequestFragment injectRequestedRentalRequestFragment(
        RequestedRentalRequestFragment instance) {
      RequestedRentalRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * This creates a fresh instance on each call, the same as createConfirmRequestFragment.
     */
    private RequestedRentalRequestFragment createRequestedRentalRequestFragment() {
      return injectRequestedRentalRequestFragment(RequestedRentalRequestFragment_Factory.newInstance());
    }

    /**
     * The fragment gets its view model factory plus two child fragments. Every inject call builds
     * brand-new ConfirmRequestFragment and RequestedRentalRequestFragment objects. Those children
     * are never the instances that went through their own subcomponents, so state set on one is
     * not visible in the other.
     */
    private RentalRequestFragment injectRentalRequestFragment(RentalRequestFragment instance) {
      RentalRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      // The child passed in is already injected with its own view model factory, so it can be used
      // as soon as RentalRequestFragment holds it.
      RentalRequestFragment_MembersInjector.injectConfirmRequestFragment(instance, createConfirmRequestFragment());
      RentalRequestFragment_MembersInjector.injectRequestedRentalRequestFragment(instance, createRequestedRentalRequestFragment());
      return instance;
    }
  }

  private final class RequestedRentalRequestFragmentSubcomponentBuilder
      extends FragmentModule_ContributePendingRequestFragment$RequestedRentalRequestFragmentSubcomponent.Builder {
    private RequestedRentalRequestFragment requestedRentalRequestFragment;

    @Override
    public FragmentModule_ContributePendingRequestFragment$RequestedRentalRequestFragmentSubcomponent build(
        ) {
      // build() requires a seeded RequestedRentalRequestFragment.
      if (requestedRentalRequestFragment == null) {
        throw new IllegalStateException(
            RequestedRentalRequestFragment.class.getCanonicalName() + " must be set");
      }
      return new RequestedRentalRequestFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RequestedRentalRequestFragment instance) {
      this.requestedRentalRequestFragment = Preconditions.b(instance);
    }
  }

  private final class RequestedRentalRequestFragmentSubcomponentImpl implements FragmentModule_ContributePendingRequestFragment$RequestedRentalRequestFragmentSubcomponent {
    private RequestedRentalRequestFragmentSubcomponentImpl(
        RequestedRentalRequestFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(RequestedRentalRequestFragment fragment) {
      // This path injects a RequestedRentalRequestFragment created elsewhere.
      // RentalRequestFragment creates and injects its own separate copy.
      injectRequestedRentalRequestFragment(fragment);
    }

    private RequestedRentalRequestFragment injectRequestedRentalRequestFragment(
        RequestedRentalRequestFragment instance) {
      RequestedRentalRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  private final class ConfirmRequestFragmentSubcomponentBuilder
      extends FragmentModule_ContributeConfirmRequestFragment$ConfirmRequestFragmentSubcomponent.Builder {
    private ConfirmRequestFragment confirmRequestFragment;

    @Override
    public FragmentModule_ContributeConfirmRequestFragment$ConfirmRequestFragmentSubcomponent build(
        ) {
      // build() requires a seeded ConfirmRequestFragment.
      if (confirmRequestFragment == null) {
        throw new IllegalStateException(
            ConfirmRequestFragment.class.getCanonicalName() + " must be set");
      }
      return new ConfirmRequestFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConfirmRequestFragment instance) {
      this.confirmRequestFragment = Preconditions.b(instance);
    }
  }

  private final class ConfirmRequestFragmentSubcomponentImpl implements FragmentModule_ContributeConfirmRequestFragment$ConfirmRequestFragmentSubcomponent {
    private ConfirmRequestFragmentSubcomponentImpl(
        ConfirmRequestFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(ConfirmRequestFragment fragment) {
      // This is for a ConfirmRequestFragment injected on its own. RentalRequestFragment does not
      // reach this path; it uses its private copy of this logic.
      injectConfirmRequestFragment(fragment);
    }

    private ConfirmRequestFragment injectConfirmRequestFragment(ConfirmRequestFragment instance) {
      ConfirmRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  private final class MyVehiclesFragmentSubcomponentBuilder
      extends FragmentModule_ContributeMyVehiclesFragment$MyVehiclesFragmentSubcomponent.Builder {
    private MyVehiclesFragment myVehiclesFragment;

    @Override
    public FragmentModule_ContributeMyVehiclesFragment$MyVehiclesFragmentSubcomponent build() {
      // build() requires a seeded MyVehiclesFragment.
      if (myVehiclesFragment == null) {
        throw new IllegalStateException(MyVehiclesFragment.class.getCanonicalName() + " must be set");
      }
      return new MyVehiclesFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MyVehiclesFragment instance) {
      this.myVehiclesFragment = Preconditions.b(instance);
    }
  }

  private final class MyVehiclesFragmentSubcomponentImpl implements FragmentModule_ContributeMyVehiclesFragment$MyVehiclesFragmentSubcomponent {
    private MyVehiclesFragmentSubcomponentImpl(MyVehiclesFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(MyVehiclesFragment fragment) {
      injectMyVehiclesFragment(fragment);
    }

    private MyVehiclesFragment injectMyVehiclesFragment(MyVehiclesFragment instance) {
      MyVehiclesFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Unlike most fragments here, BookingRideStatusFragment receives both the view model factory and
   * the transport.
   */
  private final class BookingRideStatusFragmentSubcomponentImpl implements FragmentModule_ContributeBookingRideStatusFragment$BookingRideStatusFragmentSubcomponent {
    private BookingRideStatusFragmentSubcomponentImpl(
        BookingRideStatusFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(BookingRideStatusFragment fragment) {
      injectBookingRideStatusFragment(fragment);
    }

    private BookingRideStatusFragment injectBookingRideStatusFragment(
        BookingRideStatusFragment instance) {
      BookingRideStatusFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      // As in PaymentMethodsFragment, the transport comes from the component-level provider and is
      // fetched fresh on each injection. The cast fails if the provider yields another type.
      BookingRideStatusFragment_MembersInjector.injectTransport(instance,
          (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }
}
