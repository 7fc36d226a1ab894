/*
 * Acts on the pending deep link index in Data. Ride history and re-invite open their own screens,
 * and the offering pages switch the app to that offering's client through the app switcher. The
 * index is reset to -1 first, so each link is handled at most once. openDeepLinkForIndex reuses
 * the same path for a given index.
 */
package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.FreshActivity;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.promotion.ShareActivity;

/** Opens the screen that the deep link of the launch intent (Data.deepLinkIndex) names, once. */
public class DeepLinkAction {

    public static void openDeepLink(Activity activity, LatLng latLng) {
        // The index is copied and then reset before any screen opens. A repeat call, or one made
        // from the opened screen, therefore finds -1 and does nothing.
        int index = Data.deepLinkIndex;
        Data.deepLinkIndex = -1;
        // The index is compared with AppLinkIndex ordinals in turn. -1, or any index that matches
        // none of them, opens nothing.
        if (index == AppLinkIndex.RIDE_HISTORY.getOrdinal()) {
            activity.startActivity(new Intent(activity, RideTransactionsActivity.class)
                    .putExtra("order_id", Data.orderId).putExtra("product_type", Data.productType));
            // The order id is cleared once it has been sent, so a later history link does not
            // reuse it.
            Data.orderId = 0;
        } else if (index == AppLinkIndex.REINVITE_USERS.getOrdinal()) {
            activity.startActivity(new Intent(activity, ShareActivity.class));
        } else if (index == AppLinkIndex.FRESH_PAGE.getOrdinal()) {
            switchTo(activity, Config.getFreshClientId(), latLng);
        } else if (index == AppLinkIndex.MEAL_PAGE.getOrdinal()) {
            switchTo(activity, Config.getMealsClientId(), latLng);
        } else if (index == AppLinkIndex.MENUS_PAGE.getOrdinal()) {
            switchTo(activity, Config.getMenusClientId(), latLng);
        } else if (index == AppLinkIndex.PROS_PAGE.getOrdinal()) {
            switchTo(activity, Config.getProsClientId(), latLng);
        } else if (index == AppLinkIndex.FEED_PAGE.getOrdinal()) {
            switchTo(activity, Config.getFeedClientId(), latLng);
        } else if (index == AppLinkIndex.DELIVERY_CUSTOMER_PAGE.getOrdinal()) {
            switchTo(activity, Config.getDeliveryCustomerClientId(), latLng);
        }
    }

    /** Opens the client of a link, unless this is the deliveries' screen of that client already (which opens its launch's link). */
    private static void switchTo(Activity activity, String clientId, LatLng latLng) {
        // The switch is skipped only when the activity is a FreshActivity already running this
        // client. The client ids are compared ignoring case.
        if (!(activity instanceof FreshActivity) || !clientId.equalsIgnoreCase(Config.getClientId(activity))) {
            MyApplication.getInstance().getAppSwitcher().switchApp(activity, clientId, latLng, false);
        }
    }

    /** Opens the screen of this index as a deep link would. */
    public static void openDeepLinkForIndex(Activity activity, LatLng latLng, int index) {
        // This sets the shared index and delegates to openDeepLink, which reads it and clears it
        // again.
        Data.deepLinkIndex = index;
        openDeepLink(activity, latLng);
    }
}
