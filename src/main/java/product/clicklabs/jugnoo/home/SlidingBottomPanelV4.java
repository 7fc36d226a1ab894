/*
 * Drives the home screen's sliding bottom panel. It wires together a sliding-up panel layout, a
 * three-page view pager with its tab strip, and a ride options fragment found in the activity's
 * fragment manager. The constructor scales the sizes, then initViews looks up views, attaches
 * listeners and finishes with refreshView, so every field is ready before any public method is
 * called. The panel callbacks toggle the activity's overlay, map controls and expanded flag, and
 * tell the fragment that the panel state changed. refreshView, updatePanelHeight and the region
 * check read the shared Data.autoData and Data.userData.
 */
package product.clicklabs.jugnoo.home;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevo.analytics.GAUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.home.adapters.SlidingBottomFragmentAdapter;
import product.clicklabs.jugnoo.home.fragments.RequestRideOptionsFragment;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.widgets.PagerSlidingTabStrip;

public class SlidingBottomPanelV4 {

	private HomeActivity homeActivity;
	private SlidingUpPanelLayout slidingPanel;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private SlidingBottomFragmentAdapter pagerAdapter;
	private RequestRideOptionsFragment rideOptionsFragment;
	private ImageView collapseButton;
	private TextView countText, subtitleText;
	private ImageView arrowImage, bannerImage, infoImage;
	private TextView titleText;

	private LinearLayout regionLayout;
	private LinearLayout noRegionLayout;

	Bundle savedState = new Bundle();
	private final String tag = SlidingBottomPanelV4.class.getSimpleName();



	public SlidingBottomPanelV4(HomeActivity homeActivity, View rootView){
		this.homeActivity = homeActivity;
		// Base sizes are scaled by ASSL.getMinRatio() and truncated to int; with a factor of 1.5,
		// 195 becomes 292 and 125 becomes 187.
		topOffset = (int) (195f * ASSL.getMinRatio());
		panelPeekHeight = (int) (125f * ASSL.getMinRatio());
		initViews(rootView);
	}

	/**
	 * These fields are declared after the constructor, but the constructor still assigns both
	 * before initViews reads panelPeekHeight through updatePanelHeight.
	 */
	private int topOffset, panelPeekHeight;

