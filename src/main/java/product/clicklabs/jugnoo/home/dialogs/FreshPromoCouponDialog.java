/*
 * Shows the available promo coupons in a dialog, or a no-coupons message when there are none. Each
 * showCoupons call closes any visible dialog and builds a new one. Rows are drawn by
 * PromoCouponsRecyclerAdapter, which gets the caller's Callback so the caller handles item clicks
 * and the selected coupon.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.utils.ASSL;

public class FreshPromoCouponDialog {

    private Dialog dialog;
    private Activity activity;
    private PromoCouponsRecyclerAdapter couponAdapter;
    private Callback callback;

    public FreshPromoCouponDialog(Activity activity, Callback callback) {
        // Stays null until the first showCoupons call, so both dismissDialog and isShowing guard
        // against it.
        this.dialog = null;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * This class never calls these methods itself; it only passes the callback to the adapter.
     */
    public interface Callback {
        void onCouponApplied(String couponCode);
        void onCouponDialogCancel();
        PromoCoupon getSelectedCoupon();
        boolean onCouponItemClick(int position);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a new Dialog and adapter on every call instead of refreshing the old ones, so a call
     * while a dialog is open replaces it.
     */
    public void showCoupons(ArrayList<PromoCoupon> coupons){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        try {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogScale;
            dialog.setContentView(R.layout.dialog_credit_cards);
            TextView title = dialog.findViewById(R.id.tvHeader);
            title.setText(activity.getString(R.string.promo_codes));
            RelativeLayout linearLayoutMain = dialog.findViewById(R.id.rlMain);
            new ASSL(activity, linearLayoutMain, 1134, 720, false);
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Back presses and outside taps close the dialog, and the dismiss listener below does
            // nothing, so no callback fires when that happens.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
            TextView emptyText = dialog.findViewById(R.id.tvNoCoupons);
            // A null list and an empty list both show the no-coupons text and hide the list.
            if(coupons != null && !coupons.isEmpty()){
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                // The adapter also gets the RecyclerView and the row layout for fresh promo
                // coupons.
                couponAdapter = new PromoCouponsRecyclerAdapter(activity, R.layout.list_item_fresh_promo_coupon, coupons, callback, recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(couponAdapter);
                couponAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false before the first showCoupons call, after a dismiss, and when building the
     * dialog failed.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
