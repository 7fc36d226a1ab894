/*
 * Hosts the wallet and payment screens as fragments inside rlFragmentHolder. The first fragment is
 * chosen in onCreate from the "paymentActivityPath" and "wallet_type" extras. Every fragment is
 * added with its class name as both its tag and its back-stack name, and the tag lookups and the
 * hide in onPayStackCardClicked depend on that. The wallet balance is fetched on each resume,
 * unless intentPending or a SUCCESS add-money state suppresses that one fetch. Results then reach
 * the screens through refreshAfterRecharge. Card-list updates from the card fragments arrive in
 * onCardsUpdated, and onBackPressed applies screen-specific rules before navigateBack pops or
 * finishes.
 */
package product.clicklabs.jugnoo.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.BaseFragmentActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.retrofit.model.AddCardPayStackModel;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.stripe.StripeAddCardFragment;
import product.clicklabs.jugnoo.stripe.StripeCardsStateListener;
import product.clicklabs.jugnoo.stripe.StripeViewCardFragment;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.fragments.AddCardWebViewFragment;
import product.clicklabs.jugnoo.wallet.fragments.AddWalletFragment;
import product.clicklabs.jugnoo.wallet.fragments.WalletFragment;
import product.clicklabs.jugnoo.wallet.fragments.WalletRechargeFragment;
import product.clicklabs.jugnoo.wallet.fragments.WalletTransactionsFragment;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;
import product.clicklabs.jugnoo.wallet.models.WalletAddMoneyState;

public class PaymentActivity extends BaseFragmentActivity implements StripeCardsStateListener, WalletFragment.WalletFragmentListener {
    private final String tag = PaymentActivity.class.getSimpleName();

    public int activityPath = PaymentActivityPath.WALLET.getOrdinal();
    public String rechargeValue = "";
    /**
     * Set to INIT at the end of onCreate. onResume skips one balance fetch while it is SUCCESS and
     * then resets it to INIT.
     */
    private WalletAddMoneyState addMoneyState;
    /**
     * Written only by onCardsUpdated when a list is reported without an add. A true value makes
     * the next back press on a visible card-list screen just clear it instead of navigating.
     */
    private boolean hasSavedCards = false;
    /**
     * Set by onNewIntent and by the transactions launch in onCreate, and cleared at the end of
     * onResume, so it suppresses exactly the next resume's balance fetch.
     */
    boolean intentPending = false;
    /**
     * Created once and then reused. Its callback reads balanceRequestTag and walletType at call
     * time, so each fetchWalletBalance call changes what the callback uses.
     */
    private ApiFetchWalletBalance walletBalanceApi = null;
    private String balanceRequestTag = "Refresh";
    private int walletType = PaymentOption.CASH.getOrdinal();

