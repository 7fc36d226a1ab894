/*
 * Builds the payment page of the bottom sliding panel from one inflated layout, keeping its three
 * wallet rows and its cash row as fields. On each resume, addEnabledOptions re-adds to the
 * container only the rows that the wallet core's config marks enabled, in config order.
 * refreshWalletViews then fills balances, colours and labels from Data.userData and redraws the
 * ticks. Clicks only hand the chosen option to the wallet core and log it. Every refresh path
 * writes to view fields, so onCreateView must have run first.
 */
package product.clicklabs.jugnoo.home.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

/**
 * Payment page of the bottom panel. Tapping a row selects that option through the wallet manager,
 * and the radio ticks follow Data.autoData's selected option.
 */
public class SlidingBottomCashFragment extends Fragment implements View.OnClickListener{

	private View rootView;

	private ScrollView scrollView;

	private LinearLayout cashOption;
	/**
	 * Parent that addEnabledOptions empties and refills; the option row fields below are the same
	 * view objects, moved out of it and back in rather than copied.
	 */
	private LinearLayout paymentOptionsContainer;

	private ImageView paytmTick;
	private ImageView mobikwikTick;
	private ImageView cashTick;
	private ImageView freechargeTick;

	private RelativeLayout paytmOption;
	private RelativeLayout mobikwikOption;
	private RelativeLayout freechargeOption;

	private TextView paytmAmount;
	private TextView mobikwikAmount;
	private TextView freechargeAmount;

	private TextView paytmLabel;
	private TextView mobikwikLabel;
	private TextView freechargeLabel;

	private HomeActivity homeActivity;

