/*
 * Dagger module that binds ViewModelFactory as the ViewModelProvider.Factory. Through @Binds,
 * @IntoMap and ViewModelKey, it also adds each listed view model to a map keyed by its class, and
 * ViewModelFactory_Factory hands that map to ViewModelFactory. The entries cover recurring pool
 * rides, incident reports, vehicle forms, and the peer rental screens for finding a car, requests,
 * vehicles, documents, history, feedback and filters. Every method is abstract and Dagger writes
 * the wiring. Each parameter type must itself be injectable, or the graph fails to build.
 */
package product.clicklabs.jugnoo.carpool.poolride.dependInj;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesOnceViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.RecurringActivitiesWeeklyViewModel;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.ReportIncidentViewModel;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel;
import product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels.FeedbackViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels.FilterViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarVehicleListingViewModel;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarViewModel;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.viewmodel.EnableVehicleSharedViewModel;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.viewmodels.MyVehiclesViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.viewmodels.RentalHistoryViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.ConfirmedRequestViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments.viewmodels.RequestedRentalViewModel;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.viewmodels.RentalRequestViewModel;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.viewmodel.UploadTripeVehiclesDocumentsSharedViewModel;

@Module
public abstract class ViewModelModule {
  /**
   * Injecting ViewModelProvider.Factory anywhere in this graph yields the ViewModelFactory built
   * over the map filled below.
   */
  @Binds
  abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);

  /**
   * Each entry is keyed by its own view model class. Dagger rejects two entries with the same
   * class key when it builds the graph, so a new view model needs a new binding with its own key.
   */
  @Binds
  @IntoMap
  @ViewModelKey(RecurringActivitiesWeeklyViewModel.class)
  abstract ViewModel bindRecurringActivitiesWeeklyViewModel(RecurringActivitiesWeeklyViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RecurringActivitiesOnceViewModel.class)
  abstract ViewModel bindRecurringActivitiesOnceViewModel(RecurringActivitiesOnceViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ReportIncidentViewModel.class)
  abstract ViewModel bindReportIncidentViewModel(ReportIncidentViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(FindACarViewModel.class)
  abstract ViewModel bindFindACarViewModel(FindACarViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(FindACarVehicleListingViewModel.class)
  abstract ViewModel bindFindACarVehicleListingViewModel(FindACarVehicleListingViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(FindACarBookingDetailViewModel.class)
  abstract ViewModel bindFindACarBookingDetailViewModel(FindACarBookingDetailViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RentalRequestViewModel.class)
  abstract ViewModel bindRentalRequestViewModel(RentalRequestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(ConfirmedRequestViewModel.class)
  abstract ViewModel bindConfirmedRequestViewModel(ConfirmedRequestViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RequestedRentalViewModel.class)
  abstract ViewModel bindRequestedRentalViewModel(RequestedRentalViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(MyVehiclesViewModel.class)
  abstract ViewModel bindMyVehiclesViewModel(MyVehiclesViewModel viewModel);

  /**
   * This entry uses the imported class from the carpoolv2 package.
   */
  @Binds
  @IntoMap
  @ViewModelKey(AddVehiclesFormListSharedViewModel.class)
  abstract ViewModel bindAddVehiclesFormListSharedViewModel(AddVehiclesFormListSharedViewModel viewModel);

  /**
   * A second class shares the simple name AddVehiclesFormListSharedViewModel, so it is written out
   * in full here. Its key is its own class, which lets both entries sit in the map without
   * clashing.
   */
  @Binds
  @IntoMap
  @ViewModelKey(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel.class)
  abstract ViewModel bindP2PAddVehiclesFormListSharedViewModel(product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(EnableVehicleSharedViewModel.class)
  abstract ViewModel bindEnableVehicleSharedViewModel(EnableVehicleSharedViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(FeedbackViewModel.class)
  abstract ViewModel bindFeedbackViewModel(FeedbackViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(UploadTripeVehiclesDocumentsSharedViewModel.class)
  abstract ViewModel bindUploadTripeVehiclesDocumentsSharedViewModel(UploadTripeVehiclesDocumentsSharedViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(RentalHistoryViewModel.class)
  abstract ViewModel bindRentalHistoryViewModel(RentalHistoryViewModel viewModel);

  @Binds
  @IntoMap
  @ViewModelKey(FilterViewModel.class)
  abstract ViewModel bindFilterViewModel(FilterViewModel viewModel);
}
