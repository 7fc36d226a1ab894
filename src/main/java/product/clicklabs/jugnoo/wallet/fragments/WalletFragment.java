/*
 * Shows the wallet screen inside PaymentActivity. It displays the in-app wallet balance, a list of
 * payment options built from the wallet core's payment-mode configs, and rows for promotions and
 * transaction history. onCreateView binds the views and click handlers and then calls
 * refreshWalletInfo to fill in balances and visibility. onResume runs that refresh again, while
 * onHiddenChanged rebuilds only the option list when the fragment is shown again. Every tap that
 * opens a child screen adds a fragment into fl_container, pushes it on the back stack and hides
 * the fragment tagged with the current top entry's name. Card taps read the config that
 * updateCardOptionLabel stored during the list rebuild.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.HelpParticularActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.HelpSection;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.stripe.StripeAddCardFragment;
import product.clicklabs.jugnoo.stripe.StripeViewCardFragment;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

/**
 * The host must implement WalletFragmentListener (checked in onAttach) and must be a
 * PaymentActivity (cast in onCreateView), because its fragment manager and fl_container hold every
 * child screen.
 */
public class WalletFragment extends Fragment {

	ImageView backButton;
	TextView titleText, helpText;
	RelativeLayout rootLayout;
	RelativeLayout promoLayout, transactionsLayout;

	RelativeLayout walletCashLayout;

	TextView walletAmountText;
	RelativeLayout paytmLayout, mobikwikLayout, freechargeLayout;
	TextView paytmLabel, paytmAmountText;
	TextView mobikwikLabel, mobikwikAmountText;
	TextView freechargeLabel, freechargeAmountText;

	LinearLayout paymentOptionsContainer;

	/**
	 * The three card rows below are added to paymentOptionsContainer only when their config is
	 * enabled, and their labels are set by updateCardOptionLabel.
	 */
	private RelativeLayout stripeCardsLayout;
	TextView stripeCardsLabel;
	private RelativeLayout acceptCardLayout;
	TextView acceptCardLabel;
	private RelativeLayout payStackCardLayout;
	TextView payStackCardLabel;

	/**
	 * Each stays null until addPaymentOptionViews meets an enabled config for that option. The
	 * card click handler returns early while it is null, and a later rebuild replaces it with the
	 * newest config object.
	 */
	private PaymentModeConfigData stripeCardConfig, acceptCardConfig, payStackCardConfig;

    /**
     * Assigned in onCreateView by casting getActivity(), so it is null before the view is created.
     */
    private PaymentActivity activity;

    View rootView;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * it only runs the delayed re-enable runnables for the card rows.
     */
    private Handler handler = new Handler();