    /**
     * The message is forwarded only when it is a valid, non-empty string and an AddWalletFragment
     * is found by its tag. Any exception is only logged.
     */
    private void forwardMessageToWallet(Intent intent) {
        try {
            String message = "";
            if (intent.hasExtra("message")) {
                message = Utils.cleanString(intent.getStringExtra("message"));
            }
            // pass the message on to the add wallet screen
            if (Utils.isValidString(message) && !"".equalsIgnoreCase(message)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AddWalletFragment.class.getName());
                if (fragment != null) {
                    ((AddWalletFragment) fragment).showMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Tag and type are stored before the request so that onSuccess and onRetry work with the
     * values of the latest call.
     */
    public void fetchWalletBalance(String tag, int walletType) {
        try {
            balanceRequestTag = tag;
            this.walletType = walletType;
            if (walletBalanceApi == null) {
                walletBalanceApi = new ApiFetchWalletBalance(this, new ApiFetchWalletBalance.Callback() {
                    @Override
                    public void onSuccess() {
                        refreshAfterRecharge(balanceRequestTag, PaymentActivity.this.walletType);
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onRetry(View view) {
                        fetchWalletBalance(balanceRequestTag, PaymentActivity.this.walletType);
                    }

                    @Override
                    public void onNoRetry(View view) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            // The shuttle flag is checked before the car-rental flag, so when both are set the
            // shuttle service type is used. With neither set, the plain fetch runs.
            if (Prefs.with(this).getBoolean("shuttle_fetch_wallet_balance_hit", false)) {
                walletBalanceApi.fetchBalance(true, ServiceTypeValue.SHUTTLE.getType());
            } else if (Prefs.with(this).getBoolean("car_rental_fetch_wallet_balance_hit", false)) {
                walletBalanceApi.fetchBalance(true, ServiceTypeValue.CAR_RENTAL.getType());
            } else {
                walletBalanceApi.fetchBalance(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single back-stack entry means the root fragment is showing, so the activity finishes with
     * a left-slide animation instead of emptying the holder.
     */
    public void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            //check pay stack card page
            Fragment addCardWebViewFragment = getSupportFragmentManager().findFragmentByTag(AddCardWebViewFragment.class.getName());
            //check stripe add card page
            Fragment stripeAddCardFragment = getSupportFragmentManager().findFragmentByTag(StripeAddCardFragment.class.getName());
            // Only when both add-card fragments are found is an extra pop requested, on top of the
            // default back handling below.
            if (addCardWebViewFragment != null && stripeAddCardFragment != null) {
                getSupportFragmentManager().popBackStack();
            }
            // The superclass handler is called rather than this class's onBackPressed, because
            // that override calls navigateBack and would loop.
            super.onBackPressed();
        }
    }

    /**
     * The wallet-update broadcast is sent for every tag before any matching. A recharge tag sets
     * the default payment option and refreshes the recharge screen. An add-wallet tag sets it and
     * navigates back. Any other tag, such as "Refresh" or the WalletFragment name, only reaches
     * the wallet refresh below. A null tag throws inside the try after the broadcast and is only
     * logged.
     */
    public void refreshAfterRecharge(String fragmentTag, int walletType) {
        Intent intent = new Intent("INTENT_ACTION_WALLET_UPDATE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        try {
            if (fragmentTag.equalsIgnoreCase(WalletRechargeFragment.class.getName())) {
                MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(walletType);

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(WalletRechargeFragment.class.getName());
                if (fragment != null) {
                    ((WalletRechargeFragment) fragment).onResume();
                    ((WalletRechargeFragment) fragment).refreshView();
                }
            } else if (fragmentTag.equalsIgnoreCase(AddWalletFragment.class.getName())) {
                MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(walletType);
                navigateBack();
            }
            // The wallet screen is refreshed by calling its onResume directly, whatever tag came
            // in.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName());
            if (fragment != null) {
                fragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshWalletFragment() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName());
            if (fragment != null) {
                fragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardsUpdated(ArrayList<StripeCardData> cards, String message, boolean fromAddCard, PaymentOption paymentOption) {
        PaymentModeConfigData paymentModeConfigData;
        // A PayStack update only goes back and refetches the balance under the WalletFragment tag.
        // It returns before the label update, the saved-card bookkeeping and the dialog.
        if (paymentOption.getOrdinal() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
            onBackPressed();
            fetchWalletBalance(WalletFragment.class.getName(), PaymentOption.PAY_STACK_CARD.getOrdinal());
            return;
        } else if (paymentOption.getOrdinal() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
            paymentModeConfigData = MyApplication.getInstance().getWalletCore().setStripeCardList(cards);
            // The visible card list and the stored config are updated only for a non-empty list.
            // An empty Stripe list still updates the label through the config returned by
            // setStripeCardList.
            if (cards.size() > 0) {
                StripeViewCardFragment stripeViewCardFragment = (StripeViewCardFragment) getSupportFragmentManager().findFragmentByTag(StripeViewCardFragment.class.getName());
                if (stripeViewCardFragment != null && stripeViewCardFragment.isAdded()) {
                    stripeViewCardFragment.refreshCards(cards);
                }
                MyApplication.getInstance().getWalletCore().getPaymentModeConfig(PaymentOption.STRIPE_CARDS.getOrdinal()).setCardsData(cards);

            }
        } else {
            // Every option other than PayStack and Stripe is treated as an Accept-card list.
            paymentModeConfigData = MyApplication.getInstance().getWalletCore().setAcceptCardList(cards);
        }
        if (getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName()) != null) {
            ((WalletFragment) getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName())).updateCardOptionLabel(paymentModeConfigData);
        }

        // This runs only for updates that did not come from adding a card. If the current ride's
        // payment option equals this card type, the default option is cleared. hasSavedCards then
        // records whether any cards remain.
        if (!fromAddCard) {
            if (Data.autoData != null) {
                if (Data.autoData.getPaymentOption() == paymentModeConfigData.getPaymentOption()) {
                    MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(null);
                }
            }
            if (cards.size() > 0) {
                hasSavedCards = true;
            } else {
                hasSavedCards = false;
            }
        }
        DialogPopup.showOneButtonDialogWithListener(PaymentActivity.this, "", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an add started for a driver tip, the activity returns RESULT_OK to its
                // caller. Every other case broadcasts "add_card_subscription_response" and goes
                // back.
                if (fromAddCard && getIntent().getBooleanExtra("add_card_driver_tip", false)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intent = new Intent("add_card_subscription_response");
                    LocalBroadcastManager.getInstance(PaymentActivity.this).sendBroadcast(intent);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            //check wallet recharge page
            Fragment walletRechargeFragment = getSupportFragmentManager().findFragmentByTag(WalletRechargeFragment.class.getName());

            //check stripe view card page
            Fragment stripeViewCardsFragment = getSupportFragmentManager().findFragmentByTag(StripeViewCardFragment.class.getName());

            // Rules are checked in order. The first is a visible recharge screen in view state 0,
            // which is refreshed in place. The second is a visible card-list screen with
            // hasSavedCards set, which only consumes the flag. Otherwise navigation goes through
            // navigateBack. If any step throws, the default back handling runs.
            if (walletRechargeFragment != null && walletRechargeFragment.isVisible()
                    && walletRechargeFragment instanceof WalletRechargeFragment
                    && ((WalletRechargeFragment) walletRechargeFragment).getViewState() == 0) {
                ((WalletRechargeFragment) walletRechargeFragment).refreshView();
            } else if (stripeViewCardsFragment != null && stripeViewCardsFragment.isVisible() && stripeViewCardsFragment instanceof StripeViewCardFragment
                    && hasSavedCards) {
                hasSavedCards = false;
            } else {
                navigateBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        new ASSL(this, (ViewGroup) findViewById(R.id.rlFragmentHolder), 1134, 720, Boolean.FALSE);
        activityPath = getIntent().getIntExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
        // An unrecognised path value adds no fragment, but the add-money state is still set to
        // INIT below.
        if (PaymentActivityPath.WALLET.getOrdinal() == activityPath) {
            // show wallet fragment
            if (getIntent().getIntExtra("wallet_transactions", 0) == 1) {
                // The transactions screen is committed allowing state loss. intentPending makes
                // the first onResume skip the balance fetch.
                intentPending = true;
                getSupportFragmentManager().beginTransaction().
                        add(R.id.rlFragmentHolder, WalletTransactionsFragment.newInstance(0),
                                WalletTransactionsFragment.class.getName()).
                        addToBackStack(WalletTransactionsFragment.class.getName()).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().
                        add(R.id.rlFragmentHolder, WalletFragment.newInstance(), WalletFragment.class.getName()).
                        addToBackStack(WalletFragment.class.getName()).commit();
            }
        } else if (PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal() == activityPath) {
            // show recharge fragment
            if (getIntent().hasExtra("payment_recharge_value"))
                rechargeValue = getIntent().getStringExtra("payment_recharge_value");

            // When "wallet_type" is absent, PAYTM is used both here and in the add-wallet branch.
            int walletOption = getIntent().getIntExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());
            getSupportFragmentManager().beginTransaction().
                    add(R.id.rlFragmentHolder, WalletRechargeFragment.newInstance(walletOption), WalletRechargeFragment.class.getName()).
                    addToBackStack(WalletRechargeFragment.class.getName()).commit();

        } else if (PaymentActivityPath.ADD_WALLET.getOrdinal() == activityPath) {
            int walletOption = getIntent().getIntExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());
            // show add money fragment
            if ((walletOption == PaymentOption.STRIPE_CARDS.getOrdinal() || walletOption == PaymentOption.ACCEPT_CARD.getOrdinal())) {
                PaymentOption cardOption;
                if (walletOption == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                    cardOption = PaymentOption.STRIPE_CARDS;
                } else {
                    cardOption = PaymentOption.ACCEPT_CARD;
                }
                getSupportFragmentManager().beginTransaction().
                        add(R.id.rlFragmentHolder, StripeAddCardFragment.newInstance(cardOption), StripeAddCardFragment.class.getName()).
                        addToBackStack(StripeAddCardFragment.class.getName()).commit();
            } else if (walletOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                onPayStackCardClicked();
            } else {
                getSupportFragmentManager().beginTransaction().
                        add(R.id.rlFragmentHolder, AddWalletFragment.newInstance(walletOption), AddWalletFragment.class.getName()).
                        addToBackStack(AddWalletFragment.class.getName()).commit();
            }
        }
        // INIT here lets the first onResume fetch the balance, unless intentPending was set above.
        setAddMoneyState(WalletAddMoneyState.INIT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Marks the intent as pending so that the onResume that follows does not start a balance
        // fetch.
        intentPending = true;
        forwardMessageToWallet(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause and set to this class name on resume, so the preference names this
        // activity only while it is resumed.
        Prefs.with(this).save("sp_otp_screen_open", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.verifyUserSession(this);
        // With intentPending false and a state other than SUCCESS, the balance is fetched under
        // the "Refresh" tag with CASH. Otherwise the fetch is skipped and the state returns to
        // INIT, so a SUCCESS skips just one resume.
        if (!intentPending && getAddMoneyState() != WalletAddMoneyState.SUCCESS)
            fetchWalletBalance("Refresh", PaymentOption.CASH.getOrdinal());
        else
            setAddMoneyState(WalletAddMoneyState.INIT);
        Prefs.with(this).save("sp_otp_screen_open", PaymentActivity.class.getName());
        intentPending = false;
    }

    public WalletAddMoneyState getAddMoneyState() {
        return addMoneyState;
    }

    public void setAddMoneyState(WalletAddMoneyState addMoneyState) {
        this.addMoneyState = addMoneyState;
    }

    /**
     * The request is sent with an empty parameter map and a loader. Both callbacks check
     * isFinishing before touching the UI.
     */
    @Override
    public void onPayStackCardClicked() {
        HashMap<String, String> params = new HashMap<>();
        new ApiCommon<AddCardPayStackModel>(this).showLoader(true).execute(params, ApiName.ADD_CARD_PAYSTACK, new APICommonCallback<AddCardPayStackModel>() {
            @Override
            public boolean onError(AddCardPayStackModel data, String message, int flag) {
                // The error message is shown and dismissing it goes back. Returning true is what
                // this callback reports for every error.
                if (!isFinishing()) {
                    DialogPopup.showOneButtonDialogWithListener(PaymentActivity.this, "", message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFinishing()) {
                                        onBackPressed();
                                    }
                                }
                            });
                }
                return true;
            }


            @Override
            public void onSuccess(AddCardPayStackModel data, String message, int flag) {
                if (!isFinishing()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().
                            add(R.id.rlFragmentHolder, AddCardWebViewFragment.newInstance(data.getUrl(), 1, PaymentOption.PAY_STACK_CARD), AddCardWebViewFragment.class.getName()).
                            addToBackStack(AddCardWebViewFragment.class.getName());
                    // The hidden fragment is the one whose tag equals the top back-stack entry's
                    // name, which holds because names and tags match. When this runs from onCreate
                    // with an empty back stack, nothing is hidden.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        fragmentTransaction
                                .hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager().
                                        getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).
                                        getName()));
                    }
                    fragmentTransaction.commit();
                }
            }

        });
    }
}
