/*
 * Binds the top bar views found in the drawer layout, routes taps on them through one shared click
 * listener, and switches the bar between home, ride and service modes. updateForRide sets the
 * icons and title from the passenger screen mode and ride state, showService swaps in a service
 * fragment with a back arrow, and setQrVisibility gates the QR entry behind a preference. Most tap
 * actions are delegated to HomeActivity and ignored under any other activity, while showService
 * casts to HomeActivity without checking.
 */
package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mimevo.analytics.GAUtils;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class TopBar {

    Activity activity;
    DrawerLayout drawerLayout;
    public Button actionButton;
    public TextView titleText, subtitleText, qrcodeText, cancelText, sosText;
    public RelativeLayout rootLayout, bottomLayout;
    public ImageView menuIcon, backIcon, helpIcon, rideIcon, callIcon;
    public View bidsIndicator;
    public TextView scheduledRideText;




    /**
     * Views are bound at once, so the drawer layout must already contain every id looked up in
     * initViews.
     */
    public TopBar(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) drawerLayout.findViewById(R.id.rootLayout);
        bottomLayout = (RelativeLayout) drawerLayout.findViewById(R.id.bottomLayout);

        menuIcon = (ImageView) drawerLayout.findViewById(R.id.menuIcon);

        qrcodeText = (TextView) drawerLayout.findViewById(R.id.qrcodeText);

        titleText = (TextView) drawerLayout.findViewById(R.id.titleText);
        titleText.setTypeface(Fonts.getRegularTypeface(activity));
        titleText.setTextColor(activity.getResources().getColor(R.color.text_color));

        actionButton = (Button) drawerLayout.findViewById(R.id.actionButton);

        helpIcon = (ImageView) drawerLayout.findViewById(R.id.helpIcon);
        rideIcon = (ImageView) drawerLayout.findViewById(R.id.rideIcon);
        backIcon = (ImageView) drawerLayout.findViewById(R.id.backIcon);
        // The bar starts in home mode with the back arrow hidden; showService and updateForRide
        // change it later.
        backIcon.setVisibility(View.GONE);


        subtitleText = (TextView) drawerLayout.findViewById(R.id.subtitleText);
        subtitleText.setTypeface(Fonts.getRegularTypeface(activity));

        callIcon = (ImageView) drawerLayout.findViewById(R.id.callIcon);

        cancelText = (TextView) drawerLayout.findViewById(R.id.cancelText);
        sosText = (TextView) drawerLayout.findViewById(R.id.sosText);
        bidsIndicator = drawerLayout.findViewById(R.id.bidsIndicator);
        scheduledRideText = (TextView) drawerLayout.findViewById(R.id.scheduledRideText);

        bottomLayout.setOnClickListener(clickListener);
        menuIcon.setOnClickListener(clickListener);
        qrcodeText.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        rideIcon.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        sosText.setOnClickListener(clickListener);
        // Returning false leaves the long press unconsumed, so the ordinary click on actionButton
        // can still follow on release.
        actionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.showToast(activity, Config.getServerUrl());
                return false;
            }
        });

        helpIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);


        titleText.setText(activity.getResources().getString(R.string.app_name));
    }

    /**
     * Shows the chosen service's fragment in the activity's banner container and turns the bar
     * into back-arrow mode, hiding the menu icon, QR entry and subtitle. The title prefers shuttle
     * car over shuttle, and a null service type, or one without supported ride types, falls back
     * to the intercity title.
     */
    public void showService(ServiceType serviceType, boolean isSearchListClick) {
        ((HomeActivity) activity).bannerContainer.setVisibility(View.VISIBLE);
        ((HomeActivity) activity).getTransactionUtils().showServiceFragment(((HomeActivity) activity), ((HomeActivity) activity).bannerContainer, serviceType, isSearchListClick);
        backIcon.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.GONE);
        this.setQrVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
        if (serviceType != null && serviceType.getSupportedRideTypes() != null && serviceType.isShuttleCarService()) {
            titleText.setText(activity.getString(R.string.page_title_shuttle_car));
        } else if (serviceType != null && serviceType.getSupportedRideTypes() != null && serviceType.isShuttleService()) {
            titleText.setText(activity.getString(R.string.page_title_shuttle));
        } else {
            titleText.setText(activity.getString(R.string.page_title_intercity));
        }
    }

    /**
     * Starts from home mode: menu and QR entry shown, help icon hidden on the initial, search and
     * assigning screens and shown otherwise, app name as title. When isActiveRidePresent is false
     * the bar switches to back-arrow mode titled with activeRideTitle. Last, with no promo ribbon
     * and the resource flag set, the back arrow becomes INVISIBLE, keeping its space but not
     * drawn, which overrides the earlier steps.
     */
    public void updateForRide(boolean isActiveRidePresent, String activeRideTitle, boolean promoRibbonVisible) {
        menuIcon.setVisibility(View.VISIBLE);
        this.setQrVisibility(View.VISIBLE);
        if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL
                || HomeActivity.passengerScreenMode == PassengerScreenMode.P_SEARCH
                || HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
            helpIcon.setVisibility(View.GONE);
        } else {
            helpIcon.setVisibility(View.VISIBLE);
        }
        backIcon.setVisibility(View.GONE);

        titleText.setText(activity.getResources().getString(R.string.app_name));
        if(!isActiveRidePresent){
            menuIcon.setVisibility(View.GONE);
            this.setQrVisibility(View.GONE);
            helpIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);

            titleText.setText(activeRideTitle);
        }

        if(!promoRibbonVisible && activity.getResources().getBoolean(R.bool.ride_end_direct_show_online_payment_screen)){
            backIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only a VISIBLE request together with driver_qrcode_booking_enabled set to 1 shows the QR
     * entry; INVISIBLE and GONE requests both hide it with GONE.
     */
    public void setQrVisibility(int visibility) {
        if(visibility == View.VISIBLE && Prefs.with(activity).getInt("driver_qrcode_booking_enabled", 0) == 1){
            qrcodeText.setVisibility(View.VISIBLE);
        } else {
            qrcodeText.setVisibility(View.GONE);
        }
    }


    /**
     * Shared by the clickable views bound in initViews and dispatched on the view id; an id with
     * no case here does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menuIcon:
                    drawerLayout.openDrawer(GravityCompat.START);
                    GAUtils.trackEvent("J ", "R Home ", "Left Menu Click ");
                    break;

                case R.id.cancelText:
                    if(activity instanceof  HomeActivity){
                        ((HomeActivity)activity).triggerAssigningClick();
                    }
                    // falls through to the next case


                case R.id.sosText:
                    // Reached both by sos taps and by cancel taps after they trigger the assigning
                    // click, so both refresh the place search list.
                    if(activity instanceof  HomeActivity){
                        ((HomeActivity)activity).refreshPlaceSearchList();
                    }
                    break;

                case R.id.helpIcon:
                    // The emergency dialog opens first, then an analytics event is chosen by
                    // screen mode; driver-arrived and unlisted modes track nothing, and tracking
                    // errors are printed without affecting the dialog.
                    if(activity instanceof HomeActivity) {
                        ((HomeActivity) activity).showEmergencyDialog(activity);
                        try {
                            if (PassengerScreenMode.P_REQUEST_FINAL == HomeActivity.passengerScreenMode) {
                                GAUtils.trackEvent("R ", "Driver Enroute ", "Help Button Click ");
                            } else if ((PassengerScreenMode.P_DRIVER_ARRIVED == ((HomeActivity) activity).passengerScreenMode)) {
                                // no event is tracked once the driver has arrived
                            } else if (PassengerScreenMode.P_IN_RIDE == ((HomeActivity) activity).passengerScreenMode) {
                                GAUtils.trackEvent("R ", "Ride Progress ", "Help Button Click ");
                            } else if (PassengerScreenMode.P_RIDE_END == ((HomeActivity) activity).passengerScreenMode) {
                                GAUtils.trackEvent("R ", "Feedback ", "Help Button Click ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case R.id.rideIcon:
                    // Requires Data.autoData to be set; the selected service type is shown with
                    // isSearchListClick true.
                    showService(Data.autoData.getSelectedServiceType(), true);
                    break;

                case R.id.backIcon:
                    if(activity instanceof  HomeActivity){
                        ((HomeActivity)activity).handleBackPress3();
                    }
                    break;

                case R.id.qrcodeText:
                    if(activity instanceof  HomeActivity){
                        ((HomeActivity)activity).startQrScanner();
                    }
                    break;
            }


        }
    };
}