	/**
	 * The bundle is empty. No arguments are read back anywhere in this class.
	 */
	public static WalletFragment newInstance() {
		WalletFragment fragment = new WalletFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Rebuilds paymentOptionsContainer from the wallet core's configs, in the order they arrive.
	 * For example, configs [CASH enabled, PAYTM disabled, STRIPE_CARDS enabled] with the cash
	 * preference at 1 yield walletCashLayout followed by stripeCardsLayout, and they also store
	 * stripeCardConfig.
	 */
	private void addPaymentOptionViews(){
		try {
			ArrayList<PaymentModeConfigData> paymentModeConfigDatas =
					MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
			// When the list is null or empty, nothing is removed and the container keeps whatever
			// rows it showed before.
			if(paymentModeConfigDatas!=null && paymentModeConfigDatas.size() >0){
				// Detaching first lets the same layout objects be added again. A second config for
				// the same option makes addView throw, because that view already has a parent. The
				// catch below then ends the loop, so later entries are skipped.
				paymentOptionsContainer.removeAllViews();
				for(PaymentModeConfigData paymentModeConfigData : paymentModeConfigDatas){
					if(paymentModeConfigData.getEnabled() == 1
							&& (paymentModeConfigData.getPaymentOption() == PaymentOption.PAYTM.getOrdinal()
							|| paymentModeConfigData.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal()
							|| paymentModeConfigData.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal()
							|| paymentModeConfigData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()
							|| paymentModeConfigData.getPaymentOption() == PaymentOption.ACCEPT_CARD.getOrdinal()
							|| paymentModeConfigData.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()
							|| paymentModeConfigData.getPaymentOption() == PaymentOption.CASH.getOrdinal())){
						// Only configs with enabled == 1 and one of the seven listed ordinals
						// reach here. Any other ordinal adds nothing.
						if(paymentModeConfigData.getPaymentOption() == PaymentOption.PAYTM.getOrdinal()){
							paymentOptionsContainer.addView(paytmLayout);
						}
						else if(paymentModeConfigData.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal()){
							paymentOptionsContainer.addView(mobikwikLayout);
						}
						else if(paymentModeConfigData.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal()){
							paymentOptionsContainer.addView(freechargeLayout);
						}
						else if(paymentModeConfigData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()){
							paymentOptionsContainer.addView(stripeCardsLayout);
							// The card rows also record their config and set their label, which
							// the card click handler relies on.
							updateCardOptionLabel(paymentModeConfigData);
						}
						else if(paymentModeConfigData.getPaymentOption() == PaymentOption.ACCEPT_CARD.getOrdinal()){
							paymentOptionsContainer.addView(acceptCardLayout);
							updateCardOptionLabel(paymentModeConfigData);
						}
						else if(paymentModeConfigData.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()){
							paymentOptionsContainer.addView(payStackCardLayout);
							updateCardOptionLabel(paymentModeConfigData);
						}
						else if(paymentModeConfigData.getPaymentOption() == PaymentOption.CASH.getOrdinal()
								&& Prefs.with(activity).getInt("show_mivevex_cash_in_wallet", 1) == 1){
							paymentOptionsContainer.addView(walletCashLayout);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the option list first and then fills in balances. Each part has its own try, so a
	 * failure in the balance block still lets the promo block and the two preference-driven
	 * visibilities run.
	 */
	private void refreshWalletInfo(){
		try {
			addPaymentOptionViews();
			if(Data.userData!=null){
				// A false wallet_amount_sidemenu resource gives a plain decimal number. A true
				// value formats the balance with the currency from Data.autoData.
				walletAmountText.setText((!getResources().getBoolean(R.bool.wallet_amount_sidemenu)) ?
						Utils.getMoneyDecimalFormat().format(Data.userData.getWalletBalance())
						: Utils.formatCurrencyAmount(Data.autoData.getCurrency(), Data.userData.getWalletBalance()));
				walletAmountText.setTextColor(Data.userData.getMivevexBalanceColor(activity));

				// raw string ids: label shown when the wallet is linked, else the wallet's name
				if(Data.userData.getPaytmEnabled() == 1){
					paytmLabel.setText(getResources().getString(R.string.paytm));
					paytmAmountText.setVisibility(View.VISIBLE);
					paytmAmountText.setText(UtilsKt.formatCurrencyAmount(Data.userData.getPaytmBalance(), requireContext()));
					paytmAmountText.setTextColor(Data.userData.getPaytmBalanceColor(activity));
				} else {
					paytmLabel.setText(getResources().getString(R.string.paytm_long));
					paytmAmountText.setVisibility(View.GONE);
				}

				if(Data.userData.getMobikwikEnabled() == 1){
					mobikwikLabel.setText(getResources().getString(R.string.mobikwik));
					mobikwikAmountText.setVisibility(View.VISIBLE);
					mobikwikAmountText.setText(UtilsKt.formatCurrencyAmount(Data.userData.getMobikwikBalance(), requireContext()));
					mobikwikAmountText.setTextColor(Data.userData.getMobikwikBalanceColor(activity));
				} else {
					mobikwikLabel.setText(getResources().getString(R.string.mobikwik));
					mobikwikAmountText.setVisibility(View.GONE);
				}

				if(Data.userData.getFreechargeEnabled() == 1){
					freechargeLabel.setText(getResources().getString(R.string.freecharge));
					freechargeAmountText.setVisibility(View.VISIBLE);
					freechargeAmountText.setText(UtilsKt.formatCurrencyAmount(Data.userData.getFreechargeBalance(), requireContext()));
					freechargeAmountText.setTextColor(Data.userData.getFreechargeBalanceColor(activity));
				} else {
					freechargeLabel.setText(getResources().getString(R.string.freecharge));
					freechargeAmountText.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If Data.userData is null, this condition throws and the catch leaves promoLayout
		// unchanged. onCreateView sets it to GONE first, so it stays hidden.
		try {
			if(Data.userData.getWalletPromotionsEnabled() == 1
					&& Data.getPromoConfig() != null
					&& Data.getPromoConfig().getWalletPromoConfig()!=null
					&& Data.getPromoConfig().getWalletPromoConfig().getShowPromotions() == 1){
				promoLayout.setVisibility(View.VISIBLE);
			} else{
				promoLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both flags default to 1 (visible). The cash row's visibility is set even if
		// addPaymentOptionViews did not add it to the container.
		transactionsLayout.setVisibility(Prefs.with(activity).getInt("customer_show_wallet_transactions", 1) == 1 ? View.VISIBLE : View.GONE);
		walletCashLayout.setVisibility(Prefs.with(activity).getInt("customer_show_wallet_cash", 1) == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * A linked wallet (enabled == 1) opens the recharge screen. An unlinked one, or any ordinal
     * other than the three wallets, opens the add-wallet screen. Nothing happens while
     * redirectToSplashIfDataNull returns true.
     */
    private void openRechargeOrAddWallet(int walletPaymentOption) {
        // An empty back stack makes getBackStackEntryAt(-1) throw. The catch here swallows that,
        // so nothing opens.
        try {
            if (!HomeActivity.redirectToSplashIfDataNull(activity)) {
                // Example: the MOBIKWIK ordinal with getMobikwikEnabled() == 1 yields true. The
                // same ordinal with 0 yields false and falls through to AddWalletFragment.
                boolean rechargeViewToShow = (walletPaymentOption == PaymentOption.PAYTM.getOrdinal() && Data.userData.getPaytmEnabled() == 1)
                        || (walletPaymentOption == PaymentOption.MOBIKWIK.getOrdinal() && Data.userData.getMobikwikEnabled() == 1)
                        || (walletPaymentOption == PaymentOption.FREECHARGE.getOrdinal() && Data.userData.getFreechargeEnabled() == 1);
                if (rechargeViewToShow) {
                    // The fragment hidden is the one whose tag equals the top back stack entry's
                    // name. This works because every screen here is added with its class name as
                    // both tag and back stack name. With entries [A, B], count - 1 is 1, so B is
                    // hidden under the new screen.
                    activity.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                            .add(R.id.fl_container, WalletRechargeFragment.newInstance(walletPaymentOption), WalletRechargeFragment.class.getName())
                            .addToBackStack(WalletRechargeFragment.class.getName())
                            .hide(activity.getSupportFragmentManager()
                                    .findFragmentByTag(activity.getSupportFragmentManager()
                                            .getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
                                            .getName()))
                            .commitAllowingStateLoss();
                } else {
                    activity.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                            .add(R.id.fl_container, AddWalletFragment.newInstance(walletPaymentOption), AddWalletFragment.class.getName())
                            .addToBackStack(AddWalletFragment.class.getName())
                            .hide(activity.getSupportFragmentManager()
                                    .findFragmentByTag(activity.getSupportFragmentManager()
                                            .getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
                                            .getName()))
                            .commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WalletFragmentListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WalletFragmentListener) {
            listener = (WalletFragmentListener) context;
        } else {
            throw new IllegalArgumentException("Fragment Listener not implemented");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ASSL call that follows scales the inflated layout, and onDestroy releases those
        // views.
        rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
        activity = (PaymentActivity) getActivity();

		GAUtils.trackScreen("Wallet ");

        rootLayout = rootView.findViewById(R.id.rootLayout);
        new ASSL(activity, rootLayout, 1134, 720, false);

        stripeCardsLabel = rootView.findViewById(R.id.stripeCardsLabel);
        acceptCardLabel = rootView.findViewById(R.id.acceptCardLabel);
		payStackCardLabel = rootView.findViewById(R.id.payStackCardLabel);

		backButton = rootView.findViewById(R.id.imageViewBack);

		titleText = rootView.findViewById(R.id.titleText); titleText.setTypeface(Fonts.getRegularTypeface(activity));
		helpText = rootView.findViewById(R.id.helpText); helpText.setTypeface(Fonts.getRegularTypeface(activity));

		paymentOptionsContainer = rootView.findViewById(R.id.paymentOptionsContainer);

		walletCashLayout = rootView.findViewById(R.id.walletCashLayout);
		((TextView)rootView.findViewById(R.id.walletAndBalance)).setTypeface(Fonts.getRegularTypeface(activity));
		((TextView)rootView.findViewById(R.id.walletAndBalance)).setText(getString(R.string.wallet_balance, getString(R.string.app_name)));
		((TextView)rootView.findViewById(R.id.balanceEdittext)).setTypeface(Fonts.getRegularTypeface(activity));
		walletAmountText = rootView.findViewById(R.id.walletAmountText); walletAmountText.setTypeface(Fonts.getRegularTypeface(activity));
		// A placeholder balance of the currency symbol followed by "0", shown until
		// refreshWalletInfo replaces it. This reads Data.autoData without a null check.
		walletAmountText.setText(Utils.getCurrencySymbol(Data.autoData.getCurrency()) + "0");

		paytmLayout = rootView.findViewById(R.id.paytmLayout);
		paytmLabel = rootView.findViewById(R.id.walletPaytmText); paytmLabel.setTypeface(Fonts.getRegularTypeface(activity));
		paytmAmountText = rootView.findViewById(R.id.paytmBalanceText); paytmAmountText.setTypeface(Fonts.getRegularTypeface(activity));

		mobikwikLayout = rootView.findViewById(R.id.mobikwikLayout);
		mobikwikLabel = rootView.findViewById(R.id.walletMobikwikText); mobikwikLabel.setTypeface(Fonts.getRegularTypeface(activity));
		mobikwikAmountText = rootView.findViewById(R.id.mobikwikBalanceText); mobikwikAmountText.setTypeface(Fonts.getRegularTypeface(activity));

		freechargeLayout = rootView.findViewById(R.id.freeChargeLayout);
		freechargeLabel = rootView.findViewById(R.id.walletFreechargeText); freechargeLabel.setTypeface(Fonts.getRegularTypeface(activity));
		freechargeAmountText = rootView.findViewById(R.id.freeChargeBalanceText); freechargeAmountText.setTypeface(Fonts.getRegularTypeface(activity));

		promoLayout = rootView.findViewById(R.id.promoLayout);
		stripeCardsLayout = rootView.findViewById(R.id.stripCardsLayout);
		acceptCardLayout = rootView.findViewById(R.id.acceptCardLayout);
		payStackCardLayout = rootView.findViewById(R.id.payStackCardLayout);
		((TextView)rootView.findViewById(R.id.promoLabel)).setTypeface(Fonts.getRegularTypeface(activity));
		stripeCardsLabel.setTypeface(Fonts.getRegularTypeface(activity));
		acceptCardLabel.setTypeface(Fonts.getRegularTypeface(activity));
		payStackCardLabel.setTypeface(Fonts.getRegularTypeface(activity));

		transactionsLayout = rootView.findViewById(R.id.transactionsLayout);
		((TextView)rootView.findViewById(R.id.transactionsLabel)).setTypeface(Fonts.getRegularTypeface(activity));


		// Hidden until refreshWalletInfo decides from user data and the promo config whether
		// promotions apply.
		promoLayout.setVisibility(View.GONE);


		// The help row is hidden, so its click handler below cannot be reached unless something
		// later makes it visible.
		helpText.setVisibility(View.GONE);
		titleText.setText(MyApplication.getInstance().walletName);


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole PaymentActivity, not just this fragment, with a left-slide
				// transition.
				activity.finish();
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});

		walletCashLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Top-up opens only for a loaded session with top-up enabled. Otherwise a
					// one-button dialog shows the server-provided message. The analytics event
					// fires in both cases.
					if (!HomeActivity.redirectToSplashIfDataNull(activity)) {
						  if (Data.userData.getWalletTopupEnabled() == 1) {
							  // Same add, back stack and hide pattern as openRechargeOrAddWallet.
							  // Here an empty back stack also ends in the catch.
							  activity.getSupportFragmentManager().beginTransaction()
									  .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
									  .add(R.id.fl_container, new WalletTopupFragment(), WalletTopupFragment.class.getName())
									  .addToBackStack(WalletTopupFragment.class.getName())
									  .hide(activity.getSupportFragmentManager()
											  .findFragmentByTag(activity.getSupportFragmentManager()
													  .getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
													  .getName()))
									  .commitAllowingStateLoss();
						  } else {
							  DialogPopup.showCustomOneButtonDialogSimple(activity, "",
									  Data.userData.getWalletTopupMessage(), true, false, false);
						  }
						GAUtils.trackEvent("SM ", "Wallet ", "J Cash Topup ");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		paytmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openRechargeOrAddWallet(PaymentOption.PAYTM.getOrdinal());
				GAUtils.trackEvent("SM ", "Wallet Wallet Select ", "Paytm ");
			}
		});

		mobikwikLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openRechargeOrAddWallet(PaymentOption.MOBIKWIK.getOrdinal());
				GAUtils.trackEvent("SM ", "Wallet Wallet Select ", "Mobikwik ");
			}
		});

		freechargeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openRechargeOrAddWallet(PaymentOption.FREECHARGE.getOrdinal());
				GAUtils.trackEvent("SM ", "Wallet Wallet Select ", "FreeCharge ");
			}
		});

		helpText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// HelpParticularActivity reads this static field to choose its content, so it must
				// be set before startActivity.
				HelpParticularActivity.helpSection = HelpSection.WALLET_PROMOTIONS;
				startActivity(new Intent(activity, HelpParticularActivity.class));
				activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});

		transactionsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The argument 0 opens the transaction list. The promo row uses 1 on the same
				// fragment class. Unlike the wallet rows, this path has no try around the back
				// stack lookup.
				activity.getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
						.add(R.id.fl_container, WalletTransactionsFragment.newInstance(0), WalletTransactionsFragment.class.getName())
						.addToBackStack(WalletTransactionsFragment.class.getName())
						.hide(activity.getSupportFragmentManager()
								.findFragmentByTag(activity.getSupportFragmentManager()
										.getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
										.getName()))
						.commitAllowingStateLoss();
				GAUtils.trackEvent("SM ", "Wallet ", "Wallet Transactions Click ");
			}
		});

		promoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
						.add(R.id.fl_container, WalletTransactionsFragment.newInstance(1), WalletTransactionsFragment.class.getName())
						.addToBackStack(WalletTransactionsFragment.class.getName())
						.hide(activity.getSupportFragmentManager()
								.findFragmentByTag(activity.getSupportFragmentManager()
										.getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
										.getName()))
						.commitAllowingStateLoss();
			}
		});