	Bundle bundle = new Bundle();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.frag_sliding_bottom_cash, container, false);
		// The cast throws ClassCastException under any other host activity, and every later use of
		// homeActivity relies on it.
		homeActivity = (HomeActivity) getActivity();

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		try {
			if(scrollView != null) {
				new ASSL(getActivity(),scrollView, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		paymentOptionsContainer = (LinearLayout) rootView.findViewById(R.id.paymentOptionsContainer);
		paytmTick = (ImageView) rootView.findViewById(R.id.paytmTick);
		mobikwikTick = (ImageView) rootView.findViewById(R.id.mobikwikTick);
		cashTick = (ImageView) rootView.findViewById(R.id.cashTick);
		freechargeTick = (ImageView) rootView.findViewById(R.id.freechargeTick);

		paytmAmount = (TextView) rootView.findViewById(R.id.paytmAmount);
		paytmAmount.setTypeface(Fonts.getRegularTypeface(getActivity()));
		paytmLabel = (TextView) rootView.findViewById(R.id.paytmLabel);
		paytmLabel.setTypeface(Fonts.getRegularTypeface(getActivity()));
		mobikwikLabel = (TextView) rootView.findViewById(R.id.mobikwikLabel);
		mobikwikLabel.setTypeface(Fonts.getRegularTypeface(getActivity()));
		mobikwikAmount = (TextView) rootView.findViewById(R.id.mobikwikAmount);
		mobikwikAmount.setTypeface(Fonts.getRegularTypeface(getActivity()));
		freechargeLabel = (TextView) rootView.findViewById(R.id.freechargeLabel);
		freechargeLabel.setTypeface(Fonts.getRegularTypeface(getActivity()));
		freechargeAmount = (TextView) rootView.findViewById(R.id.freechargeAmount);
		freechargeAmount.setTypeface(Fonts.getRegularTypeface(getActivity()));

		paytmOption = (RelativeLayout) rootView.findViewById(R.id.paytmOption);
		mobikwikOption = (RelativeLayout) rootView.findViewById(R.id.mobikwikOption);
		cashOption = (LinearLayout) rootView.findViewById(R.id.cashOption);
		((TextView) rootView.findViewById(R.id.cashLabel)).setTypeface(Fonts.getRegularTypeface(getActivity()));
		freechargeOption = (RelativeLayout) rootView.findViewById(R.id.freechargeOption);

		paytmOption.setOnClickListener(this);
		mobikwikOption.setOnClickListener(this);
		cashOption.setOnClickListener(this);
		freechargeOption.setOnClickListener(this);

		// Gives the panel layout this scroll view as its scrollable child, so scrolling the page
		// is coordinated with dragging the panel.
		homeActivity.getSlidingBottomPanel().getSlidingUpPanelLayout().setScrollableView(scrollView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are re-added first, then filled; both run on every resume so data changed elsewhere
		// is picked up.
		addEnabledOptions();
		refreshWalletViews();
	}

	@Override
	public void onClick(View view) {
		// Only the selection call happens in the switch; the ticks are not redrawn here and change
		// only when refreshPaymentSelection runs.
		try {
			switch (view.getId()) {
				case R.id.paytmOption:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(homeActivity, PaymentOption.PAYTM);
					break;
				case R.id.mobikwikOption:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(homeActivity, PaymentOption.MOBIKWIK);
					break;
				case R.id.freechargeOption:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(homeActivity, PaymentOption.FREECHARGE);
					break;
				case R.id.cashOption:
					MyApplication.getInstance().getWalletCore().selectPaymentOption(homeActivity, PaymentOption.CASH);
					break;
			}

			try {
				// Logged after the switch, so the event names whatever option Data.autoData holds
				// once selectPaymentOption returns; the inner catch keeps tracking errors from
				// reaching the outer handler.
				GAUtils.trackEvent("Rides ", "Home Wallet Selected ",
						MyApplication.getInstance().getWalletCore().getPaymentOptionName(Data.autoData.getPaymentOption()));
			} catch (Exception e) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Normalises the stored option through getValidPaymentOption and writes it back before
	 * choosing a tick, so the tick matches what the wallet core returns. For example, a value
	 * equal to MOBIKWIK's ordinal leads to setTickImages(mobikwikTick, ...), marking that row and
	 * clearing the other three; CASH and any unmatched value fall to the cash tick.
	 */
	private void refreshPaymentSelection(){
		try {
			Data.autoData.setPaymentOption(MyApplication.getInstance().getWalletCore()
					.getValidPaymentOption(Data.autoData.getPaymentOption()));
			if (PaymentOption.PAYTM.getOrdinal() == Data.autoData.getPaymentOption()) {
				setTickImages(paytmTick, mobikwikTick, cashTick, freechargeTick);
			} else if (PaymentOption.MOBIKWIK.getOrdinal() == Data.autoData.getPaymentOption()) {
				setTickImages(mobikwikTick, paytmTick, cashTick, freechargeTick);
			} else if (PaymentOption.FREECHARGE.getOrdinal() == Data.autoData.getPaymentOption()) {
				setTickImages(freechargeTick, mobikwikTick, paytmTick, cashTick);
			} else{
				setTickImages(cashTick, paytmTick, mobikwikTick, freechargeTick);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first argument gets the selected drawable and the other three the normal one, so their
	 * order is irrelevant; callers pass all four distinct ticks so no row keeps a stale selection.
	 */
	private void setTickImages(ImageView selectedTick, ImageView tick2, ImageView tick3,
							   ImageView tick4){
		try {
			selectedTick.setImageResource(R.drawable.ic_radio_selected);
			tick2.setImageResource(R.drawable.ic_radio_normal);
			tick3.setImageResource(R.drawable.ic_radio_normal);
			tick4.setImageResource(R.drawable.ic_radio_normal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public refresh used by onResume: validates the stored option, writes each balance through
	 * the rupee format string with its colour from Data.userData, switches each row between
	 * balance with wallet label and link label, then redraws the ticks. One try covers everything,
	 * so an exception partway leaves the later rows and the ticks unchanged.
	 */
	public void refreshWalletViews() {
		try {
			Data.autoData.setPaymentOption(MyApplication.getInstance().getWalletCore()
					.getValidPaymentOption(Data.autoData.getPaymentOption()));
			paytmAmount.setText(String.format(homeActivity.getResources().getString(R.string.rupees_value_format_without_space), Data.userData.getPaytmBalance()));
			paytmAmount.setTextColor(Data.userData.getPaytmBalanceColor(homeActivity));

			mobikwikAmount.setText(String.format(homeActivity.getResources().getString(R.string.rupees_value_format_without_space), Data.userData.getMobikwikBalance()));
			mobikwikAmount.setTextColor(Data.userData.getMobikwikBalanceColor(homeActivity));

			freechargeAmount.setText(String.format(homeActivity.getResources().getString(R.string.rupees_value_format_without_space), Data.userData.getFreechargeBalance()));
			freechargeAmount.setTextColor(Data.userData.getFreechargeBalanceColor(homeActivity));

			// Only an enabled flag of exactly 1 shows the balance; 0 or any other value hides it
			// and shows the link label instead.
			if (Data.userData.getPaytmEnabled() == 1) {
				paytmAmount.setVisibility(View.VISIBLE);
				paytmLabel.setText(homeActivity.getResources().getString(R.string.paytm_cash_wallet));
			} else {
				paytmAmount.setVisibility(View.GONE);
				paytmLabel.setText(homeActivity.getResources().getString(R.string.link_paytm));
			}

			if (Data.userData.getMobikwikEnabled() == 1) {
				mobikwikAmount.setVisibility(View.VISIBLE);
				mobikwikLabel.setText(homeActivity.getResources().getString(R.string.mobikwik_cash_wallet));
			} else {
				mobikwikAmount.setVisibility(View.GONE);
				mobikwikLabel.setText(homeActivity.getResources().getString(R.string.link_mobikwik));
			}

			if(Data.userData.getFreechargeEnabled() == 1){
				freechargeAmount.setVisibility(View.VISIBLE);
				freechargeLabel.setText(homeActivity.getResources().getString(R.string.freecharge_cash_wallet));
			} else{
				freechargeAmount.setVisibility(View.GONE);
				freechargeLabel.setText(homeActivity.getResources().getString(R.string.link_freecharge));
			}

			refreshPaymentSelection();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the mode config from the wallet core; a null or empty list leaves the container
	 * untouched. Otherwise rows are added in list order for entries whose enabled flag is 1, and
	 * unmatched options are skipped. A row listed twice makes addView throw because it already has
	 * a parent, and the catch then ends the loop with later entries unadded.
	 */
	private void addEnabledOptions(){
		try {
			ArrayList<PaymentModeConfigData> paymentModeConfigDatas = MyApplication.getInstance().getWalletCore()
					.getPaymentModeConfigDatas(Data.userData);
			if(paymentModeConfigDatas != null && paymentModeConfigDatas.size() > 0){
				// Detaching every row first is needed because addView throws for a view that still
				// has a parent; it also drops rows that are now disabled.
				paymentOptionsContainer.removeAllViews();

				for(PaymentModeConfigData paymentModeConfigData : paymentModeConfigDatas){
					if(paymentModeConfigData.getEnabled() == 1){
						if(paymentModeConfigData.getPaymentOption() == PaymentOption.PAYTM.getOrdinal()){
							paymentOptionsContainer.addView(paytmOption);
						} else if(paymentModeConfigData.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal()){
							paymentOptionsContainer.addView(mobikwikOption);
						} else if(paymentModeConfigData.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal()){
							paymentOptionsContainer.addView(freechargeOption);
						} else if(paymentModeConfigData.getPaymentOption() == PaymentOption.CASH.getOrdinal()){
							paymentOptionsContainer.addView(cashOption);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