	private void initViews(View rootView){
		noRegionLayout = (LinearLayout) rootView.findViewById(R.id.noRegionLayout);
		regionLayout = (LinearLayout) rootView.findViewById(R.id.regionLayout);
		TextView textViewCountLabel = (TextView) rootView.findViewById(R.id.textViewCountLabel);
		textViewCountLabel.setTypeface(Fonts.getRegularTypeface(homeActivity));
		titleText = (TextView) rootView.findViewById(R.id.titleText);
		titleText.setTypeface(Fonts.getRegularTypeface(homeActivity));
		TextView textViewRideTypeLabel = (TextView) rootView.findViewById(R.id.textViewRideTypeLabel);
		textViewRideTypeLabel.setTypeface(Fonts.getRegularTypeface(homeActivity));
		countText = (TextView) rootView.findViewById(R.id.countText);
		countText.setTypeface(Fonts.getRegularTypeface(homeActivity));
		subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
		subtitleText.setTypeface(Fonts.getRegularTypeface(homeActivity));



		infoImage = (ImageView) rootView.findViewById(R.id.infoImage);
		collapseButton = (ImageView) rootView.findViewById(R.id.collapseButton);
		arrowImage = (ImageView) rootView.findViewById(R.id.arrowImage);
		// The fragment is looked up by id, so it has to be attached to the activity's support
		// fragment manager by now. All the panel callbacks and refreshView call into it.
		rideOptionsFragment = ((RequestRideOptionsFragment) homeActivity.getSupportFragmentManager().findFragmentById(R.id.rideOptionsFragment));
		collapseButton = (ImageView) rootView.findViewById(R.id.collapseButton);

		bannerImage = (ImageView) rootView.findViewById(R.id.bannerImage);
		/**
		 * Sliding panel layout
		 */

		slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
		// The parallax offset is scaled by the same ASSL ratio as the constructor's sizes. With a
		// factor of 1.5, 295 becomes 442.
		slidingPanel.setParallaxOffset((int) (295f * ASSL.getMinRatio()));

		// Sets the peek height before the slide listener and pager are wired, so the panel starts
		// at its scaled height.
		updatePanelHeight();

		slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				try{
					// Past one fifth of its travel the panel counts as expanded: the overlay is
					// shown and the map is refreshed. Sliding back below 0.2 does not undo this
					// here; onPanelCollapsed hands the reset to
					// homeActivity.onSlidingPanelCollapsed.
					if(slideOffset > 0.2f){
						homeActivity.getOverlayView().setVisibility(View.VISIBLE);
						homeActivity.setBottomPanelExpanded(true);
						homeActivity.getMapController().refresh();
					}
					collapseButton.setVisibility(View.VISIBLE);
					// Brings back the map controls that onPanelExpanded hid, as soon as the offset
					// drops below 1.0, which means the panel is no longer fully open.
					if(homeActivity.mapControlsLayout.getVisibility() == View.GONE && slideOffset < 1.0f){
						homeActivity.mapControlsLayout.setVisibility(View.VISIBLE);
					}
					rideOptionsFragment.onPanelStateChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPanelExpanded(View panel) {
				try {
					collapseButton.setVisibility(View.VISIBLE);
					homeActivity.mapControlsLayout.setVisibility(View.GONE);
					rideOptionsFragment.onPanelStateChanged();
					homeActivity.getOverlayView().setVisibility(View.VISIBLE);
					homeActivity.setBottomPanelExpanded(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPanelCollapsed(View panel) {
				try {
					collapseButton.setVisibility(View.GONE);
					homeActivity.mapControlsLayout.setVisibility(View.VISIBLE);
					rideOptionsFragment.onPanelStateChanged();
					homeActivity.onSlidingPanelCollapsed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Unlike the slide, expand and collapse callbacks, these two are not wrapped in
			// try/catch, so an exception from the fragment propagates.
			@Override
			public void onPanelAnchored(View panel) {
				rideOptionsFragment.onPanelStateChanged();
			}

			@Override
			public void onPanelHidden(View view) {
				rideOptionsFragment.onPanelStateChanged();
			}
		});




		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabStrip);
		tabStrip.setTabTextColors(R.color.white_shade, R.color.green_theme);
		// The adapter shares the activity's support fragment manager. Its pages are addressed by
		// index 0, 1 and 2 in handleTabClick.
		pagerAdapter = new SlidingBottomFragmentAdapter(homeActivity.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);

		collapseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the button right away instead of waiting for onPanelCollapsed, which also
				// hides it once the animation ends.
				collapseButton.setVisibility(View.GONE);
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});

		// All three tab rows share one listener, and handleTabClick dispatches on the view id.
		rootView.findViewById(R.id.relativeLayoutWallet).setOnClickListener(tabClickListener);
		rootView.findViewById(R.id.relativeLayoutFare).setOnClickListener(tabClickListener);
		rootView.findViewById(R.id.relativeLayoutOffer).setOnClickListener(tabClickListener);

		// If getRegions is null or throws, the exception is printed and both layouts keep the
		// visibility they were inflated with.
		try {
			updateListVisibility(Data.autoData.getRegions().size());
		}catch (Exception e){
			e.printStackTrace();
		}

		refreshView();
	}

	public void refreshView(){
		try{
			updatePanelHeight();

			// The coupon list is fetched up to three times. A null list or an empty list shows
			// "-", while a list of 3 coupons shows "3". Offers are refreshed only when the list is
			// non-null.
			if(Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false) != null) {
				if (Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false).size() > 0) {
					countText.setText(String.valueOf(Data.userData.getPromoCouponsForProduct(ProductType.AUTO, homeActivity, false).size()));
				} else {
					countText.setText("-");
				}
				rideOptionsFragment.refreshOffers();
			} else{
				countText.setText("-");
			}
			// Ride types, payment option, options controller and views are refreshed in this
			// order, for every coupon outcome. Any exception stops the remaining steps.
			rideOptionsFragment.refreshRideTypes();
			rideOptionsFragment.refreshPaymentOption();
			rideOptionsFragment.getOptionsController().update();
			rideOptionsFragment.refreshViews();
		} catch(Exception e){
			e.printStackTrace();
		}


	}

	 public SlidingUpPanelLayout getSlidingPanel() {
		 return slidingPanel;
	 }

	public void updatePanelHeight(){
		try {
			// Returns at the first POOL region whose main text is non-empty. If no region matches,
			// it falls through to the same setPanelHeight call. A null texts object throws, and
			// the exception is caught, leaving the height unchanged.
			for(Region region : Data.autoData.getRegions()){
				if(region.getRideType() == RideTypeValue.POOL.getOrdinal()
						&& !region.getTexts().getMainText().equalsIgnoreCase("")){

					slidingPanel.setPanelHeight(panelPeekHeight);
					return;
				}
			}
			slidingPanel.setPanelHeight(panelPeekHeight);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RequestRideOptionsFragment getRideOptionsFragment() {
		return rideOptionsFragment;
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			handleTabClick(v);
		}
	};

	public void handleTabClick(View view){
		// A collapsed panel is expanded first. Tapping the tab whose page is already shown then
		// collapses it again. For example, with the panel collapsed on page 0, tapping Wallet
		// expands it and then immediately requests COLLAPSED.
		if(slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		}
		switch (view.getId()) {
			case R.id.relativeLayoutWallet: {
				// Wallet maps to page 0, Fare to page 1 and Offer to page 2. Each case either
				// switches to its page with smooth scrolling or, if that page is current,
				// collapses the panel.
				if(viewPager.getCurrentItem() == 0){
					slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				} else{
					viewPager.setCurrentItem(0, true);
				}
				// The event is tracked on every Wallet click, whichever branch ran above.
				GAUtils.trackEvent("Rides ", "Home ", "Wallet Clicked ");
				break;
			}

			case R.id.relativeLayoutFare: {
				if(viewPager.getCurrentItem() == 1){
					slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				} else{
					viewPager.setCurrentItem(1, true);
				}
				GAUtils.trackEvent("Rides ", "Home ", "Fare Details Clicked ");
				break;
			}

			case R.id.relativeLayoutOffer: {
				if(viewPager.getCurrentItem() == 2){
					slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				} else{
					viewPager.setCurrentItem(2, true);
				}
				GAUtils.trackEvent("Rides ", "Home ", "Offer Clicked ");
				break;
			}

			// Any other view id only gets the expand step from the top of the method.
			default:
				break;
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public ImageView getInfoImage() {
		return infoImage;
	}

	public TextView getSubtitleText() {
		return subtitleText;
	}

	public ImageView getArrowImage() {
		return arrowImage;
	}

	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * With more than one region the region layout is shown. With zero or one region, the no-region
	 * layout is shown, and the overlay and expanded flag are set unless the panel is collapsed.
	 */
	public void updateListVisibility(int listSize){
		if(listSize > 1){
			noRegionLayout.setVisibility(View.GONE);
			regionLayout.setVisibility(View.VISIBLE);
		} else{
			noRegionLayout.setVisibility(View.VISIBLE);
			regionLayout.setVisibility(View.GONE);
			// With a single region or none, the overlay and expanded flag are set only while the
			// panel is open. This keeps the activity's state matching the panel when the region
			// list shrinks.
			if(slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
				homeActivity.getOverlayView().setVisibility(View.VISIBLE);
				homeActivity.setBottomPanelExpanded(true);
			}
		}
	}

	public ImageView getCollapseButton() {
		return collapseButton;
	}
}
