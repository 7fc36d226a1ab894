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

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** The status of a delivery order; its views are bound by OrderStatusFragment_ViewBinding. */
public class OrderStatusFragment extends Fragment {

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
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	/** Back is left to the screen: the order status opens nothing of its own to close. */
	public boolean handleBackPress() {
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