		// One listener serves all three card rows and picks its runnable, stored config and
		// PaymentOption by view id. Any id other than the two checked falls to PAY_STACK_CARD.
		View.OnClickListener cardClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// disabled briefly to ignore repeated taps
				view.setEnabled(false);
				Runnable enableRunnable;
				PaymentModeConfigData cardData;
				PaymentOption paymentOption;
				if(view.getId() == R.id.stripCardsLayout){
					enableRunnable = stripeCardsEnableRunnable;
					cardData = stripeCardConfig;
					paymentOption = PaymentOption.STRIPE_CARDS;
				} else if(view.getId() == R.id.acceptCardLayout){
					enableRunnable = acceptCardEnableRunnable;
					cardData = acceptCardConfig;
					paymentOption = PaymentOption.ACCEPT_CARD;
				} else{
					enableRunnable = payStackCardEnableRunnable;
					cardData = payStackCardConfig;
					paymentOption = PaymentOption.PAY_STACK_CARD;
				}
				// The re-enable is posted before the null check, so a row with no config still
				// becomes tappable again about 300 ms later.
				handler.postDelayed(enableRunnable, 300L);
				if(cardData == null){
					return;
				}
				// The card list itself decides the screen: a non-empty list opens
				// StripeViewCardFragment for any of the three card types, and an empty or null
				// list starts adding a card.
				boolean cardExists = cardData.getCardsData() != null
						&& cardData.getCardsData().size() > 0;
				if (cardExists) {
					activity.getSupportFragmentManager().beginTransaction()
							.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
							.add(R.id.fl_container, StripeViewCardFragment.newInstance(cardData.getCardsData(), paymentOption),
									StripeViewCardFragment.class.getName())
							.addToBackStack(StripeViewCardFragment.class.getName())
							.hide(activity.getSupportFragmentManager()
									.findFragmentByTag(activity.getSupportFragmentManager()
											.getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
											.getName()))
							.commitAllowingStateLoss();
				} else {
					// With no cards saved, PAY_STACK_CARD is handed to the host activity. The
					// other two card types open StripeAddCardFragment with their own
					// PaymentOption.
					if(paymentOption == PaymentOption.PAY_STACK_CARD){
						listener.onPayStackCardClicked();
					} else{
						activity.getSupportFragmentManager().beginTransaction()
								.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
								.add(R.id.fl_container, StripeAddCardFragment.newInstance(paymentOption),
										StripeAddCardFragment.class.getName())
								.addToBackStack(StripeAddCardFragment.class.getName())
								.hide(activity.getSupportFragmentManager()
										.findFragmentByTag(activity.getSupportFragmentManager()
												.getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
												.getName()))
								.commitAllowingStateLoss();
					}
				}
			}
		};

		stripeCardsLayout.setOnClickListener(cardClickListener);

		acceptCardLayout.setOnClickListener(cardClickListener);

		payStackCardLayout.setOnClickListener(cardClickListener);



        // Runs after every view and listener is bound, because refreshWalletInfo and
        // updateCardOptionLabel write to these views.
        refreshWalletInfo();

        return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the views that the ASSL call in onCreateView scaled. System.gc only asks the
		// runtime to collect.
		ASSL.releaseViews(rootLayout);
		System.gc();
	}

	@Override
	public void onDetach() {
		super.onDetach();
        // Cleared so the fragment holds no reference to the detached host.
        listener = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When a child screen on top is popped, this fragment is shown again. Only the option list
		// and the card configs and labels are rebuilt here; balances are refreshed in onResume.
		if(!hidden){
			addPaymentOptionViews();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The return value is ignored, so refreshWalletInfo runs even when a redirect was started.
		// Its try blocks absorb missing user data.
		HomeActivity.redirectToSplashIfDataNull(activity);
		HomeActivity.verifyUserSession(activity);
		refreshWalletInfo();
	}

	/**
	 * Implemented by the host activity. It is called only when the PAY_STACK_CARD row is tapped
	 * with no saved cards.
	 */
	public interface WalletFragmentListener {
		void onPayStackCardClicked();
	}

	/**
	 * Stores the config for the card click handler and sets the row label from whether cards
	 * exist. STRIPE_CARDS with cards shows view_cards, the other two show select_card, and an
	 * empty list shows an add label. Any ordinal other than STRIPE_CARDS and ACCEPT_CARD is
	 * treated as PAY_STACK_CARD.
	 */
	public void updateCardOptionLabel(PaymentModeConfigData paymentModeConfigData){
		if(paymentModeConfigData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()){
			stripeCardConfig = paymentModeConfigData;
			if(paymentModeConfigData.getCardsData() != null
					&& paymentModeConfigData.getCardsData().size() > 0) {
				stripeCardsLabel.setText(getString(R.string.view_cards));
			} else {
				stripeCardsLabel.setText(getString(R.string.add_card));
			}
		} else if(paymentModeConfigData.getPaymentOption() == PaymentOption.ACCEPT_CARD.getOrdinal()){
			acceptCardConfig = paymentModeConfigData;
			if(paymentModeConfigData.getCardsData() != null
					&& paymentModeConfigData.getCardsData().size() > 0) {
				acceptCardLabel.setText(getString(R.string.select_card));
			} else {
				acceptCardLabel.setText(getString(R.string.add_card));
			}
		} else{
			payStackCardConfig = paymentModeConfigData;
			if(paymentModeConfigData.getCardsData() != null
					&& paymentModeConfigData.getCardsData().size() > 0) {
				payStackCardLabel.setText(getString(R.string.select_card));
			} else {
				payStackCardLabel.setText(getString(R.string.add_paystack_card));
			}
		}
	}

	/**
	 * Each card row has its own runnable, so re-enabling one row never touches the others.
	 */
	private Runnable stripeCardsEnableRunnable = new Runnable() {
		@Override
		public void run() {
			stripeCardsLayout.setEnabled(true);
		}
	};

	private Runnable acceptCardEnableRunnable = new Runnable() {
		@Override
		public void run() {
			acceptCardLayout.setEnabled(true);
		}
	};

	private Runnable payStackCardEnableRunnable = new Runnable() {
		@Override
		public void run() {
			payStackCardLayout.setEnabled(true);
		}
	};

}
