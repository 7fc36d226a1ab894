package com.mimevo.fragments;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mivevex.pay.models.MessageRequest;
import com.mivevex.pay.models.SendMoneyCallbackResponse;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderCheckoutFailureDialog;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.menus.Item;
import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
  FreshCartItemsAdapter.Callback, FreshPromoCouponDialog.Callback,
  MenusCartItemsAdapter.Callback {

    private FreshActivity activity;
    private RelativeLayout addressRow2;
    private TextView amountTextView;
    private TextView addressTagText;
    private ImageView arrowImageView;


    public ArrayList<SubItem> cartItems;
    private FreshCartItemsAdapter cartItemsAdapter;
    private NonScrollListView cartItemsList;

    private CheckoutChargesAdapter chargesAdapter;
    private NonScrollListView chargesListView;

    private EditText instructionsEditText;

    private RelativeLayout couponLayout;
    private RelativeLayout rootLayout;

    private int orderType;



    private MenusCartItemsAdapter menusCartAdapter;
    private ArrayList<Item> menuItems = new ArrayList<>();
    private boolean autoApplyCoupon;
    private boolean cartModified = false;
    private SubscriptionData.Subscription subscription = null;
    private ImageView addressArrow;
    private TextView totalTextView;

    /**
     * Reports the result for the order held in the activity's place-order response. It sends both
     * the order id and the payment order id. A null message leaves the "message" key out.
     */
    public void submitOrderMessage(final MessageRequest message) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                DialogPopup.showLoadingDialog(activity, "");

                HashMap<String, String> params = new HashMap<>();
                params.put("order_id", String.valueOf(activity.getPlaceOrderResponse().getOrderId()));
                params.put("pay_order_id", String.valueOf(activity.getPlaceOrderResponse().getPaymentData().getOrderId()));
                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Prefs.with(activity).getString("last_opened_client_id",
                        Config.getDefaultClientId()));
                if (message != null) {
                    params.put("message", message.toString());
                }

                Callback<SendMoneyCallbackResponse> callback = new Callback<SendMoneyCallbackResponse>() {
                    @Override
                    public void success(SendMoneyCallbackResponse sendMoneyCallbackResponse, Response response) {
                        DialogPopup.dismissLoadingDialog();
                        try {
                            int flag = sendMoneyCallbackResponse.getFlag();
                            // Only ACTION_COMPLETE finishes the order. ACTION_FAILED shows the
                            // failure dialog. Any other flag gets the server-error retry prompt
                            // with the same message.
                            if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                handlePlaceOrder(FreshCheckoutMergedFragment.this,
                                        getFreshActivity(FreshCheckoutMergedFragment.this).getPlaceOrderResponse());
                            } else if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
                                OrderCheckoutFailureDialog dialog = new OrderCheckoutFailureDialog
                                        (FreshCheckoutMergedFragment.this.getActivity(), new OrderCheckoutFailureDialog.Callback() {
                                            @Override
                                            public void onRetry() {
                                                // Retry starts placeOrder again rather than
                                                // resending this callback.
                                                placeOrder();
                                            }

                                            @Override
                                            public void onDismiss() {

                                            }
                                        });
                                dialog.show(sendMoneyCallbackResponse.getMessage());
                            } else {
                                showPaymentRetryPrompt(FreshCheckoutMergedFragment.this,
                                        DialogErrorType.SERVER_ERROR, message);
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            showPaymentRetryPrompt(FreshCheckoutMergedFragment.this,
                                    DialogErrorType.SERVER_ERROR, message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The loading dialog is dismissed on every path before a prompt appears,
                        // so the two never overlap.
                        DialogPopup.dismissLoadingDialog();
                        showPaymentRetryPrompt(FreshCheckoutMergedFragment.this,
                                DialogErrorType.CONNECTION_LOST, message);
                    }
                };
                new HomeUtil().putDefaultParams(params);

                // Special orders go to the menus service and all others to the fresh service. Both
                // use the same params and callback.
                if (isSpecialOrder()) {
                    RestClient.getMenusApiService().placeOrderCallback(params, callback);
                } else {
                    RestClient.getFreshApiService().placeOrderCallback(params, callback);
                }
            } else {
                // When offline, nothing is sent; the retry dialog is shown with NO_NET.
                showPaymentRetryDialog(DialogErrorType.NO_NET, message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public void clearCart() {
        if (isSpecialOrder()) {
            // Each item's selections are emptied before the list is cleared. Clearing the list
            // first would leave the items selected.
            for (Item item : menuItems) {
                item.getItemSelectedList().clear();
            }
            updateWalletMessage();
            menuItems.clear();
            menusCartAdapter.notifyDataSetChanged();
            updateCartEmptyState();
        } else {
            // Each quantity is set to 0 and pushed to the activity while the item is still
            // reachable. This way the activity's cart drops it too.
            for (SubItem cartItem : cartItems) {
                cartItem.setSubItemQuantitySelected(0);
                activity.updateCartFromSubItem(cartItem);
            }
            // This runs while the list still holds the removed items.
            updateWalletMessage();
            cartItems.clear();
            cartItemsAdapter.notifyDataSetChanged();
            updateCartEmptyState();
        }
    }

    @Override
    public void onSlotSelected(int storePosition, int slotPosition) {
        instructionsEditText.clearFocus();
        cartModified = true;
        updateWalletMessage();
        // A subscription, if one applies, takes precedence. The coupon state is refreshed only
        // when none was applied.
        if (!applySubscriptionIfEligible()) {
            refreshCouponState();
        }
    }

    @Override
    public void onCouponDialogCancel() {
        // The checkout is fetched again only if the cart or slot changed while the dialog was
        // open.
        if (cartModified) {
            refreshCheckout(subscription, false);
        }
        autoApplyCoupon = true;
    }

    @Override
    public void onCartItemChanged(int position, SubItem cartItem) {
        // Checked before cartModified is set, so this event fires only on the first change.
        if (!cartModified) {
            GAUtils.event(activity.getGaCategory(), "Checkout ", "Cart Item Modified ");
        }
        activity.updateCartFromSubItem(cartItem);

        activity.setRefreshCart(true);
        instructionsEditText.clearFocus();
        cartModified = true;
        updateWalletMessage();
        // For order type 2 with subscription flag 1, the checkout is always refreshed and the
        // coupon logic is skipped.
        if (orderType == 2 &&
                activity.getUserCheckoutResponse().getSubscriptionInfo().getSubscriptionFlag().intValue() == 1) {
            refreshCheckout(subscription, false);
        } else if (!applySubscriptionIfEligible()) {
            refreshCouponState();
        }
        // Sent on every call, whichever way the quantity moved.
        GAUtils.event(activity.getGaCategory(), "Checkout ", "Cart Item Increased ");
    }
}
