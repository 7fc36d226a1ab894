/*
 * Assembles the application's Dagger graph and injects MyApplication, the listed activities and
 * their fragments. builder().setApplication(...).build() creates the component. initialize then
 * stores a Provider for each activity and fragment subcomponent builder, one shared Retrofit
 * factory, a provider for each view model, and a single cached ViewModelFactory over a class-keyed
 * view-model map. inject(MyApplication) gives the application a dispatcher over 20 activity
 * classes. Injecting an activity builds its subcomponent, which hands the activity a fresh
 * fragment dispatcher; fragment subcomponents then fill view-model factory, transport and Retrofit
 * fields. Inner classes read the outer fields through DaggerAppComponent.this, so initialize must
 * finish before any inject call.
 */
package product.clicklabs.jugnoo.dependecyInj;

import android.app.Activity;
import android.app.Application;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import product.clicklabs.jugnoo.BaseAppCompatActivity_MembersInjector;
import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.MyApplication_MembersInjector;
import product.clicklabs.jugnoo.OTPConfirmScreen;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.SplashNewActivity_MembersInjector;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.RecurringActivities;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory_Factory;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesOnceViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesOnceViewModel_Factory;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesWeeklyViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesWeeklyViewModel_Factory;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.ReportIncidentViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.ReportIncidentViewModel_Factory;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity_MembersInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment_MembersInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment_MembersInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment_MembersInjector;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel_Factory;
import product.clicklabs.jugnoo.fixedRoute.BookingActivity;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeAddVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeBookingActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeEnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.di.module.activity.ActivityModule_ContributeP2PAddVehiclesFormListActivity;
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
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeP2PAddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeP2PAddVehiclesInformationFragment;
import product.clicklabs.jugnoo.p2prental.di.module.fragment.FragmentModule_ContributeP2PUploadDocumentFormListFragment;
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
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment;
import product.clicklabs.jugnoo.p2prental.modules.feedback.fragments.FeedbackFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels.FeedbackViewModel;
import product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels.FeedbackViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites.FiltersActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments.FiltersFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments.FiltersFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels.FilterViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels.FilterViewModel_Factory;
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
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarVehicleListingViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarVehicleListingViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.fragment.EnableVehicleFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel.EnableVehicleSharedViewModel;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel.EnableVehicleSharedViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.fragments.MyVehiclesFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels.MyVehiclesViewModel;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels.MyVehiclesViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels.RentalHistoryViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels.RentalHistoryViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.RentalRequestFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.ConfirmRequestFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.RequestedRentalRequestFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.ConfirmedRequestViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.ConfirmedRequestViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.RequestedRentalViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.RequestedRentalViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels.RentalRequestViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels.RentalRequestViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentsListFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentsListFragment_MembersInjector;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel_Factory;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;
import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig_GetRetrofitFactory;
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory;
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory_Factory;
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory_MembersInjector;

