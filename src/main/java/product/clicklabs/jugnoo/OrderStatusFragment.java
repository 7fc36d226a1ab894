/*
 * Binds its views with ButterKnife, lets FreshActivity adjust its toolbar, then requests the
 * order's history using the "order_id" and "product_type" arguments, the user's access token and
 * HomeUtil's default params. Only the first history entry is shown: display id, status,
 * description, amount, delivery address and pickup address. The binding is released in
 * onDestroyView, and a reply arriving after that finds tvAmountValue null and is dropped. A failed
 * request leaves the views as inflated.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The status of a delivery order, as the server tells it; its views are bound by OrderStatusFragment_ViewBinding. */
public class OrderStatusFragment extends Fragment {

    /**
     * Package-private so the binder can assign them; of these, only tv1r, tv2r, tvTaskDetails,
     * tvAmountValue, tvDeliveryToValFeed and tvFromToVal get text here.
     */
    TextView tv2r, tv3r, tvDeliveryPlace, tvDeliveryToValFeed, tvAmountValue, tvPaidViaValue, tv1r, tv1l, tv2l, tv3l, tv4l, tvFromPlace, tvFromToVal, tv5l, tvTaskDetails;
    ImageView ivDeliveryPlaceFeed, ivPaidVia, ivFromPlace;
    LinearLayout llDeliveryPlaceFeed, llMultipleDelivery, llFromPlace, llFromAddress, llAmount, llPaidVia, rlOrderStatusFeed, llFeedExtraCharges;
    Button bNeedHelpFeed, bCancelOrder, btRepeatOrderFeed, btRateOrderFeed;
    View dividerBelowRlOrderStatusFeed, feedFragmentShadowTop;
    CardView cardFeedBillSummary, cardDeliveriesFeedPhotos, cardPickupFeedPhotos;
    RecyclerView rvFeedPickupImages, rvFeedDeliveriesImages;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_status, container, false);
        // Bound before the request is sent, so the callback finds the views set; the unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        if (getActivity() instanceof FreshActivity) {
            ((FreshActivity) getActivity()).updateToolbarForFragment(this); // its own top bar, no place-order button under it
        }
        // Missing keys read as 0 from getInt and are sent as "0".
        fetchOrder(getArguments().getInt("order_id"), getArguments().getInt("product_type"));
        return rootView;
    }

    /** Asks the server for the order and shows its items, amount, pick-up and delivery addresses and status. */
    private void fetchOrder(int orderId, int productType) {
        HashMap<String, String> params = new HashMap<>();
        // Requires a signed-in user; Data.userData must be set.
        params.put("access_token", Data.userData.accessToken);
        params.put("order_id", String.valueOf(orderId));
        params.put("product_type", String.valueOf(productType));
        // HomeUtil adds its shared params into the same map before sending.
        new HomeUtil().putDefaultParams(params);
        RestClient.getFreshApiService().orderHistory(params, new Callback<HistoryResponse>() {
            @Override
            public void success(HistoryResponse historyResponse, Response response) {
                // tvAmountValue serves as the sign that views are still bound, since unbinding
                // clears it; an empty history shows nothing.
                if (tvAmountValue == null || historyResponse.getHistory().isEmpty()) {
                    return;
                }
                HistoryResponse.Datum datum = historyResponse.getHistory().get(0);
                tv1r.setText(datum.getOrderIdDisplay());
                tv2r.setText(datum.getOrderStatus());
                tvTaskDetails.setText(datum.getOrderDescription());
                // what was paid, as the history's row reads it: an anywhere order's amount, a store's after its coupon
                tvAmountValue.setText(Utils.formatCurrencyAmount(datum.getCurrency(), Integer.valueOf(ProductType.FEED.getOrdinal()).equals(datum.getProductType())
                        ? datum.getAmount() : datum.getDiscountedAmount()));
                tvDeliveryToValFeed.setText(datum.getDeliveryAddress());
                tvFromToVal.setText(datum.getFromAddress());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /** Back is left to the screen: the order status opens nothing of its own to close. */
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so a late reply is stopped by the null check in success.
        unbinder.unbind();
    }
}
