/*
 * Resolves this module's data-bound layouts to their generated binding classes. getDataBinder
 * turns a layout resource id into a dense id through INTERNAL_LAYOUT_ID_LOOKUP, picks one of three
 * dispatch methods by block of 50, and the matching case checks the root view's tag before it
 * builds the binding. getLayoutId works the other way, from tag string to resource id, through a
 * HashMap built on first use. Four things must stay in step for each layout: its dense constant,
 * its resource lookup entry, its case in the right block, and its tag key.
 */
package product.clicklabs.jugnoo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.databinding.ActivityCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ActivityCommonPaymentOptionsBindingImpl;
import product.clicklabs.jugnoo.databinding.ActivityHistoryBindingImpl;
import product.clicklabs.jugnoo.databinding.ActivityPaymentSuccessfulBindingImpl;
import product.clicklabs.jugnoo.databinding.ActivityPendingRidesBindingImpl;
import product.clicklabs.jugnoo.databinding.ActivityPlansBindingImpl;
import product.clicklabs.jugnoo.databinding.ActivityUpcomingRidesBindingImpl;
import product.clicklabs.jugnoo.databinding.AddNewVehicleBindingImpl;
import product.clicklabs.jugnoo.databinding.BottomsheetChooserRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.BottomsheetFareSummaryCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.BottomsheetHomeCarrentalBindingImpl;
import product.clicklabs.jugnoo.databinding.BottomsheetRentalFullDescriptionBindingImpl;
import product.clicklabs.jugnoo.databinding.BottomsheetVehicleRadiusBindingImpl;
import product.clicklabs.jugnoo.databinding.CarDetailsBindingImpl;
import product.clicklabs.jugnoo.databinding.CarsListBindingImpl;
import product.clicklabs.jugnoo.databinding.ChecklistCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.DashboardDetailsBindingImpl;
import product.clicklabs.jugnoo.databinding.DialogCommonDebtClearWebviewBindingImpl;
import product.clicklabs.jugnoo.databinding.DialogCommonPaymentOptionsBindingImpl;
import product.clicklabs.jugnoo.databinding.DialogCustomerSubscriptionPlansBindingImpl;
import product.clicklabs.jugnoo.databinding.DialogEmergencyCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.DialogFeedbackCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.DialogPartialRefundRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.DialogRaiseDisputeRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.EndTripRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.FiltersCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.FragmentGuestChatBindingImpl;
import product.clicklabs.jugnoo.databinding.FragmentHostHippoChatBindingImpl;
import product.clicklabs.jugnoo.databinding.FragmentPendingRidesBindingImpl;
import product.clicklabs.jugnoo.databinding.FragmentReferralLeaderboardItemDetailBindingImpl;
import product.clicklabs.jugnoo.databinding.FragmentRouteStopsDetailBindingImpl;
import product.clicklabs.jugnoo.databinding.FragmentRouteStopsDetailBottomSheetBindingImpl;
import product.clicklabs.jugnoo.databinding.FragmentShuttleRideSummaryBindingImpl;
import product.clicklabs.jugnoo.databinding.HistoryCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.HomeCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemAddMoreCarrentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemCarImageBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemCarImageCarouselBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemCarsListBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemChecklistCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemDeliveryDaysBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemDeliveryHotspotBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemDocumentGroupBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemDocumentItemBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemDoorsBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemDropdownFieldBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemFeedbackCarrentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemFilterGroupCarrentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemFilterItemCarrentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemFixedBookingBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemHistoryCarRentalBigBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemHistoryCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemHistoryHostRentalBigBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemHistoryHostRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemHistoryOfferingsBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemMyVehiclesBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemPartialRefundHostRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemPartialRefundRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemProfileRentalMenuGroupBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemProfileRentalMenuItemBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalAddonBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalDeliveryLocationBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalDiscountBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalEmergencyBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalExtraFeatureBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalRequestBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalRequestHostBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalStartRideRulesBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemRentalVehicleFeatureBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemScheduleRideBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemShuttleUpcomingRidesBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemSpinnerCarrentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemVehicleAvailabilityBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemVehicleDetailsBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemVehicleFeaturesRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ItemViewMediaBindingImpl;
import product.clicklabs.jugnoo.databinding.LayoutScheduleRideBannerBindingImpl;
import product.clicklabs.jugnoo.databinding.LayoutTopBarNewBindingImpl;
import product.clicklabs.jugnoo.databinding.ListItemPendingRideBindingImpl;
import product.clicklabs.jugnoo.databinding.ListItemShowMoreCarrentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ListItemShuttleRideNewBindingImpl;
import product.clicklabs.jugnoo.databinding.ListItemUpcomingRideBindingImpl;
import product.clicklabs.jugnoo.databinding.ListItemUpcomingRideShuttleBindingImpl;
import product.clicklabs.jugnoo.databinding.MyVehicleDetailsBindingImpl;
import product.clicklabs.jugnoo.databinding.MyVehiclesBindingImpl;
import product.clicklabs.jugnoo.databinding.NewVehicleRequestStatusBindingImpl;
import product.clicklabs.jugnoo.databinding.OngoingTripRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.ProfileCarRentalBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalAdditionalInformationBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalBookingDetailsBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalBookingDetailsHostBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalCalendarBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalDeliveryHotspotsBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalHistoryDetailsBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalHistoryDetailsHostBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalHistoryHostBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalPriceDiscountBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalRequestBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalRequestHostBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalRequestStatusBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalStartRideBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleAvailabilityBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleConditionBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleDescriptionBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleDistanceBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleExtraFeaturesBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleFeaturesBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleInstructionsBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleLocationBindingImpl;
import product.clicklabs.jugnoo.databinding.RentalVehicleRadiusBindingImpl;
import product.clicklabs.jugnoo.databinding.TripHostBindingImpl;
import product.clicklabs.jugnoo.databinding.UploadVehicleImageBindingImpl;
import product.clicklabs.jugnoo.databinding.ViewMediaBindingImpl;
import product.clicklabs.jugnoo.databinding.ViewStubCarDetailsBindingImpl;