/**
 * Instances come only from builder(), because the constructor is private. The fields below are
 * written by initialize during construction and are only read afterwards, by the activity
 * dispatcher and by the non-static inner subcomponent classes.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Like every fragment builder Provider in this block, this field is read through a static
   * accessor further down whenever an activity subcomponent builds its fragment map. Its get()
   * hands out a new BookingDetailFragmentSubcomponentBuilder on each call, so no fragment
   * subcomponent is reused between two fragments.
   */
  private Provider<FragmentModule_ContributeBookingDetailFragment.BookingDetailFragmentSubcomponent.Builder> bookingDetailFragmentBuilder;

  /**
   * Reached through getBookingRideStatusFragmentBuilderProvider. The subcomponent it leads to
   * injects both the view-model factory and the shared InjectTransport into a
   * BookingRideStatusFragment.
   */
  private Provider<FragmentModule_ContributeBookingRideStatusFragment.BookingRideStatusFragmentSubcomponent.Builder> bookingRideStatusFragmentBuilder;

  /**
   * The subcomponent this yields injects only the view-model factory into a MyVehiclesFragment. It
   * passes no transport and no Retrofit.
   */
  private Provider<FragmentModule_ContributeMyVehiclesFragment.MyVehiclesFragmentSubcomponent.Builder> myVehiclesFragmentBuilder;

  /**
   * The module name says AddVehiclesFormListFragment, but the builder this yields seeds and
   * injects the carpoolv2 AddVehiclesInformationFragment, and the fragment maps use that class as
   * the key.
   */
  private Provider<FragmentModule_ContributeAddVehiclesFormListFragment.AddVehiclesInformationFragmentSubcomponent.Builder> addVehiclesInformationFragmentBuilder;

  /**
   * Yields builders for the carpoolv2 AddVehicleDetailFormListFragment. The p2prental class with
   * the same simple name has its own provider, p2pAddVehicleDetailFormListFragmentBuilder,
   * declared a few lines below.
   */
  private Provider<FragmentModule_ContributeAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent.Builder> addVehicleDetailFormListFragmentBuilder;

  /**
   * Leads to the only subcomponent among the add-vehicle, document and payment fragments that also
   * injects the shared InjectTransport.
   */
  private Provider<FragmentModule_ContributePaymentMethodsFragment.PaymentMethodsFragmentSubcomponent.Builder> paymentMethodsFragmentBuilder;

  /**
   * Builder provider for the carpoolv2 upload-document fragment. Its p2prental namesake is held in
   * p2pUploadDocumentFormListFragmentBuilder.
   */
  private Provider<FragmentModule_ContributeUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent.Builder> uploadDocumentFormListFragmentBuilder;

  /**
   * EnableVehicleFragment subcomponents created from this provider receive only the view-model
   * factory.
   */
  private Provider<FragmentModule_ContributeEnableVehicleFragment.EnableVehicleFragmentSubcomponent.Builder> enableVehicleFragmentBuilder;
  /**
   * Unlike the fields above, the three p2p fragment builder providers have no static accessor.
   * They appear in one fragment map only, the one built by
   * P2PAddVehiclesFormListActivitySubcomponentImpl, which reads these fields directly and casts
   * them to raw Provider.
   */
  private Provider<FragmentModule_ContributeP2PAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent.Builder> p2pAddVehicleDetailFormListFragmentBuilder;
  /**
   * Placed in that 24-entry map under the p2prental AddVehiclesInformationFragment class, a
   * separate key from the carpoolv2 class of the same simple name.
   */
  private Provider<FragmentModule_ContributeP2PAddVehiclesInformationFragment.AddVehiclesInformationFragmentSubcomponent.Builder> p2pAddVehiclesInformationFragmentBuilder;
  /**
   * Placed in the same 24-entry map under the p2prental UploadDocumentFormListFragment class.
   */
  private Provider<FragmentModule_ContributeP2PUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent.Builder> p2pUploadDocumentFormListFragmentBuilder;

  /**
   * Besides setting the view-model factory, the subcomponent this leads to constructs and injects
   * a new ConfirmRequestFragment and a new RequestedRentalRequestFragment for every
   * RentalRequestFragment it injects.
   */
  private Provider<FragmentModule_ContributeRentalRequestFragment.RentalRequestFragmentSubcomponent.Builder> rentalRequestFragmentBuilder;

  /**
   * Used when a fragment map is asked to inject a RequestedRentalRequestFragment. The child copy
   * created during RentalRequestFragment injection is filled directly and does not pass through
   * this provider.
   */
  private Provider<FragmentModule_ContributePendingRequestFragment.RequestedRentalRequestFragmentSubcomponent.Builder> requestedRentalRequestFragmentBuilder;

  /**
   * Serves map lookups for ConfirmRequestFragment. The ConfirmRequestFragment that
   * RentalRequestFragment injection creates is likewise filled without this builder.
   */
  private Provider<FragmentModule_ContributeConfirmRequestFragment.ConfirmRequestFragmentSubcomponent.Builder> confirmRequestFragmentBuilder;

  /**
   * The subcomponent it leads to adds the shared InjectTransport to the view-model factory for
   * UploadTripDocumentsListFragment.
   */
  private Provider<FragmentModule_ContributePUploadTripDocumentsListFragment.UploadTripDocumentsListFragmentSubcomponent.Builder> uploadTripDocumentsListFragmentBuilder;

  /**
   * The subcomponent for a single UploadTripDocumentFragment injects only the view-model factory,
   * unlike the list fragment above.
   */
  private Provider<FragmentModule_ContributeUploadTripDocumentFragment.UploadTripDocumentFragmentSubcomponent.Builder> uploadTripDocumentFragmentBuilder;

  /**
   * Leads to injection of the view-model factory and the transport into a RentalHistoryFragment.
   */
  private Provider<FragmentModule_ContributeRentalHistoryFragment.RentalHistoryFragmentSubcomponent.Builder> rentalHistoryFragmentBuilder;

  /**
   * The last of the 21 shared fragment-map entries. Its subcomponent also injects the transport.
   */
  private Provider<FragmentModule_ContributeFiltersFragment.FiltersFragmentSubcomponent.Builder> filtersFragmentBuilder;

  /**
   * Wrapped in DoubleCheck in initialize. The first get() builds one
   * RecurringActivitiesWeeklyViewModel, and every later get() on this component returns that same
   * object. View models held as plain _Factory fields are not cached this way.
   */
  private Provider<RecurringActivitiesWeeklyViewModel> recurringActivitiesWeeklyViewModel;

  /**
   * Cached the same way: one RecurringActivitiesOnceViewModel per component, built when it is
   * first requested.
   */
  private Provider<RecurringActivitiesOnceViewModel> recurringActivitiesOnceViewModel;

  /**
   * Also DoubleCheck-cached. These three carpool view models are the only ones whose factories are
   * created with an argument-free create(), so they depend on neither the application nor
   * Retrofit.
   */
  private Provider<ReportIncidentViewModel> reportIncidentViewModel;

  /**
   * An InstanceFactory around the Application passed to setApplication. Each get() returns that
   * one object, and it is the first argument given to every view-model factory that takes
   * arguments.
   */
  private Provider<Application> application;

  /**
   * Held with its concrete factory type so initialize can hand the same object to each view-model
   * _Factory.create. It is the Retrofit provider every Retrofit-using view model in the map
   * receives.
   */
  private NetworkConfig_GetRetrofitFactory getRetrofitProvider;

  /**
   * An unscoped factory, so each get() constructs a new FindACarViewModel from the application and
   * the Retrofit provider. No instance is kept here.
   */
  private FindACarViewModel_Factory findACarViewModelProvider;

  /**
   * Same pattern: each get() builds a new FindACarVehicleListingViewModel.
   */
  private FindACarVehicleListingViewModel_Factory findACarVehicleListingViewModelProvider;

  /**
   * Builds FindACarBookingDetailViewModel instances. It is put into the view-model map under that
   * class.
   */
  private FindACarBookingDetailViewModel_Factory findACarBookingDetailViewModelProvider;

  /**
   * Backs the RentalRequestViewModel entry in the view-model map.
   */
  private RentalRequestViewModel_Factory rentalRequestViewModelProvider;

  /**
   * Backs the ConfirmedRequestViewModel entry in the view-model map.
   */
  private ConfirmedRequestViewModel_Factory confirmedRequestViewModelProvider;

  /**
   * Backs the RequestedRentalViewModel entry. The existing note in initialize ties this entry to
   * the PendingRequest fragment module.
   */
  private RequestedRentalViewModel_Factory requestedRentalViewModelProvider;

  /**
   * The builder's NetworkConfig. It is kept so that MyVehiclesActivity and
   * CarRentalCurrentUserStatusFactory injection can call getRetrofit on it directly. It is the
   * same object that the Retrofit factory in getRetrofitProvider was created from.
   */
  private NetworkConfig networkConfig;

  /**
   * Builds MyVehiclesViewModel from the application and Retrofit.
   */
  private MyVehiclesViewModel_Factory myVehiclesViewModelProvider;

  /**
   * Provider of HomeActivity subcomponent builders, placed in the activity map under
   * HomeActivity.class.
   */
  private Provider<ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Builder> homeActivitySubcomponentBuilder;

  /**
   * Factory for the carpoolv2 AddVehiclesFormListSharedViewModel.
   */
  private AddVehiclesFormListSharedViewModel_Factory addVehiclesFormListSharedViewModelProvider;
  /**
   * Factory for the p2prental class with the same simple name, so it is written fully qualified.
   * The two classes are separate keys in the view-model map, so neither entry replaces the other.
   */
  private product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel_Factory p2pAddVehiclesFormListSharedViewModelProvider;

  /**
   * Activity-map entry for HomeSwitcherActivity.
   */
  private Provider<ActivityModule_ContributeHomeSwitcherActivity.HomeSwitcherActivitySubcomponent.Builder> homeSwitcherActivitySubcomponentBuilder;

  /**
   * Builds EnableVehicleSharedViewModel from the application and Retrofit.
   */
  private EnableVehicleSharedViewModel_Factory enableVehicleSharedViewModelProvider;

  /**
   * Typed by ActivityModule_ContributeP2PRentalHomeActivity, but the activity it serves, and its
   * key in the activity map, is FindACarActivity.
   */
  private Provider<ActivityModule_ContributeP2PRentalHomeActivity.FindACarActivitySubcomponent.Builder> findACarActivitySubcomponentBuilder;

  /**
   * Builds FeedbackViewModel from the application and Retrofit.
   */
  private FeedbackViewModel_Factory feedbackViewModelProvider;

  /**
   * Serves the FindACarVehicleListing activity class. The Activity part of the field name does not
   * appear in the class name.
   */
  private Provider<ActivityModule_ContributeFindACarVehicleListing.FindACarVehicleListingSubcomponent.Builder> findACarVehicleListingActivitySubcomponentBuilder;

  /**
   * Builds UploadTripeVehiclesDocumentsSharedViewModel; the spelling matches the imported class.
   */
  private UploadTripeVehiclesDocumentsSharedViewModel_Factory uploadTripeVehiclesDocumentsSharedViewModelProvider;

  /**
   * Activity-map entry for FindACarBookDetailActivity.
   */
  private Provider<ActivityModule_ContributeFindACarBookDetailActivity.FindACarBookDetailActivitySubcomponent.Builder> findACarBookDetailActivitySubcomponentBuilder;

  /**
   * Builds RentalHistoryViewModel from the application and Retrofit.
   */
  private RentalHistoryViewModel_Factory rentalHistoryViewModelProvider;

  /**
   * Typed by the FeedbackActivityFormListActivity module and keyed in the activity map under
   * FeedbackActivity.class.
   */
  private Provider<ActivityModule_ContributeFeedbackActivityFormListActivity.FeedbackActivitySubcomponent.Builder> feedbackActivitySubcomponentBuilder;

  /**
   * Built from the application alone. It is the only non-cached view-model factory here that
   * receives no Retrofit provider.
   */
  private FilterViewModel_Factory filterViewModelProvider;

  /**
   * Activity-map entry for P2PPaymentActivity.
   */
  private Provider<ActivityModule_ContributeP2PPaymentActivity.P2PPaymentActivitySubcomponent.Builder> p2pPaymentActivitySubcomponentBuilder;

  /**
   * Assigned as a side effect inside the viewModelFactoryProvider expression in initialize. It
   * holds the MapProviderFactory whose get() returns the 17-entry map from view-model class to
   * Provider<ViewModel>.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> getMapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Activity-map entry for RentalRequestActivity.
   */
  private Provider<ActivityModule_ContributeRentalRequestActivity.RentalRequestActivitySubcomponent.Builder> rentalRequestActivitySubcomponentBuilder;

  /**
   * Read through getViewModelFactoryProvider by the inner subcomponents. Each of them calls get()
   * during an injection and passes the result to a members-injector for an activity or fragment.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * The subcomponent this leads to is the only activity subcomponent here that also injects a
   * Retrofit instance.
   */
  private Provider<ActivityModule_ContributeMyVehiclesActivity.MyVehiclesActivitySubcomponent.Builder> myVehiclesActivitySubcomponentBuilder;

  /**
   * DoubleCheck over InjectTransport_GetInstanceFactory. The transport is therefore obtained once
   * from the builder's InjectTransport, and that same object goes to every fragment and every
   * CarRentalCurrentUserStatusFactory that asks for one.
   */
  private Provider<InjectTransport> injectTransportProvider;

  /**
   * Entry for the carpoolv2 AddVehiclesFormListActivity. Its subcomponent uses the standard
   * 21-entry fragment map.
   */
  private Provider<ActivityModule_ContributeAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent.Builder> addVehiclesFormListActivitySubcomponentBuilder;
  /**
   * Entry for the p2prental AddVehiclesFormListActivity. Its subcomponent's fragment map has 24
   * entries, adding the three p2p fragment builders.
   */
  private Provider<ActivityModule_ContributeP2PAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent.Builder> p2pAddVehiclesFormListActivitySubcomponentBuilder;

  /**
   * The subcomponent behind this injects the fragment dispatcher and the shared ViewModelFactory.
   */
  private Provider<ActivityModule_ContributeEnableVehiclesFormListActivity.EnableVehiclesFormListActivitySubcomponent.Builder> enableVehiclesFormListActivitySubcomponentBuilder;

  /**
   * The same injection pair as the entry above: fragment dispatcher and ViewModelFactory.
   */
  private Provider<ActivityModule_ContributeUploadTripVehiclesDocumentListActivity.UploadTripVehiclesDocumentListActivitySubcomponent.Builder> uploadTripVehiclesDocumentListActivitySubcomponentBuilder;

  /**
   * BookingActivity subcomponents inject only the fragment dispatcher.
   */
  private Provider<ActivityModule_ContributeBookingActivity.BookingActivitySubcomponent.Builder> bookingActivitySubcomponentBuilder;

  /**
   * HistoryActivity subcomponents inject only the fragment dispatcher.
   */
  private Provider<ActivityModule_ContributeHistoryActivity.HistoryActivitySubcomponent.Builder> historyActivitySubcomponentBuilder;

  /**
   * Only the fragment dispatcher is injected into RideTransactionsActivity.
   */
  private Provider<ActivityModule_ContributeRideTransactionsActivity.RideTransactionsActivitySubcomponent.Builder> rideTransactionsActivitySubcomponentBuilder;

  /**
   * Only the fragment dispatcher is injected into FiltersActivity, although FiltersFragment itself
   * receives both the factory and the transport.
   */
  private Provider<ActivityModule_ContributeFiltersActivity.FiltersActivitySubcomponent.Builder> filtersActivitySubcomponentBuilder;

  /**
   * SplashNewActivity receives the fragment dispatcher and the ViewModelFactory. The factory is
   * cast to the concrete ViewModelFactory type rather than ViewModelProvider.Factory.
   */
  private Provider<ActivityModule_ContributeSplashNewActivity.SplashNewActivitySubcomponent.Builder> splashNewActivitySubcomponentBuilder;

  /**
   * Only the fragment dispatcher is injected into OTPConfirmScreen.
   */
  private Provider<ActivityModule_ContributeOTPConfirmScreen.OTPConfirmScreenSubcomponent.Builder> oTPConfirmScreenSubcomponentBuilder;

  /**
   * RecurringActivities receives only the fragment dispatcher from its subcomponent; no view-model
   * factory is injected into it here.
   */
  private Provider<ActivityModule_ContributeToRecurringActivities.RecurringActivitiesSubcomponent.Builder> recurringActivitiesSubcomponentBuilder;

  /**
   * The first entry in every fragment map. The FindACarFragment subcomponent is the only fragment
   * subcomponent that also builds a CarRentalCurrentUserStatusFactory.
   */
  private Provider<FragmentModule_ContributeMainFragment.FindACarFragmentSubcomponent.Builder> findACarFragmentSubcomponentBuilder;

  /**
   * The subcomponent behind this injects the factory and the transport into
   * FindACarVehicleListingFragment.
   */
  private Provider<FragmentModule_ContributeFindAcarVehicleListingFragment.FindACarVehicleListingFragmentSubcomponent.Builder> findACarVehicleListingFragmentSubcomponentBuilder;

  /**
   * The subcomponent behind this injects the factory and the transport into
   * FindACarBookDetailFragment.
   */
  private Provider<FragmentModule_ContributeFindACarBookDetailFragment.FindACarBookDetailFragmentSubcomponent.Builder>
      findACarBookDetailFragmentSubcomponentBuilder;

  /**
   * The subcomponent behind this injects the factory and the transport into FeedbackFragment.
   */
  private Provider<FragmentModule_ContributeFeedbackFragmentFragment.FeedbackFragmentSubcomponent.Builder> feedbackFragmentSubcomponentBuilder;

  /**
   * The subcomponent behind this injects the factory and the transport into
   * TrackingRentalPickupFragment.
   */
  private Provider<FragmentModule_ContributeTrackingRentalPickupFragment.TrackingRentalPickupFragmentSubcomponent.Builder>
      trackingRentalPickupFragmentSubcomponentBuilder;

  /**
   * Typed by the BookingConfirmed module, keyed under YourBookingFragment.class, and injects only
   * the view-model factory.
   */
  private Provider<FragmentModule_ContributeBookingConfirmedFragment.YourBookingFragmentSubcomponent.Builder>
      yourBookingFragmentSubcomponentBuilder;

  /**
   * Called only from Builder.build. By then build has filled in the NetworkConfig and
   * InjectTransport defaults and rejected a missing Application, so initialize reads no null input
   * from the builder.
   */
  private DaggerAppComponent(DaggerAppComponent.Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder with nothing shared, so two builds produce two independent graphs,
   * each with its own cached ViewModelFactory and InjectTransport.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new DispatchingAndroidInjector over a freshly built activity map on every call.
   * Because the second argument is empty, no activity can be looked up by class-name string.
   * injectMyApplication is its only caller here.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(
        (Map) activityInjectorFactories(), Collections.emptyMap());
  }

  /**
   * The map values are the builder Provider fields themselves, cast to raw Provider because each
   * field is typed by one specific subcomponent builder. The method therefore has to run after
   * initialize has assigned those fields, which holds because only inject(MyApplication) reaches
   * it.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorFactories() {
    // The 20 passed to newMapBuilder equals the number of put calls below. When an activity is
    // added or removed, change this count together with the entries so the two stay equal. Each
    // key should appear only once: a second put for the same class leaves two bindings for one
    // activity.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(20)
        .put(HomeActivity.class, (Provider) homeActivitySubcomponentBuilder)
        .put(HomeSwitcherActivity.class, (Provider) homeSwitcherActivitySubcomponentBuilder)
        .put(FindACarActivity.class, (Provider) findACarActivitySubcomponentBuilder)
        .put(FindACarVehicleListing.class, (Provider) findACarVehicleListingActivitySubcomponentBuilder)
        .put(FindACarBookDetailActivity.class, (Provider) findACarBookDetailActivitySubcomponentBuilder)
        .put(FeedbackActivity.class, (Provider) feedbackActivitySubcomponentBuilder)
        .put(P2PPaymentActivity.class, (Provider) p2pPaymentActivitySubcomponentBuilder)
        .put(RentalRequestActivity.class, (Provider) rentalRequestActivitySubcomponentBuilder)
        .put(MyVehiclesActivity.class, (Provider) myVehiclesActivitySubcomponentBuilder)
        .put(AddVehiclesFormListActivity.class, (Provider) addVehiclesFormListActivitySubcomponentBuilder)
        .put(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity.class, (Provider) p2pAddVehiclesFormListActivitySubcomponentBuilder)
        .put(EnableVehiclesFormListActivity.class, (Provider) enableVehiclesFormListActivitySubcomponentBuilder)
        .put(UploadTripVehiclesDocumentListActivity.class, (Provider) uploadTripVehiclesDocumentListActivitySubcomponentBuilder)
        .put(BookingActivity.class, (Provider) bookingActivitySubcomponentBuilder)
        .put(HistoryActivity.class, (Provider) historyActivitySubcomponentBuilder)
        .put(RideTransactionsActivity.class, (Provider) rideTransactionsActivitySubcomponentBuilder)
        .put(FiltersActivity.class, (Provider) filtersActivitySubcomponentBuilder)
        .put(SplashNewActivity.class, (Provider) splashNewActivitySubcomponentBuilder)
        .put(OTPConfirmScreen.class, (Provider) oTPConfirmScreenSubcomponentBuilder)
        .put(RecurringActivities.class, (Provider) recurringActivitiesSubcomponentBuilder)
        .build();
  }


  // Wires the subcomponent builder providers and the view-model providers.
  private void initialize(DaggerAppComponent.Builder builder) {
    // Each anonymous Provider in this block returns a new builder on every get() and caches
    // nothing, so each activity or fragment injection starts from an empty builder. The activity
    // and fragment maps store these Provider objects, not builders.
    this.homeActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeHomeActivity
            .HomeActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeHomeActivity
              .HomeActivitySubcomponent.Builder get() {
            // HomeActivitySubcomponentBuilder is a non-static inner class. The builder, and the
            // subcomponent it builds, therefore keep a reference to this component, which is how
            // they later reach its fields.
            return new HomeActivitySubcomponentBuilder();
          }
        };
    // Same pattern for HomeSwitcherActivity. The activity map is the only place this field is
    // read.
    this.homeSwitcherActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeHomeSwitcherActivity
            .HomeSwitcherActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeHomeSwitcherActivity
              .HomeSwitcherActivitySubcomponent.Builder get() {
            return new HomeSwitcherActivitySubcomponentBuilder();
          }
        };
    // The P2PRentalHome module's builder type is implemented by
    // FindACarActivitySubcomponentBuilder. The names differ only on the module side.
    this.findACarActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeP2PRentalHomeActivity
            .FindACarActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeP2PRentalHomeActivity
              .FindACarActivitySubcomponent.Builder get() {
            return new FindACarActivitySubcomponentBuilder();
          }
        };
    // Returns builders for the FindACarVehicleListing activity, whose subcomponent calls its
    // dispatcher method getDispatchingAndroidInjector.
    this.findACarVehicleListingActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeFindACarVehicleListing
            .FindACarVehicleListingSubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFindACarVehicleListing
              .FindACarVehicleListingSubcomponent.Builder get() {
            return new FindACarVehicleListingSubcomponentBuilder();
          }
        };
    // Builders returned here create subcomponents that give FindACarBookDetailActivity only a
    // fragment dispatcher.
    this.findACarBookDetailActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeFindACarBookDetailActivity
            .FindACarBookDetailActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFindACarBookDetailActivity
              .FindACarBookDetailActivitySubcomponent.Builder get() {
            return new FindACarBookDetailActivitySubcomponentBuilder();
          }
        };
    // Returns FeedbackActivitySubcomponentBuilder, whose build checks that feedbackActivity was
    // seeded before creating the subcomponent.
    this.feedbackActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeFeedbackActivityFormListActivity
            .FeedbackActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFeedbackActivityFormListActivity
              .FeedbackActivitySubcomponent.Builder get() {
            return new FeedbackActivitySubcomponentBuilder();
          }
        };
    // P2PPaymentActivitySubcomponentBuilder.build tests for non-null first and throws afterwards,
    // which gives the same result as the null-first checks in the other builders.
    this.p2pPaymentActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeP2PPaymentActivity
            .P2PPaymentActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeP2PPaymentActivity
              .P2PPaymentActivitySubcomponent.Builder get() {
            return new P2PPaymentActivitySubcomponentBuilder();
          }
        };
    // RentalRequestActivity builders use the same non-null-first form as the payment builder.
    this.rentalRequestActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeRentalRequestActivity
            .RentalRequestActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeRentalRequestActivity
              .RentalRequestActivitySubcomponent.Builder get() {
            return new RentalRequestActivitySubcomponentBuilder();
          }
        };
    // MyVehiclesActivity builders. Their subcomponent adds a Retrofit instance to the usual
    // fragment dispatcher.
    this.myVehiclesActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeMyVehiclesActivity
            .MyVehiclesActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeMyVehiclesActivity
              .MyVehiclesActivitySubcomponent.Builder get() {
            return new MyVehiclesActivitySubcomponentBuilder();
          }
        };
    // Carpoolv2 add-vehicle activity builder; its subcomponent injects the dispatcher and the
    // ViewModelFactory.
    this.addVehiclesFormListActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeAddVehiclesFormListActivity
            .AddVehiclesFormListActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeAddVehiclesFormListActivity
              .AddVehiclesFormListActivitySubcomponent.Builder get() {
            return new AddVehiclesFormListActivitySubcomponentBuilder();
          }
        };
    // Here the provider's declared type comes from the P2P module, while the object returned is a
    // P2PAddVehiclesFormListActivitySubcomponentBuilder. Both
    // AddVehiclesFormListActivitySubcomponent types share a simple name, so the module prefix is
    // what tells them apart.
    this.p2pAddVehiclesFormListActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeP2PAddVehiclesFormListActivity
            .AddVehiclesFormListActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeP2PAddVehiclesFormListActivity
              .AddVehiclesFormListActivitySubcomponent.Builder get() {
            return new P2PAddVehiclesFormListActivitySubcomponentBuilder();
          }
        };
    // EnableVehiclesFormListActivity builder. Its seed field is named seedInstance, the same as
    // its setter method.
    this.enableVehiclesFormListActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeEnableVehiclesFormListActivity
            .EnableVehiclesFormListActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeEnableVehiclesFormListActivity
              .EnableVehiclesFormListActivitySubcomponent.Builder get() {
            return new EnableVehiclesFormListActivitySubcomponentBuilder();
          }
        };
    // Builder for UploadTripVehiclesDocumentListActivity; its subcomponent also sets the
    // ViewModelFactory.
    this.uploadTripVehiclesDocumentListActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeUploadTripVehiclesDocumentListActivity
            .UploadTripVehiclesDocumentListActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeUploadTripVehiclesDocumentListActivity
              .UploadTripVehiclesDocumentListActivitySubcomponent.Builder get() {
            return new UploadTripVehiclesDocumentListActivitySubcomponentBuilder();
          }
        };
    // BookingActivity builder. Its subcomponent declares inject before its helper methods, which
    // changes nothing in behaviour.
    this.bookingActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeBookingActivity
            .BookingActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeBookingActivity
              .BookingActivitySubcomponent.Builder get() {
            return new BookingActivitySubcomponentBuilder();
          }
        };
    // HistoryActivity builder; only the fragment dispatcher is injected.
    this.historyActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeHistoryActivity
            .HistoryActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeHistoryActivity
              .HistoryActivitySubcomponent.Builder get() {
            return new HistoryActivitySubcomponentBuilder();
          }
        };
    // RideTransactionsActivity builder; only the fragment dispatcher is injected.
    this.rideTransactionsActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeRideTransactionsActivity
            .RideTransactionsActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeRideTransactionsActivity
              .RideTransactionsActivitySubcomponent.Builder get() {
            return new RideTransactionsActivitySubcomponentBuilder();
          }
        };
    // FiltersActivity builder; only the fragment dispatcher is injected.
    this.filtersActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeFiltersActivity
            .FiltersActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeFiltersActivity
              .FiltersActivitySubcomponent.Builder get() {
            return new FiltersActivitySubcomponentBuilder();
          }
        };
    // SplashNewActivity builder; its subcomponent also injects the ViewModelFactory.
    this.splashNewActivitySubcomponentBuilder =
        new Provider<ActivityModule_ContributeSplashNewActivity
            .SplashNewActivitySubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeSplashNewActivity
              .SplashNewActivitySubcomponent.Builder get() {
            return new SplashNewActivitySubcomponentBuilder();
          }
        };
    // OTPConfirmScreen builder; only the fragment dispatcher is injected.
    this.oTPConfirmScreenSubcomponentBuilder =
        new Provider<ActivityModule_ContributeOTPConfirmScreen
            .OTPConfirmScreenSubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeOTPConfirmScreen
              .OTPConfirmScreenSubcomponent.Builder get() {
            return new OTPConfirmScreenSubcomponentBuilder();
          }
        };
    // RecurringActivities builder, the last of the 20 activity-map values.
    this.recurringActivitiesSubcomponentBuilder =
        new Provider<ActivityModule_ContributeToRecurringActivities
            .RecurringActivitiesSubcomponent.Builder>() {
          @Override
          public ActivityModule_ContributeToRecurringActivities
              .RecurringActivitiesSubcomponent.Builder get() {
            return new RecurringActivitiesSubcomponentBuilder();
          }
        };
    // From here on the providers serve fragments. They never enter the activity map; they are
    // reached only through the fragment maps that each activity subcomponent builds when it
    // injects.
    this.findACarFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeMainFragment
            .FindACarFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeMainFragment
              .FindACarFragmentSubcomponent.Builder get() {
            return new FindACarFragmentSubcomponentBuilder();
          }
        };
    // Fragment builder for the vehicle-listing fragment, read through
    // getFindACarVehicleListingFragmentBuilderProvider.
    this.findACarVehicleListingFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeFindAcarVehicleListingFragment
            .FindACarVehicleListingFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFindAcarVehicleListingFragment
              .FindACarVehicleListingFragmentSubcomponent.Builder get() {
            return new FindACarVehicleListingFragmentSubcomponentBuilder();
          }
        };
    // Fragment builder for FindACarBookDetailFragment.
    this.findACarBookDetailFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeFindACarBookDetailFragment
            .FindACarBookDetailFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFindACarBookDetailFragment
              .FindACarBookDetailFragmentSubcomponent.Builder get() {
            return new FindACarBookDetailFragmentSubcomponentBuilder();
          }
        };
    // Fragment builder for FeedbackFragment.
    this.feedbackFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeFeedbackFragmentFragment
            .FeedbackFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFeedbackFragmentFragment
              .FeedbackFragmentSubcomponent.Builder get() {
            return new FeedbackFragmentSubcomponentBuilder();
          }
        };
    // Fragment builder for TrackingRentalPickupFragment.
    this.trackingRentalPickupFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeTrackingRentalPickupFragment
            .TrackingRentalPickupFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeTrackingRentalPickupFragment
              .TrackingRentalPickupFragmentSubcomponent.Builder get() {
            return new TrackingRentalPickupFragmentSubcomponentBuilder();
          }
        };
    // Fragment builder for YourBookingFragment under the BookingConfirmed module type.
    this.yourBookingFragmentSubcomponentBuilder =
        new Provider<FragmentModule_ContributeBookingConfirmedFragment
            .YourBookingFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeBookingConfirmedFragment
              .YourBookingFragmentSubcomponent.Builder get() {
            return new YourBookingFragmentSubcomponentBuilder();
          }
        };
    // Named without the Subcomponent infix, unlike the fragment builder fields just above. Its
    // accessor is getBookingDetailFragmentBuilderProvider.
    this.bookingDetailFragmentBuilder =
        new Provider<FragmentModule_ContributeBookingDetailFragment
            .BookingDetailFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeBookingDetailFragment
              .BookingDetailFragmentSubcomponent.Builder get() {
            return new BookingDetailFragmentSubcomponentBuilder();
          }
        };
    // Fragment builder for BookingRideStatusFragment.
    this.bookingRideStatusFragmentBuilder =
        new Provider<FragmentModule_ContributeBookingRideStatusFragment
            .BookingRideStatusFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeBookingRideStatusFragment
              .BookingRideStatusFragmentSubcomponent.Builder get() {
            return new BookingRideStatusFragmentSubcomponentBuilder();
          }
        };
    // Fragment builder for MyVehiclesFragment.
    this.myVehiclesFragmentBuilder =
        new Provider<FragmentModule_ContributeMyVehiclesFragment
            .MyVehiclesFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeMyVehiclesFragment
              .MyVehiclesFragmentSubcomponent.Builder get() {
            return new MyVehiclesFragmentSubcomponentBuilder();
          }
        };
    // Returns builders for the carpoolv2 AddVehiclesInformationFragment.
    this.addVehiclesInformationFragmentBuilder =
        new Provider<FragmentModule_ContributeAddVehiclesFormListFragment
            .AddVehiclesInformationFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeAddVehiclesFormListFragment
              .AddVehiclesInformationFragmentSubcomponent.Builder get() {
            return new AddVehiclesInformationFragmentSubcomponentBuilder();
          }
        };
    // Returns builders for the carpoolv2 AddVehicleDetailFormListFragment.
    this.addVehicleDetailFormListFragmentBuilder =
        new Provider<FragmentModule_ContributeAddVehicleDetailFormListFragment
            .AddVehicleDetailFormListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeAddVehicleDetailFormListFragment
              .AddVehicleDetailFormListFragmentSubcomponent.Builder get() {
            return new AddVehicleDetailFormListFragmentSubcomponentBuilder();
          }
        };
    // Returns builders for PaymentMethodsFragment.
    this.paymentMethodsFragmentBuilder =
        new Provider<FragmentModule_ContributePaymentMethodsFragment
            .PaymentMethodsFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributePaymentMethodsFragment
              .PaymentMethodsFragmentSubcomponent.Builder get() {
            return new PaymentMethodsFragmentSubcomponentBuilder();
          }
        };
    // Returns builders for the carpoolv2 UploadDocumentFormListFragment.
    this.uploadDocumentFormListFragmentBuilder =
        new Provider<FragmentModule_ContributeUploadDocumentFormListFragment
            .UploadDocumentFormListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeUploadDocumentFormListFragment
              .UploadDocumentFormListFragmentSubcomponent.Builder get() {
            return new UploadDocumentFormListFragmentSubcomponentBuilder();
          }
        };
    // Returns builders for EnableVehicleFragment.
    this.enableVehicleFragmentBuilder =
        new Provider<FragmentModule_ContributeEnableVehicleFragment
            .EnableVehicleFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeEnableVehicleFragment
              .EnableVehicleFragmentSubcomponent.Builder get() {
            return new EnableVehicleFragmentSubcomponentBuilder();
          }
        };
    // The three p2p fragment builder providers are assigned here but are read only by
    // P2PAddVehiclesFormListActivitySubcomponentImpl's fragment map.
    this.p2pAddVehicleDetailFormListFragmentBuilder =
        new Provider<FragmentModule_ContributeP2PAddVehicleDetailFormListFragment
            .AddVehicleDetailFormListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeP2PAddVehicleDetailFormListFragment
              .AddVehicleDetailFormListFragmentSubcomponent.Builder get() {
            return new P2PAddVehicleDetailFormListFragmentSubcomponentBuilder();
          }
        };
    // Second p2p fragment provider, for the p2prental AddVehiclesInformationFragment.
    this.p2pAddVehiclesInformationFragmentBuilder =
        new Provider<FragmentModule_ContributeP2PAddVehiclesInformationFragment
            .AddVehiclesInformationFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeP2PAddVehiclesInformationFragment
              .AddVehiclesInformationFragmentSubcomponent.Builder get() {
            return new P2PAddVehiclesInformationFragmentSubcomponentBuilder();
          }
        };
    // Third p2p fragment provider, for the p2prental UploadDocumentFormListFragment.
    this.p2pUploadDocumentFormListFragmentBuilder =
        new Provider<FragmentModule_ContributeP2PUploadDocumentFormListFragment
            .UploadDocumentFormListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeP2PUploadDocumentFormListFragment
              .UploadDocumentFormListFragmentSubcomponent.Builder get() {
            return new P2PUploadDocumentFormListFragmentSubcomponentBuilder();
          }
        };
    // RentalRequestFragment builder provider. Its subcomponent creates two child fragments per
    // injection.
    this.rentalRequestFragmentBuilder =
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
    // requestedRentalViewModelProvider.
    this.requestedRentalRequestFragmentBuilder =
        new Provider<FragmentModule_ContributePendingRequestFragment
            .RequestedRentalRequestFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributePendingRequestFragment
              .RequestedRentalRequestFragmentSubcomponent.Builder get() {
            return new RequestedRentalRequestFragmentSubcomponentBuilder();
          }
        };
    // ConfirmRequestFragment builders serve a map lookup for that class. Separately,
    // RentalRequestFragment injection constructs ConfirmRequestFragment objects without this
    // provider.
    this.confirmRequestFragmentBuilder =
        new Provider<FragmentModule_ContributeConfirmRequestFragment
            .ConfirmRequestFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeConfirmRequestFragment
              .ConfirmRequestFragmentSubcomponent.Builder get() {
            return new ConfirmRequestFragmentSubcomponentBuilder();
          }
        };
    // UploadTripDocumentsListFragment builder provider.
    this.uploadTripDocumentsListFragmentBuilder =
        new Provider<FragmentModule_ContributePUploadTripDocumentsListFragment
            .UploadTripDocumentsListFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributePUploadTripDocumentsListFragment
              .UploadTripDocumentsListFragmentSubcomponent.Builder get() {
            return new UploadTripDocumentsListFragmentSubcomponentBuilder();
          }
        };
    // UploadTripDocumentFragment builder provider.
    this.uploadTripDocumentFragmentBuilder =
        new Provider<FragmentModule_ContributeUploadTripDocumentFragment
            .UploadTripDocumentFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeUploadTripDocumentFragment
              .UploadTripDocumentFragmentSubcomponent.Builder get() {
            return new UploadTripDocumentFragmentSubcomponentBuilder();
          }
        };
    // RentalHistoryFragment builder provider.
    this.rentalHistoryFragmentBuilder =
        new Provider<FragmentModule_ContributeRentalHistoryFragment
            .RentalHistoryFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeRentalHistoryFragment
              .RentalHistoryFragmentSubcomponent.Builder get() {
            return new RentalHistoryFragmentSubcomponentBuilder();
          }
        };
    // FiltersFragment builder provider, the last fragment builder assigned.
    this.filtersFragmentBuilder =
        new Provider<FragmentModule_ContributeFiltersFragment
            .FiltersFragmentSubcomponent.Builder>() {
          @Override
          public FragmentModule_ContributeFiltersFragment
              .FiltersFragmentSubcomponent.Builder get() {
            return new FiltersFragmentSubcomponentBuilder();
          }
        };
    // Assigned before the view-model section. MyVehiclesActivity and FindACarFragment injection
    // later read it through getNetworkConfig.
    this.networkConfig = DaggerAppComponent.Builder.getNetworkConfig(builder);
    // DoubleCheck.provider makes the three carpool view models lazy singletons for each component.
    // Nothing is built until the view-model map entry is first asked for, and double-checked
    // locking keeps concurrent first calls to one instance.
    this.recurringActivitiesWeeklyViewModel =
        DoubleCheck.provider(RecurringActivitiesWeeklyViewModel_Factory.create());
    this.recurringActivitiesOnceViewModel =
        DoubleCheck.provider(RecurringActivitiesOnceViewModel_Factory.create());
    this.reportIncidentViewModel =
        DoubleCheck.provider(ReportIncidentViewModel_Factory.create());
    // Wrapped in an InstanceFactory so the Application can be passed wherever a
    // Provider<Application> is expected.
    this.application =
        InstanceFactory.create(DaggerAppComponent.Builder.getApplication(builder));
    // This chained assignment makes the local factory and getRetrofitProvider the same object, so
    // FindACarViewModel and the other view models receive one shared Retrofit provider. It must
    // run before the view-model factories below, which take the provider when they are created;
    // placed after them, they would capture null.
    NetworkConfig_GetRetrofitFactory factory = this.getRetrofitProvider =
        NetworkConfig_GetRetrofitFactory.create(DaggerAppComponent.Builder.getNetworkConfig(builder));
    // Each view-model factory from here down takes application and getRetrofitProvider, so
    // both must be assigned before this line.
    this.findACarViewModelProvider = FindACarViewModel_Factory
            .create(application, factory);
    // From here on, each factory is given the field getRetrofitProvider, which is the same object
    // as the local factory passed just above.
    this.findACarVehicleListingViewModelProvider = FindACarVehicleListingViewModel_Factory
            .create(application, getRetrofitProvider);
    this.findACarBookingDetailViewModelProvider = FindACarBookingDetailViewModel_Factory
            .create(application, getRetrofitProvider);
    this.rentalRequestViewModelProvider = RentalRequestViewModel_Factory
            .create(application, getRetrofitProvider);
    this.confirmedRequestViewModelProvider = ConfirmedRequestViewModel_Factory
            .create(application, getRetrofitProvider);
    this.requestedRentalViewModelProvider = RequestedRentalViewModel_Factory
            .create(application, getRetrofitProvider);
    this.myVehiclesViewModelProvider = MyVehiclesViewModel_Factory
            .create(application, getRetrofitProvider);
    this.addVehiclesFormListSharedViewModelProvider = AddVehiclesFormListSharedViewModel_Factory
            .create(application, getRetrofitProvider);
    this.p2pAddVehiclesFormListSharedViewModelProvider = product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel_Factory
            .create(application, getRetrofitProvider);
    this.enableVehicleSharedViewModelProvider = EnableVehicleSharedViewModel_Factory
            .create(application, getRetrofitProvider);
    this.feedbackViewModelProvider = FeedbackViewModel_Factory
            .create(application, getRetrofitProvider);
    this.uploadTripeVehiclesDocumentsSharedViewModelProvider =
        UploadTripeVehiclesDocumentsSharedViewModel_Factory
            .create(application, getRetrofitProvider);
    this.rentalHistoryViewModelProvider = RentalHistoryViewModel_Factory
            .create(application, getRetrofitProvider);
    // FilterViewModel_Factory.create takes only the application, so FilterViewModel is built
    // without Retrofit.
    this.filterViewModelProvider = FilterViewModel_Factory.create(application);
    // The view-model map is built only after every provider field above has been assigned, because
    // each put stores the Provider object the field holds at that moment; moving this block
    // earlier would put nulls into the map. builder(17) is sized for exactly the seventeen put calls
    // that follow, so raise it when an entry is added. The raw (Provider) casts are needed because
    // each field is a Provider of one concrete view model while the map's values are
    // Provider<ViewModel>, and Java generics do not convert one into the other. The result is
    // wrapped in DoubleCheck, so every caller of viewModelFactoryProvider shares one
    // ViewModelFactory per component.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(
            ViewModelFactory_Factory.create(
                getMapOfClassOfAndProviderOfViewModelProvider =
                    MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(17)
                        .put(RecurringActivitiesWeeklyViewModel.class, (Provider) recurringActivitiesWeeklyViewModel)
                        .put(RecurringActivitiesOnceViewModel.class, (Provider) recurringActivitiesOnceViewModel)
                        .put(ReportIncidentViewModel.class, (Provider) reportIncidentViewModel)
                        .put(FindACarViewModel.class, (Provider) findACarViewModelProvider)
                        .put(FindACarVehicleListingViewModel.class, (Provider) findACarVehicleListingViewModelProvider)
                        .put(FindACarBookingDetailViewModel.class, (Provider) findACarBookingDetailViewModelProvider)
                        .put(RentalRequestViewModel.class, (Provider) rentalRequestViewModelProvider)
                        .put(ConfirmedRequestViewModel.class, (Provider) confirmedRequestViewModelProvider)
                        .put(RequestedRentalViewModel.class, (Provider) requestedRentalViewModelProvider)
                        .put(MyVehiclesViewModel.class, (Provider) myVehiclesViewModelProvider)
                        .put(AddVehiclesFormListSharedViewModel.class, (Provider) addVehiclesFormListSharedViewModelProvider)
                        .put(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel.class, (Provider) p2pAddVehiclesFormListSharedViewModelProvider)
                        .put(EnableVehicleSharedViewModel.class, (Provider) enableVehicleSharedViewModelProvider)
                        .put(FeedbackViewModel.class, (Provider) feedbackViewModelProvider)
                        .put(UploadTripeVehiclesDocumentsSharedViewModel.class, (Provider) uploadTripeVehiclesDocumentsSharedViewModelProvider)
                        .put(RentalHistoryViewModel.class, (Provider) rentalHistoryViewModelProvider)
                        .put(FilterViewModel.class, (Provider) filterViewModelProvider)
                        .build()));
    // Assigned last. Nothing else in initialize depends on it, and injections read it only after
    // the constructor returns. DoubleCheck keeps one InjectTransport for all fragments of this
    // component.
    this.injectTransportProvider =
        DoubleCheck.provider(
            InjectTransport_GetInstanceFactory.create(DaggerAppComponent.Builder.getInjectTransport(builder)));
  }

  /**
   * Entry point for the application. It fills MyApplication's dispatcher field so that later
   * activity injection requests can be routed through the activity map.
   */
  @Override
  public void inject(MyApplication application) {
    injectMyApplication(application);
  }

  /**
   * Returns the same instance it received, after setting its DispatchingAndroidInjector<Activity>.
   */
  private MyApplication injectMyApplication(MyApplication instance) {
    // activityInjector() builds the map at this moment. The dispatcher holds the Provider fields
    // rather than builders, so no activity subcomponent exists until an activity is actually
    // injected.
    MyApplication_MembersInjector.injectDispatchingAndroidInjector(instance, activityInjector());
    return instance;
  }

  /**
   * A static accessor so inner subcomponents can read the cached ViewModelFactory provider through
   * the outer instance. It returns the field unchanged, with no null check.
   */
  static Provider<ViewModelFactory> getViewModelFactoryProvider(DaggerAppComponent component) {
    return component.viewModelFactoryProvider;
  }

  /**
   * Returns the DoubleCheck transport provider used by fragment subcomponents and by
   * CarRentalCurrentUserStatusFactory injection.
   */
  static Provider<InjectTransport> getInjectTransportProvider(DaggerAppComponent component) {
    return component.injectTransportProvider;
  }

  /**
   * Returns the component's NetworkConfig for direct getRetrofit calls by MyVehiclesActivity and
   * FindACarFragment injection.
   */
  static NetworkConfig getNetworkConfig(DaggerAppComponent component) {
    return component.networkConfig;
  }

  /**
   * The fragment accessors from here on return raw Provider. That is what lets each fragment map
   * accept the typed builder provider as a Provider<AndroidInjector.Factory<? extends Fragment>>
   * value without an explicit cast.
   */
  static Provider getFindACarFragmentBuilderProvider(DaggerAppComponent component) {
    return component.findACarFragmentSubcomponentBuilder;
  }

  /**
   * Used as the value for FindACarVehicleListingFragment.class in every fragment map.
   */
  static Provider getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent component) {
    return component.findACarVehicleListingFragmentSubcomponentBuilder;
  }

  /**
   * Used as the value for FindACarBookDetailFragment.class in every fragment map.
   */
  static Provider getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent component) {
    return component.findACarBookDetailFragmentSubcomponentBuilder;
  }

  /**
   * Used as the value for FeedbackFragment.class in every fragment map.
   */
  static Provider getFeedbackFragmentBuilderProvider(DaggerAppComponent component) {
    return component.feedbackFragmentSubcomponentBuilder;
  }

  /**
   * Used as the value for TrackingRentalPickupFragment.class in every fragment map.
   */
  static Provider getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent component) {
    return component.trackingRentalPickupFragmentSubcomponentBuilder;
  }

  /**
   * Used as the value for YourBookingFragment.class in every fragment map.
   */
  static Provider getYourBookingFragmentBuilderProvider(DaggerAppComponent component) {
    return component.yourBookingFragmentSubcomponentBuilder;
  }

  /**
   * Used as the value for BookingDetailFragment.class in every fragment map.
   */
  static Provider getBookingDetailFragmentBuilderProvider(DaggerAppComponent component) {
    return component.bookingDetailFragmentBuilder;
  }

  /**
   * Used as the value for BookingRideStatusFragment.class in every fragment map.
   */
  static Provider getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent component) {
    return component.bookingRideStatusFragmentBuilder;
  }

  /**
   * Used as the value for MyVehiclesFragment.class in every fragment map.
   */
  static Provider getMyVehiclesFragmentBuilderProvider(DaggerAppComponent component) {
    return component.myVehiclesFragmentBuilder;
  }

  /**
   * Used as the value for the carpoolv2 AddVehiclesInformationFragment.class in every fragment
   * map.
   */
  static Provider getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent component) {
    return component.addVehiclesInformationFragmentBuilder;
  }

  /**
   * Used as the value for the carpoolv2 AddVehicleDetailFormListFragment.class in every fragment
   * map.
   */
  static Provider getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent component) {
    return component.addVehicleDetailFormListFragmentBuilder;
  }

  /**
   * Used as the value for PaymentMethodsFragment.class in every fragment map.
   */
  static Provider getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent component) {
    return component.paymentMethodsFragmentBuilder;
  }

  /**
   * Used as the value for the carpoolv2 UploadDocumentFormListFragment.class in every fragment
   * map.
   */
  static Provider getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent component) {
    return component.uploadDocumentFormListFragmentBuilder;
  }

  /**
   * Used as the value for EnableVehicleFragment.class in every fragment map.
   */
  static Provider getEnableVehicleFragmentBuilderProvider(DaggerAppComponent component) {
    return component.enableVehicleFragmentBuilder;
  }

  /**
   * Used as the value for RentalRequestFragment.class in every fragment map.
   */
  static Provider getRentalRequestFragmentBuilderProvider(DaggerAppComponent component) {
    return component.rentalRequestFragmentBuilder;
  }

  /**
   * Used as the value for RequestedRentalRequestFragment.class in every fragment map.
   */
  static Provider getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent component) {
    return component.requestedRentalRequestFragmentBuilder;
  }

  /**
   * Used as the value for ConfirmRequestFragment.class in every fragment map.
   */
  static Provider getConfirmRequestFragmentBuilderProvider(DaggerAppComponent component) {
    return component.confirmRequestFragmentBuilder;
  }

  /**
   * Used as the value for UploadTripDocumentsListFragment.class in every fragment map.
   */
  static Provider getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent component) {
    return component.uploadTripDocumentsListFragmentBuilder;
  }

  /**
   * Used as the value for UploadTripDocumentFragment.class in every fragment map.
   */
  static Provider getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent component) {
    return component.uploadTripDocumentFragmentBuilder;
  }

  /**
   * Used as the value for RentalHistoryFragment.class in every fragment map.
   */
  static Provider getRentalHistoryFragmentBuilderProvider(DaggerAppComponent component) {
    return component.rentalHistoryFragmentBuilder;
  }

  /**
   * Used as the value for FiltersFragment.class, the 21st and last shared entry in every fragment
   * map.
   */
  static Provider getFiltersFragmentBuilderProvider(DaggerAppComponent component) {
    return component.filtersFragmentBuilder;
  }

  /**
   * Collects the component's three inputs. Of these, only the Application has a setter in this
   * class; build supplies the other two.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Filled in by build with a new NetworkConfig when still null. Nothing else in this class
     * assigns it, so each built component gets its own new NetworkConfig.
     */
    private NetworkConfig networkConfig;

    /**
     * Likewise, build creates a new InjectTransport when none is set.
     */
    private InjectTransport injectTransport;

    /**
     * Required input. If it is left null, build throws IllegalStateException.
     */
    private Application application;

    /**
     * Defaults are filled first and the Application check comes after, so a failed build still
     * leaves this builder holding the two defaults. Calling build twice yields two components that
     * share these default objects.
     */
    @Override
    public AppComponent build() {
      if (networkConfig == null) {
        this.networkConfig = new NetworkConfig();
      }
      if (injectTransport == null) {
        this.injectTransport = new InjectTransport();
      }
      if (application == null) {
        // The message is the canonical class name followed by " must be set", for example
        // "android.app.Application must be set".
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // Hands this builder to the private constructor. The component then reads the three fields
      // through the static getters below.
      return new DaggerAppComponent(this);
    }

    /**
     * The static getters give initialize access to the builder's private fields through a builder
     * reference.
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
    public DaggerAppComponent.Builder setApplication(Application application) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null Application
      // fails here rather than later in build.
      this.application = Preconditions.checkNotNull(application);
      // Returns this so the call can be chained with build().
      return this;
    }
  }

  /**
   * Injects a FindACarActivity with a fragment dispatcher over the 21 shared fragment entries. It
   * holds no state of its own.
   */
  private final class FindACarActivitySubcomponentImpl
      implements ActivityModule_ContributeP2PRentalHomeActivity.FindACarActivitySubcomponent {

    /**
     * The builder is accepted but not read. The seeded activity is not kept; inject receives the
     * activity again as its argument.
     */
    private FindACarActivitySubcomponentImpl(FindACarActivitySubcomponentBuilder builder) {
    }

    /**
     * Makes a new dispatcher and a new map on every call. Each injection of the activity therefore
     * gets its own dispatcher object, while the Provider values in the map are shared fields of
     * the outer component.
     */
    private DispatchingAndroidInjector<Fragment> createInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) createInjectorFactories(),
          Collections.emptyMap());
    }

    /**
     * Keys are exact fragment classes, and the capacity of 21 equals the number of put()
     * calls. If an entry is added or removed, this number should follow it, along with the
     * matching maps in the other activity subcomponents. Providers are stored here, not
     * builders, so building this map creates no fragment builder.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
    createInjectorFactories() {
      // DaggerAppComponent.this is the enclosing component, reachable because this class is not
      // static. Every value passed in is one of its fields, read at the moment this map is built.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends
          Fragment>>>newMapBuilder(21).put(FindACarFragment.class,
          DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class,
          DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class,
          DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class,
          DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class,
          DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class,
          DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class,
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
     * Sets the activity's fragment injector through BaseAppCompatActivity_MembersInjector and
     * returns the same activity.
     */
    private FindACarActivity injectActivity(FindACarActivity findACarActivity) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(findACarActivity, createInjector());
      return findACarActivity;
    }

    /**
     * Reached when the activity dispatcher has built this subcomponent for a FindACarActivity and
     * calls inject on it.
     */
    @Override
    public void inject(FindACarActivity activity) {
      injectActivity(activity);
    }
  }

  /**
   * A new builder is made for each injection. AndroidInjector's builder create calls seedInstance
   * and then build, so the null check in build fails only if build is called without a seed.
   */
  private final class FindACarActivitySubcomponentBuilder extends
      ActivityModule_ContributeP2PRentalHomeActivity.FindACarActivitySubcomponent.Builder {
    private FindACarActivity findACarActivity;

    @Override
    public ActivityModule_ContributeP2PRentalHomeActivity.FindACarActivitySubcomponent build() {
      // Guards against build without seedInstance and throws IllegalStateException naming the
      // activity class.
      if (findACarActivity == null) {
        throw new IllegalStateException(FindACarActivity.class.getCanonicalName()
            + " must be set");
      }
      return new FindACarActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FindACarActivity activity) {
      // A null activity throws NullPointerException here, before build is reached.
      this.findACarActivity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Same shape as the FindACarActivity subcomponent, applied to HomeActivity: dispatcher only, no
   * state.
   */
  private final class HomeActivitySubcomponentImpl
      implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent {

    /**
     * The builder argument is ignored, as in every subcomponent here.
     */
    private HomeActivitySubcomponentImpl(HomeActivitySubcomponentBuilder builder) {
    }

    /**
     * Builds a fresh DispatchingAndroidInjector<Fragment> each time it is called, with no
     * string-keyed factories.
     */
    private DispatchingAndroidInjector<Fragment> createInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) createInjectorFactories(),
          Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
    createInjectorFactories() {
      // The same 21 fragment keys in the same order as the FindACarActivity map. A fragment class
      // missing from this list cannot be injected while hosted by a HomeActivity.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends
          Fragment>>>newMapBuilder(21).put(FindACarFragment.class,
          DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class,
          DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class,
          DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class,
          DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class,
          DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class,
          DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class,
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
     * Only the fragment injector is set; HomeActivity receives no view-model factory from this
     * subcomponent.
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
   * Builder for HomeActivity subcomponents. Each instance is used for a single activity.
   */
  private final class HomeActivitySubcomponentBuilder extends
      ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Builder {
    private HomeActivity homeActivity;

    @Override
    public ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent build() {
      // Fails with IllegalStateException when no HomeActivity was seeded.
      if (homeActivity == null) {
        throw new IllegalStateException(HomeActivity.class.getCanonicalName()
            + " must be set");
      }
      return new HomeActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomeActivity activity) {
      // Rejects a null HomeActivity with NullPointerException.
      this.homeActivity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * HomeSwitcherActivity subcomponent with the same 21-entry fragment dispatcher and nothing else.
   */
  private final class HomeSwitcherActivitySubcomponentImpl
      implements ActivityModule_ContributeHomeSwitcherActivity.HomeSwitcherActivitySubcomponent {

    private HomeSwitcherActivitySubcomponentImpl(HomeSwitcherActivitySubcomponentBuilder builder) {
    }

    /**
     * A new dispatcher per call; nothing is cached between injections.
     */
    private DispatchingAndroidInjector<Fragment> createInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) createInjectorFactories(),
          Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
    createInjectorFactories() {
      // The 21 shared keys, each mapped to the outer component's builder Provider for that
      // fragment class.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends
          Fragment>>>newMapBuilder(21).put(FindACarFragment.class,
          DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class,
          DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class,
          DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class,
          DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class,
          DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class,
          DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class,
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
     * Sets only the fragment injector on the HomeSwitcherActivity and returns it.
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
   * Builder for HomeSwitcherActivity subcomponents.
   */
  private final class HomeSwitcherActivitySubcomponentBuilder extends
      ActivityModule_ContributeHomeSwitcherActivity.HomeSwitcherActivitySubcomponent.Builder {
    private HomeSwitcherActivity homeSwitcherActivity;

    @Override
    public ActivityModule_ContributeHomeSwitcherActivity.HomeSwitcherActivitySubcomponent build() {
      // Throws IllegalStateException when build runs without a seeded activity.
      if (homeSwitcherActivity == null) {
        throw new IllegalStateException(HomeSwitcherActivity.class.getCanonicalName()
            + " must be set");
      }
      return new HomeSwitcherActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomeSwitcherActivity activity) {
      // NullPointerException for a null activity.
      this.homeSwitcherActivity = Preconditions.checkNotNull(activity);
    }
  }


  /**
   * Declares seedInstance before build, the reverse of the builders above; the order of
   * declaration has no effect.
   */
  private final class FeedbackActivitySubcomponentBuilder
      extends ActivityModule_ContributeFeedbackActivityFormListActivity.FeedbackActivitySubcomponent
          .Builder {
    private FeedbackActivity feedbackActivity;

    @Override
    public void seedInstance(FeedbackActivity instance) {
      // Stores the FeedbackActivity only so build can confirm a seed was supplied.
      this.feedbackActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityModule_ContributeFeedbackActivityFormListActivity.FeedbackActivitySubcomponent
        build() {
      // Throws IllegalStateException with the FeedbackActivity class name when nothing was seeded.
      if (feedbackActivity == null) {
        throw new IllegalStateException(FeedbackActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedbackActivitySubcomponentImpl(this);
    }
  }

  /**
   * FeedbackActivity subcomponent. Its dispatcher method is named fragmentInjector, but it works
   * like createInjector elsewhere.
   */
  private final class FeedbackActivitySubcomponentImpl
      implements
          ActivityModule_ContributeFeedbackActivityFormListActivity.FeedbackActivitySubcomponent {
    private FeedbackActivitySubcomponentImpl(FeedbackActivitySubcomponentBuilder builder) {
    }

    /**
     * A new dispatcher over a new 21-entry map on each call.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // Same 21 shared keys, laid out one put per block. FeedbackFragment appears here like in
      // every other activity map, so it can be injected inside any hosting activity.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(
              FindACarFragment.class,
              DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FeedbackFragment.class,
              DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class,
              DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class,
              DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              MyVehiclesFragment.class,
              DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class,
              DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class,
              DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class,
              DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class,
              DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class,
              DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this))
          .build();
    }

    /**
     * Gives the FeedbackActivity its fragment injector and returns it; no view-model factory is
     * set on the activity.
     */
    private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      return instance;
    }

    @Override
    public void inject(FeedbackActivity activity) {
      injectFeedbackActivity(activity);
    }
  }

  /**
   * Builder for the FindACarVehicleListing activity subcomponent.
   */
  private final class FindACarVehicleListingSubcomponentBuilder
      extends ActivityModule_ContributeFindACarVehicleListing.FindACarVehicleListingSubcomponent
          .Builder {
    private FindACarVehicleListing findACarVehicleListing;

    @Override
    public void seedInstance(FindACarVehicleListing instance) {
      // Rejects null with NullPointerException.
      this.findACarVehicleListing = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityModule_ContributeFindACarVehicleListing.FindACarVehicleListingSubcomponent
        build() {
      // IllegalStateException if build runs before seedInstance.
      if (findACarVehicleListing == null) {
        throw new IllegalStateException(
            FindACarVehicleListing.class.getCanonicalName() + " must be set");
      }
      return new FindACarVehicleListingSubcomponentImpl(this);
    }
  }

  /**
   * Subcomponent for the FindACarVehicleListing activity: fragment dispatcher only.
   */
  private final class FindACarVehicleListingSubcomponentImpl
      implements
          ActivityModule_ContributeFindACarVehicleListing.FindACarVehicleListingSubcomponent {

    private FindACarVehicleListingSubcomponentImpl(FindACarVehicleListingSubcomponentBuilder builder) {}

    /**
     * Named getDispatchingAndroidInjector here; it creates a new dispatcher on each call, like the
     * other activity subcomponents.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(
          (Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // The standard 21-entry map, built anew on every injection.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(
              FindACarFragment.class,
              DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FeedbackFragment.class,
              DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class,
              DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class,
              DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              MyVehiclesFragment.class,
              DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class,
              DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class,
              DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class,
              DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class,
              DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class,
              DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this))
          .build();
    }

    /**
     * Sets the fragment injector on the listing activity and returns the same object.
     */
    private FindACarVehicleListing injectFindACarVehicleListing(FindACarVehicleListing instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjector());
      return instance;
    }

    @Override
    public void inject(FindACarVehicleListing listing) {
      injectFindACarVehicleListing(listing);
    }
  }

  /**
   * Builder for FindACarBookDetailActivity subcomponents.
   */
  private final class FindACarBookDetailActivitySubcomponentBuilder
      extends ActivityModule_ContributeFindACarBookDetailActivity.FindACarBookDetailActivitySubcomponent
          .Builder {
    private FindACarBookDetailActivity findACarBookDetailActivity;

    @Override
    public void seedInstance(FindACarBookDetailActivity instance) {
      // Rejects null with NullPointerException.
      this.findACarBookDetailActivity = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityModule_ContributeFindACarBookDetailActivity.FindACarBookDetailActivitySubcomponent
        build() {
      // IllegalStateException when no activity was seeded.
      if (findACarBookDetailActivity == null) {
        throw new IllegalStateException(
            FindACarBookDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new FindACarBookDetailActivitySubcomponentImpl(this);
    }
  }

  /**
   * FindACarBookDetailActivity subcomponent: fragment dispatcher only, no state.
   */
  private final class FindACarBookDetailActivitySubcomponentImpl
      implements
          ActivityModule_ContributeFindACarBookDetailActivity.FindACarBookDetailActivitySubcomponent {

    private FindACarBookDetailActivitySubcomponentImpl(FindACarBookDetailActivitySubcomponentBuilder builder) {}

    /**
     * Each call yields a new dispatcher over a freshly built map.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(
          (Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // The standard 21 keys; FindACarBookDetailFragment and its booking child fragments are all
      // listed, so they resolve inside this activity.
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(21)
          .put(
              FindACarFragment.class,
              DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarVehicleListingFragment.class,
              DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FindACarBookDetailFragment.class,
              DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FeedbackFragment.class,
              DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              TrackingRentalPickupFragment.class,
              DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              YourBookingFragment.class,
              DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingDetailFragment.class,
              DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              BookingRideStatusFragment.class,
              DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              MyVehiclesFragment.class,
              DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehiclesInformationFragment.class,
              DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              AddVehicleDetailFormListFragment.class,
              DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              PaymentMethodsFragment.class,
              DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadDocumentFormListFragment.class,
              DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              EnableVehicleFragment.class,
              DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalRequestFragment.class,
              DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RequestedRentalRequestFragment.class,
              DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              ConfirmRequestFragment.class,
              DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentsListFragment.class,
              DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              UploadTripDocumentFragment.class,
              DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              RentalHistoryFragment.class,
              DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this))
          .put(
              FiltersFragment.class,
              DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this))
          .build();
    }

    /**
     * Sets the fragment injector and returns the activity.
     */
    private FindACarBookDetailActivity injectFindACarBookDetailActivity(
        FindACarBookDetailActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjector());
      return instance;
    }

    @Override
    public void inject(FindACarBookDetailActivity activity) {
      injectFindACarBookDetailActivity(activity);
    }
  }

  /**
   * P2PPaymentActivity subcomponent; the activity receives only the fragment dispatcher.
   */
  private final class P2PPaymentActivitySubcomponentImpl implements ActivityModule_ContributeP2PPaymentActivity.P2PPaymentActivitySubcomponent {
    private P2PPaymentActivitySubcomponentImpl(P2PPaymentActivitySubcomponentBuilder builder) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // The same 21 keys in the same order as the other activity maps, written on one line.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }

    /**
     * PaymentMethodsFragment hosted by this activity gets its factory and transport through the
     * map entry, not from this method.
     */
    private P2PPaymentActivity injectP2PPaymentActivity(P2PPaymentActivity p2PPaymentActivity) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(p2PPaymentActivity, fragmentInjector());
      return p2PPaymentActivity;
    }

    @Override
    public void inject(P2PPaymentActivity p2PPaymentActivity) {
      injectP2PPaymentActivity(p2PPaymentActivity);
    }
  }

  /**
   * Builder for P2PPaymentActivity subcomponents.
   */
  private final class P2PPaymentActivitySubcomponentBuilder extends ActivityModule_ContributeP2PPaymentActivity.P2PPaymentActivitySubcomponent.Builder {
    private P2PPaymentActivity activity;

    @Override
    public ActivityModule_ContributeP2PPaymentActivity.P2PPaymentActivitySubcomponent build() {
      // A seeded activity leads straight to the subcomponent; otherwise the method falls through
      // to the exception below.
      if (this.activity != null) {
        return new P2PPaymentActivitySubcomponentImpl(this);
      }
      throw new IllegalStateException(P2PPaymentActivity.class.getCanonicalName() + " must be set");
    }

    @Override
    public void seedInstance(P2PPaymentActivity p2PPaymentActivity) {
      // Rejects null with NullPointerException.
      this.activity = Preconditions.checkNotNull(p2PPaymentActivity);
    }
  }

  /**
   * RentalRequestActivity subcomponent: fragment dispatcher only.
   */
  private final class RentalRequestActivitySubcomponentImpl implements ActivityModule_ContributeRentalRequestActivity.RentalRequestActivitySubcomponent {
    private RentalRequestActivitySubcomponentImpl(RentalRequestActivitySubcomponentBuilder builder) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // The standard 21 keys on one line. RentalRequestFragment, RequestedRentalRequestFragment
      // and ConfirmRequestFragment all have entries.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }

    /**
     * Sets the fragment injector on the RentalRequestActivity and returns it.
     */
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
   * Builder for RentalRequestActivity subcomponents.
   */
  private final class RentalRequestActivitySubcomponentBuilder extends ActivityModule_ContributeRentalRequestActivity.RentalRequestActivitySubcomponent.Builder {
    private RentalRequestActivity activity;

    @Override
    public ActivityModule_ContributeRentalRequestActivity.RentalRequestActivitySubcomponent build() {
      // Returns the subcomponent only when an activity was seeded.
      if (this.activity != null) {
        return new RentalRequestActivitySubcomponentImpl(this);
      }
      throw new IllegalStateException(RentalRequestActivity.class.getCanonicalName() + " must be set");
    }

    @Override
    public void seedInstance(RentalRequestActivity rentalRequestActivity) {
      // Rejects null with NullPointerException.
      this.activity = Preconditions.checkNotNull(rentalRequestActivity);
    }
  }

  /**
   * MyVehiclesActivity subcomponent. It is the only activity subcomponent that also injects a
   * Retrofit instance.
   */
  private final class MyVehiclesActivitySubcomponentImpl implements ActivityModule_ContributeMyVehiclesActivity.MyVehiclesActivitySubcomponent {
    private MyVehiclesActivitySubcomponentImpl(MyVehiclesActivitySubcomponentBuilder builder) {
    }

    /**
     * Builds a new dispatcher over a freshly built map each call.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newInstance((Map) getMapOfClassOfAndProviderOfFactoryOfFragment(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOfFragment() {
      // The standard 21 shared keys.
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
     * The fragment injector is set first and Retrofit second; the two calls are independent of
     * each other.
     */
    private MyVehiclesActivity injectMyVehiclesActivity(MyVehiclesActivity myVehiclesActivity) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(myVehiclesActivity, getDispatchingAndroidInjectorOfFragment());
      // getRetrofit is called again on every injection of a MyVehiclesActivity; nothing
      // in this method keeps the result between calls. It reads the NetworkConfig held by
      // this component, so every MyVehiclesActivity draws on the same config instance.
      MyVehiclesActivity_MembersInjector.injectRetrofit(myVehiclesActivity, NetworkConfig_GetRetrofitFactory.getRetrofit(DaggerAppComponent.getNetworkConfig(DaggerAppComponent.this)));
      // Returns the same activity instance after both fields are set.
      return myVehiclesActivity;
    }

    @Override
    public void inject(MyVehiclesActivity myVehiclesActivity) {
      injectMyVehiclesActivity(myVehiclesActivity);
    }
  }

  /**
   * Builder for MyVehiclesActivity subcomponents.
   */
  private final class MyVehiclesActivitySubcomponentBuilder extends ActivityModule_ContributeMyVehiclesActivity.MyVehiclesActivitySubcomponent.Builder {
    private MyVehiclesActivity activity;

    @Override
    public ActivityModule_ContributeMyVehiclesActivity.MyVehiclesActivitySubcomponent build() {
      // Returns the subcomponent only when an activity was seeded.
      if (this.activity != null) {
        return new MyVehiclesActivitySubcomponentImpl(this);
      }
      throw new IllegalStateException(MyVehiclesActivity.class.getCanonicalName() + " must be set");
    }

    @Override
    public void seedInstance(MyVehiclesActivity myVehiclesActivity) {
      // Rejects null with NullPointerException.
      this.activity = Preconditions.checkNotNull(myVehiclesActivity);
    }
  }


  /**
   * EnableVehiclesFormListActivity subcomponent: fragment dispatcher plus the shared
   * ViewModelFactory.
   */
  private final class EnableVehiclesFormListActivitySubcomponentImpl implements
      ActivityModule_ContributeEnableVehiclesFormListActivity.EnableVehiclesFormListActivitySubcomponent {
    private EnableVehiclesFormListActivitySubcomponentImpl(EnableVehiclesFormListActivitySubcomponentBuilder builder) {
    }

    /**
     * A new dispatcher per call; nothing is cached.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) getMapOfClassOfAndProviderOfFactoryOfFragment(), Collections.emptyMap());
    }

    // Injector factories for every fragment the activity can host.
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOfFragment() {
      // The standard 21 keys; EnableVehicleFragment is among them.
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
     * Two members are filled, the fragment injector and then the view-model factory.
     */
    private EnableVehiclesFormListActivity injectEnableVehiclesFormListActivity(
        EnableVehiclesFormListActivity instance) {
      BaseAppCompatActivity_MembersInjector
     .injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // getViewModelFactoryProvider(...).get() returns the component's single cached
      // ViewModelFactory, so this activity and its fragments share one factory object.
      EnableVehiclesFormListActivity_MembersInjector
     .injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    @Override
    public void inject(EnableVehiclesFormListActivity enableVehiclesFormListActivity) {
      injectEnableVehiclesFormListActivity(enableVehiclesFormListActivity);
    }
  }

  /**
   * Builder for EnableVehiclesFormListActivity subcomponents.
   */
  private final class EnableVehiclesFormListActivitySubcomponentBuilder extends
      ActivityModule_ContributeEnableVehiclesFormListActivity.EnableVehiclesFormListActivitySubcomponent.Builder {
    private EnableVehiclesFormListActivity seedInstance;

    @Override
    public ActivityModule_ContributeEnableVehiclesFormListActivity.EnableVehiclesFormListActivitySubcomponent build() {
      // IllegalStateException when build runs without a seed.
      if (seedInstance == null) {
        throw new IllegalStateException(EnableVehiclesFormListActivity.class.getCanonicalName() + " must be set");
      }
      return new EnableVehiclesFormListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EnableVehiclesFormListActivity seedInstance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent for the carpoolv2 AddVehiclesFormListActivity: dispatcher plus ViewModelFactory,
   * over the 21-entry map without the p2p fragments.
   */
  private final class AddVehiclesFormListActivitySubcomponentImpl implements
      ActivityModule_ContributeAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent {
    private AddVehiclesFormListActivitySubcomponentImpl(AddVehiclesFormListActivitySubcomponentBuilder builder) {}

    /**
     * A new dispatcher on every call.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newInstance((Map) getMapOfClassOfAndProviderOfFactoryOfFragment(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOfFragment() {
      // Only the carpoolv2 add-vehicle fragment classes are keys here; the p2prental ones with the
      // same simple names are absent from this map.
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
     * Sets the fragment injector and then the view-model factory.
     */
    private AddVehiclesFormListActivity injectAddVehiclesFormListActivity(AddVehiclesFormListActivity instance) {
      BaseAppCompatActivity_MembersInjector
     .injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Passes the single cached ViewModelFactory of this component.
      AddVehiclesFormListActivity_MembersInjector
     .injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    @Override
    public void inject(AddVehiclesFormListActivity addVehiclesFormListActivity) {
      injectAddVehiclesFormListActivity(addVehiclesFormListActivity);
    }
  }

  /**
   * Builder for carpoolv2 AddVehiclesFormListActivity subcomponents.
   */
  private final class AddVehiclesFormListActivitySubcomponentBuilder extends
      ActivityModule_ContributeAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent.Builder {
    private AddVehiclesFormListActivity seedInstance;

    @Override
    public ActivityModule_ContributeAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent build() {
      // IllegalStateException when no activity was seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(AddVehiclesFormListActivity.class.getCanonicalName() + " must be set");
      }
      return new AddVehiclesFormListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddVehiclesFormListActivity seedInstance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Subcomponent for one AddVehiclesFormListActivity of the car rental owner's forms: its fragments
   * get the shared map plus the three add-vehicle steps.
   */
  private final class P2PAddVehiclesFormListActivitySubcomponentImpl implements
      ActivityModule_ContributeP2PAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent {
    /**
     * The builder is ignored, as in the other subcomponents.
     */
    private P2PAddVehiclesFormListActivitySubcomponentImpl(P2PAddVehiclesFormListActivitySubcomponentBuilder builder) {}

    /**
     * A new dispatcher per call over the 24-entry map below.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory
          .newInstance((Map) getMapOfClassOfAndProviderOfFactoryOfFragment(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOfFragment() {
      // 24 is 21 shared keys plus 3 p2p keys. The three p2prental fragment classes share simple
      // names with carpoolv2 keys above but are distinct Class objects, so both sets coexist. The
      // last three values are read straight from outer fields.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(24)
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
          .put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this))
          .put(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment.class, (Provider) p2pAddVehicleDetailFormListFragmentBuilder)
          .put(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment.class, (Provider) p2pAddVehiclesInformationFragmentBuilder)
          .put(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment.class, (Provider) p2pUploadDocumentFormListFragmentBuilder).build();
    }

    /**
     * The parameter and return type are the p2prental AddVehiclesFormListActivity, written fully
     * qualified to avoid the imported carpoolv2 class.
     */
    private product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity injectAddVehiclesFormListActivity(
        product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity instance) {
      BaseAppCompatActivity_MembersInjector
     .injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Uses the p2prental members-injector, which sets the same cached ViewModelFactory.
      product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity_MembersInjector
     .injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    @Override
    public void inject(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity addVehiclesFormListActivity) {
      injectAddVehiclesFormListActivity(addVehiclesFormListActivity);
    }
  }

  /**
   * Builder for p2prental AddVehiclesFormListActivity subcomponents.
   */
  private final class P2PAddVehiclesFormListActivitySubcomponentBuilder extends
      ActivityModule_ContributeP2PAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent.Builder {
    private product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity seedInstance;

    @Override
    public ActivityModule_ContributeP2PAddVehiclesFormListActivity.AddVehiclesFormListActivitySubcomponent build() {
      // IllegalStateException naming the fully qualified p2prental activity class.
      if (seedInstance == null) {
        throw new IllegalStateException(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity.class.getCanonicalName() + " must be set");
      }
      return new P2PAddVehiclesFormListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity seedInstance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(seedInstance);
    }
  }

  /**
   * Builder for the p2prental AddVehicleDetailFormListFragment, reached only through the 24-entry
   * map.
   */
  private final class P2PAddVehicleDetailFormListFragmentSubcomponentBuilder
      extends FragmentModule_ContributeP2PAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent.Builder {
    private product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment seedInstance;

    @Override
    public FragmentModule_ContributeP2PAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent build() {
      // IllegalStateException when the fragment was not seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment.class.getCanonicalName() + " must be set");
      }
      return new P2PAddVehicleDetailFormListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment instance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a p2prental AddVehicleDetailFormListFragment with the shared view-model factory.
   * Unlike most fragment subcomponents here, it has no separate inject helper.
   */
  private final class P2PAddVehicleDetailFormListFragmentSubcomponentImpl implements FragmentModule_ContributeP2PAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent {
    private P2PAddVehicleDetailFormListFragmentSubcomponentImpl(P2PAddVehicleDetailFormListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment fragment) {
      // Only the view-model factory is set; no transport.
      product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehicleDetailFormListFragment_MembersInjector.injectViewModelFactory(fragment,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
    }
  }

  /**
   * Builder for the p2prental AddVehiclesInformationFragment.
   */
  private final class P2PAddVehiclesInformationFragmentSubcomponentBuilder
      extends FragmentModule_ContributeP2PAddVehiclesInformationFragment.AddVehiclesInformationFragmentSubcomponent.Builder {
    private product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment seedInstance;

    @Override
    public FragmentModule_ContributeP2PAddVehiclesInformationFragment.AddVehiclesInformationFragmentSubcomponent build() {
      // IllegalStateException when the fragment was not seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment.class.getCanonicalName() + " must be set");
      }
      return new P2PAddVehiclesInformationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment instance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on a p2prental AddVehiclesInformationFragment.
   */
  private final class P2PAddVehiclesInformationFragmentSubcomponentImpl implements FragmentModule_ContributeP2PAddVehiclesInformationFragment.AddVehiclesInformationFragmentSubcomponent {
    private P2PAddVehiclesInformationFragmentSubcomponentImpl(P2PAddVehiclesInformationFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment fragment) {
      // The factory passed is the single cached ViewModelFactory.
      product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment_MembersInjector.injectViewModelFactory(fragment,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
    }
  }

  /**
   * Builder for the p2prental UploadDocumentFormListFragment.
   */
  private final class P2PUploadDocumentFormListFragmentSubcomponentBuilder
      extends FragmentModule_ContributeP2PUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent.Builder {
    private product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment seedInstance;

    @Override
    public FragmentModule_ContributeP2PUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent build() {
      // IllegalStateException when the fragment was not seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment.class.getCanonicalName() + " must be set");
      }
      return new P2PUploadDocumentFormListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment instance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on a p2prental UploadDocumentFormListFragment.
   */
  private final class P2PUploadDocumentFormListFragmentSubcomponentImpl implements FragmentModule_ContributeP2PUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent {
    private P2PUploadDocumentFormListFragmentSubcomponentImpl(P2PUploadDocumentFormListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment fragment) {
      // Uses the p2prental members-injector, not the carpoolv2 one imported at the top.
      product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment_MembersInjector.injectViewModelFactory(fragment,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
    }
  }

  /**
   * BookingActivity subcomponent: fragment dispatcher only.
   */
  private final class BookingActivitySubcomponentImpl implements ActivityModule_ContributeBookingActivity.BookingActivitySubcomponent {
    private BookingActivitySubcomponentImpl(BookingActivitySubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectActivity, declared just below.
     */
    @Override
    public void inject(BookingActivity activity) {
      injectActivity(activity);
    }

    /**
     * Sets the fragment injector and returns the activity.
     */
    private BookingActivity injectActivity(BookingActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
      return instance;
    }

    /**
     * A new dispatcher per call, with an empty string-keyed map.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorMap(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      // The standard 21 keys on one line.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }
  }

  /**
   * Builder for BookingActivity subcomponents.
   */
  private final class BookingActivitySubcomponentBuilder extends ActivityModule_ContributeBookingActivity.BookingActivitySubcomponent.Builder {
    private BookingActivity activity;

    @Override
    public void seedInstance(BookingActivity activity) {
      // Rejects null with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ActivityModule_ContributeBookingActivity.BookingActivitySubcomponent build() {
      // IllegalStateException when build runs without a seed.
      if (activity == null) {
        throw new IllegalStateException(BookingActivity.class.getCanonicalName() + " must be set");
      }
      return new BookingActivitySubcomponentImpl(this);
    }
  }

  /**
   * UploadTripVehiclesDocumentListActivity subcomponent: dispatcher plus ViewModelFactory.
   */
  private final class UploadTripVehiclesDocumentListActivitySubcomponentImpl implements ActivityModule_ContributeUploadTripVehiclesDocumentListActivity.UploadTripVehiclesDocumentListActivitySubcomponent {
    private UploadTripVehiclesDocumentListActivitySubcomponentImpl(UploadTripVehiclesDocumentListActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(UploadTripVehiclesDocumentListActivity activity) {
      injectActivity(activity);
    }

    /**
     * The fragment injector first, then the view-model factory; both are set on the same instance,
     * which is then returned.
     */
    private UploadTripVehiclesDocumentListActivity injectActivity(UploadTripVehiclesDocumentListActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
      // Sets the component's single cached ViewModelFactory.
      UploadTripVehiclesDocumentListActivity_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * A new dispatcher per call.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorMap(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      // The standard 21 keys; both upload-trip document fragments are listed.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(21).put(FindACarFragment.class, DaggerAppComponent.getFindACarFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarVehicleListingFragment.class, DaggerAppComponent.getFindACarVehicleListingFragmentBuilderProvider(DaggerAppComponent.this)).put(FindACarBookDetailFragment.class, DaggerAppComponent.getFindACarBookDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(FeedbackFragment.class, DaggerAppComponent.getFeedbackFragmentBuilderProvider(DaggerAppComponent.this)).put(TrackingRentalPickupFragment.class, DaggerAppComponent.getTrackingRentalPickupFragmentBuilderProvider(DaggerAppComponent.this)).put(YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingDetailFragment.class, DaggerAppComponent.getBookingDetailFragmentBuilderProvider(DaggerAppComponent.this)).put(BookingRideStatusFragment.class, DaggerAppComponent.getBookingRideStatusFragmentBuilderProvider(DaggerAppComponent.this)).put(MyVehiclesFragment.class, DaggerAppComponent.getMyVehiclesFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehiclesInformationFragment.class, DaggerAppComponent.getAddVehiclesInformationFragmentBuilderProvider(DaggerAppComponent.this)).put(AddVehicleDetailFormListFragment.class, DaggerAppComponent.getAddVehicleDetailFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(PaymentMethodsFragment.class, DaggerAppComponent.getPaymentMethodsFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadDocumentFormListFragment.class, DaggerAppComponent.getUploadDocumentFormListFragmentBuilderProvider(DaggerAppComponent.this)).put(EnableVehicleFragment.class, DaggerAppComponent.getEnableVehicleFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalRequestFragment.class, DaggerAppComponent.getRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(RequestedRentalRequestFragment.class, DaggerAppComponent.getRequestedRentalRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(ConfirmRequestFragment.class, DaggerAppComponent.getConfirmRequestFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentsListFragment.class, DaggerAppComponent.getUploadTripDocumentsListFragmentBuilderProvider(DaggerAppComponent.this)).put(UploadTripDocumentFragment.class, DaggerAppComponent.getUploadTripDocumentFragmentBuilderProvider(DaggerAppComponent.this)).put(RentalHistoryFragment.class, DaggerAppComponent.getRentalHistoryFragmentBuilderProvider(DaggerAppComponent.this)).put(FiltersFragment.class, DaggerAppComponent.getFiltersFragmentBuilderProvider(DaggerAppComponent.this)).build();
    }
  }

  /**
   * Builder for UploadTripVehiclesDocumentListActivity subcomponents.
   */
  private final class UploadTripVehiclesDocumentListActivitySubcomponentBuilder extends ActivityModule_ContributeUploadTripVehiclesDocumentListActivity.UploadTripVehiclesDocumentListActivitySubcomponent.Builder {
    private UploadTripVehiclesDocumentListActivity activity;

    @Override
    public void seedInstance(UploadTripVehiclesDocumentListActivity activity) {
      // Rejects null with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public ActivityModule_ContributeUploadTripVehiclesDocumentListActivity.UploadTripVehiclesDocumentListActivitySubcomponent build() {
      // IllegalStateException when no activity was seeded.
      if (activity == null) {
        throw new IllegalStateException(UploadTripVehiclesDocumentListActivity.class.getCanonicalName() + " must be set");
      }
      return new UploadTripVehiclesDocumentListActivitySubcomponentImpl(this);
    }
  }


  /**
   * FiltersActivity subcomponent: fragment dispatcher only.
   */
  private final class FiltersActivitySubcomponentImpl
      implements ActivityModule_ContributeFiltersActivity.FiltersActivitySubcomponent {
    private FiltersActivitySubcomponentImpl(FiltersActivitySubcomponentBuilder builder) {
    }

    /**
     * A new dispatcher per call.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // The standard 21 keys; FiltersFragment is the last entry.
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
     * Sets the fragment injector and returns the FiltersActivity.
     */
    private FiltersActivity injectFiltersActivity(FiltersActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, getFragmentInjector());
      return instance;
    }

    @Override
    public void inject(FiltersActivity arg0) {
      injectFiltersActivity(arg0);
    }
  }

  /**
   * Builder for FiltersActivity subcomponents.
   */
  private final class FiltersActivitySubcomponentBuilder
      extends ActivityModule_ContributeFiltersActivity.FiltersActivitySubcomponent.Builder {
    private FiltersActivity filtersActivity;

    @Override
    public ActivityModule_ContributeFiltersActivity.FiltersActivitySubcomponent build() {
      // IllegalStateException when no activity was seeded.
      if (this.filtersActivity == null) {
        throw new IllegalStateException(FiltersActivity.class.getCanonicalName()
            + " must be set");
      }
      return new FiltersActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FiltersActivity filtersActivity) {
      // Rejects null with NullPointerException.
      this.filtersActivity = Preconditions.checkNotNull(filtersActivity);
    }
  }

  /**
   * RideTransactionsActivity subcomponent: fragment dispatcher only.
   */
  private final class RideTransactionsActivitySubcomponentImpl
      implements ActivityModule_ContributeRideTransactionsActivity.RideTransactionsActivitySubcomponent {
    private RideTransactionsActivitySubcomponentImpl(RideTransactionsActivitySubcomponentBuilder builder) {
    }

    /**
     * A new dispatcher per call.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // The standard 21 keys.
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
     * Sets the fragment injector and returns the activity.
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
   * Builder for RideTransactionsActivity subcomponents.
   */
  private final class RideTransactionsActivitySubcomponentBuilder
      extends ActivityModule_ContributeRideTransactionsActivity.RideTransactionsActivitySubcomponent.Builder {
    private RideTransactionsActivity rideTransactionsActivity;

    @Override
    public ActivityModule_ContributeRideTransactionsActivity.RideTransactionsActivitySubcomponent build() {
      // IllegalStateException when no activity was seeded.
      if (this.rideTransactionsActivity == null) {
        throw new IllegalStateException(RideTransactionsActivity.class.getCanonicalName()
            + " must be set");
      }
      return new RideTransactionsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RideTransactionsActivity rideTransactionsActivity) {
      // Rejects null with NullPointerException.
      this.rideTransactionsActivity = Preconditions.checkNotNull(rideTransactionsActivity);
    }
  }

  /**
   * HistoryActivity subcomponent: fragment dispatcher only.
   */
  private final class HistoryActivitySubcomponentImpl
      implements ActivityModule_ContributeHistoryActivity.HistoryActivitySubcomponent {
    private HistoryActivitySubcomponentImpl(HistoryActivitySubcomponentBuilder builder) {
    }

    /**
     * A new dispatcher per call.
     */
    private DispatchingAndroidInjector<Fragment> getFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // The standard 21 keys.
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
     * Sets the fragment injector and returns the activity.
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
   * Builder for HistoryActivity subcomponents.
   */
  private final class HistoryActivitySubcomponentBuilder
      extends ActivityModule_ContributeHistoryActivity.HistoryActivitySubcomponent.Builder {
    private HistoryActivity historyActivity;

    @Override
    public ActivityModule_ContributeHistoryActivity.HistoryActivitySubcomponent build() {
      // IllegalStateException when no activity was seeded.
      if (this.historyActivity == null) {
        throw new IllegalStateException(HistoryActivity.class.getCanonicalName()
            + " must be set");
      }
      return new HistoryActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HistoryActivity historyActivity) {
      // Rejects null with NullPointerException.
      this.historyActivity = Preconditions.checkNotNull(historyActivity);
    }
  }


  /**
   * Builder for SplashNewActivity subcomponents.
   */
  private final class SplashNewActivitySubcomponentBuilder
      extends ActivityModule_ContributeSplashNewActivity.SplashNewActivitySubcomponent.Builder {
    private SplashNewActivity seedInstance;

    @Override
    public ActivityModule_ContributeSplashNewActivity.SplashNewActivitySubcomponent build() {
      // IllegalStateException when no activity was seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(SplashNewActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashNewActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashNewActivity instance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * SplashNewActivity subcomponent: fragment dispatcher plus the ViewModelFactory.
   */
  private final class SplashNewActivitySubcomponentImpl implements
      ActivityModule_ContributeSplashNewActivity.SplashNewActivitySubcomponent {
    private SplashNewActivitySubcomponentImpl(
        SplashNewActivitySubcomponentBuilder builder) {

    }

    @Override
    public void inject(SplashNewActivity activity) {
      injectSplashNewActivity(activity);
    }

    /**
     * The fragment injector first, then the factory, on the same instance.
     */
    private SplashNewActivity injectSplashNewActivity(SplashNewActivity instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      // The cached factory is cast to the concrete ViewModelFactory type, matching the type the
      // SplashNewActivity members-injector takes.
      SplashNewActivity_MembersInjector.injectViewModelFactory(instance,
          (ViewModelFactory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * A new dispatcher per call.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(
          (Map) fragmentInjectorFactories(),
          Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // The standard 21 keys.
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
              YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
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
   * Builder for OTPConfirmScreen subcomponents.
   */
  private final class OTPConfirmScreenSubcomponentBuilder
      extends ActivityModule_ContributeOTPConfirmScreen.OTPConfirmScreenSubcomponent.Builder {
    private OTPConfirmScreen seedInstance;

    @Override
    public ActivityModule_ContributeOTPConfirmScreen.OTPConfirmScreenSubcomponent build() {
      // IllegalStateException when no screen was seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(OTPConfirmScreen.class.getCanonicalName() + " must be set");
      }
      return new OTPConfirmScreenSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OTPConfirmScreen instance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * OTPConfirmScreen subcomponent: fragment dispatcher only.
   */
  private final class OTPConfirmScreenSubcomponentImpl implements
      ActivityModule_ContributeOTPConfirmScreen.OTPConfirmScreenSubcomponent {
    private OTPConfirmScreenSubcomponentImpl(
        OTPConfirmScreenSubcomponentBuilder builder) {

    }

    @Override
    public void inject(OTPConfirmScreen activity) {
      injectOTPConfirmScreen(activity);
    }

    /**
     * Sets the fragment injector and returns the screen.
     */
    private OTPConfirmScreen injectOTPConfirmScreen(OTPConfirmScreen instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      return instance;
    }

    /**
     * A new dispatcher per call.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(
          (Map) fragmentInjectorFactories(),
          Collections.emptyMap());
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        fragmentInjectorFactories() {
      // The standard 21 keys.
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
              YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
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
   * Builder for RecurringActivities subcomponents.
   */
  private final class RecurringActivitiesSubcomponentBuilder
      extends ActivityModule_ContributeToRecurringActivities.RecurringActivitiesSubcomponent.Builder {
    private RecurringActivities seedInstance;

    @Override
    public ActivityModule_ContributeToRecurringActivities.RecurringActivitiesSubcomponent build() {
      // IllegalStateException when no activity was seeded.
      if (seedInstance == null) {
        throw new IllegalStateException(RecurringActivities.class.getCanonicalName() + " must be set");
      }
      return new RecurringActivitiesSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RecurringActivities instance) {
      // Rejects null with NullPointerException.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fills a RecurringActivities instance with a fragment injector built from the map below.
   */
  private final class RecurringActivitiesSubcomponentImpl implements
      ActivityModule_ContributeToRecurringActivities.RecurringActivitiesSubcomponent {
    /**
     * The builder is ignored; the subcomponent holds nothing.
     */
    private RecurringActivitiesSubcomponentImpl(
        RecurringActivitiesSubcomponentBuilder builder) {

    }

    /**
     * Delegates to injectRecurringActivities.
     */
    @Override
    public void inject(RecurringActivities activity) {
      injectRecurringActivities(activity);
    }

    /**
     * Only the fragment injector is set, and the same activity is returned.
     */
    private RecurringActivities injectRecurringActivities(RecurringActivities instance) {
      BaseAppCompatActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      return instance;
    }

    /**
     * Nothing is cached here. Each call goes through DispatchingAndroidInjector_Factory.newInstance
     * again with the current result of fragmentInjectorFactories().
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // The second argument is always an empty map, so whatever this dispatcher can reach
      // comes from fragmentInjectorFactories() alone.
      return DispatchingAndroidInjector_Factory.newInstance((Map) fragmentInjectorFactories(), Collections.emptyMap());
    }

    /**
     * The standard 21 keys; none of the three carpool view models' classes are fragment keys here.
     */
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
              YourBookingFragment.class, DaggerAppComponent.getYourBookingFragmentBuilderProvider(DaggerAppComponent.this))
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
   * Injects a BookingRideStatusFragment with the view-model factory and the transport.
   */
  private final class BookingRideStatusFragmentSubcomponentImpl
      implements FragmentModule_ContributeBookingRideStatusFragment.BookingRideStatusFragmentSubcomponent {
    private BookingRideStatusFragmentSubcomponentImpl(
        BookingRideStatusFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory first and the transport second, each from the outer component's cached provider.
     */
    private BookingRideStatusFragment injectBookingRideStatusFragment(BookingRideStatusFragment instance) {
      BookingRideStatusFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      // The transport is the component's single InjectTransport, the same object every other
      // fragment receives.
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
   * Builder for BookingRideStatusFragment subcomponents.
   */
  private final class BookingRideStatusFragmentSubcomponentBuilder
    extends FragmentModule_ContributeBookingRideStatusFragment.BookingRideStatusFragmentSubcomponent.Builder {
    private BookingRideStatusFragment bookingRideStatusFragment;

    @Override
    public FragmentModule_ContributeBookingRideStatusFragment.BookingRideStatusFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (bookingRideStatusFragment == null) {
        throw new IllegalStateException((BookingRideStatusFragment.class.getCanonicalName() + " must be set"));
      }
      return new BookingRideStatusFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BookingRideStatusFragment instance) {
      // Rejects null with NullPointerException.
      bookingRideStatusFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a BookingDetailFragment with the view-model factory and the transport.
   */
  private final class BookingDetailFragmentSubcomponentImpl
      implements FragmentModule_ContributeBookingDetailFragment.BookingDetailFragmentSubcomponent {
    private BookingDetailFragmentSubcomponentImpl(BookingDetailFragmentSubcomponentBuilder builder) {
    }

    /**
     * Both fields come from DoubleCheck-cached providers, so repeated injections reuse the same
     * two objects.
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

  /**
   * Builder for BookingDetailFragment subcomponents.
   */
  private final class BookingDetailFragmentSubcomponentBuilder
      extends FragmentModule_ContributeBookingDetailFragment.BookingDetailFragmentSubcomponent.Builder {
    private BookingDetailFragment bookingDetailFragment;

    @Override
    public FragmentModule_ContributeBookingDetailFragment.BookingDetailFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (bookingDetailFragment == null) {
        throw new IllegalStateException((BookingDetailFragment.class.getCanonicalName() + " must be set"));
      }
      return new BookingDetailFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BookingDetailFragment instance) {
      // Rejects null with NullPointerException.
      bookingDetailFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a YourBookingFragment with the view-model factory only.
   */
  private final class YourBookingFragmentSubcomponentImpl
    implements FragmentModule_ContributeBookingConfirmedFragment.YourBookingFragmentSubcomponent {
    private YourBookingFragmentSubcomponentImpl(YourBookingFragmentSubcomponentBuilder builder) {
    }

    /**
     * No transport is set, unlike its sibling booking fragments.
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
   * Builder for YourBookingFragment subcomponents.
   */
  private final class YourBookingFragmentSubcomponentBuilder
    extends FragmentModule_ContributeBookingConfirmedFragment.YourBookingFragmentSubcomponent.Builder {
    private YourBookingFragment yourBookingFragment;

    @Override
    public FragmentModule_ContributeBookingConfirmedFragment.YourBookingFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (yourBookingFragment == null) {
        throw new IllegalStateException((YourBookingFragment.class.getCanonicalName() + " must be set"));
      }
      return new YourBookingFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(YourBookingFragment instance) {
      // Rejects null with NullPointerException.
      yourBookingFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a TrackingRentalPickupFragment with the view-model factory and the transport.
   */
  private final class TrackingRentalPickupFragmentSubcomponentImpl
    implements FragmentModule_ContributeTrackingRentalPickupFragment.TrackingRentalPickupFragmentSubcomponent {
    private TrackingRentalPickupFragmentSubcomponentImpl(
        TrackingRentalPickupFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory first and the transport second; returns the same fragment.
     */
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

  /**
   * Builder for TrackingRentalPickupFragment subcomponents.
   */
  private final class TrackingRentalPickupFragmentSubcomponentBuilder
    extends FragmentModule_ContributeTrackingRentalPickupFragment.TrackingRentalPickupFragmentSubcomponent.Builder {
    private TrackingRentalPickupFragment trackingRentalPickupFragment;

    @Override
    public FragmentModule_ContributeTrackingRentalPickupFragment.TrackingRentalPickupFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (trackingRentalPickupFragment == null) {
        throw new IllegalStateException((TrackingRentalPickupFragment.class.getCanonicalName() + " must be set"));
      }
      return new TrackingRentalPickupFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(TrackingRentalPickupFragment instance) {
      // Rejects null with NullPointerException.
      trackingRentalPickupFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a FeedbackFragment with the view-model factory and the transport.
   */
  private final class FeedbackFragmentSubcomponentImpl implements FragmentModule_ContributeFeedbackFragmentFragment.FeedbackFragmentSubcomponent {
    private FeedbackFragmentSubcomponentImpl(FeedbackFragmentSubcomponentBuilder builder) {
    }

    /**
     * Both values come from the outer component's cached providers.
     */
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

  /**
   * Builder for FeedbackFragment subcomponents.
   */
  private final class FeedbackFragmentSubcomponentBuilder
    extends FragmentModule_ContributeFeedbackFragmentFragment.FeedbackFragmentSubcomponent.Builder {
    private FeedbackFragment feedbackFragment;

    @Override
    public FragmentModule_ContributeFeedbackFragmentFragment.FeedbackFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (feedbackFragment == null) {
        throw new IllegalStateException((FeedbackFragment.class.getCanonicalName() + " must be set"));
      }
      return new FeedbackFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeedbackFragment instance) {
      // Rejects null with NullPointerException.
      feedbackFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a FindACarBookDetailFragment with the view-model factory and the transport.
   */
  private final class FindACarBookDetailFragmentSubcomponentImpl
    implements FragmentModule_ContributeFindACarBookDetailFragment.FindACarBookDetailFragmentSubcomponent {
    private FindACarBookDetailFragmentSubcomponentImpl(
        FindACarBookDetailFragmentSubcomponentBuilder builder) {
    }

    /**
     * The factory first, the transport second; returns the same fragment.
     */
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
   * Builder for FindACarBookDetailFragment subcomponents.
   */
  private final class FindACarBookDetailFragmentSubcomponentBuilder
      extends FragmentModule_ContributeFindACarBookDetailFragment.FindACarBookDetailFragmentSubcomponent.Builder {
    private FindACarBookDetailFragment findACarBookDetailFragment;

    @Override
    public FragmentModule_ContributeFindACarBookDetailFragment.FindACarBookDetailFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (findACarBookDetailFragment == null) {
        throw new IllegalStateException((FindACarBookDetailFragment.class.getCanonicalName() + " must be set"));
      }
      return new FindACarBookDetailFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FindACarBookDetailFragment instance) {
      // Rejects null with NullPointerException.
      findACarBookDetailFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a FindACarVehicleListingFragment with the view-model factory and the transport.
   */
  private final class FindACarVehicleListingFragmentSubcomponentImpl
    implements FragmentModule_ContributeFindAcarVehicleListingFragment.FindACarVehicleListingFragmentSubcomponent {
    private FindACarVehicleListingFragmentSubcomponentImpl(
        FindACarVehicleListingFragmentSubcomponentBuilder builder) {
    }

    /**
     * Both fields come from cached providers, so every listing fragment shares them.
     */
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

  /**
   * Builder for FindACarVehicleListingFragment subcomponents.
   */
  private final class FindACarVehicleListingFragmentSubcomponentBuilder
    extends FragmentModule_ContributeFindAcarVehicleListingFragment.FindACarVehicleListingFragmentSubcomponent.Builder {
    private FindACarVehicleListingFragment findACarVehicleListingFragment;

    @Override
    public FragmentModule_ContributeFindAcarVehicleListingFragment.FindACarVehicleListingFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (findACarVehicleListingFragment == null) {
        throw new IllegalStateException((FindACarVehicleListingFragment.class.getCanonicalName() + " must be set"));
      }
      return new FindACarVehicleListingFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FindACarVehicleListingFragment instance) {
      // Rejects null with NullPointerException.
      findACarVehicleListingFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * This subcomponent builds and fills a CarRentalCurrentUserStatusFactory before handing it to
   * the fragment.
   */
  private final class FindACarFragmentSubcomponentImpl
    implements FragmentModule_ContributeMainFragment.FindACarFragmentSubcomponent {
    /**
     * The builder is ignored; no status factory or other state is held.
     */
    private FindACarFragmentSubcomponentImpl(FindACarFragmentSubcomponentBuilder builder) {
    }

    /**
     * This runs on every inject call, so each injection of a FindACarFragment goes through
     * CarRentalCurrentUserStatusFactory_Factory.newInstance() and member injection again. No status
     * factory is held by this subcomponent.
     */
    private CarRentalCurrentUserStatusFactory createUserStatusFactory() {
      // CarRentalCurrentUserStatusFactory_Factory.newInstance() creates the object, and
      // injectUserStatusFactory fills it before it is returned.
      return injectUserStatusFactory(CarRentalCurrentUserStatusFactory_Factory.newInstance());
    }

    /**
     * Sets Retrofit first and then the transport on the new status factory, and returns it.
     */
    private CarRentalCurrentUserStatusFactory injectUserStatusFactory(CarRentalCurrentUserStatusFactory instance) {
      // Retrofit is obtained by calling getRetrofit on the component's networkConfig
      // directly, not through a provider. It therefore depends on networkConfig being set
      // when this runs.
      CarRentalCurrentUserStatusFactory_MembersInjector.injectRetrofit(instance,
          NetworkConfig_GetRetrofitFactory.getRetrofit(DaggerAppComponent.getNetworkConfig(DaggerAppComponent.this)));
      // The same cached InjectTransport that the fragment itself receives, so the fragment and its
      // status factory share one transport object.
      CarRentalCurrentUserStatusFactory_MembersInjector.injectTransport(instance,
          (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * Three fields are set in order: the view-model factory, a new status factory, and the
     * transport.
     */
    private FindACarFragment injectFindACarFragment(FindACarFragment instance) {
      FindACarFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      // createUserStatusFactory runs here, so each fragment injection makes its own
      // CarRentalCurrentUserStatusFactory.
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
   * Builder for FindACarFragment subcomponents.
   */
  private final class FindACarFragmentSubcomponentBuilder
      extends FragmentModule_ContributeMainFragment.FindACarFragmentSubcomponent.Builder {
    private FindACarFragment findACarFragment;

    @Override
    public FragmentModule_ContributeMainFragment.FindACarFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (findACarFragment == null) {
        throw new IllegalStateException((FindACarFragment.class.getCanonicalName() + " must be set"));
      }
      return new FindACarFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FindACarFragment instance) {
      // Rejects null with NullPointerException.
      findACarFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builder for carpoolv2 AddVehiclesInformationFragment subcomponents.
   */
  private final class AddVehiclesInformationFragmentSubcomponentBuilder
      extends FragmentModule_ContributeAddVehiclesFormListFragment.AddVehiclesInformationFragmentSubcomponent.Builder {
    private AddVehiclesInformationFragment addVehiclesInformationFragment;

    @Override
    public FragmentModule_ContributeAddVehiclesFormListFragment.AddVehiclesInformationFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (addVehiclesInformationFragment == null) {
        throw new IllegalStateException(
            AddVehiclesInformationFragment.class.getCanonicalName() + " must be set");
      }
      return new AddVehiclesInformationFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddVehiclesInformationFragment instance) {
      // Rejects null with NullPointerException.
      this.addVehiclesInformationFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on a carpoolv2 AddVehiclesInformationFragment.
   */
  private final class AddVehiclesInformationFragmentSubcomponentImpl implements FragmentModule_ContributeAddVehiclesFormListFragment.AddVehiclesInformationFragmentSubcomponent {
    private AddVehiclesInformationFragmentSubcomponentImpl(
        AddVehiclesInformationFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(AddVehiclesInformationFragment fragment) {
      injectAddVehiclesInformationFragment(fragment);
    }

    /**
     * Returns the same fragment after its factory field is set.
     */
    private AddVehiclesInformationFragment injectAddVehiclesInformationFragment(
        AddVehiclesInformationFragment instance) {
      AddVehiclesInformationFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for carpoolv2 AddVehicleDetailFormListFragment subcomponents.
   */
  private final class AddVehicleDetailFormListFragmentSubcomponentBuilder
      extends FragmentModule_ContributeAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent.Builder {
    private AddVehicleDetailFormListFragment addVehicleDetailFormListFragment;

    @Override
    public FragmentModule_ContributeAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (addVehicleDetailFormListFragment == null) {
        throw new IllegalStateException(
            AddVehicleDetailFormListFragment.class.getCanonicalName() + " must be set");
      }
      return new AddVehicleDetailFormListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddVehicleDetailFormListFragment instance) {
      // Rejects null with NullPointerException.
      this.addVehicleDetailFormListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on a carpoolv2 AddVehicleDetailFormListFragment.
   */
  private final class AddVehicleDetailFormListFragmentSubcomponentImpl implements FragmentModule_ContributeAddVehicleDetailFormListFragment.AddVehicleDetailFormListFragmentSubcomponent {
    private AddVehicleDetailFormListFragmentSubcomponentImpl(
        AddVehicleDetailFormListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(AddVehicleDetailFormListFragment fragment) {
      injectAddVehicleDetailFormListFragment(fragment);
    }

    /**
     * Returns the same fragment after its factory field is set.
     */
    private AddVehicleDetailFormListFragment injectAddVehicleDetailFormListFragment(
        AddVehicleDetailFormListFragment instance) {
      AddVehicleDetailFormListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for PaymentMethodsFragment subcomponents.
   */
  private final class PaymentMethodsFragmentSubcomponentBuilder
      extends FragmentModule_ContributePaymentMethodsFragment.PaymentMethodsFragmentSubcomponent.Builder {
    private PaymentMethodsFragment paymentMethodsFragment;

    @Override
    public FragmentModule_ContributePaymentMethodsFragment.PaymentMethodsFragmentSubcomponent build(
        ) {
      // IllegalStateException when no fragment was seeded.
      if (paymentMethodsFragment == null) {
        throw new IllegalStateException(
            PaymentMethodsFragment.class.getCanonicalName() + " must be set");
      }
      return new PaymentMethodsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PaymentMethodsFragment instance) {
      // Rejects null with NullPointerException.
      this.paymentMethodsFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a PaymentMethodsFragment.
   */
  private final class PaymentMethodsFragmentSubcomponentImpl implements FragmentModule_ContributePaymentMethodsFragment.PaymentMethodsFragmentSubcomponent {
    private PaymentMethodsFragmentSubcomponentImpl(PaymentMethodsFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(PaymentMethodsFragment fragment) {
      injectPaymentMethodsFragment(fragment);
    }

    /**
     * The view-model factory is set first, then the transport.
     */
    private PaymentMethodsFragment injectPaymentMethodsFragment(PaymentMethodsFragment instance) {
      PaymentMethodsFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      // PaymentMethodsFragment receives the transport in addition to the view model factory.
      PaymentMethodsFragment_MembersInjector.injectTransport(instance,
          (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for carpoolv2 UploadDocumentFormListFragment subcomponents.
   */
  private final class UploadDocumentFormListFragmentSubcomponentBuilder
      extends FragmentModule_ContributeUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent.Builder {
    private UploadDocumentFormListFragment uploadDocumentFormListFragment;

    @Override
    public FragmentModule_ContributeUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent build(
        ) {
      // IllegalStateException when no fragment was seeded.
      if (uploadDocumentFormListFragment == null) {
        throw new IllegalStateException(
            UploadDocumentFormListFragment.class.getCanonicalName() + " must be set");
      }
      return new UploadDocumentFormListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UploadDocumentFormListFragment instance) {
      // Rejects null with NullPointerException.
      this.uploadDocumentFormListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on a carpoolv2 UploadDocumentFormListFragment.
   */
  private final class UploadDocumentFormListFragmentSubcomponentImpl implements FragmentModule_ContributeUploadDocumentFormListFragment.UploadDocumentFormListFragmentSubcomponent {
    private UploadDocumentFormListFragmentSubcomponentImpl(
        UploadDocumentFormListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(UploadDocumentFormListFragment fragment) {
      injectUploadDocumentFormListFragment(fragment);
    }

    /**
     * Returns the same fragment after its factory field is set.
     */
    private UploadDocumentFormListFragment injectUploadDocumentFormListFragment(
        UploadDocumentFormListFragment instance) {
      UploadDocumentFormListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for EnableVehicleFragment subcomponents.
   */
  private final class EnableVehicleFragmentSubcomponentBuilder
      extends FragmentModule_ContributeEnableVehicleFragment.EnableVehicleFragmentSubcomponent.Builder {
    private EnableVehicleFragment enableVehicleFragment;

    @Override
    public FragmentModule_ContributeEnableVehicleFragment.EnableVehicleFragmentSubcomponent build(
        ) {
      // IllegalStateException when no fragment was seeded.
      if (enableVehicleFragment == null) {
        throw new IllegalStateException(
            EnableVehicleFragment.class.getCanonicalName() + " must be set");
      }
      return new EnableVehicleFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EnableVehicleFragment instance) {
      // Rejects null with NullPointerException.
      this.enableVehicleFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on an EnableVehicleFragment.
   */
  private final class EnableVehicleFragmentSubcomponentImpl implements FragmentModule_ContributeEnableVehicleFragment.EnableVehicleFragmentSubcomponent {
    private EnableVehicleFragmentSubcomponentImpl(EnableVehicleFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(EnableVehicleFragment fragment) {
      injectEnableVehicleFragment(fragment);
    }

    /**
     * Returns the same fragment after its factory field is set.
     */
    private EnableVehicleFragment injectEnableVehicleFragment(EnableVehicleFragment instance) {
      EnableVehicleFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for RentalRequestFragment subcomponents.
   */
  private final class RentalRequestFragmentSubcomponentBuilder
      extends FragmentModule_ContributeRentalRequestFragment.RentalRequestFragmentSubcomponent.Builder {
    private RentalRequestFragment rentalRequestFragment;

    @Override
    public FragmentModule_ContributeRentalRequestFragment.RentalRequestFragmentSubcomponent build(
        ) {
      // IllegalStateException when no fragment was seeded.
      if (rentalRequestFragment == null) {
        throw new IllegalStateException(
            RentalRequestFragment.class.getCanonicalName() + " must be set");
      }
      return new RentalRequestFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RentalRequestFragment instance) {
      // Rejects null with NullPointerException.
      this.rentalRequestFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a RentalRequestFragment and two child fragments that this subcomponent creates itself.
   */
  private final class RentalRequestFragmentSubcomponentImpl implements FragmentModule_ContributeRentalRequestFragment.RentalRequestFragmentSubcomponent {
    private RentalRequestFragmentSubcomponentImpl(
        RentalRequestFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(RentalRequestFragment fragment) {
      injectRentalRequestFragment(fragment);
    }

    /**
     * Fills a ConfirmRequestFragment created by createConfirmRequestFragment with the cached
     * view-model factory.
     */
    private ConfirmRequestFragment injectConfirmRequestFragment(ConfirmRequestFragment instance) {
      ConfirmRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * ConfirmRequestFragment_Factory.newInstance() makes a new fragment object on every call;
     * nothing is reused.
     */
    private ConfirmRequestFragment createConfirmRequestFragment() {
      return injectConfirmRequestFragment(ConfirmRequestFragment_Factory.newInstance());
    }

    /**
     * Fills a newly created RequestedRentalRequestFragment with the cached view-model factory.
     */
    private RequestedRentalRequestFragment injectRequestedRentalRequestFragment(
        RequestedRentalRequestFragment instance) {
      RequestedRentalRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }

    /**
     * Creates and fills a new RequestedRentalRequestFragment on every call.
     */
    private RequestedRentalRequestFragment createRequestedRentalRequestFragment() {
      return injectRequestedRentalRequestFragment(RequestedRentalRequestFragment_Factory.newInstance());
    }

    /**
     * Order of steps: the parent's view-model factory, then a new ConfirmRequestFragment, then a
     * new RequestedRentalRequestFragment, each already holding the same ViewModelFactory before it
     * is handed over.
     */
    private RentalRequestFragment injectRentalRequestFragment(RentalRequestFragment instance) {
      RentalRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      // Each injection of a RentalRequestFragment produces a new ConfirmRequestFragment here. If
      // that child is later injected through the fragment map, it receives the same cached factory
      // again.
      RentalRequestFragment_MembersInjector.injectConfirmRequestFragment(instance, createConfirmRequestFragment());
      // Likewise, a new RequestedRentalRequestFragment is made for each injection of the parent.
      RentalRequestFragment_MembersInjector.injectRequestedRentalRequestFragment(instance, createRequestedRentalRequestFragment());
      return instance;
    }
  }

  /**
   * Builder for RequestedRentalRequestFragment subcomponents.
   */
  private final class RequestedRentalRequestFragmentSubcomponentBuilder
      extends FragmentModule_ContributePendingRequestFragment.RequestedRentalRequestFragmentSubcomponent.Builder {
    private RequestedRentalRequestFragment requestedRentalRequestFragment;

    @Override
    public FragmentModule_ContributePendingRequestFragment.RequestedRentalRequestFragmentSubcomponent build(
        ) {
      // IllegalStateException when no fragment was seeded.
      if (requestedRentalRequestFragment == null) {
        throw new IllegalStateException(
            RequestedRentalRequestFragment.class.getCanonicalName() + " must be set");
      }
      return new RequestedRentalRequestFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RequestedRentalRequestFragment instance) {
      // Rejects null with NullPointerException.
      this.requestedRentalRequestFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory when a RequestedRentalRequestFragment is injected through a
   * fragment map.
   */
  private final class RequestedRentalRequestFragmentSubcomponentImpl implements FragmentModule_ContributePendingRequestFragment.RequestedRentalRequestFragmentSubcomponent {
    private RequestedRentalRequestFragmentSubcomponentImpl(
        RequestedRentalRequestFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(RequestedRentalRequestFragment fragment) {
      injectRequestedRentalRequestFragment(fragment);
    }

    /**
     * Same body as the helper in the RentalRequestFragment subcomponent, but reached through map
     * lookup.
     */
    private RequestedRentalRequestFragment injectRequestedRentalRequestFragment(
        RequestedRentalRequestFragment instance) {
      RequestedRentalRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for ConfirmRequestFragment subcomponents.
   */
  private final class ConfirmRequestFragmentSubcomponentBuilder
      extends FragmentModule_ContributeConfirmRequestFragment.ConfirmRequestFragmentSubcomponent.Builder {
    private ConfirmRequestFragment confirmRequestFragment;

    @Override
    public FragmentModule_ContributeConfirmRequestFragment.ConfirmRequestFragmentSubcomponent build(
        ) {
      // IllegalStateException when no fragment was seeded.
      if (confirmRequestFragment == null) {
        throw new IllegalStateException(
            ConfirmRequestFragment.class.getCanonicalName() + " must be set");
      }
      return new ConfirmRequestFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConfirmRequestFragment instance) {
      // Rejects null with NullPointerException.
      this.confirmRequestFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory when a ConfirmRequestFragment is injected through a fragment
   * map.
   */
  private final class ConfirmRequestFragmentSubcomponentImpl implements FragmentModule_ContributeConfirmRequestFragment.ConfirmRequestFragmentSubcomponent {
    private ConfirmRequestFragmentSubcomponentImpl(
        ConfirmRequestFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(ConfirmRequestFragment fragment) {
      injectConfirmRequestFragment(fragment);
    }

    /**
     * Returns the same fragment after its factory field is set.
     */
    private ConfirmRequestFragment injectConfirmRequestFragment(ConfirmRequestFragment instance) {
      ConfirmRequestFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for MyVehiclesFragment subcomponents.
   */
  private final class MyVehiclesFragmentSubcomponentBuilder
      extends FragmentModule_ContributeMyVehiclesFragment.MyVehiclesFragmentSubcomponent.Builder {
    private MyVehiclesFragment myVehiclesFragment;

    @Override
    public FragmentModule_ContributeMyVehiclesFragment.MyVehiclesFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (myVehiclesFragment == null) {
        throw new IllegalStateException(MyVehiclesFragment.class.getCanonicalName() + " must be set");
      }
      return new MyVehiclesFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MyVehiclesFragment instance) {
      // Rejects null with NullPointerException.
      this.myVehiclesFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on a MyVehiclesFragment; the hosting MyVehiclesActivity
   * receives Retrofit separately.
   */
  private final class MyVehiclesFragmentSubcomponentImpl implements FragmentModule_ContributeMyVehiclesFragment.MyVehiclesFragmentSubcomponent {
    private MyVehiclesFragmentSubcomponentImpl(MyVehiclesFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(MyVehiclesFragment fragment) {
      injectMyVehiclesFragment(fragment);
    }

    /**
     * Returns the same fragment after its factory field is set.
     */
    private MyVehiclesFragment injectMyVehiclesFragment(MyVehiclesFragment instance) {
      MyVehiclesFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for UploadTripDocumentsListFragment subcomponents.
   */
  private final class UploadTripDocumentsListFragmentSubcomponentBuilder
      extends FragmentModule_ContributePUploadTripDocumentsListFragment.UploadTripDocumentsListFragmentSubcomponent.Builder {
    private UploadTripDocumentsListFragment uploadTripDocumentsListFragment;

    @Override
    public FragmentModule_ContributePUploadTripDocumentsListFragment.UploadTripDocumentsListFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (uploadTripDocumentsListFragment == null) {
        throw new IllegalStateException(UploadTripDocumentsListFragment.class.getCanonicalName() + " must be set");
      }
      return new UploadTripDocumentsListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UploadTripDocumentsListFragment instance) {
      // Rejects null with NullPointerException.
      this.uploadTripDocumentsListFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects an UploadTripDocumentsListFragment with the view-model factory and the transport.
   */
  private final class UploadTripDocumentsListFragmentSubcomponentImpl
      implements FragmentModule_ContributePUploadTripDocumentsListFragment.UploadTripDocumentsListFragmentSubcomponent {
    private UploadTripDocumentsListFragmentSubcomponentImpl(UploadTripDocumentsListFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(UploadTripDocumentsListFragment fragment) {
      injectUploadTripDocumentsListFragment(fragment);
    }

    /**
     * The factory first, then the transport; returns the same fragment.
     */
    private UploadTripDocumentsListFragment injectUploadTripDocumentsListFragment(UploadTripDocumentsListFragment instance) {
      UploadTripDocumentsListFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      UploadTripDocumentsListFragment_MembersInjector.injectTransport(instance,
          (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for UploadTripDocumentFragment subcomponents.
   */
  private final class UploadTripDocumentFragmentSubcomponentBuilder
      extends FragmentModule_ContributeUploadTripDocumentFragment.UploadTripDocumentFragmentSubcomponent.Builder {
    private UploadTripDocumentFragment uploadTripDocumentFragment;

    @Override
    public FragmentModule_ContributeUploadTripDocumentFragment.UploadTripDocumentFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (uploadTripDocumentFragment == null) {
        throw new IllegalStateException(UploadTripDocumentFragment.class.getCanonicalName() + " must be set");
      }
      return new UploadTripDocumentFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(UploadTripDocumentFragment instance) {
      // Rejects null with NullPointerException.
      this.uploadTripDocumentFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Sets only the view-model factory on an UploadTripDocumentFragment.
   */
  private final class UploadTripDocumentFragmentSubcomponentImpl
      implements FragmentModule_ContributeUploadTripDocumentFragment.UploadTripDocumentFragmentSubcomponent {
    private UploadTripDocumentFragmentSubcomponentImpl(UploadTripDocumentFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(UploadTripDocumentFragment fragment) {
      injectUploadTripDocumentFragment(fragment);
    }

    /**
     * Returns the same fragment after its factory field is set.
     */
    private UploadTripDocumentFragment injectUploadTripDocumentFragment(UploadTripDocumentFragment instance) {
      UploadTripDocumentFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for RentalHistoryFragment subcomponents.
   */
  private final class RentalHistoryFragmentSubcomponentBuilder
      extends FragmentModule_ContributeRentalHistoryFragment.RentalHistoryFragmentSubcomponent.Builder {
    private RentalHistoryFragment rentalHistoryFragment;

    @Override
    public FragmentModule_ContributeRentalHistoryFragment.RentalHistoryFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (rentalHistoryFragment == null) {
        throw new IllegalStateException(RentalHistoryFragment.class.getCanonicalName() + " must be set");
      }
      return new RentalHistoryFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RentalHistoryFragment instance) {
      // Rejects null with NullPointerException.
      this.rentalHistoryFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a RentalHistoryFragment with the view-model factory and the transport.
   */
  private final class RentalHistoryFragmentSubcomponentImpl
      implements FragmentModule_ContributeRentalHistoryFragment.RentalHistoryFragmentSubcomponent {
    private RentalHistoryFragmentSubcomponentImpl(RentalHistoryFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(RentalHistoryFragment fragment) {
      injectRentalHistoryFragment(fragment);
    }

    /**
     * Both values come from the outer component's cached providers.
     */
    private RentalHistoryFragment injectRentalHistoryFragment(RentalHistoryFragment instance) {
      RentalHistoryFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      RentalHistoryFragment_MembersInjector.injectTransport(instance,
          (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }

  /**
   * Builder for FiltersFragment subcomponents.
   */
  private final class FiltersFragmentSubcomponentBuilder
      extends FragmentModule_ContributeFiltersFragment.FiltersFragmentSubcomponent.Builder {
    private FiltersFragment filtersFragment;

    @Override
    public FragmentModule_ContributeFiltersFragment.FiltersFragmentSubcomponent build() {
      // IllegalStateException when no fragment was seeded.
      if (filtersFragment == null) {
        throw new IllegalStateException(FiltersFragment.class.getCanonicalName() + " must be set");
      }
      return new FiltersFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FiltersFragment instance) {
      // Rejects null with NullPointerException.
      this.filtersFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects a FiltersFragment with the view-model factory and the transport.
   */
  private final class FiltersFragmentSubcomponentImpl
      implements FragmentModule_ContributeFiltersFragment.FiltersFragmentSubcomponent {
    private FiltersFragmentSubcomponentImpl(FiltersFragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(FiltersFragment fragment) {
      injectFiltersFragment(fragment);
    }

    /**
     * The factory first, then the transport; the FilterViewModel in the map is built without
     * Retrofit, while this fragment still receives the shared transport.
     */
    private FiltersFragment injectFiltersFragment(FiltersFragment instance) {
      FiltersFragment_MembersInjector.injectViewModelFactory(instance,
          (ViewModelProvider.Factory) DaggerAppComponent.getViewModelFactoryProvider(DaggerAppComponent.this).get());
      FiltersFragment_MembersInjector.injectTransport(instance,
          (InjectTransport) DaggerAppComponent.getInjectTransportProvider(DaggerAppComponent.this).get());
      return instance;
    }
  }
}
