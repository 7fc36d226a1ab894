/*
 * Lists the promo coupons Data.userData holds for ProductType.AUTO in a RecyclerView inside the
 * bottom panel. Tapping a row toggles it as the selected coupon in the panel's request-ride
 * options, and tapping its terms text opens a dialog with that coupon's terms. Selection lives in
 * the request-ride options, not in the adapter, and every bind reads it from there. loadAdapter
 * builds a new adapter over a freshly fetched list, and updateEmptyState then chooses between the
 * list and the empty view by that adapter's count.
 */
package product.clicklabs.jugnoo.home.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.LinearLayoutManagerForResizableRecyclerView;

public class SlidingBottomOffersFragment extends Fragment {

	private View rootView;

	private LinearLayout scrollView;
	private LinearLayout emptyView;

	private RecyclerView offersList;

	private HomeActivity homeActivity;

	private OffersAdapter offersAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_sliding_bottom_offers, container, false);
		homeActivity = (HomeActivity) getActivity();

		scrollView = (LinearLayout) rootView.findViewById(R.id.scrollView);

		try {
			if(scrollView != null) {
				new ASSL(getActivity(),scrollView, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		emptyView = (LinearLayout) rootView.findViewById(R.id.emptyView);
		((TextView)rootView.findViewById(R.id.emptyOfferText)).setTypeface(Fonts.getRegularTypeface(homeActivity));

		offersList = (RecyclerView) rootView.findViewById(R.id.offersList);

		// A resizable layout manager with setHasFixedSize(false) lets the list's size change with
		// its content.
		offersList.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(homeActivity));
		offersList.setItemAnimator(new DefaultItemAnimator());
		offersList.setHasFixedSize(false);
		// Order matters: updateEmptyState reads offersAdapter, which loadAdapter creates.
		loadAdapter();
		updateEmptyState();

		return rootView;
	}



	public void loadAdapter(){
		try {
			// Each call replaces the adapter with one over a newly fetched coupon list, and also
			// registers the list as the panel's scrollable view.
			offersAdapter = new OffersAdapter(Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false));
			offersList.setAdapter(offersAdapter);
			homeActivity.getSlidingBottomPanel().getSlidingUpPanelLayout().setScrollableView(offersList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * refresh the empty state for offers list
	 */
	public void updateEmptyState() {
		try {
			// hide the empty view when coupons are present
			if (Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false) != null && Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false).size() >= 2) {
				emptyView.setVisibility(View.GONE);
			}
			else if (Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false) != null && Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false).size() == 1) {
				emptyView.setVisibility(View.GONE);
			}
			// The decision below comes from the adapter's own list, fetched at the last
			// loadAdapter call, not from the lookups above.
			offersAdapter.notifyDataSetChanged();
			// A count of 0, which includes a null list, shows the empty view and hides the list;
			// any positive count does the reverse.
			if (offersAdapter.getItemCount() > 0) {
				offersList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				offersList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Sets the coupon's id as tag and its title as text
	 */
	private void setCouponText(TextView textView, PromoCoupon coupon) {
		// This tag holds the promo id, unlike the row views, whose tags hold positions.
		textView.setTag(coupon.getPromoId());
		textView.setText(coupon.getTitle());
	}

	/**
	 * Inner class, so it reaches homeActivity and setCouponText of the enclosing fragment; it
	 * keeps the list it was given by reference and does not change its contents.
	 */
	public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

		class ViewHolder extends RecyclerView.ViewHolder {
			public RelativeLayout couponContainer;
			public ImageView selectedTick;
			public TextView couponText;
			public TextView termsText;

			public ViewHolder(View itemView, Activity activity) {
				super(itemView);
				couponContainer = (RelativeLayout) itemView.findViewById(R.id.couponContainer);
				selectedTick = (ImageView) itemView.findViewById(R.id.selectedTick);
				couponText = (TextView) itemView.findViewById(R.id.couponText);
				couponText.setTypeface(Fonts.getRegularTypeface(activity));
				termsText = (TextView) itemView.findViewById(R.id.termsText);
				termsText.setTypeface(Fonts.getRegularTypeface(activity));
			}
		}


		/**
		 * The initial empty list is replaced by the constructor, so a null argument leaves this
		 * null and getItemCount reports 0.
		 */
		private ArrayList<PromoCoupon> coupons = new ArrayList<>();

		public OffersAdapter(ArrayList<PromoCoupon> coupons) {
			this.coupons = coupons;
		}

		@Override
		public OffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(final OffersAdapter.ViewHolder holder, final int position) {
			setupViewHolder(holder, position);
		}

		public OffersAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_row_coupons, parent, false);
			v.setLayoutParams(new RecyclerView.LayoutParams(720, RecyclerView.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(v);
			return new OffersAdapter.ViewHolder(v, homeActivity);
		}

		public void setupViewHolder(final OffersAdapter.ViewHolder holder, final int position) {
			final PromoCoupon coupon = coupons.get(position);
			setCouponText(holder.couponText, coupon);

			// The tick shows selected only when a coupon is selected and its promo id equals this
			// row's; with no selection every row shows normal.
			if(homeActivity.getSlidingBottomPanel().getRequestRideOptions().getSelectedCoupon() != null &&
					homeActivity.getSlidingBottomPanel().getRequestRideOptions().getSelectedCoupon().getPromoId() == coupon.getPromoId()) {
				holder.selectedTick.setImageResource(R.drawable.ic_radio_selected);
			}
			else{
				holder.selectedTick.setImageResource(R.drawable.ic_radio_normal);
			}
			
			// Positions are stored as tags and read back at click time; tags and listeners are set
			// again on every bind, so a recycled row acts on the position it was last bound to.
			holder.couponContainer.setTag(position);
			holder.selectedTick.setTag(position);
			holder.termsText.setTag(position);

			holder.termsText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						int pos = (int)v.getTag();
						PromoCoupon coupon = coupons.get(pos);
						// CouponInfo and PromotionInfo show their terms with different dialog
						// flags; any other PromoCoupon shows no dialog, but the tap is still
						// logged.
						if (coupon instanceof CouponInfo) {
							DialogPopup.showCustomOneButtonDialogSimple(homeActivity, "", ((CouponInfo) coupon).termsAndConditions,
									true, true, false);
						} else if (coupon instanceof PromotionInfo) {
							DialogPopup.showCustomOneButtonDialogSimple(homeActivity, "", ((PromotionInfo) coupon).termsAndConditions,
									false, true, true);
						}
						GAUtils.trackEvent("Rides ", "TnC Clicked ", coupon.getTitle());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			holder.couponContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						int pos = (int) v.getTag();
						PromoCoupon coupon = coupons.get(pos);
						// Toggle: tapping the coupon already selected clears the choice with -1,
						// and any other tap selects by position. For example, with the coupon at
						// position 2 selected, tapping it again passes -1, and tapping position 0
						// then passes 0.
						if(homeActivity.getSlidingBottomPanel().getRequestRideOptions().getSelectedCoupon() != null
								&& homeActivity.getSlidingBottomPanel().getRequestRideOptions().getSelectedCoupon().getPromoId() == coupon.getPromoId()){
							homeActivity.getSlidingBottomPanel().getRequestRideOptions().setSelectedCoupon(-1);
						} else {
							homeActivity.getSlidingBottomPanel().getRequestRideOptions().setSelectedCoupon(pos);
						}
						// Rebinds every row so the previously ticked row is also redrawn.
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return coupons == null ? 0 : coupons.size();
		}


	}
}