/**
 * Maps this module's data-bound layouts to their binding classes, in three directions: resource id
 * to binding (single view), resource id with a view array (always null or an exception), and tag
 * string back to resource id. Layouts not listed here are left to the mappers returned by
 * collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Dense ids for this mapper's layouts. They must stay unique and run without gaps from 1,
   * because getDataBinder uses 0 for "not found" and picks a dispatch method from (id - 1) / 50.
   * Renumbering one constant moves its layout into another block, so its case has to move with it.
   */
  private static final int LAYOUT_ACTIVITYCARRENTAL = 1;

  /**
   * Each constant is its layout file name uppercased with the underscores removed, so
   * activity_common_payment_options becomes LAYOUT_ACTIVITYCOMMONPAYMENTOPTIONS. The value 2 is
   * only a position in this table and has nothing to do with the number aapt gives
   * R.layout.activity_common_payment_options.
   */
  private static final int LAYOUT_ACTIVITYCOMMONPAYMENTOPTIONS = 2;

  /**
   * Id 3. The constants follow the alphabetical order of the layout names, so the activity_
   * layouts take 1 to 7 and add_new_vehicle comes next at 8.
   */
  private static final int LAYOUT_ACTIVITYHISTORY = 3;

  /**
   * Id 4. An id says nothing about a layout's role: activity, dialog and item layouts are mixed
   * through the table in name order.
   */
  private static final int LAYOUT_ACTIVITYPAYMENTSUCCESSFUL = 4;

  /**
   * Id 5 for activity_pending_rides. fragment_pending_rides is a different layout with its own
   * binding class at 29, so similar names never share an id or a case.
   */
  private static final int LAYOUT_ACTIVITYPENDINGRIDES = 5;

  private static final int LAYOUT_ACTIVITYPLANS = 6;

  /**
   * Id 7 for activity_upcoming_rides. The list item layout list_item_upcoming_ride is a separate
   * entry at 82, handled in the second dispatch block.
   */
  private static final int LAYOUT_ACTIVITYUPCOMINGRIDES = 7;

  /**
   * Id 8. Keeping the alphabetical order means that a new layout whose name sorts before this one
   * pushes every later id up by one. The ids at 50 and 100 would then cross into the next block,
   * and their cases would have to move with them.
   */
  private static final int LAYOUT_ADDNEWVEHICLE = 8;

  private static final int LAYOUT_BOTTOMSHEETCHOOSERRENTAL = 9;

  /**
   * Id 10 for bottomsheet_fare_summary_car_rental. Its binding class capitalises each word of the
   * layout name (BottomsheetFareSummaryCarRentalBindingImpl), while this constant just drops the
   * underscores.
   */
  private static final int LAYOUT_BOTTOMSHEETFARESUMMARYCARRENTAL = 10;

  private static final int LAYOUT_BOTTOMSHEETHOMECARRENTAL = 11;

  private static final int LAYOUT_BOTTOMSHEETRENTALFULLDESCRIPTION = 12;

  private static final int LAYOUT_BOTTOMSHEETVEHICLERADIUS = 13;

  /**
   * Id 14 for car_details. view_stub_car_details is a separate layout at 114, the highest id in
   * the table.
   */
  private static final int LAYOUT_CARDETAILS = 14;

  private static final int LAYOUT_CARSLIST = 15;

  private static final int LAYOUT_CHECKLISTCARRENTAL = 16;

  private static final int LAYOUT_DASHBOARDDETAILS = 17;

  /**
   * Id 18 for dialog_common_debt_clear_webview. The dialog_ layouts take 18 to 24 as a group
   * because their names sort together.
   */
  private static final int LAYOUT_DIALOGCOMMONDEBTCLEARWEBVIEW = 18;

  private static final int LAYOUT_DIALOGCOMMONPAYMENTOPTIONS = 19;

  private static final int LAYOUT_DIALOGCUSTOMERSUBSCRIPTIONPLANS = 20;

  private static final int LAYOUT_DIALOGEMERGENCYCARRENTAL = 21;

  private static final int LAYOUT_DIALOGFEEDBACKCARRENTAL = 22;

  private static final int LAYOUT_DIALOGPARTIALREFUNDRENTAL = 23;

  private static final int LAYOUT_DIALOGRAISEDISPUTERENTAL = 24;

  /**
   * Id 25 for end_trip_rental, after the dialog_ group at 18 to 24 and before filters_car_rental
   * at 26.
   */
  private static final int LAYOUT_ENDTRIPRENTAL = 25;

  private static final int LAYOUT_FILTERSCARRENTAL = 26;

  private static final int LAYOUT_FRAGMENTGUESTCHAT = 27;

  /**
   * Id 28 for fragment_host_hippo_chat. fragment_guest_chat at 27 sorts just before it, and both
   * go to the first dispatch method because (28 - 1) / 50 = 0.
   */
  private static final int LAYOUT_FRAGMENTHOSTHIPPOCHAT = 28;

  private static final int LAYOUT_FRAGMENTPENDINGRIDES = 29;

  private static final int LAYOUT_FRAGMENTREFERRALLEADERBOARDITEMDETAIL = 30;

  private static final int LAYOUT_FRAGMENTROUTESTOPSDETAIL = 31;

  private static final int LAYOUT_FRAGMENTROUTESTOPSDETAILBOTTOMSHEET = 32;

  private static final int LAYOUT_FRAGMENTSHUTTLERIDESUMMARY = 33;

  /**
   * Id 34 for history_car_rental. item_history_car_rental is a different layout at 51, on the
   * other side of the first block edge.
   */
  private static final int LAYOUT_HISTORYCARRENTAL = 34;

  private static final int LAYOUT_HOMECARRENTAL = 35;

  private static final int LAYOUT_ITEMADDMORECARRENTAL = 36;

  /**
   * Ids 37, 38 and 39 show the sort order: item_car_image, then item_car_image_carousel, whose
   * name extends it, then item_cars_list, because the underscore sorts before the letter s.
   */
  private static final int LAYOUT_ITEMCARIMAGE = 37;

  private static final int LAYOUT_ITEMCARIMAGECAROUSEL = 38;

  private static final int LAYOUT_ITEMCARSLIST = 39;

  private static final int LAYOUT_ITEMCHECKLISTCARRENTAL = 40;

  private static final int LAYOUT_ITEMDELIVERYDAYS = 41;

  private static final int LAYOUT_ITEMDELIVERYHOTSPOT = 42;

  private static final int LAYOUT_ITEMDOCUMENTGROUP = 43;

  private static final int LAYOUT_ITEMDOCUMENTITEM = 44;

  private static final int LAYOUT_ITEMDOORS = 45;

  private static final int LAYOUT_ITEMDROPDOWNFIELD = 46;

  private static final int LAYOUT_ITEMFEEDBACKCARRENTAL = 47;

  private static final int LAYOUT_ITEMFILTERGROUPCARRENTAL = 48;

  /**
   * Id 49. One new layout whose name sorts before item_filter_item_carrental would push this
   * constant to 50 and LAYOUT_ITEMFIXEDBOOKING to 51. The item_fixed_booking case would then have
   * to move into internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMFILTERITEMCARRENTAL = 49;

  /**
   * Id 50 is the highest id in the first block: (50 - 1) / 50 = 0, so its case is the last one in
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ITEMFIXEDBOOKING = 50;

  /**
   * Id 51 opens the second block: (51 - 1) / 50 = 1, so this layout's case is the first one in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMHISTORYCARRENTAL = 51;

  /**
   * Id 52 for the _big variant. item_history_car_rental sorts first because it is a prefix of this
   * name, and the host pair at 53 and 54 follows the same pattern.
   */
  private static final int LAYOUT_ITEMHISTORYCARRENTALBIG = 52;

  private static final int LAYOUT_ITEMHISTORYHOSTRENTAL = 53;

  private static final int LAYOUT_ITEMHISTORYHOSTRENTALBIG = 54;

  private static final int LAYOUT_ITEMHISTORYOFFERINGS = 55;

  /**
   * Id 56 for item_my_vehicles. my_vehicle_details at 84 and my_vehicles at 85 are separate
   * layouts in the same block, so all three are handled by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMMYVEHICLES = 56;

  private static final int LAYOUT_ITEMPARTIALREFUNDHOSTRENTAL = 57;

  private static final int LAYOUT_ITEMPARTIALREFUNDRENTAL = 58;

  private static final int LAYOUT_ITEMPROFILERENTALMENUGROUP = 59;

  private static final int LAYOUT_ITEMPROFILERENTALMENUITEM = 60;

  private static final int LAYOUT_ITEMRENTALADDON = 61;

  private static final int LAYOUT_ITEMRENTALDELIVERYLOCATION = 62;

  private static final int LAYOUT_ITEMRENTALDISCOUNT = 63;

  private static final int LAYOUT_ITEMRENTALEMERGENCY = 64;

  private static final int LAYOUT_ITEMRENTALEXTRAFEATURE = 65;

  /**
   * Ids 66 and 67: item_rental_request and item_rental_request_host are two layouts, each with its
   * own binding class and case.
   */
  private static final int LAYOUT_ITEMRENTALREQUEST = 66;

  private static final int LAYOUT_ITEMRENTALREQUESTHOST = 67;

  private static final int LAYOUT_ITEMRENTALSTARTRIDERULES = 68;

  private static final int LAYOUT_ITEMRENTALVEHICLEFEATURE = 69;

  /**
   * Id 70 for item_schedule_ride: (70 - 1) / 50 = 1, so it is found in
   * internalGetViewDataBinding1. layout_schedule_ride_banner is a separate layout at 77.
   */
  private static final int LAYOUT_ITEMSCHEDULERIDE = 70;

  private static final int LAYOUT_ITEMSHUTTLEUPCOMINGRIDES = 71;

  private static final int LAYOUT_ITEMSPINNERCARRENTAL = 72;

  private static final int LAYOUT_ITEMVEHICLEAVAILABILITY = 73;

  private static final int LAYOUT_ITEMVEHICLEDETAILS = 74;

  private static final int LAYOUT_ITEMVEHICLEFEATURESRENTAL = 75;

  private static final int LAYOUT_ITEMVIEWMEDIA = 76;

  private static final int LAYOUT_LAYOUTSCHEDULERIDEBANNER = 77;

  /**
   * Id 78 for layout_top_bar_new. The constant keeps the layout_ prefix of the file name, which is
   * why it starts with LAYOUT_LAYOUT.
   */
  private static final int LAYOUT_LAYOUTTOPBARNEW = 78;

  private static final int LAYOUT_LISTITEMPENDINGRIDE = 79;

  private static final int LAYOUT_LISTITEMSHOWMORECARRENTAL = 80;

  private static final int LAYOUT_LISTITEMSHUTTLERIDENEW = 81;

  private static final int LAYOUT_LISTITEMUPCOMINGRIDE = 82;

  private static final int LAYOUT_LISTITEMUPCOMINGRIDESHUTTLE = 83;

  /**
   * Ids 84 and 85: my_vehicle_details sorts before my_vehicles because the underscore comes before
   * s.
   */
  private static final int LAYOUT_MYVEHICLEDETAILS = 84;

  private static final int LAYOUT_MYVEHICLES = 85;

  private static final int LAYOUT_NEWVEHICLEREQUESTSTATUS = 86;

  private static final int LAYOUT_ONGOINGTRIPRENTAL = 87;

  private static final int LAYOUT_PROFILECARRENTAL = 88;

  private static final int LAYOUT_RENTALADDITIONALINFORMATION = 89;

  /**
   * Ids 90 and 91: rental_booking_details and its _host variant, each with its own binding class
   * and case.
   */
  private static final int LAYOUT_RENTALBOOKINGDETAILS = 90;

  private static final int LAYOUT_RENTALBOOKINGDETAILSHOST = 91;

  private static final int LAYOUT_RENTALCALENDAR = 92;

  private static final int LAYOUT_RENTALDELIVERYHOTSPOTS = 93;

  /**
   * Ids 94 to 96 go to rental_history_details, rental_history_details_host and rental_history_host
   * in that order, since d sorts before h.
   */
  private static final int LAYOUT_RENTALHISTORYDETAILS = 94;

  private static final int LAYOUT_RENTALHISTORYDETAILSHOST = 95;

  private static final int LAYOUT_RENTALHISTORYHOST = 96;

  private static final int LAYOUT_RENTALPRICEDISCOUNT = 97;

  private static final int LAYOUT_RENTALREQUEST = 98;

  private static final int LAYOUT_RENTALREQUESTHOST = 99;

  /**
   * Id 100 is the last id of the second block: (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_RENTALREQUESTSTATUS = 100;

  /**
   * Id 101 opens the third block: (101 - 1) / 50 = 2, which is internalGetViewDataBinding2.
   */
  private static final int LAYOUT_RENTALSTARTRIDE = 101;

  private static final int LAYOUT_RENTALVEHICLEAVAILABILITY = 102;

  private static final int LAYOUT_RENTALVEHICLECONDITION = 103;

  private static final int LAYOUT_RENTALVEHICLEDESCRIPTION = 104;

  private static final int LAYOUT_RENTALVEHICLEDISTANCE = 105;

  private static final int LAYOUT_RENTALVEHICLEEXTRAFEATURES = 106;

  private static final int LAYOUT_RENTALVEHICLEFEATURES = 107;

  private static final int LAYOUT_RENTALVEHICLEINSTRUCTIONS = 108;

  private static final int LAYOUT_RENTALVEHICLELOCATION = 109;

  private static final int LAYOUT_RENTALVEHICLERADIUS = 110;

  /**
   * Id 111 for trip_host: (111 - 1) / 50 = 2.
   */
  private static final int LAYOUT_TRIPHOST = 111;

  private static final int LAYOUT_UPLOADVEHICLEIMAGE = 112;

  /**
   * Id 113 for view_media. item_view_media is a separate layout at 76, in the second block.
   */
  private static final int LAYOUT_VIEWMEDIA = 113;

  /**
   * Id 114, the highest. A layout added after it would take 115, which still gives (115 - 1) / 50
   * = 2 and so belongs in internalGetViewDataBinding2. The capacities of 114 on the two tables
   * would only be hints for that extra entry.
   */
  private static final int LAYOUT_VIEWSTUBCARDETAILS = 114;

  /**
   * Translates R.layout resource ids into the dense 1..114 ids above, so the dispatch switches
   * work on small consecutive numbers. The capacity of 114 matches the number of entries put in
   * the static block and does not limit how many can be added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(114);

  static {
    // Every layout that has a case in one of the dispatch methods needs an entry here. Without
    // one, getDataBinder sees 0 and returns null for it without ever reaching its case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_rental, LAYOUT_ACTIVITYCARRENTAL);
    // Keys are the R.layout ids and values are the dense ids. SparseIntArray keeps its keys sorted
    // and finds them by binary search, so the order of these puts does not affect lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_payment_options, LAYOUT_ACTIVITYCOMMONPAYMENTOPTIONS);
    // Maps R.layout.activity_history to 3. getDataBinder then computes (3 - 1) / 50 = 0 and
    // reaches the activity_history case in internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment_successful, LAYOUT_ACTIVITYPAYMENTSUCCESSFUL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pending_rides, LAYOUT_ACTIVITYPENDINGRIDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plans, LAYOUT_ACTIVITYPLANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upcoming_rides, LAYOUT_ACTIVITYUPCOMINGRIDES);
    // If the same R.layout id were put twice, the second value would replace the first, and the
    // earlier layout's case could no longer be reached through this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_new_vehicle, LAYOUT_ADDNEWVEHICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_chooser_rental, LAYOUT_BOTTOMSHEETCHOOSERRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_fare_summary_car_rental, LAYOUT_BOTTOMSHEETFARESUMMARYCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_home_carrental, LAYOUT_BOTTOMSHEETHOMECARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_rental_full_description, LAYOUT_BOTTOMSHEETRENTALFULLDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_vehicle_radius, LAYOUT_BOTTOMSHEETVEHICLERADIUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.car_details, LAYOUT_CARDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cars_list, LAYOUT_CARSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checklist_car_rental, LAYOUT_CHECKLISTCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_details, LAYOUT_DASHBOARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_debt_clear_webview, LAYOUT_DIALOGCOMMONDEBTCLEARWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_payment_options, LAYOUT_DIALOGCOMMONPAYMENTOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_customer_subscription_plans, LAYOUT_DIALOGCUSTOMERSUBSCRIPTIONPLANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_emergency_car_rental, LAYOUT_DIALOGEMERGENCYCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_feedback_car_rental, LAYOUT_DIALOGFEEDBACKCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_partial_refund_rental, LAYOUT_DIALOGPARTIALREFUNDRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_raise_dispute_rental, LAYOUT_DIALOGRAISEDISPUTERENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.end_trip_rental, LAYOUT_ENDTRIPRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filters_car_rental, LAYOUT_FILTERSCARRENTAL);
    // fragment_guest_chat maps to 27, and fragment_host_hippo_chat on the next line maps to 28;
    // both fall in block 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guest_chat, LAYOUT_FRAGMENTGUESTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_host_hippo_chat, LAYOUT_FRAGMENTHOSTHIPPOCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pending_rides, LAYOUT_FRAGMENTPENDINGRIDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_referral_leaderboard_item_detail, LAYOUT_FRAGMENTREFERRALLEADERBOARDITEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_stops_detail, LAYOUT_FRAGMENTROUTESTOPSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_stops_detail_bottom_sheet, LAYOUT_FRAGMENTROUTESTOPSDETAILBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shuttle_ride_summary, LAYOUT_FRAGMENTSHUTTLERIDESUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_car_rental, LAYOUT_HISTORYCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_car_rental, LAYOUT_HOMECARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_more_carrental, LAYOUT_ITEMADDMORECARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_image, LAYOUT_ITEMCARIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_image_carousel, LAYOUT_ITEMCARIMAGECAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cars_list, LAYOUT_ITEMCARSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_checklist_car_rental, LAYOUT_ITEMCHECKLISTCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_delivery_days, LAYOUT_ITEMDELIVERYDAYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_delivery_hotspot, LAYOUT_ITEMDELIVERYHOTSPOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_document_group, LAYOUT_ITEMDOCUMENTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_document_item, LAYOUT_ITEMDOCUMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_doors, LAYOUT_ITEMDOORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dropdown_field, LAYOUT_ITEMDROPDOWNFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feedback_carrental, LAYOUT_ITEMFEEDBACKCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_group_carrental, LAYOUT_ITEMFILTERGROUPCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_item_carrental, LAYOUT_ITEMFILTERITEMCARRENTAL);
    // item_fixed_booking maps to 50, the last id sent to internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fixed_booking, LAYOUT_ITEMFIXEDBOOKING);
    // item_history_car_rental maps to 51, the first id sent to internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_car_rental, LAYOUT_ITEMHISTORYCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_car_rental_big, LAYOUT_ITEMHISTORYCARRENTALBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_host_rental, LAYOUT_ITEMHISTORYHOSTRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_host_rental_big, LAYOUT_ITEMHISTORYHOSTRENTALBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_offerings, LAYOUT_ITEMHISTORYOFFERINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_vehicles, LAYOUT_ITEMMYVEHICLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_partial_refund_host_rental, LAYOUT_ITEMPARTIALREFUNDHOSTRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_partial_refund_rental, LAYOUT_ITEMPARTIALREFUNDRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile_rental_menu_group, LAYOUT_ITEMPROFILERENTALMENUGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile_rental_menu_item, LAYOUT_ITEMPROFILERENTALMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_addon, LAYOUT_ITEMRENTALADDON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_delivery_location, LAYOUT_ITEMRENTALDELIVERYLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_discount, LAYOUT_ITEMRENTALDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_emergency, LAYOUT_ITEMRENTALEMERGENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_extra_feature, LAYOUT_ITEMRENTALEXTRAFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_request, LAYOUT_ITEMRENTALREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_request_host, LAYOUT_ITEMRENTALREQUESTHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_start_ride_rules, LAYOUT_ITEMRENTALSTARTRIDERULES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rental_vehicle_feature, LAYOUT_ITEMRENTALVEHICLEFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_ride, LAYOUT_ITEMSCHEDULERIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shuttle_upcoming_rides, LAYOUT_ITEMSHUTTLEUPCOMINGRIDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_spinner_carrental, LAYOUT_ITEMSPINNERCARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vehicle_availability, LAYOUT_ITEMVEHICLEAVAILABILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vehicle_details, LAYOUT_ITEMVEHICLEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vehicle_features_rental, LAYOUT_ITEMVEHICLEFEATURESRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_media, LAYOUT_ITEMVIEWMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_schedule_ride_banner, LAYOUT_LAYOUTSCHEDULERIDEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_top_bar_new, LAYOUT_LAYOUTTOPBARNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_pending_ride, LAYOUT_LISTITEMPENDINGRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_show_more_carrental, LAYOUT_LISTITEMSHOWMORECARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_shuttle_ride_new, LAYOUT_LISTITEMSHUTTLERIDENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_upcoming_ride, LAYOUT_LISTITEMUPCOMINGRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_upcoming_ride_shuttle, LAYOUT_LISTITEMUPCOMINGRIDESHUTTLE);
    // my_vehicle_details maps to 84 and my_vehicles, on the next line, to 85. If these two values
    // were swapped, each view would reach the other's case, where its tag would fail and throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_vehicle_details, LAYOUT_MYVEHICLEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_vehicles, LAYOUT_MYVEHICLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_vehicle_request_status, LAYOUT_NEWVEHICLEREQUESTSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ongoing_trip_rental, LAYOUT_ONGOINGTRIPRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_car_rental, LAYOUT_PROFILECARRENTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_additional_information, LAYOUT_RENTALADDITIONALINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_booking_details, LAYOUT_RENTALBOOKINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_booking_details_host, LAYOUT_RENTALBOOKINGDETAILSHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_calendar, LAYOUT_RENTALCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_delivery_hotspots, LAYOUT_RENTALDELIVERYHOTSPOTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_history_details, LAYOUT_RENTALHISTORYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_history_details_host, LAYOUT_RENTALHISTORYDETAILSHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_history_host, LAYOUT_RENTALHISTORYHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_price_discount, LAYOUT_RENTALPRICEDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_request, LAYOUT_RENTALREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_request_host, LAYOUT_RENTALREQUESTHOST);
    // rental_request_status maps to 100, the last id of the second block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_request_status, LAYOUT_RENTALREQUESTSTATUS);
    // rental_start_ride maps to 101, the first id of the third block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_start_ride, LAYOUT_RENTALSTARTRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_availability, LAYOUT_RENTALVEHICLEAVAILABILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_condition, LAYOUT_RENTALVEHICLECONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_description, LAYOUT_RENTALVEHICLEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_distance, LAYOUT_RENTALVEHICLEDISTANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_extra_features, LAYOUT_RENTALVEHICLEEXTRAFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_features, LAYOUT_RENTALVEHICLEFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_instructions, LAYOUT_RENTALVEHICLEINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_location, LAYOUT_RENTALVEHICLELOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rental_vehicle_radius, LAYOUT_RENTALVEHICLERADIUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trip_host, LAYOUT_TRIPHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upload_vehicle_image, LAYOUT_UPLOADVEHICLEIMAGE);
    // view_media maps to 113, and its value must equal LAYOUT_VIEWMEDIA exactly. If it held 76,
    // the id of item_view_media, a view_media root would be checked against the item_view_media
    // tag and throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_media, LAYOUT_VIEWMEDIA);
    // The 114th put, matching the capacity given above. A layout that has a dense constant but no
    // put here is never reached, because its R.layout id looks up as 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_stub_car_details, LAYOUT_VIEWSTUBCARDETAILS);
  }

  /**
   * Handles dense ids 1..50. Each case either returns a new binding for the view or throws because
   * the tag does not match. An id with no case here falls through to null.
   */
  private ViewDataBinding internalGetViewDataBinding0(
      DataBindingComponent component, View view, int internalId, Object tag) {
    // getDataBinder passes only ids 1 to 50 here, so a case for a higher id in this switch would
    // never run.
    switch(internalId) {
      // Dense id 1, reached because (1 - 1) / 50 = 0.
      case  LAYOUT_ACTIVITYCARRENTAL: {
        // The literal is compared against the tag, not the other way round. A tag that is not a
        // String therefore just fails the match and reaches the throw below. A null tag never gets
        // this far because getDataBinder rejects it first. The expected string must be identical
        // to the key for the same layout in InnerLayoutIdLookup.sKeys, so that getLayoutId and
        // this check agree.
        if ("layout/activity_car_rental_0".equals(tag)) {
          // Each call builds a new binding over the given view; nothing in this mapper keeps or
          // reuses an earlier binding.
          return new ActivityCarRentalBindingImpl(component, view);
        }
        // A known layout with the wrong tag is an error rather than a null result. This stops the
        // lookup from moving on with a mismatched root view. The message includes the received tag
        // to show what was actually set on the view.
        throw new IllegalArgumentException("The tag for activity_car_rental is invalid. Received: " + tag);
      }
      // Dense id 2. The expected tag is layout/ plus the layout name plus _0, while the error
      // message below gives only the bare layout name.
      case  LAYOUT_ACTIVITYCOMMONPAYMENTOPTIONS: {
        if ("layout/activity_common_payment_options_0".equals(tag)) {
          return new ActivityCommonPaymentOptionsBindingImpl(component, view);
        }
        // For example, the activity_common_payment_options id passed with a view tagged
        // layout/activity_history_0 ends here, even though activity_history is also one of this
        // mapper's layouts. The resource id picks the case, and the tag only has to confirm it.
        throw new IllegalArgumentException("The tag for activity_common_payment_options is invalid. Received: " + tag);
      }
      // Dense id 3: (3 - 1) / 50 = 0.
      case  LAYOUT_ACTIVITYHISTORY: {
        if ("layout/activity_history_0".equals(tag)) {
          return new ActivityHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAYMENTSUCCESSFUL: {
        if ("layout/activity_payment_successful_0".equals(tag)) {
          return new ActivityPaymentSuccessfulBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_successful is invalid. Received: " + tag);
      }
      // Dense id 5, activity_pending_rides. Its tag differs from layout/fragment_pending_rides_0,
      // so a view from one of these layouts cannot be bound as the other.
      case  LAYOUT_ACTIVITYPENDINGRIDES: {
        if ("layout/activity_pending_rides_0".equals(tag)) {
          // Reached only after the tag matched, so the constructor is given a root tagged for its
          // own layout.
          return new ActivityPendingRidesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pending_rides is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPLANS: {
        if ("layout/activity_plans_0".equals(tag)) {
          return new ActivityPlansBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_plans is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPCOMINGRIDES: {
        if ("layout/activity_upcoming_rides_0".equals(tag)) {
          return new ActivityUpcomingRidesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upcoming_rides is invalid. Received: " + tag);
      }
      // Dense id 8. String.equals makes the comparison exact and case-sensitive, so a tag with
      // different case or extra whitespace throws.
      case  LAYOUT_ADDNEWVEHICLE: {
        if ("layout/add_new_vehicle_0".equals(tag)) {
          return new AddNewVehicleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_new_vehicle is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCHOOSERRENTAL: {
        if ("layout/bottomsheet_chooser_rental_0".equals(tag)) {
          return new BottomsheetChooserRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_chooser_rental is invalid. Received: " + tag);
      }
      // Dense id 10: (10 - 1) / 50 = 0.
      case  LAYOUT_BOTTOMSHEETFARESUMMARYCARRENTAL: {
        if ("layout/bottomsheet_fare_summary_car_rental_0".equals(tag)) {
          return new BottomsheetFareSummaryCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_fare_summary_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETHOMECARRENTAL: {
        if ("layout/bottomsheet_home_carrental_0".equals(tag)) {
          return new BottomsheetHomeCarrentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_home_carrental is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETRENTALFULLDESCRIPTION: {
        if ("layout/bottomsheet_rental_full_description_0".equals(tag)) {
          return new BottomsheetRentalFullDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_rental_full_description is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETVEHICLERADIUS: {
        if ("layout/bottomsheet_vehicle_radius_0".equals(tag)) {
          return new BottomsheetVehicleRadiusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottomsheet_vehicle_radius is invalid. Received: " + tag);
      }
      // Dense id 14, car_details, checked against layout/car_details_0. A view inflated from
      // view_stub_car_details carries a different tag and throws here.
      case  LAYOUT_CARDETAILS: {
        if ("layout/car_details_0".equals(tag)) {
          return new CarDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for car_details is invalid. Received: " + tag);
      }
      case  LAYOUT_CARSLIST: {
        if ("layout/cars_list_0".equals(tag)) {
          return new CarsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cars_list is invalid. Received: " + tag);
      }
      case  LAYOUT_CHECKLISTCARRENTAL: {
        if ("layout/checklist_car_rental_0".equals(tag)) {
          return new ChecklistCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for checklist_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_DASHBOARDDETAILS: {
        if ("layout/dashboard_details_0".equals(tag)) {
          return new DashboardDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_details is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMONDEBTCLEARWEBVIEW: {
        if ("layout/dialog_common_debt_clear_webview_0".equals(tag)) {
          return new DialogCommonDebtClearWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_debt_clear_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMONPAYMENTOPTIONS: {
        if ("layout/dialog_common_payment_options_0".equals(tag)) {
          return new DialogCommonPaymentOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_payment_options is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCUSTOMERSUBSCRIPTIONPLANS: {
        if ("layout/dialog_customer_subscription_plans_0".equals(tag)) {
          return new DialogCustomerSubscriptionPlansBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_customer_subscription_plans is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEMERGENCYCARRENTAL: {
        if ("layout/dialog_emergency_car_rental_0".equals(tag)) {
          return new DialogEmergencyCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_emergency_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFEEDBACKCARRENTAL: {
        if ("layout/dialog_feedback_car_rental_0".equals(tag)) {
          return new DialogFeedbackCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_feedback_car_rental is invalid. Received: " + tag);
      }
      // Dense id 23: (23 - 1) / 50 = 0.
      case  LAYOUT_DIALOGPARTIALREFUNDRENTAL: {
        if ("layout/dialog_partial_refund_rental_0".equals(tag)) {
          return new DialogPartialRefundRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_partial_refund_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRAISEDISPUTERENTAL: {
        if ("layout/dialog_raise_dispute_rental_0".equals(tag)) {
          return new DialogRaiseDisputeRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_raise_dispute_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_ENDTRIPRENTAL: {
        if ("layout/end_trip_rental_0".equals(tag)) {
          return new EndTripRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for end_trip_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTERSCARRENTAL: {
        if ("layout/filters_car_rental_0".equals(tag)) {
          return new FiltersCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filters_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGUESTCHAT: {
        if ("layout/fragment_guest_chat_0".equals(tag)) {
          return new FragmentGuestChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_guest_chat is invalid. Received: " + tag);
      }
      // Dense id 28: (28 - 1) / 50 = 0.
      case  LAYOUT_FRAGMENTHOSTHIPPOCHAT: {
        if ("layout/fragment_host_hippo_chat_0".equals(tag)) {
          return new FragmentHostHippoChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_host_hippo_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPENDINGRIDES: {
        if ("layout/fragment_pending_rides_0".equals(tag)) {
          return new FragmentPendingRidesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pending_rides is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREFERRALLEADERBOARDITEMDETAIL: {
        if ("layout/fragment_referral_leaderboard_item_detail_0".equals(tag)) {
          return new FragmentReferralLeaderboardItemDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_referral_leaderboard_item_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROUTESTOPSDETAIL: {
        if ("layout/fragment_route_stops_detail_0".equals(tag)) {
          return new FragmentRouteStopsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_route_stops_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROUTESTOPSDETAILBOTTOMSHEET: {
        if ("layout/fragment_route_stops_detail_bottom_sheet_0".equals(tag)) {
          return new FragmentRouteStopsDetailBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_route_stops_detail_bottom_sheet is invalid. Received: " + tag);
      }
      // Dense id 33: (33 - 1) / 50 = 0.
      case  LAYOUT_FRAGMENTSHUTTLERIDESUMMARY: {
        if ("layout/fragment_shuttle_ride_summary_0".equals(tag)) {
          return new FragmentShuttleRideSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shuttle_ride_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_HISTORYCARRENTAL: {
        if ("layout/history_car_rental_0".equals(tag)) {
          return new HistoryCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for history_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMECARRENTAL: {
        if ("layout/home_car_rental_0".equals(tag)) {
          return new HomeCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDMORECARRENTAL: {
        if ("layout/item_add_more_carrental_0".equals(tag)) {
          return new ItemAddMoreCarrentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_more_carrental is invalid. Received: " + tag);
      }
      // Dense id 37, item_car_image. The item_car_image_carousel tag starts the same way but is
      // not the same whole string, so equals keeps the two apart.
      case  LAYOUT_ITEMCARIMAGE: {
        if ("layout/item_car_image_0".equals(tag)) {
          return new ItemCarImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARIMAGECAROUSEL: {
        if ("layout/item_car_image_carousel_0".equals(tag)) {
          return new ItemCarImageCarouselBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_image_carousel is invalid. Received: " + tag);
      }
      // Dense id 39: (39 - 1) / 50 = 0.
      case  LAYOUT_ITEMCARSLIST: {
        if ("layout/item_cars_list_0".equals(tag)) {
          return new ItemCarsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cars_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHECKLISTCARRENTAL: {
        if ("layout/item_checklist_car_rental_0".equals(tag)) {
          return new ItemChecklistCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_checklist_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDELIVERYDAYS: {
        if ("layout/item_delivery_days_0".equals(tag)) {
          return new ItemDeliveryDaysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_delivery_days is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDELIVERYHOTSPOT: {
        if ("layout/item_delivery_hotspot_0".equals(tag)) {
          return new ItemDeliveryHotspotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_delivery_hotspot is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDOCUMENTGROUP: {
        if ("layout/item_document_group_0".equals(tag)) {
          return new ItemDocumentGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_document_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDOCUMENTITEM: {
        if ("layout/item_document_item_0".equals(tag)) {
          return new ItemDocumentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_document_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDOORS: {
        if ("layout/item_doors_0".equals(tag)) {
          return new ItemDoorsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_doors is invalid. Received: " + tag);
      }
      // Dense id 46: (46 - 1) / 50 = 0.
      case  LAYOUT_ITEMDROPDOWNFIELD: {
        if ("layout/item_dropdown_field_0".equals(tag)) {
          return new ItemDropdownFieldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dropdown_field is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEEDBACKCARRENTAL: {
        if ("layout/item_feedback_carrental_0".equals(tag)) {
          return new ItemFeedbackCarrentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feedback_carrental is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILTERGROUPCARRENTAL: {
        if ("layout/item_filter_group_carrental_0".equals(tag)) {
          return new ItemFilterGroupCarrentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_group_carrental is invalid. Received: " + tag);
      }
      // Dense id 49, the last but one in this block.
      case  LAYOUT_ITEMFILTERITEMCARRENTAL: {
        if ("layout/item_filter_item_carrental_0".equals(tag)) {
          return new ItemFilterItemCarrentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_item_carrental is invalid. Received: " + tag);
      }
      // Dense id 50, the last case this method can receive: (50 - 1) / 50 = 0. A case for 51 would
      // belong in internalGetViewDataBinding1.
      case  LAYOUT_ITEMFIXEDBOOKING: {
        if ("layout/item_fixed_booking_0".equals(tag)) {
          return new ItemFixedBookingBindingImpl(component, view);
        }
        // Because the tag is typed as Object, string concatenation puts the tag's toString text
        // into the message, whatever kind of object it is.
        throw new IllegalArgumentException("The tag for item_fixed_booking is invalid. Received: " + tag);
      }
    }
    // Reached only for an id in this block that has no case. getDataBinder then returns this null
    // unchanged.
    return null;
  }

  /**
   * Handles dense ids 51..100. It follows the same rules as internalGetViewDataBinding0: a
   * matching tag gives a new binding, a mismatched tag throws, and an id without a case gives
   * null.
   */
  private ViewDataBinding internalGetViewDataBinding1(
      DataBindingComponent component, View view, int internalId, Object tag) {
    // getDataBinder passes only ids 51 to 100 here; for example, 75 arrives because (75 - 1) / 50
    // = 1.
    switch(internalId) {
      // Dense id 51, the first id of this block: (51 - 1) / 50 = 1.
      case  LAYOUT_ITEMHISTORYCARRENTAL: {
        // The tag layout/item_history_car_rental_0 differs from the _big tag checked two cases
        // below. equals needs the whole string to match, so each view reaches only its own
        // binding.
        if ("layout/item_history_car_rental_0".equals(tag)) {
          return new ItemHistoryCarRentalBindingImpl(component, view);
        }
        // A view tagged layout/item_history_car_rental_big_0 but passed with this layout's id ends
        // here, with that tag in the message.
        throw new IllegalArgumentException("The tag for item_history_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHISTORYCARRENTALBIG: {
        if ("layout/item_history_car_rental_big_0".equals(tag)) {
          return new ItemHistoryCarRentalBigBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_history_car_rental_big is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHISTORYHOSTRENTAL: {
        if ("layout/item_history_host_rental_0".equals(tag)) {
          return new ItemHistoryHostRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_history_host_rental is invalid. Received: " + tag);
      }
      // Dense id 54: (54 - 1) / 50 = 1.
      case  LAYOUT_ITEMHISTORYHOSTRENTALBIG: {
        if ("layout/item_history_host_rental_big_0".equals(tag)) {
          return new ItemHistoryHostRentalBigBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_history_host_rental_big is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHISTORYOFFERINGS: {
        if ("layout/item_history_offerings_0".equals(tag)) {
          return new ItemHistoryOfferingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_history_offerings is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYVEHICLES: {
        if ("layout/item_my_vehicles_0".equals(tag)) {
          // Reached only when the root carries layout/item_my_vehicles_0.
          return new ItemMyVehiclesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_vehicles is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPARTIALREFUNDHOSTRENTAL: {
        if ("layout/item_partial_refund_host_rental_0".equals(tag)) {
          return new ItemPartialRefundHostRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_partial_refund_host_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPARTIALREFUNDRENTAL: {
        if ("layout/item_partial_refund_rental_0".equals(tag)) {
          return new ItemPartialRefundRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_partial_refund_rental is invalid. Received: " + tag);
      }
      // Dense id 59: (59 - 1) / 50 = 1.
      case  LAYOUT_ITEMPROFILERENTALMENUGROUP: {
        if ("layout/item_profile_rental_menu_group_0".equals(tag)) {
          return new ItemProfileRentalMenuGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_rental_menu_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILERENTALMENUITEM: {
        if ("layout/item_profile_rental_menu_item_0".equals(tag)) {
          return new ItemProfileRentalMenuItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_rental_menu_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALADDON: {
        if ("layout/item_rental_addon_0".equals(tag)) {
          return new ItemRentalAddonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_addon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALDELIVERYLOCATION: {
        if ("layout/item_rental_delivery_location_0".equals(tag)) {
          return new ItemRentalDeliveryLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_delivery_location is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALDISCOUNT: {
        if ("layout/item_rental_discount_0".equals(tag)) {
          return new ItemRentalDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_discount is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALEMERGENCY: {
        if ("layout/item_rental_emergency_0".equals(tag)) {
          return new ItemRentalEmergencyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_emergency is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALEXTRAFEATURE: {
        if ("layout/item_rental_extra_feature_0".equals(tag)) {
          return new ItemRentalExtraFeatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_extra_feature is invalid. Received: " + tag);
      }
      // Dense id 66, item_rental_request. item_rental_request_host at 67 has its own case and tag
      // just below.
      case  LAYOUT_ITEMRENTALREQUEST: {
        if ("layout/item_rental_request_0".equals(tag)) {
          return new ItemRentalRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_request is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALREQUESTHOST: {
        if ("layout/item_rental_request_host_0".equals(tag)) {
          return new ItemRentalRequestHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_request_host is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALSTARTRIDERULES: {
        if ("layout/item_rental_start_ride_rules_0".equals(tag)) {
          return new ItemRentalStartRideRulesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_start_ride_rules is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRENTALVEHICLEFEATURE: {
        if ("layout/item_rental_vehicle_feature_0".equals(tag)) {
          return new ItemRentalVehicleFeatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_rental_vehicle_feature is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCHEDULERIDE: {
        if ("layout/item_schedule_ride_0".equals(tag)) {
          return new ItemScheduleRideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_schedule_ride is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHUTTLEUPCOMINGRIDES: {
        if ("layout/item_shuttle_upcoming_rides_0".equals(tag)) {
          return new ItemShuttleUpcomingRidesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_shuttle_upcoming_rides is invalid. Received: " + tag);
      }
      // Dense id 72: (72 - 1) / 50 = 1.
      case  LAYOUT_ITEMSPINNERCARRENTAL: {
        if ("layout/item_spinner_carrental_0".equals(tag)) {
          return new ItemSpinnerCarrentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_spinner_carrental is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVEHICLEAVAILABILITY: {
        if ("layout/item_vehicle_availability_0".equals(tag)) {
          return new ItemVehicleAvailabilityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vehicle_availability is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVEHICLEDETAILS: {
        if ("layout/item_vehicle_details_0".equals(tag)) {
          return new ItemVehicleDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vehicle_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVEHICLEFEATURESRENTAL: {
        if ("layout/item_vehicle_features_rental_0".equals(tag)) {
          return new ItemVehicleFeaturesRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vehicle_features_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWMEDIA: {
        if ("layout/item_view_media_0".equals(tag)) {
          return new ItemViewMediaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_media is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSCHEDULERIDEBANNER: {
        if ("layout/layout_schedule_ride_banner_0".equals(tag)) {
          return new LayoutScheduleRideBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_schedule_ride_banner is invalid. Received: " + tag);
      }
      // Dense id 78. The tag keeps the layout_ prefix of the file name, giving
      // layout/layout_top_bar_new_0.
      case  LAYOUT_LAYOUTTOPBARNEW: {
        if ("layout/layout_top_bar_new_0".equals(tag)) {
          return new LayoutTopBarNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_top_bar_new is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPENDINGRIDE: {
        if ("layout/list_item_pending_ride_0".equals(tag)) {
          return new ListItemPendingRideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_pending_ride is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSHOWMORECARRENTAL: {
        if ("layout/list_item_show_more_carrental_0".equals(tag)) {
          return new ListItemShowMoreCarrentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_show_more_carrental is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSHUTTLERIDENEW: {
        if ("layout/list_item_shuttle_ride_new_0".equals(tag)) {
          return new ListItemShuttleRideNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_shuttle_ride_new is invalid. Received: " + tag);
      }
      // Dense id 82: (82 - 1) / 50 = 1.
      case  LAYOUT_LISTITEMUPCOMINGRIDE: {
        if ("layout/list_item_upcoming_ride_0".equals(tag)) {
          return new ListItemUpcomingRideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_upcoming_ride is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMUPCOMINGRIDESHUTTLE: {
        if ("layout/list_item_upcoming_ride_shuttle_0".equals(tag)) {
          return new ListItemUpcomingRideShuttleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_upcoming_ride_shuttle is invalid. Received: " + tag);
      }
      // Dense id 84, my_vehicle_details. my_vehicles at 85 is checked in the next case against its
      // own tag.
      case  LAYOUT_MYVEHICLEDETAILS: {
        if ("layout/my_vehicle_details_0".equals(tag)) {
          return new MyVehicleDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_vehicle_details is invalid. Received: " + tag);
      }
      case  LAYOUT_MYVEHICLES: {
        if ("layout/my_vehicles_0".equals(tag)) {
          return new MyVehiclesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_vehicles is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWVEHICLEREQUESTSTATUS: {
        if ("layout/new_vehicle_request_status_0".equals(tag)) {
          return new NewVehicleRequestStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_vehicle_request_status is invalid. Received: " + tag);
      }
      case  LAYOUT_ONGOINGTRIPRENTAL: {
        if ("layout/ongoing_trip_rental_0".equals(tag)) {
          return new OngoingTripRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ongoing_trip_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECARRENTAL: {
        if ("layout/profile_car_rental_0".equals(tag)) {
          return new ProfileCarRentalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_car_rental is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALADDITIONALINFORMATION: {
        if ("layout/rental_additional_information_0".equals(tag)) {
          return new RentalAdditionalInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_additional_information is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALBOOKINGDETAILS: {
        if ("layout/rental_booking_details_0".equals(tag)) {
          return new RentalBookingDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_booking_details is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALBOOKINGDETAILSHOST: {
        if ("layout/rental_booking_details_host_0".equals(tag)) {
          return new RentalBookingDetailsHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_booking_details_host is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALCALENDAR: {
        if ("layout/rental_calendar_0".equals(tag)) {
          return new RentalCalendarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_calendar is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALDELIVERYHOTSPOTS: {
        if ("layout/rental_delivery_hotspots_0".equals(tag)) {
          return new RentalDeliveryHotspotsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_delivery_hotspots is invalid. Received: " + tag);
      }
      // Dense id 94: (94 - 1) / 50 = 1.
      case  LAYOUT_RENTALHISTORYDETAILS: {
        if ("layout/rental_history_details_0".equals(tag)) {
          return new RentalHistoryDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_history_details is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALHISTORYDETAILSHOST: {
        if ("layout/rental_history_details_host_0".equals(tag)) {
          return new RentalHistoryDetailsHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_history_details_host is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALHISTORYHOST: {
        if ("layout/rental_history_host_0".equals(tag)) {
          return new RentalHistoryHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_history_host is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALPRICEDISCOUNT: {
        if ("layout/rental_price_discount_0".equals(tag)) {
          return new RentalPriceDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_price_discount is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALREQUEST: {
        if ("layout/rental_request_0".equals(tag)) {
          return new RentalRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_request is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALREQUESTHOST: {
        if ("layout/rental_request_host_0".equals(tag)) {
          return new RentalRequestHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_request_host is invalid. Received: " + tag);
      }
      // Dense id 100, the last id this method can receive: (100 - 1) / 50 = 1. A case for 101
      // would belong in internalGetViewDataBinding2.
      case  LAYOUT_RENTALREQUESTSTATUS: {
        if ("layout/rental_request_status_0".equals(tag)) {
          return new RentalRequestStatusBindingImpl(component, view);
        }
        // As in the other blocks, the message names the layout of this case, not the layout the
        // received tag belongs to.
        throw new IllegalArgumentException("The tag for rental_request_status is invalid. Received: " + tag);
      }
    }
    // Reached only for an id in 51..100 that has no case here.
    return null;
  }

  /**
   * Handles dense ids 101..114, the last, partly filled block of 50. A new layout numbered 115 up
   * to 150 belongs here. Anything from 151 up needs a new method and a new case in getDataBinder.
   */
  private ViewDataBinding internalGetViewDataBinding2(
      DataBindingComponent component, View view, int internalId, Object tag) {
    // Receives ids 101 to 114 now and could take up to 150; for example, 114 arrives because (114
    // - 1) / 50 = 2.
    switch(internalId) {
      // Dense id 101, the first of this block: (101 - 1) / 50 = 2.
      case  LAYOUT_RENTALSTARTRIDE: {
        if ("layout/rental_start_ride_0".equals(tag)) {
          return new RentalStartRideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_start_ride is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALVEHICLEAVAILABILITY: {
        if ("layout/rental_vehicle_availability_0".equals(tag)) {
          return new RentalVehicleAvailabilityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_availability is invalid. Received: " + tag);
      }
      // Dense id 103: (103 - 1) / 50 = 2.
      case  LAYOUT_RENTALVEHICLECONDITION: {
        if ("layout/rental_vehicle_condition_0".equals(tag)) {
          return new RentalVehicleConditionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_condition is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALVEHICLEDESCRIPTION: {
        if ("layout/rental_vehicle_description_0".equals(tag)) {
          return new RentalVehicleDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_description is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALVEHICLEDISTANCE: {
        if ("layout/rental_vehicle_distance_0".equals(tag)) {
          return new RentalVehicleDistanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_distance is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALVEHICLEEXTRAFEATURES: {
        if ("layout/rental_vehicle_extra_features_0".equals(tag)) {
          return new RentalVehicleExtraFeaturesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_extra_features is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALVEHICLEFEATURES: {
        if ("layout/rental_vehicle_features_0".equals(tag)) {
          return new RentalVehicleFeaturesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_features is invalid. Received: " + tag);
      }
      // Dense id 108: (108 - 1) / 50 = 2.
      case  LAYOUT_RENTALVEHICLEINSTRUCTIONS: {
        if ("layout/rental_vehicle_instructions_0".equals(tag)) {
          return new RentalVehicleInstructionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_instructions is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALVEHICLELOCATION: {
        if ("layout/rental_vehicle_location_0".equals(tag)) {
          return new RentalVehicleLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_location is invalid. Received: " + tag);
      }
      case  LAYOUT_RENTALVEHICLERADIUS: {
        if ("layout/rental_vehicle_radius_0".equals(tag)) {
          return new RentalVehicleRadiusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rental_vehicle_radius is invalid. Received: " + tag);
      }
      // Dense id 111: (111 - 1) / 50 = 2.
      case  LAYOUT_TRIPHOST: {
        if ("layout/trip_host_0".equals(tag)) {
          return new TripHostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for trip_host is invalid. Received: " + tag);
      }
      case  LAYOUT_UPLOADVEHICLEIMAGE: {
        if ("layout/upload_vehicle_image_0".equals(tag)) {
          return new UploadVehicleImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for upload_vehicle_image is invalid. Received: " + tag);
      }
      // Dense id 113, view_media. Its tag layout/view_media_0 differs from
      // layout/item_view_media_0 of dense id 76, which is handled in internalGetViewDataBinding1.
      case  LAYOUT_VIEWMEDIA: {
        if ("layout/view_media_0".equals(tag)) {
          return new ViewMediaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_media is invalid. Received: " + tag);
      }
      // Dense id 114, the highest assigned: (114 - 1) / 50 = 2.
      case  LAYOUT_VIEWSTUBCARDETAILS: {
        if ("layout/view_stub_car_details_0".equals(tag)) {
          return new ViewStubCarDetailsBindingImpl(component, view);
        }
        // The last throw in the table. A new case for 115 would go after this one, still inside
        // this switch.
        throw new IllegalArgumentException("The tag for view_stub_car_details is invalid. Received: " + tag);
      }
    }
    // Reached only for an id in this block that has no case here.
    return null;
  }

  /**
   * Lists the other mappers whose layouts this one does not cover. The list is sized for exactly
   * the three added. A layout this class returns null for can only be bound through one of these.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, so the three mappers are new instances each time.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The base adapters mapper from the androidx data binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A mapper from another package, covering that package's own data-bound layouts.
    result.add(new com.sydedex.DataBinderMapperImpl());
    // A third mapper that likewise covers only its own package's layouts.
    result.add(new paytm.assist.easypay.easypay.appinvoke.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns a new binding for the view when layoutId is one of this mapper's layouts and the
   * view's tag matches. It throws when the tag is missing or wrong, and returns null when the
   * layout is not listed here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold. This is why the dense ids start at
    // 1: a result of 0 can only mean the layout is not one of this mapper's.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts outside this mapper's table skip the tag check entirely and fall through to null.
    // That null marks the layout as unknown here.
    if(localizedLayoutId > 0) {
      // Read once and passed down, so the dispatch method compares the same tag object that was
      // null-checked here.
      final Object tag = view.getTag();
      // A bound layout's root must carry its string tag before any binding class is chosen. A view
      // with no tag at all is rejected here with a RuntimeException, which is distinct from the
      // IllegalArgumentException thrown later for a wrong tag.
      if(tag == null) {
        // The message names neither the layout nor the view.
        throw new RuntimeException("view must have a tag");
      }
      // Splits the dense ids into blocks of 50, one private method per block: ids 1..50 give (id -
      // 1) / 50 = 0, 51..100 give 1, and 101..114 give 2. For example, LAYOUT_ITEMFIXEDBOOKING =
      // 50 gives 49 / 50 = 0, LAYOUT_ITEMHISTORYCARRENTAL = 51 gives 50 / 50 = 1, and
      // LAYOUT_RENTALSTARTRIDE = 101 gives 100 / 50 = 2. A case must sit in the method that
      // matches its block. If it is placed elsewhere, or an id of 151 or more is added without a
      // case 3 here, the switch finds nothing and the call ends in the null at the bottom instead
      // of an error.
      switch((localizedLayoutId - 1) / 50) {
        // Ids 1 to 50.
        case 0: {
          // The dense id is passed on instead of layoutId, because the private switches are
          // written against the LAYOUT_ constants.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Ids 51 to 100; for example, LAYOUT_MYVEHICLES = 85 gives 84 / 50 = 1.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Ids 101 to 150, of which 101 to 114 are in use; for example, LAYOUT_TRIPHOST = 111 gives
        // 110 / 50 = 2.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts outside this mapper, and for dense ids whose block or case is missing.
    // The caller cannot tell these two situations apart.
    return null;
  }

  /**
   * The array overload for layouts with several root views. With the layouts registered here, it
   * never returns a binding. It can only throw, when the first view has no tag, or return null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before anything else, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      // Returns before the table is read, so an empty array and an unknown layout give the same
      // null.
      return null;
    }
    // The same dense-id lookup as the single-view overload. A layout not in the table gives 0 and
    // goes straight to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Same test as the single-view overload: 0 means the layout is not one of this mapper's, and
    // no tag is read.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for null. A known layout with a tagged
      // first view still reaches the null below, because no layout here is bound from an array of
      // views.
      final Object tag = views[0].getTag();
      // The tag is only tested for null; its value is never compared with any layout's tag string.
      if(tag == null) {
        // Same message as the single-view overload, so both overloads fail the same way on an
        // untagged root.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, including known layouts.
    return null;
  }

  /**
   * Reverse lookup from a view tag to the R.layout id it was registered with. It returns 0 for a
   * null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 rather than being looked up, so callers get the same "not found" answer
    // as for an unknown tag.
    if (tag == null) {
      // A null tag returns before sKeys is read, so it does not cause the tag table to be built.
      return 0;
    }
    // The HashMap keys are the exact tag strings checked in the dispatch methods. An unknown tag
    // gives null from the map, and this is folded into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // 0 is the "not found" value, matching what INTERNAL_LAYOUT_ID_LOOKUP returns for an unknown
    // resource id. Auto-unboxing is only reached when tmpVal is non-null.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-resource table in its own class. By Java's class initialisation rules, the
   * map is built the first time sKeys is read, which happens in getLayoutId, and not when
   * DataBinderMapperImpl itself loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 114 is the number of layouts registered below and is only a sizing hint. The map still grows
     * if more entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(114);

    static {
      // Each key must equal the tag string the matching case in internalGetViewDataBinding0/1/2
      // compares against, and each value must be the same R.layout id registered in
      // INTERNAL_LAYOUT_ID_LOOKUP. If either table drifts, a layout found by tag can fail by id,
      // or the reverse.
      sKeys.put("layout/activity_car_rental_0", R.layout.activity_car_rental);
      // Maps back to R.layout.activity_common_payment_options itself, not to its dense id 2.
      // getLayoutId returns resource ids, which is what getDataBinder takes.
      sKeys.put("layout/activity_common_payment_options_0", R.layout.activity_common_payment_options);
      // The map matches keys with String.equals and hashCode, so the lookup is case-sensitive, and
      // a tag with extra trailing text returns 0.
      sKeys.put("layout/activity_history_0", R.layout.activity_history);
      sKeys.put("layout/activity_payment_successful_0", R.layout.activity_payment_successful);
      sKeys.put("layout/activity_pending_rides_0", R.layout.activity_pending_rides);
      sKeys.put("layout/activity_plans_0", R.layout.activity_plans);
      sKeys.put("layout/activity_upcoming_rides_0", R.layout.activity_upcoming_rides);
      sKeys.put("layout/add_new_vehicle_0", R.layout.add_new_vehicle);
      sKeys.put("layout/bottomsheet_chooser_rental_0", R.layout.bottomsheet_chooser_rental);
      sKeys.put("layout/bottomsheet_fare_summary_car_rental_0", R.layout.bottomsheet_fare_summary_car_rental);
      sKeys.put("layout/bottomsheet_home_carrental_0", R.layout.bottomsheet_home_carrental);
      sKeys.put("layout/bottomsheet_rental_full_description_0", R.layout.bottomsheet_rental_full_description);
      sKeys.put("layout/bottomsheet_vehicle_radius_0", R.layout.bottomsheet_vehicle_radius);
      sKeys.put("layout/car_details_0", R.layout.car_details);
      sKeys.put("layout/cars_list_0", R.layout.cars_list);
      sKeys.put("layout/checklist_car_rental_0", R.layout.checklist_car_rental);
      sKeys.put("layout/dashboard_details_0", R.layout.dashboard_details);
      sKeys.put("layout/dialog_common_debt_clear_webview_0", R.layout.dialog_common_debt_clear_webview);
      sKeys.put("layout/dialog_common_payment_options_0", R.layout.dialog_common_payment_options);
      sKeys.put("layout/dialog_customer_subscription_plans_0", R.layout.dialog_customer_subscription_plans);
      sKeys.put("layout/dialog_emergency_car_rental_0", R.layout.dialog_emergency_car_rental);
      sKeys.put("layout/dialog_feedback_car_rental_0", R.layout.dialog_feedback_car_rental);
      sKeys.put("layout/dialog_partial_refund_rental_0", R.layout.dialog_partial_refund_rental);
      sKeys.put("layout/dialog_raise_dispute_rental_0", R.layout.dialog_raise_dispute_rental);
      sKeys.put("layout/end_trip_rental_0", R.layout.end_trip_rental);
      sKeys.put("layout/filters_car_rental_0", R.layout.filters_car_rental);
      sKeys.put("layout/fragment_guest_chat_0", R.layout.fragment_guest_chat);
      sKeys.put("layout/fragment_host_hippo_chat_0", R.layout.fragment_host_hippo_chat);
      sKeys.put("layout/fragment_pending_rides_0", R.layout.fragment_pending_rides);
      sKeys.put("layout/fragment_referral_leaderboard_item_detail_0", R.layout.fragment_referral_leaderboard_item_detail);
      sKeys.put("layout/fragment_route_stops_detail_0", R.layout.fragment_route_stops_detail);
      sKeys.put("layout/fragment_route_stops_detail_bottom_sheet_0", R.layout.fragment_route_stops_detail_bottom_sheet);
      sKeys.put("layout/fragment_shuttle_ride_summary_0", R.layout.fragment_shuttle_ride_summary);
      sKeys.put("layout/history_car_rental_0", R.layout.history_car_rental);
      sKeys.put("layout/home_car_rental_0", R.layout.home_car_rental);
      sKeys.put("layout/item_add_more_carrental_0", R.layout.item_add_more_carrental);
      sKeys.put("layout/item_car_image_0", R.layout.item_car_image);
      sKeys.put("layout/item_car_image_carousel_0", R.layout.item_car_image_carousel);
      sKeys.put("layout/item_cars_list_0", R.layout.item_cars_list);
      sKeys.put("layout/item_checklist_car_rental_0", R.layout.item_checklist_car_rental);
      sKeys.put("layout/item_delivery_days_0", R.layout.item_delivery_days);
      sKeys.put("layout/item_delivery_hotspot_0", R.layout.item_delivery_hotspot);
      sKeys.put("layout/item_document_group_0", R.layout.item_document_group);
      sKeys.put("layout/item_document_item_0", R.layout.item_document_item);
      sKeys.put("layout/item_doors_0", R.layout.item_doors);
      sKeys.put("layout/item_dropdown_field_0", R.layout.item_dropdown_field);
      sKeys.put("layout/item_feedback_carrental_0", R.layout.item_feedback_carrental);
      sKeys.put("layout/item_filter_group_carrental_0", R.layout.item_filter_group_carrental);
      sKeys.put("layout/item_filter_item_carrental_0", R.layout.item_filter_item_carrental);
      // The entry for dense id 50. HashMap lookups do not depend on the order of these puts, but
      // here they run in dense-id order, as INTERNAL_LAYOUT_ID_LOOKUP does.
      sKeys.put("layout/item_fixed_booking_0", R.layout.item_fixed_booking);
      // The entry for dense id 51, the first layout of the second block.
      sKeys.put("layout/item_history_car_rental_0", R.layout.item_history_car_rental);
      // The _big tag is a separate key, so looking up layout/item_history_car_rental_0 never
      // returns the _big layout.
      sKeys.put("layout/item_history_car_rental_big_0", R.layout.item_history_car_rental_big);
      sKeys.put("layout/item_history_host_rental_0", R.layout.item_history_host_rental);
      sKeys.put("layout/item_history_host_rental_big_0", R.layout.item_history_host_rental_big);
      sKeys.put("layout/item_history_offerings_0", R.layout.item_history_offerings);
      sKeys.put("layout/item_my_vehicles_0", R.layout.item_my_vehicles);
      sKeys.put("layout/item_partial_refund_host_rental_0", R.layout.item_partial_refund_host_rental);
      sKeys.put("layout/item_partial_refund_rental_0", R.layout.item_partial_refund_rental);
      sKeys.put("layout/item_profile_rental_menu_group_0", R.layout.item_profile_rental_menu_group);
      sKeys.put("layout/item_profile_rental_menu_item_0", R.layout.item_profile_rental_menu_item);
      sKeys.put("layout/item_rental_addon_0", R.layout.item_rental_addon);
      sKeys.put("layout/item_rental_delivery_location_0", R.layout.item_rental_delivery_location);
      sKeys.put("layout/item_rental_discount_0", R.layout.item_rental_discount);
      sKeys.put("layout/item_rental_emergency_0", R.layout.item_rental_emergency);
      sKeys.put("layout/item_rental_extra_feature_0", R.layout.item_rental_extra_feature);
      sKeys.put("layout/item_rental_request_0", R.layout.item_rental_request);
      sKeys.put("layout/item_rental_request_host_0", R.layout.item_rental_request_host);
      sKeys.put("layout/item_rental_start_ride_rules_0", R.layout.item_rental_start_ride_rules);
      sKeys.put("layout/item_rental_vehicle_feature_0", R.layout.item_rental_vehicle_feature);
      sKeys.put("layout/item_schedule_ride_0", R.layout.item_schedule_ride);
      sKeys.put("layout/item_shuttle_upcoming_rides_0", R.layout.item_shuttle_upcoming_rides);
      sKeys.put("layout/item_spinner_carrental_0", R.layout.item_spinner_carrental);
      sKeys.put("layout/item_vehicle_availability_0", R.layout.item_vehicle_availability);
      sKeys.put("layout/item_vehicle_details_0", R.layout.item_vehicle_details);
      sKeys.put("layout/item_vehicle_features_rental_0", R.layout.item_vehicle_features_rental);
      sKeys.put("layout/item_view_media_0", R.layout.item_view_media);
      sKeys.put("layout/layout_schedule_ride_banner_0", R.layout.layout_schedule_ride_banner);
      sKeys.put("layout/layout_top_bar_new_0", R.layout.layout_top_bar_new);
      sKeys.put("layout/list_item_pending_ride_0", R.layout.list_item_pending_ride);
      sKeys.put("layout/list_item_show_more_carrental_0", R.layout.list_item_show_more_carrental);
      sKeys.put("layout/list_item_shuttle_ride_new_0", R.layout.list_item_shuttle_ride_new);
      sKeys.put("layout/list_item_upcoming_ride_0", R.layout.list_item_upcoming_ride);
      sKeys.put("layout/list_item_upcoming_ride_shuttle_0", R.layout.list_item_upcoming_ride_shuttle);
      sKeys.put("layout/my_vehicle_details_0", R.layout.my_vehicle_details);
      sKeys.put("layout/my_vehicles_0", R.layout.my_vehicles);
      sKeys.put("layout/new_vehicle_request_status_0", R.layout.new_vehicle_request_status);
      sKeys.put("layout/ongoing_trip_rental_0", R.layout.ongoing_trip_rental);
      sKeys.put("layout/profile_car_rental_0", R.layout.profile_car_rental);
      sKeys.put("layout/rental_additional_information_0", R.layout.rental_additional_information);
      sKeys.put("layout/rental_booking_details_0", R.layout.rental_booking_details);
      sKeys.put("layout/rental_booking_details_host_0", R.layout.rental_booking_details_host);
      sKeys.put("layout/rental_calendar_0", R.layout.rental_calendar);
      sKeys.put("layout/rental_delivery_hotspots_0", R.layout.rental_delivery_hotspots);
      sKeys.put("layout/rental_history_details_0", R.layout.rental_history_details);
      sKeys.put("layout/rental_history_details_host_0", R.layout.rental_history_details_host);
      sKeys.put("layout/rental_history_host_0", R.layout.rental_history_host);
      sKeys.put("layout/rental_price_discount_0", R.layout.rental_price_discount);
      sKeys.put("layout/rental_request_0", R.layout.rental_request);
      sKeys.put("layout/rental_request_host_0", R.layout.rental_request_host);
      // The entry for dense id 100.
      sKeys.put("layout/rental_request_status_0", R.layout.rental_request_status);
      // The entry for dense id 101.
      sKeys.put("layout/rental_start_ride_0", R.layout.rental_start_ride);
      sKeys.put("layout/rental_vehicle_availability_0", R.layout.rental_vehicle_availability);
      sKeys.put("layout/rental_vehicle_condition_0", R.layout.rental_vehicle_condition);
      sKeys.put("layout/rental_vehicle_description_0", R.layout.rental_vehicle_description);
      sKeys.put("layout/rental_vehicle_distance_0", R.layout.rental_vehicle_distance);
      sKeys.put("layout/rental_vehicle_extra_features_0", R.layout.rental_vehicle_extra_features);
      sKeys.put("layout/rental_vehicle_features_0", R.layout.rental_vehicle_features);
      sKeys.put("layout/rental_vehicle_instructions_0", R.layout.rental_vehicle_instructions);
      sKeys.put("layout/rental_vehicle_location_0", R.layout.rental_vehicle_location);
      sKeys.put("layout/rental_vehicle_radius_0", R.layout.rental_vehicle_radius);
      sKeys.put("layout/trip_host_0", R.layout.trip_host);
      sKeys.put("layout/upload_vehicle_image_0", R.layout.upload_vehicle_image);
      // layout/view_media_0 and layout/item_view_media_0 are different keys and give different
      // resource ids.
      sKeys.put("layout/view_media_0", R.layout.view_media);
      // The 114th key, matching the capacity given above. A second put with an existing key would
      // silently replace its resource id.
      sKeys.put("layout/view_stub_car_details_0", R.layout.view_stub_car_details);
    }
  }
}
