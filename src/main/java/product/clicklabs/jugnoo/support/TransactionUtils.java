/*
 * Opens the ride summary, support and order status screens, at most one of each class at a time.
 * Each show method first checks, by class-name tag, whether such a fragment is already in the
 * manager. If it is not, the method builds the fragment and passes it to open; the open-named
 * public methods just forward to a show method. open places the new fragment over the container
 * and hides the one on top of the back stack, so going back shows that one again.
 */
package product.clicklabs.jugnoo.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import product.clicklabs.jugnoo.OrderStatusFragment;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.fixedRoute.fragments.ShuttleRideSummaryFragment;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.fragments.CarPoolingRideSummaryFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.support.fragments.SupportRideIssuesFragment;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;

/**
 * The fragment transactions of the ride history and support screens: each screen is added over
 * the container with its class name as tag and back stack name, and the screen below is hidden.
 */
public class TransactionUtils {

    /**
     * Relies on every screen being added under its class name as both tag and back stack name;
     * that is how the newest entry's name finds the fragment to hide.
     */
    private void open(FragmentActivity activity, View container, Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction().add(container.getId(), fragment, tag).addToBackStack(tag);
        // With an empty back stack nothing is hidden, so the first screen opens over whatever the
        // container already shows.
        if (fm.getBackStackEntryCount() > 0) {
            // The newest entry's name is the class-name tag of the fragment it added; for example,
            // after showAutoStatus it is RideSummaryFragment's class name.
            Fragment current = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
            if (current != null) {
                // Hidden, not removed, so popping this transaction shows the screen below again
                // with its state.
                transaction.hide(current);
            }
        }
        // Still runs after the activity has saved its state, where a normal commit would throw;
        // such a transaction may then not be restored.
        transaction.commitAllowingStateLoss();
    }

    public boolean isFragmentAdded(Activity activity, String tag) {
        // The activity must be a FragmentActivity, or the cast throws. The check also finds
        // fragments that are hidden, so a screen buried under others still blocks a new one of its
        // class.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    public void showAutoStatus(FragmentActivity activity, View container, int engagementId, boolean rideCancelled, int autosStatus) {
        // A second call while a ride summary is anywhere in the manager does nothing, even for a
        // different engagement id.
        if (!isFragmentAdded(activity, RideSummaryFragment.class.getName())) {
            open(activity, container, RideSummaryFragment.newInstance(engagementId, null, rideCancelled, autosStatus));
        }
    }

    public void showHistoryAutoStatus(FragmentActivity activity, View container, int engagementId, boolean rideCancelled, int autosStatus) {
        // Same as showAutoStatus, so the guard there applies here too.
        showAutoStatus(activity, container, engagementId, rideCancelled, autosStatus);
    }

    public void showSupportStatus(FragmentActivity activity, View container, int engagementId, int orderId, EndRideData endRideData,
                                  ArrayList<ShowPanelResponse.Item> items, int fromBad, boolean rideCancelled, int autosStatus,
                                  HistoryResponse.Datum datum, int parentId, int itemPosition, String title) {
        if (!isFragmentAdded(activity, SupportRideIssuesFragment.class.getName())) {
            open(activity, container, SupportRideIssuesFragment.newInstance(engagementId, orderId, endRideData, items, fromBad,
                    rideCancelled, autosStatus, datum));
        }
    }

    public void openSupportPanel(FragmentActivity activity, View container, int engagementId, int orderId, EndRideData endRideData,
                                 ArrayList<ShowPanelResponse.Item> items, int fromBad, boolean rideCancelled, int supportCategory,
                                 HistoryResponse.Datum datum, int parentId, int itemPosition, String title) {
        showSupportStatus(activity, container, engagementId, orderId, endRideData, items, fromBad, rideCancelled, supportCategory,
                datum, parentId, itemPosition, title);
    }

    public void openRideIssuesFragment(FragmentActivity activity, View container, int engagementId, int orderId, EndRideData endRideData,
                                       ArrayList<ShowPanelResponse.Item> items, int fromBad, boolean rideCancelled, int autosStatus,
                                       HistoryResponse.Datum datum, int parentId, int itemPosition, String title) {
        showSupportStatus(activity, container, engagementId, orderId, endRideData, items, fromBad, rideCancelled, autosStatus,
                datum, parentId, itemPosition, title);
    }

    public void showProductStatus(FragmentActivity activity, View container, int orderId, int productType, int openLiveTracking,
                                  boolean fromOrderPlaced, boolean fromPush) {
        if (!isFragmentAdded(activity, OrderStatusFragment.class.getName())) {
            OrderStatusFragment fragment = new OrderStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("order_id", orderId);
            bundle.putInt("product_type", productType);
            bundle.putInt("open_live_tracking", openLiveTracking);
            fragment.setArguments(bundle);
            // Skipped while an order status screen is already in the manager, so a second order's
            // status cannot open until the first is gone.
            open(activity, container, fragment);
        }
    }

    public void openOrderStatus(FragmentActivity activity, View container, int orderId, int productType, int openLiveTracking,
                                boolean fromOrderPlaced, boolean fromPush) {
        showProductStatus(activity, container, orderId, productType, openLiveTracking, fromOrderPlaced, fromPush);
    }

    public void showRideStatus(FragmentActivity activity, View container, int id, int isScheduled) {
        if (!isFragmentAdded(activity, CarPoolingRideSummaryFragment.class.getName())) {
            CarPoolingRideSummaryFragment fragment = new CarPoolingRideSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putInt("is_scheduled", isScheduled);
            fragment.setArguments(bundle);
            open(activity, container, fragment);
        }
    }

    public void openCarPoolTransaction(FragmentActivity activity, View container, int id, int isScheduled) {
        showRideStatus(activity, container, id, isScheduled);
    }

    public void showRouteStatus(FragmentActivity activity, View container, RouteData routeData, String bookingId) {
        if (!isFragmentAdded(activity, ShuttleRideSummaryFragment.class.getName())) {
            // Built through its companion's factory with the route and booking id, and guarded by
            // class name like the others.
            open(activity, container, ShuttleRideSummaryFragment.Companion.newInstance(routeData, bookingId));
        }
    }
}
