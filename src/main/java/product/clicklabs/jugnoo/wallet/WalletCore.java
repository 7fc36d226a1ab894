/*
 * Keeps the payment modes the server sends and answers the app's payment questions from them:
 * which option is the default, what label, icon and subtitle to show, whether a wallet can pay,
 * and which screen to open when it cannot. parsePaymentModes builds the ordered list,
 * updatePaymentModes replaces entries in place, and setStripeCardList or setAcceptCardList attach
 * saved cards; most readers then walk that list in order and take the first match. Wallet link
 * flags and balances come from the global Data.userData, fares and regions from Data.autoData, and
 * the picked card from the Prefs key selected_stripe_card, which getSelectedPaymentOption may
 * rewrite. parsePaymentModes must run before anything walks the list; until then the list is null,
 * and most methods catch the resulting exception, print it and fall back to a cash value. Screens
 * are opened by starting PaymentActivity with paymentActivityPath and wallet_type extras.
 */
package product.clicklabs.jugnoo.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevex.pay.activities.MainActivity;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.retrofit.model.PaymentGatewayModeConfig;
import com.stripe.android.model.CardBrand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.RequestModel;
import product.clicklabs.jugnoo.home.dialogs.WalletSelectionErrorDialog;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.wallet.models.JunglePayConfigData;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

/**
 * The static helpers below read no fields of their own instance; they go through
 * MyApplication.getInstance().getWalletCore(), so they see whatever list the application's shared
 * instance has parsed.
 */
public class WalletCore {
    /**
     * Used for resources, colors and Prefs by the instance methods that take no Context; methods
     * that take a Context use that argument instead, except for the JUNGLEPAY name and the failure
     * fallback in getPaymentOptionSubtitle.
     */
    private Context context;
    /**
     * Null until parsePaymentModes finds payment_mode_config_data. Order matters:
     * getSelectedPaymentOption and resolvePaymentOption take the first qualifying entry, so the
     * reordering in parsePaymentModes decides the default option.
     */
    private ArrayList<PaymentModeConfigData> paymentModeConfigs;

    /**
     * Filled from each entry's junglepayConfig array; parsePaymentModes starts a new list, while
     * updatePaymentModes appends to the existing one.
     */
    private ArrayList<JunglePayConfigData> junglePayConfigs;

    /**
     * A copy of the list handed to setGatewayModeConfigs; after that call it is never null, even
     * for a null argument.
     */
    private ArrayList<PaymentGatewayModeConfig> gatewayModeConfigs;


    /**
     * Only stores the context; no payment data exists until parsePaymentModes is called.
     */
    public WalletCore(Context context) {
        this.context = context;
    }

    /**
     * Builds twelve masking strings in three groups of four, then a space and the given digits.
     * With M standing for R.string.masked_card_number_dot and last4 "4242", the result is "MMMM
     * MMMM MMMM 4242". last4 is appended as it is, so a null becomes the text "null", following
     * StringBuilder.append.
     */
    public static String maskCardNumber(Context context, String last4) {
        StringBuilder builder = new StringBuilder();

        // i runs from 0 to 11; a space goes before i = 4 and i = 8 but never before the first
        // group.
        for (int i = 0; i < 12; i++) {
            // Separate each group of four masking characters with a space
            if (i != 0 && i % 4 == 0) {
                builder.append(" ");
            }

            // Append the masking character
            builder.append(context.getString(R.string.masked_card_number_dot));
        }
        builder.append(" ").append(last4);

        return builder.toString();
    }


    /**
     * Maps a brand string to a Stripe CardBrand icon; null or an unmatched brand gives
     * ic_card_default. Three short spellings are compared ignoring case first. After them, the
     * brand must equal a CardBrand display name exactly, case included. If a Stripe call throws,
     * the icon chosen so far is returned, which is the default at that point.
     */
    public static int getCardBrandIcon(String brand) {
        int res = R.drawable.ic_card_default;
        try {
            if (brand == null) {
                return R.drawable.ic_card_default;
            }

            // "amex", "AMEX" and "Amex" all match here. A brand equal to AmericanExpress's display
            // name, but not to this spelling, is caught by the exact check further down.
            if (brand.equalsIgnoreCase("Amex")) {
                res = CardBrand.AmericanExpress.getIcon();
            } else if (brand.equalsIgnoreCase("Mastercard")) {
                res = CardBrand.MasterCard.getIcon();
            } else if (brand.equalsIgnoreCase("VISA")) {
                res = CardBrand.Visa.getIcon();
            } else if (brand.equals(CardBrand.AmericanExpress.getDisplayName())) {
                res = CardBrand.AmericanExpress.getIcon();
            } else if (brand.equals(CardBrand.Discover.getDisplayName())) {
                res = CardBrand.Discover.getIcon();
            } else if (brand.equals(CardBrand.JCB.getDisplayName())) {
                res = CardBrand.JCB.getIcon();
            } else if (brand.equals(CardBrand.DinersClub.getDisplayName())) {
                res = CardBrand.DinersClub.getIcon();
            } else if (brand.equals(CardBrand.Visa.getDisplayName())) {
                res = CardBrand.Visa.getIcon();
            } else if (brand.equals(CardBrand.MasterCard.getDisplayName())) {
                res = CardBrand.MasterCard.getIcon();
            } else if (brand.equals(CardBrand.UnionPay.getDisplayName())) {
                res = CardBrand.UnionPay.getIcon();
            } else if (brand.equals(CardBrand.Unknown.getDisplayName())) {
                // An exact Unknown display name gets the Stripe Unknown icon rather than this
                // app's default card icon.
                res = CardBrand.Unknown.getIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Fills one text view and one image view for a saved card: the masked number and its brand
     * icon. The card and both views must be non-null, because nothing here catches exceptions.
     */
    public static void showCard(Context context, StripeCardData card, TextView textView, ImageView imageView) {
        textView.setText(maskCardNumber(context, card.getLast4()));
        imageView.setImageResource(getCardBrandIcon(card.getBrand()));
    }

    /**
     * True when the shared list has an enabled CASH entry that the current region does not
     * restrict. Restrictions are read only when the context is a HomeActivity. With more than one
     * region they come from the region selected in the activity's RequestModel; with exactly one,
     * from that region. Otherwise the list stays empty, which means nothing is restricted. A null
     * or empty mode list, or any exception, gives false.
     */
    public static Boolean isCashAvailable(Context context) {
        try {
            ArrayList<PaymentModeConfigData> paymentModeConfigs = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
            if (paymentModeConfigs != null && !paymentModeConfigs.isEmpty()) {

                List<Integer> corporateList = new ArrayList<>();
                if (context instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) context;
                    List<Region> regions = Data.autoData.getRegions();
                    if (regions.size() > 1) {
                        RequestModel model = activity.getRequestModel();
                        corporateList = model.getRegionSelected().getRestrictedPaymentModes();
                    } else if (regions.size() > 0) {
                        corporateList = regions.get(0).getRestrictedPaymentModes();
                    }
                }

                for (PaymentModeConfigData paymentModeConfigData : paymentModeConfigs) {
                    if (paymentModeConfigData.getEnabled() == 1) {
                        // The two sides of the OR come down to "CASH's ordinal is not in the
                        // restricted list", because an empty list contains nothing. Example:
                        // restricted [CASH ordinal] with an enabled CASH entry gives false;
                        // restricted [] gives true.
                        if (((!corporateList.isEmpty() && !corporateList.contains(paymentModeConfigData.getPaymentOption()))
                                || corporateList.isEmpty())
                                && paymentModeConfigData.getPaymentOption() == PaymentOption.CASH.getOrdinal()) {
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True only when the shared list holds exactly one entry, that entry is CASH, and the region's
     * restricted modes, found as in isCashAvailable, don't include it. The entry's enabled flag is
     * not consulted. A list of two entries gives false even if one of them is disabled; null, an
     * empty list or a failure also gives false.
     */
    public static Boolean isCashOnly(Context context) {
        try {
            ArrayList<PaymentModeConfigData> paymentModeConfigs = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
            if (paymentModeConfigs != null && !paymentModeConfigs.isEmpty()) {
                List<Integer> corporateList = new ArrayList<>();
                if (context instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) context;
                    List<Region> regions = Data.autoData.getRegions();
                    if (regions.size() > 1) {
                        RequestModel model = activity.getRequestModel();
                        corporateList = model.getRegionSelected().getRestrictedPaymentModes();
                    } else if (regions.size() > 0) {
                        corporateList = regions.get(0).getRestrictedPaymentModes();
                    }
                }
                // Example: a list of only CASH with no restrictions gives true; the same list in a
                // region that restricts CASH gives false.
                if (paymentModeConfigs.size() == 1 && paymentModeConfigs.get(0).getPaymentOption() == PaymentOption.CASH.getOrdinal()
                        && !corporateList.contains(paymentModeConfigs.get(0).getPaymentOption())) {
                    return true;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Asks the HomeActivity's RequestModel to update its region when the selected region's ride
     * type is POOL or when more than one region exists; other activities are left alone. Only the
     * dismiss side of the dialogs in checkWalletBalance calls it.
     */
    private void refreshRequestModel(Activity activity) {
        try {
            if (activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                RequestModel model = homeActivity.getRequestModel();
                if (model.getRegionSelected().getRideType() == RideTypeValue.POOL.getOrdinal()) {
                    model.updateRegion();
                } else if (Data.autoData.getRegions().size() > 1) {
                    model.updateRegion();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Heading shown for an option. Any option not listed, CASH, CORPORATE and JUNGLEPAY among
     * them, gets the cash string. RAZOR_PAY goes through getPaymentOptionSubtitle, which ends in
     * getRazorPayTitle. The three card options go through getPaymentDisplayName with the given
     * position, so they can show a card's last digits or the config's display name. An exception
     * keeps the value set so far.
     */
    public String getPaymentOptionTitle(int paymentOption, Context context, int position) {
        String value = context.getResources().getString(R.string.cash);

        try {
            if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                value = context.getResources().getString(R.string.title_paytm_wallet);
            } else if (paymentOption == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
                value = context.getString(R.string.title_paytm_all_in_one);
            } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                value = context.getResources().getString(R.string.title_mobikwik_wallet);
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                value = context.getResources().getString(R.string.title_freecharge_wallet);
            } else if (paymentOption == PaymentOption.RAZOR_PAY.getOrdinal()) {
                value = getPaymentOptionSubtitle(paymentOption, context);
            } else if (paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()
                    || paymentOption == PaymentOption.ACCEPT_CARD.getOrdinal()
                    || paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                value = getPaymentDisplayName(context, paymentOption, position);
            } else if (paymentOption == PaymentOption.MPESA.getOrdinal()) {
                value = context.getString(R.string.title_payment_mpesa);
            } else if (paymentOption == PaymentOption.POS.getOrdinal()) {
                value = context.getString(R.string.title_paytm_pos);
            } else if (paymentOption == PaymentOption.TELR.getOrdinal()) {
                value = context.getString(R.string.title_payment_telr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Short name for the three wallet options, read through the instance context; any other
     * option, and any failure, yields the cash string.
     */
    public String getWalletLabel(int paymentOption) {
        String value = context.getResources().getString(R.string.cash);
        try {
            if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                value = context.getResources().getString(R.string.paytm);
            } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                value = context.getResources().getString(R.string.mobikwik);
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                value = context.getResources().getString(R.string.freecharge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Display name of the first PAYTM_ALL_IN_ONE entry in list order, or the title_paytm_wallet
     * string when there is none. Nothing here catches: a null list throws NullPointerException to
     * the caller, and getPaymentOptionSubtitle turns that into the cash string.
     */
    public String getPaytmAllInOneTitle(Context context) {
        List<PaymentModeConfigData> configDataList = getPaymentModeConfigs();
        String title = context.getString(R.string.title_paytm_wallet);
        for (PaymentModeConfigData config : configDataList) {
            if (config.getPaymentOption() == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
                title = config.getDisplayName();
                break;
            }
        }
        return title;
    }

    /**
     * Returns title_razor_pay as soon as any RAZOR_PAY entry exists, enabled or not, and
     * title_payment_cards otherwise; the entry's display name is not used. Like
     * getPaytmAllInOneTitle, it throws on a null list.
     */
    public String getRazorPayTitle(Context context) {
        List<PaymentModeConfigData> configDataList = getPaymentModeConfigs();
        String title = context.getString(R.string.title_payment_cards);

        for (PaymentModeConfigData config : configDataList) {
            if (config.getPaymentOption() == PaymentOption.RAZOR_PAY.getOrdinal()) {
                title = context.getString(R.string.title_razor_pay);
                break;
            }
        }
        return title;
    }

    /**
     * Balance color from Data.userData for the three wallets; other options, or a failure while
     * reading userData, keep text_color.
     */
    public int getWalletColor(int paymentOption) {
        int color = context.getResources().getColor(R.color.text_color);
        try {
            if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                color = Data.userData.getPaytmBalanceColor(context);
            } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                color = Data.userData.getMobikwikBalanceColor(context);
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                color = Data.userData.getFreechargeBalanceColor(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * Formatted balance from Data.userData for the three wallets. Every other option, and any
     * failure such as Data.userData being null, gives "--".
     */
    public String getWalletBalanceText(int paymentOption) {
        String value = "--";
        try {
            if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                value = Data.userData.getFormattedPaytmBalance();
            } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                value = Data.userData.getFormattedMobikwikBalance();
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                value = Data.userData.getFormattedFreechargeBalance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Sends the user to a screen for linking or using the chosen wallet. With a VPA, or without
     * pay data, MIVEVEX_PAY does nothing. The three wallet options open PaymentActivity on the
     * ADD_WALLET path with the option as wallet_type. Every other option does nothing.
     */
    public void openWalletRecharge(Activity activity, int paymentOption) {
        try {
            if (paymentOption == PaymentOption.MIVEVEX_PAY.getOrdinal()) {
                // The MIVEVEX_PAY screen opens only when pay data exists and has no VPA yet. The
                // extra "go_back" is 1.
                if (Data.getPayData() != null && Data.getPayData().getPay().getHasVpa() == 0) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("go_back", 1);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

                }

            } else if (paymentOption == PaymentOption.PAYTM.getOrdinal() || paymentOption == PaymentOption.MOBIKWIK.getOrdinal() || paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                // The check covers all three wallets together: the screen opens when any of PAYTM,
                // MOBIKWIK or FREECHARGE has an enabled flag other than 1. Nothing happens only
                // when all three are linked.
                if (Data.userData.getPaytmEnabled() != 1 || Data.userData.getMobikwikEnabled() != 1
                        || Data.userData.getFreechargeEnabled() != 1) {
                    Intent intent = new Intent(activity, PaymentActivity.class);
                    intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
                    intent.putExtra("wallet_type", paymentOption);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored gateway configs with a copy of the given list; null leaves an empty
     * list. In list order, the first non-null config with a non-empty URL sets Data.userData's
     * payment gateway URL, and the loop stops there. Example: [null, url "", url A, url B] sets A.
     * When Data.userData is null, no URL is set.
     */
    public void setGatewayModeConfigs(List<PaymentGatewayModeConfig> gatewayModeConfigs) {
        this.gatewayModeConfigs = new ArrayList<>();

        if (gatewayModeConfigs != null) {
            this.gatewayModeConfigs.addAll(gatewayModeConfigs);

            for (PaymentGatewayModeConfig paymentGatewayModeConfig : gatewayModeConfigs) {
                if (paymentGatewayModeConfig != null && Data.userData != null) {
                    if (!TextUtils.isEmpty(paymentGatewayModeConfig.getUrl())) {
                        Data.userData.setPaymentGatewayUrl(paymentGatewayModeConfig.getUrl());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the payment mode and JunglePay lists from the payment_mode_config_data array of a
     * server response. If the key is missing, it returns before touching either list, so earlier
     * data stays. Each array element becomes one PaymentModeConfigData in array order, and any
     * junglepayConfig array inside an element is flattened into junglePayConfigs. A failure on one
     * element is caught and printed, leaving only the entries built before it.
     */
    public void parsePaymentModes(JSONObject toParse) {
        try {
            if (!toParse.has("payment_mode_config_data")) {
                return;
            }

            JSONArray values = toParse.getJSONArray("payment_mode_config_data");
            this.paymentModeConfigs = new ArrayList<>();
            this.junglePayConfigs = new ArrayList<>();

            // -1 means not seen. If several entries share an option, each match overwrites the
            // index, so the later one is the one moved.
            int cashIndex = -1;
            int stripeIndex = -1;

            for (int i = 0; i < values.length(); i++) {
                JSONObject obj = values.getJSONObject(i);

                if (obj.has("junglepayConfig")) {
                    JSONArray values2 = obj.getJSONArray("junglepayConfig");
                    for (int j = 0; j < values2.length(); j++) {
                        JSONObject object = values2.getJSONObject(j);
                        // name and jp_payment_mode are required (getString and getInt throw when
                        // absent); a missing logo_url becomes "".
                        JunglePayConfigData data = new JunglePayConfigData(object.getString("name"),
                                object.getInt("jp_payment_mode"), object.optString("logo_url", ""));
                        junglePayConfigs.add(data);
                    }
                }

                // name and enabled are required, so an element without them ends the parse through
                // the catch. The other keys are optional, defaulting to null, "" or 0.
                PaymentModeConfigData data = new PaymentModeConfigData(obj.getString("name"),
                        obj.getInt("enabled"), obj.optString("offer_text", null), obj.optString("display_name", null),
                        obj.optString("upi_handle", null), obj.optString("mivevex_vpa_handle", null),
                        obj.optString("upi_cashback_value", ""), obj.optJSONArray("cards_data"),
                        obj.optJSONArray("corporates"), obj.optInt("stripe_3d_enabled", 0));

                if (data.getPaymentOption() == PaymentOption.CASH.getOrdinal()) {
                    cashIndex = i;
                }
                if (data.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                    stripeIndex = i;
                }

                this.paymentModeConfigs.add(data);
            }

            // Two optional moves, each switched on by a Prefs flag: cash first, then the card
            // entry. Example with [A, STRIPE_CARDS, CASH] and both flags at 1: cashIndex is 2 and
            // stripeIndex is 1. Moving cash gives [CASH, A, STRIPE_CARDS], and stripeIndex becomes
            // 2. Moving stripe then gives [STRIPE_CARDS, CASH, A]. With both flags set, the card
            // entry ends up above cash.
            if (cashIndex > -1) {
                if (Prefs.with(context).getInt("cash_above_all_wallets", 0) == 1) {
                    // remove(int) returns the removed element, which add(0, ...) puts at the
                    // front; every element that was before it shifts down by one.
                    this.paymentModeConfigs.add(0, this.paymentModeConfigs.remove(cashIndex));
                    // An entry that sat before cash is now one position further down.
                    if (stripeIndex > -1 && stripeIndex < cashIndex) {
                        stripeIndex++;
                    }
                }
            }

            // Runs after the cash move, so stripeIndex must already account for it. With [CASH, A,
            // STRIPE_CARDS] and only this flag set, stripeIndex stays 2 and the result is
            // [STRIPE_CARDS, CASH, A].
            if (stripeIndex > -1) {
                if (Prefs.with(context).getInt("stripe_above_all_payment_options", 0) == 1) {
                    this.paymentModeConfigs.add(0, this.paymentModeConfigs.remove(stripeIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what choosing an option in the UI does and reports back through the callback.
     * onPaymentOptionSelected is used when the option is usable at once. setPaymentOption is used
     * after the user is sent to a linking, recharge or card screen. For each of the three wallets:
     * linked with a positive balance selects it; linked with a negative balance shows an error
     * dialog whose buttons do nothing; linked with zero balance shows a low-balance dialog; not
     * linked goes to openWalletRecharge. On an exception the callback may never be called.
     */
    public void selectPaymentOption(Activity activity, final PaymentOption option, final CallbackPaymentOptionSelector callback) {
        try {

            if (option == PaymentOption.PAYTM) {
                // Balances are compared with 0 in both directions, so a balance of exactly 0 falls
                // through to the low-balance branch further down.
                if (Data.userData.getPaytmEnabled() == 1 && Data.userData.getPaytmBalance() > 0) {
                    callback.onPaymentOptionSelected(option);
                } else if (Data.userData.getPaytmEnabled() == 1 && Data.userData.getPaytmBalance() < 0) {
                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick() {
                        }
                    });
                    dialog.show(activity.getResources().getString(R.string.error_message_paytm_negative_balance),
                            true, null);

                } else if (Data.userData.getPaytmEnabled() == 1) {
                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            try {
                                // Declining falls back to CASH only when neither other wallet is
                                // linked and there is no MIVEVEX_PAY VPA; otherwise the callback
                                // is not called.
                                if (Data.userData.getMobikwikEnabled() != 1 && Data.userData.getFreechargeEnabled() != 1 &&
                                        (Data.getPayData() == null || Data.getPayData().getPay().getHasVpa() != 1)) {
                                    callback.onPaymentOptionSelected(PaymentOption.CASH);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPositiveClick() {
                            try {
                                // Opens PaymentActivity on the WALLET_ADD_MONEY path for PAYTM,
                                // passing the callback's payment mode name as
                                // payment_recharge_value. It then marks PAYTM through
                                // setPaymentOption, not onPaymentOptionSelected.
                                Intent intent = new Intent(activity, PaymentActivity.class);
                                intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
                                intent.putExtra("payment_recharge_value", callback.getPaymentModeName());
                                intent.putExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

                                callback.setPaymentOption(PaymentOption.PAYTM);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show(activity.getResources().getString(R.string.error_message_paytm_balance_low), false, null);

                } else {
                    // Not linked: the shared instance's openWalletRecharge opens the ADD_WALLET
                    // screen whenever any of the three wallets is unlinked, which is the case here
                    // because PAYTM's own flag is not 1.
                    MyApplication.getInstance().getWalletCore().openWalletRecharge(activity, PaymentOption.PAYTM.getOrdinal());
                    callback.setPaymentOption(PaymentOption.PAYTM);
                }
            } else if (option == PaymentOption.MOBIKWIK) {
                // Same four-way split as PAYTM, using MOBIKWIK's flag, balance and message texts.
                if (Data.userData.getMobikwikEnabled() == 1 && Data.userData.getMobikwikBalance() > 0) {
                    callback.onPaymentOptionSelected(option);
                } else if (Data.userData.getMobikwikEnabled() == 1 && Data.userData.getMobikwikBalance() < 0) {
                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick() {
                        }
                    });
                    dialog.show(activity.getResources().getString(R.string.error_message_mobikwik_negative_balance),
                            true, null);
                } else if (Data.userData.getMobikwikEnabled() == 1) {
                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            try {
                                // As with PAYTM, the CASH fallback needs both other wallets
                                // unlinked and no MIVEVEX_PAY VPA.
                                if (Data.userData.getPaytmEnabled() != 1 && Data.userData.getFreechargeEnabled() != 1 &&
                                        (Data.getPayData() == null || Data.getPayData().getPay().getHasVpa() != 1)) {
                                    callback.onPaymentOptionSelected(PaymentOption.CASH);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPositiveClick() {
                            try {
                                Intent intent = new Intent(activity, PaymentActivity.class);
                                intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
                                intent.putExtra("payment_recharge_value", callback.getPaymentModeName());
                                intent.putExtra("wallet_type", PaymentOption.MOBIKWIK.getOrdinal());
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

                                callback.setPaymentOption(PaymentOption.MOBIKWIK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialog.show(activity.getResources().getString(R.string.error_message_mobikwik_balance_low), false, null);
                } else {
                    MyApplication.getInstance().getWalletCore().openWalletRecharge(activity, PaymentOption.MOBIKWIK.getOrdinal());
                    callback.setPaymentOption(PaymentOption.MOBIKWIK);
                }
            } else if (option == PaymentOption.FREECHARGE) {
                // Same four-way split again, using FREECHARGE's flag, balance and message texts.
                if (Data.userData.getFreechargeEnabled() == 1 && Data.userData.getFreechargeBalance() > 0) {
                    callback.onPaymentOptionSelected(option);
                } else if (Data.userData.getFreechargeEnabled() == 1 && Data.userData.getFreechargeBalance() < 0) {
                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick() {
                        }
                    });
                    dialog.show(activity.getResources().getString(R.string.error_message_freecharge_negative_balance),
                            true, null);
                } else if (Data.userData.getFreechargeEnabled() == 1) {
                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            try {
                                // Unlike the PAYTM and MOBIKWIK dialogs, this CASH fallback checks
                                // only the other two wallets, not the MIVEVEX_PAY VPA.
                                if (Data.userData.getPaytmEnabled() != 1 && Data.userData.getMobikwikEnabled() != 1)
                                    callback.onPaymentOptionSelected(PaymentOption.CASH);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPositiveClick() {
                            try {
                                Intent intent = new Intent(activity, PaymentActivity.class);
                                intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
                                intent.putExtra("payment_recharge_value", callback.getPaymentModeName());
                                intent.putExtra("wallet_type", PaymentOption.FREECHARGE.getOrdinal());
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);

                                callback.setPaymentOption(PaymentOption.FREECHARGE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialog.show(activity.getResources().getString(R.string.error_message_freecharge_balance_low), false, null);
                } else {
                    MyApplication.getInstance().getWalletCore().openWalletRecharge(activity, PaymentOption.FREECHARGE.getOrdinal());
                    callback.setPaymentOption(PaymentOption.FREECHARGE);
                }
            } else if (option == PaymentOption.MIVEVEX_PAY) {
                // Selected straight away only with a VPA. Otherwise openWalletRecharge opens
                // MainActivity when pay data exists, and setPaymentOption is called either way.
                if (Data.getPayData() != null && Data.getPayData().getPay().getHasVpa() == 1) {
                    callback.onPaymentOptionSelected(option);
                } else {
                    MyApplication.getInstance().getWalletCore().openWalletRecharge(activity, PaymentOption.MIVEVEX_PAY.getOrdinal());
                    callback.setPaymentOption(PaymentOption.MIVEVEX_PAY);
                }
            } else if (option == PaymentOption.STRIPE_CARDS || option == PaymentOption.ACCEPT_CARD) {
                // Without a config for the card option, it returns without calling the callback.
                // With one, the add-card screen opens every time, whether cards are saved or not,
                // and the option is marked through setPaymentOption.
                PaymentModeConfigData cardModeConfig = getPaymentModeConfig(option.getOrdinal());
                if (cardModeConfig == null) {
                    return;
                }
                try {
                    openAddWallet(activity, option.getOrdinal());
                    callback.setPaymentOption(option);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (option == PaymentOption.PAY_STACK_CARD) {
                PaymentModeConfigData configData = getPaymentModeConfig(option.getOrdinal());
                if (configData == null) {
                    return;
                }
                try {
                    openAddWallet(activity, option.getOrdinal());
                    callback.setPaymentOption(option);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every other option, CASH included, is selected with no checks.
                callback.onPaymentOptionSelected(option);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether a ride can go ahead with the option, and shows the reason when it can't. For
     * the three wallets: a positive balance passes, with a banner when it is below the fare
     * structure's fixed fare; a negative balance fails with an error dialog; zero fails with a
     * low-balance dialog whose positive button calls openWalletPayment. Card options fail when the
     * config is missing or has no cards, and STRIPE_CARDS also fails when no card is picked.
     * Unlisted options pass. On an exception, the value reached so far is returned.
     */
    public boolean checkWalletBalance(final Activity activity, final int paymentOption) {
        boolean isBalanceOk = true;
        try {

            if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                if (Data.userData.getPaytmBalance() > 0) {
                    if (Data.autoData.getFareStructure() != null) {
                        // Example: balance 50 and fixed fare 80 shows the cash-to-be-collected
                        // banner but still returns true; balance 100 shows nothing. Without a fare
                        // structure, the comparison is skipped.
                        if (Data.userData.getPaytmBalance() < Data.autoData.getFareStructure().getFixedFare()) {
                            DialogPopup.showAutoDismissBannerDefault(activity,
                                    context.getResources().getString(R.string.error_message_cash_to_be_collected));
                        }
                    }
                } else if (Data.userData.getPaytmBalance() < 0) {
                    isBalanceOk = false;

                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            // Dismissing refreshes the HomeActivity's RequestModel region through
                            // refreshRequestModel; the positive button of this negative-balance
                            // dialog does nothing.
                            refreshRequestModel(activity);
                        }

                        @Override
                        public void onPositiveClick() {
                        }
                    });

                    dialog.show(activity.getResources().getString(R.string.error_message_paytm_negative_balance), true, null);
                } else {
                    isBalanceOk = false;

                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            refreshRequestModel(activity);
                        }

                        @Override
                        public void onPositiveClick() {
                            // Goes through the shared instance; for a linked wallet,
                            // openWalletPayment opens the add-money path.
                            MyApplication.getInstance().getWalletCore().openWalletPayment(activity, paymentOption);
                        }
                    });

                    dialog.show(activity.getResources().getString(R.string.error_message_paytm_balance_low), false, null);
                }
            } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                // Same rules as PAYTM, using MOBIKWIK's balance and the MOBIKWIK banner and dialog
                // texts.
                if (Data.userData.getMobikwikBalance() > 0) {
                    if (Data.autoData.getFareStructure() != null) {
                        if (Data.userData.getMobikwikBalance() < Data.autoData.getFareStructure().getFixedFare()) {
                            DialogPopup.showAutoDismissBannerDefault(activity,
                                    context.getResources().getString(R.string.error_message_cash_to_be_collected_mobikwik));
                        }
                    }
                } else if (Data.userData.getMobikwikBalance() < 0) {
                    isBalanceOk = false;

                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            refreshRequestModel(activity);
                        }

                        @Override
                        public void onPositiveClick() {
                        }
                    });
                    dialog.show(activity.getResources().getString(R.string.error_message_mobikwik_negative_balance), true, null);
                } else {
                    isBalanceOk = false;

                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            refreshRequestModel(activity);
                        }

                        @Override
                        public void onPositiveClick() {
                            MyApplication.getInstance().getWalletCore().openWalletPayment(activity, paymentOption);
                        }
                    });
                    dialog.show(activity.getResources().getString(R.string.error_message_mobikwik_balance_low), false, null);
                }
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                // Same rules as PAYTM, using FREECHARGE's balance and the FREECHARGE banner and
                // dialog texts.
                if (Data.userData.getFreechargeBalance() > 0) {
                    if (Data.autoData.getFareStructure() != null) {
                        if (Data.userData.getFreechargeBalance() < Data.autoData.getFareStructure().getFixedFare()) {
                            DialogPopup.showAutoDismissBannerDefault(activity,
                                    context.getResources().getString(R.string.error_message_cash_to_be_collected_freecharge));
                        }
                    }
                } else if (Data.userData.getFreechargeBalance() < 0) {
                    isBalanceOk = false;

                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            refreshRequestModel(activity);
                        }

                        @Override
                        public void onPositiveClick() {
                        }
                    });

                    dialog.show(activity.getResources().getString(R.string.error_message_freecharge_negative_balance), true, null);
                } else {
                    isBalanceOk = false;

                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            refreshRequestModel(activity);
                        }

                        @Override
                        public void onPositiveClick() {
                            MyApplication.getInstance().getWalletCore().openWalletPayment(activity, paymentOption);
                        }
                    });
                    dialog.show(activity.getResources().getString(R.string.error_message_freecharge_balance_low),
                            false, null);
                }
            } else if (paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()
                    || paymentOption == PaymentOption.ACCEPT_CARD.getOrdinal()
                    || paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                // A missing config fails without any dialog.
                PaymentModeConfigData cardModeConfig = getPaymentModeConfig(paymentOption);
                if (cardModeConfig == null) {
                    return false;
                }

                // No saved cards: a dialog offers to add one, its positive button opens the
                // ADD_WALLET screen for this option, and the check fails.
                if (cardModeConfig.getCardsData() == null || cardModeConfig.getCardsData().size() == 0) {
                    WalletSelectionErrorDialog dialog = new WalletSelectionErrorDialog(activity, new WalletSelectionErrorDialog.Callback() {
                        @Override
                        public void onNegativeClick() {
                            refreshRequestModel(activity);
                        }

                        @Override
                        public void onPositiveClick() {
                            openAddWallet(activity, paymentOption);
                        }
                    });
                    dialog.show(activity.getString(R.string.title_payment_card), false, activity.getString(R.string.add_now));

                    isBalanceOk = false;
                } else {
                    // Only STRIPE_CARDS needs a picked card; ACCEPT_CARD and PAY_STACK_CARD pass
                    // as soon as any card is saved.
                    if (paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                        String selectedCardId = Prefs.with(activity).getString("selected_stripe_card", "0");
                        // a Stripe card has to be picked before it can be used
                        if (selectedCardId.equalsIgnoreCase("0")) {
                            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.use_only_selected_stripe_card));
                            isBalanceOk = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBalanceOk;
    }

    /**
     * Stores the option on Data.autoData. Null is replaced by getSelectedPaymentOption's ordinal,
     * which is CASH when nothing qualifies. A failure, such as Data.autoData being null, is
     * printed and nothing is stored.
     */
    public void setPickupPaymentOption(Integer paymentOption) {
        try {
            if (paymentOption == null) {
                paymentOption = getSelectedPaymentOption().getOrdinal();
            }
            Data.autoData.setPaymentOption(paymentOption);
            Log.debug("pickupPaymentOption", ">" + Data.autoData.getPaymentOption());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the cards to the ACCEPT_CARD config and returns that config. It returns null when
     * no list has been parsed or no ACCEPT_CARD entry exists. The list null check comes first
     * because getPaymentModeConfig walks the list without a guard.
     */
    public PaymentModeConfigData setAcceptCardList(ArrayList<StripeCardData> cards) {
        if (paymentModeConfigs == null) {
            return null;
        }
        PaymentModeConfigData cardModeConfig = getPaymentModeConfig(PaymentOption.ACCEPT_CARD.getOrdinal());
        if (cardModeConfig == null) {
            return null;
        }
        cardModeConfig.setCardsData(cards);
        return cardModeConfig;
    }

    /**
     * Merges a fresh payment_mode_config_data array into the existing list. Each element is built
     * as in parsePaymentModes and replaces the entry that indexOf finds equal to it; an element
     * with no equal entry is dropped, so the list's order and size don't change. A missing key or
     * an empty array returns early. JunglePay entries are appended to the existing list rather
     * than rebuilt. Before parsePaymentModes has run, the null lists raise an exception that is
     * caught and printed.
     */
    public void updatePaymentModes(JSONObject toParse) {
        try {
            if (!toParse.has("payment_mode_config_data")) {
                return;
            }

            JSONArray values = toParse.getJSONArray("payment_mode_config_data");
            if (values.length() == 0) {
                return;
            }

            for (int i = 0; i < values.length(); i++) {
                JSONObject obj = values.getJSONObject(i);

                if (obj.has("junglepayConfig")) {
                    JSONArray values2 = obj.getJSONArray("junglepayConfig");
                    for (int j = 0; j < values2.length(); j++) {
                        JSONObject object = values2.getJSONObject(j);
                        JunglePayConfigData data = new JunglePayConfigData(object.getString("name"),
                                object.getInt("jp_payment_mode"), object.optString("logo_url", ""));
                        junglePayConfigs.add(data);
                    }
                }

                PaymentModeConfigData data = new PaymentModeConfigData(obj.getString("name"),
                        obj.getInt("enabled"), obj.optString("offer_text", null), obj.optString("display_name", null),
                        obj.optString("upi_handle", null), obj.optString("mivevex_vpa_handle", null),
                        obj.optString("upi_cashback_value", ""), obj.optJSONArray("cards_data"),
                        obj.optJSONArray("corporates"), obj.optInt("stripe_3d_enabled", 0));

                // indexOf relies on PaymentModeConfigData.equals, and set keeps the position, so
                // the ordering from parsePaymentModes survives. Cards attached earlier by
                // setStripeCardList or setAcceptCardList go away with the replaced object; the new
                // one carries the element's cards_data.
                int dataIndex = this.paymentModeConfigs.indexOf(data);
                if (dataIndex > -1) {
                    this.paymentModeConfigs.set(dataIndex, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the cards to the STRIPE_CARDS config and returns it; null when no list has been
     * parsed or there is no STRIPE_CARDS entry. Because getPaymentModeConfig returns the last
     * match, that entry gets the cards when several exist.
     */
    public PaymentModeConfigData setStripeCardList(ArrayList<StripeCardData> cards) {
        if (paymentModeConfigs == null) {
            return null;
        }
        PaymentModeConfigData cardModeConfig = getPaymentModeConfig(PaymentOption.STRIPE_CARDS.getOrdinal());
        if (cardModeConfig == null) {
            return null;
        }
        cardModeConfig.setCardsData(cards);
        return cardModeConfig;
    }

    /**
     * Only ICICI_UPI is rewritten; every other value comes back unchanged. ICICI_UPI becomes the
     * first enabled entry, in list order, that is a linked PAYTM, MOBIKWIK or FREECHARGE wallet
     * with a balance of zero or more; if there is none, it becomes CASH. Example: [CASH, MOBIKWIK
     * linked with 20, PAYTM linked with 0] gives MOBIKWIK. A failure, such as a null list, also
     * gives CASH.
     */
    public int resolvePaymentOption(int paymentOption) {
        if (paymentOption == PaymentOption.ICICI_UPI.getOrdinal()) {
            try {
                PaymentModeConfigData modeConfigData = null;
                List<PaymentModeConfigData> paymentModeConfigs = getPaymentModeConfigs();
                for (PaymentModeConfigData config : paymentModeConfigs) {
                    if (config.getEnabled() == 1) {
                        if (config.getPaymentOption() == PaymentOption.PAYTM.getOrdinal() && Data.userData.getPaytmEnabled() == 1
                                && (Data.userData.getPaytmBalance() >= 0)) {
                            modeConfigData = config;
                        } else if (config.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal() && Data.userData.getMobikwikEnabled() == 1
                                && (Data.userData.getMobikwikBalance() >= 0)) {
                            modeConfigData = config;
                        } else if (config.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal() && Data.userData.getFreechargeEnabled() == 1
                                && (Data.userData.getFreechargeBalance() >= 0)) {
                            modeConfigData = config;
                        } else {
                            // continue skips the break below, so only a qualifying wallet ends the
                            // loop; disabled entries never reach this point.
                            continue;
                        }
                        break;
                    }
                }
                if (modeConfigData != null) {
                    paymentOption = modeConfigData.getPaymentOption();
                } else {
                    paymentOption = PaymentOption.CASH.getOrdinal();
                }
            } catch (Exception e) {
                e.printStackTrace();
                paymentOption = PaymentOption.CASH.getOrdinal();
            }
        }
        return paymentOption;
    }

    /**
     * Starts PaymentActivity on the ADD_WALLET path for the given option. Nothing here catches, so
     * exceptions reach the caller; selectPaymentOption wraps its calls in try blocks.
     */
    public void openAddWallet(Activity activity, int wallet_type) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
        intent.putExtra("wallet_type", wallet_type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * For a linked wallet, opens the WALLET_ADD_MONEY path; for an unlinked one, the ADD_WALLET
     * path; in both cases the option is passed as wallet_type. For any other option,
     * PaymentActivity still starts, with neither extra set.
     */
    public void openWalletPayment(Activity activity, int paymentOption) {
        try {
            Intent intent = new Intent(activity, PaymentActivity.class);
            if (PaymentOption.PAYTM.getOrdinal() == paymentOption) {
                if (Data.userData.getPaytmEnabled() == 1) {
                    intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
                } else {
                    intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
                }
                intent.putExtra("wallet_type", PaymentOption.PAYTM.getOrdinal());
            } else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentOption) {
                if (Data.userData.getMobikwikEnabled() == 1) {
                    intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());

                } else {
                    intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());

                }
                intent.putExtra("wallet_type", PaymentOption.MOBIKWIK.getOrdinal());
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                if (Data.userData.getFreechargeEnabled() == 1) {
                    intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET_ADD_MONEY.getOrdinal());
                } else {
                    intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
                }
                intent.putExtra("wallet_type", PaymentOption.FREECHARGE.getOrdinal());
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linked or not-linked text for the three wallets; other options, and any failure while
     * reading userData, get the generic unlinked string.
     */
    public String getWalletStatusText(int paymentOption) {
        String status = context.getResources().getString(R.string.unlinked);
        try {

            if (PaymentOption.PAYTM.getOrdinal() == paymentOption) {
                if (Data.userData.getPaytmEnabled() == 1)
                    status = context.getResources().getString(R.string.status_paytm_linked);
                else
                    status = context.getResources().getString(R.string.status_paytm_not_linked);
            } else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentOption) {
                if (Data.userData.getMobikwikEnabled() == 1)
                    status = context.getResources().getString(R.string.status_mobikwik_linked);
                else
                    status = context.getResources().getString(R.string.status_mobikwik_not_linked);
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                if (Data.userData.getFreechargeEnabled() == 1)
                    status = context.getResources().getString(R.string.status_freecharge_linked);
                else
                    status = context.getResources().getString(R.string.status_freecharge_not_linked);
            }
        } catch (Exception e) {
            status = context.getResources().getString(R.string.unlinked);
        }

        return status;
    }



    /**
     * Works out which wallet a coupon belongs to from its title. The first of the PAYTM, MOBIKWIK
     * and FREECHARGE wallet title strings that the title contains, compared in lower case with
     * Locale.ENGLISH, decides. Example: a title containing the title_mobikwik_wallet text in any
     * case gives MOBIKWIK, unless it also contains the PAYTM title, which is checked first. No
     * match gives CASH. A null coupon or title throws to the caller.
     */
    public int getPromoPaymentOption(PromoCoupon promoCoupon) {
        if (promoCoupon.getTitle().toLowerCase(Locale.ENGLISH).contains(context.getString(R.string.title_paytm_wallet).toLowerCase(Locale.ENGLISH))) {
            return PaymentOption.PAYTM.getOrdinal();
        } else if (promoCoupon.getTitle().toLowerCase(Locale.ENGLISH).contains(context.getString(R.string.title_mobikwik_wallet).toLowerCase(Locale.ENGLISH))) {
            return PaymentOption.MOBIKWIK.getOrdinal();
        } else if (promoCoupon.getTitle().toLowerCase(Locale.ENGLISH).contains(context.getString(R.string.title_freecharge_wallet).toLowerCase(Locale.ENGLISH))) {
            return PaymentOption.FREECHARGE.getOrdinal();
        } else {
            return PaymentOption.CASH.getOrdinal();
        }
    }

    /**
     * Resets the stored balance of one wallet in Data.userData; other options do nothing.
     */
    public void refreshWalletBalance(int paymentOption) {
        try {
            if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                Data.userData.resetPaytmBalance();
            } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                Data.userData.resetMobikwikBalance();
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                Data.userData.resetFreechargeBalance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkFreechargeSupport(int paymentOption) {
        if (paymentOption != PaymentOption.PAYTM.getOrdinal() && paymentOption != PaymentOption.MOBIKWIK.getOrdinal()) {
            PaymentOption.FREECHARGE.getOrdinal();
        }
    }

    /**
     * Returns false when the coupon belongs to a wallet other than the chosen option, after
     * explaining why. If that wallet is linked, a one-button message asks the user to pay with it.
     * If not, a two-button dialog offers add_now, which runs openWalletRecharge for the coupon's
     * wallet, or promo_dont_use, which does nothing. Example: a PAYTM coupon with option MOBIKWIK
     * gives false, with option PAYTM true. Coupons that resolve to CASH pass. An exception, such
     * as a null title, yields true.
     */
    public boolean validatePromoWallet(Activity activity, int paymentOption, PromoCoupon promoCoupon) {
        try {
            final int promoOption = getPromoPaymentOption(promoCoupon);

            if ((promoOption == PaymentOption.PAYTM.getOrdinal()
                    && PaymentOption.PAYTM.getOrdinal() != paymentOption) ||
                    (promoOption == PaymentOption.MOBIKWIK.getOrdinal()
                            && PaymentOption.MOBIKWIK.getOrdinal() != paymentOption) ||
                    (promoOption == PaymentOption.FREECHARGE.getOrdinal()
                            && PaymentOption.FREECHARGE.getOrdinal() != paymentOption)) {
                View.OnClickListener onPositiveClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWalletRecharge(activity, promoOption);
                    }
                };

                View.OnClickListener onNegativeClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };



                // Each of the three mismatch cases shows one of the dialogs below, so a false
                // result always comes with a dialog on screen.
                if (promoOption == PaymentOption.PAYTM.getOrdinal()) {
                    if (Data.userData.getPaytmEnabled() == 1) {
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getResources().getString(R.string.error_make_payment_using_paytm_wallet));
                    } else {
                        DialogPopup.showTwoButtonDialogDefault(activity, "", activity.getResources().getString(R.string.error_add_paytm_wallet)
                                , activity.getResources().getString(R.string.add_now), activity.getResources().getString(R.string.promo_dont_use),
                                onPositiveClick, onNegativeClick,
                                true, false);
                    }
                } else if (promoOption == PaymentOption.MOBIKWIK.getOrdinal()) {

                    if (Data.userData.getMobikwikEnabled() == 1) {
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getResources().getString(R.string.error_make_payment_using_mobikwik_wallet));
                    } else {
                        DialogPopup.showTwoButtonDialogDefault(activity, "", activity.getResources().getString(R.string.error_add_mobikwik_wallet)
                                , activity.getResources().getString(R.string.add_now), activity.getResources().getString(R.string.promo_dont_use),
                                onPositiveClick, onNegativeClick,
                                true, false);
                    }
                } else if (promoOption == PaymentOption.FREECHARGE.getOrdinal()) {
                    if (Data.userData.getFreechargeEnabled() == 1) {
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getResources().getString(R.string.error_make_payment_using_freecharge_wallet));

                    } else {
                        DialogPopup.showTwoButtonDialogDefault(activity, "", activity.getResources().getString(R.string.error_add_freecharge_wallet)
                                , activity.getResources().getString(R.string.add_now), activity.getResources().getString(R.string.promo_dont_use),
                                onPositiveClick, onNegativeClick,
                                true, false);
                    }
                }


                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Linear search with no break, so when two entries share an option the last one is returned;
     * null when none matches. A null list throws NullPointerException to the caller, which is why
     * setStripeCardList and setAcceptCardList check for it first.
     */
    public PaymentModeConfigData getPaymentModeConfig(int paymentOption) {
        PaymentModeConfigData selectedModeConfig = null;

        for (PaymentModeConfigData modeConfig : paymentModeConfigs) {
            if (modeConfig.getPaymentOption() == paymentOption) {
                selectedModeConfig = modeConfig;
            }
        }
        return selectedModeConfig;
    }

    /**
     * Icon for the card picked for an option: the brand icon of the card whose id matches the
     * saved selected_stripe_card, or of the first card when the saved id is "0". The Stripe key is
     * read whatever option is asked for. Having no cards, no matching card, or no config gives
     * ic_card_default. A null list throws to the caller.
     */
    public int getCardIconForOption(Context context, int paymentOption) {
        List<PaymentModeConfigData> modes = getPaymentModeConfigs();
        for (PaymentModeConfigData data : modes) {
            if (data.getPaymentOption() == paymentOption) {
                if (data.getCardsData() != null && data.getCardsData().size() > 0) {

                    String selectedCardId = Prefs.with(context).getString("selected_stripe_card", "0");
                    if (selectedCardId.equalsIgnoreCase("0")) {
                        return getCardBrandIcon(data.getCardsData().get(0).getBrand());
                    } else {
                        for (StripeCardData stripeCardData : data.getCardsData()) {
                            if (stripeCardData.getCardId().equalsIgnoreCase(selectedCardId)) {
                                return getCardBrandIcon(stripeCardData.getBrand());
                            }
                        }
                    }
                }
                // Only the first entry for the option is examined; the break ends the search even
                // when that entry gave no icon.
                break;
            }
        }
        return R.drawable.ic_card_default;
    }

    /**
     * Text for a card option: the last digits of the chosen card when the first config for the
     * option has cards; otherwise the config's display name when it is non-empty; otherwise
     * title_payment_cards. A positive position replaces the saved selected_stripe_card id with its
     * decimal text, so position 3 looks for a card whose id is "3". For non-card options, only the
     * display-name step runs.
     */
    public String getPaymentDisplayName(Context context, int paymentOption, int position) {
        String paymentPayOption = context.getString(R.string.title_payment_cards);
        List<PaymentModeConfigData> modes = getPaymentModeConfigs();
        for (PaymentModeConfigData data : modes) {
            if (data.getPaymentOption() == paymentOption) {
                if (paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()
                        || paymentOption == PaymentOption.ACCEPT_CARD.getOrdinal()
                        || paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                    if (data.getCardsData() != null && data.getCardsData().size() > 0) {
                        StripeCardData selectedCard = null;
                        String selectedCardId = Prefs.with(context).getString("selected_stripe_card", "0");

                        if (position > 0) {
                            selectedCardId = String.valueOf(position);
                        }

                        // "0" is the Prefs default, so when nothing has been saved and no position
                        // is given, the first card is shown.
                        if (selectedCardId.equalsIgnoreCase("0")) {
                            selectedCard = data.getCardsData().get(0);
                        } else {
                            for (StripeCardData stripeCardData : data.getCardsData()) {
                                if (stripeCardData.getCardId().equalsIgnoreCase(selectedCardId)) {
                                    selectedCard = stripeCardData;
                                    break;
                                }
                            }
                        }
                        if (selectedCard != null) {
                            paymentPayOption = selectedCard.getLast4();
                        }
                        // Leaving here skips the display-name step, so a config with cards never
                        // shows its display name. When no card matches, the text stays
                        // title_payment_cards.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(data.getDisplayName())) {
                    paymentPayOption = data.getDisplayName();
                }
                break;
            }
        }

        return paymentPayOption;
    }


    /**
     * Computes the default option by walking the list in order and taking the first enabled entry
     * that can be used. Card options are taken once enabled, whether or not cards are saved, and
     * CASH and JUNGLEPAY need only the enabled flag. Wallets that don't qualify are skipped, and
     * the walk moves on. Example: [PAYTM enabled with balance -5, STRIPE_CARDS enabled, CASH]
     * gives STRIPE_CARDS. No selection, an empty or null list, or an exception gives CASH.
     */
    public PaymentOption getSelectedPaymentOption() {
        PaymentOption paymentOption = PaymentOption.CASH;
        try {
            PaymentModeConfigData selectedModeConfig = null;

            List<PaymentModeConfigData> modes = getPaymentModeConfigs();
            Iterator<PaymentModeConfigData> iterator = modes.iterator();
            while (iterator.hasNext()) {
                PaymentModeConfigData modeConfig = iterator.next();
                if (modeConfig.getEnabled() == 1) {
                    // A wallet qualifies only when linked with a balance of zero or more, and
                    // MIVEVEX_PAY only with a VPA. RAZOR_PAY, UPI_RAZOR_PAY, ICICI_UPI, MPESA, TELR
                    // and POS qualify whenever they are enabled.
                    if ((modeConfig.getPaymentOption() == PaymentOption.PAYTM.getOrdinal() && Data.userData.getPaytmEnabled() == 1
                            && (Data.userData.getPaytmBalance() >= 0))
                            || (modeConfig.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal() && Data.userData.getMobikwikEnabled() == 1
                            && (Data.userData.getMobikwikBalance() >= 0))
                            || (modeConfig.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal() && Data.userData.getFreechargeEnabled() == 1
                            && (Data.userData.getFreechargeBalance() >= 0))
                            || (modeConfig.getPaymentOption() == PaymentOption.MIVEVEX_PAY.getOrdinal() && Data.getPayData() != null
                            && Data.getPayData().getPay().getHasVpa() == 1) || modeConfig.getPaymentOption() == PaymentOption.RAZOR_PAY.getOrdinal()
                            || modeConfig.getPaymentOption() == PaymentOption.UPI_RAZOR_PAY.getOrdinal() || modeConfig.getPaymentOption() == PaymentOption.ICICI_UPI.getOrdinal()
                            || modeConfig.getPaymentOption() == PaymentOption.MPESA.getOrdinal() || modeConfig.getPaymentOption() == PaymentOption.TELR.getOrdinal()
                            || modeConfig.getPaymentOption() == PaymentOption.POS.getOrdinal()) {

                        selectedModeConfig = modeConfig;
                        break;
                    } else if (modeConfig.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()
                            || modeConfig.getPaymentOption() == PaymentOption.ACCEPT_CARD.getOrdinal()
                            || modeConfig.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {

                        // The entry is taken even with no cards; the saved Stripe id is checked
                        // only when cards exist.
                        if (modeConfig.getCardsData() != null && modeConfig.getCardsData().size() > 0) {
                            if (modeConfig.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
                                // fall back to the first Stripe card when the saved one is no longer present
                                boolean exists = false;
                                for (StripeCardData cardData : modeConfig.getCardsData()) {
                                    if (cardData.getCardId().equalsIgnoreCase(Prefs.with(context).getString("selected_stripe_card", "0"))) {
                                        exists = true;
                                        break;
                                    }
                                }

                                // This getter also writes Prefs: afterwards, whenever STRIPE_CARDS
                                // is chosen with cards, the saved id belongs to a card that is
                                // present.
                                if (!exists) {
                                    Prefs.with(context).save("selected_stripe_card", modeConfig.getCardsData().get(0).getCardId());
                                }
                            }
                        }

                        selectedModeConfig = modeConfig;
                        break;

                    } else if (modeConfig.getPaymentOption() == PaymentOption.CASH.getOrdinal() || modeConfig.getPaymentOption() == PaymentOption.JUNGLEPAY.getOrdinal()) {

                        selectedModeConfig = modeConfig;
                        break;
                    }
                }
            }
            if (selectedModeConfig != null) {
                // Against the live server, a first choice of MIVEVEX_PAY or ICICI_UPI falls back to
                // CASH instead of moving on to the next entry.
                if (Config.getServerUrl(context).equalsIgnoreCase(Config.getLiveServerUrl())) {

                    if (selectedModeConfig.getPaymentOption() == PaymentOption.MIVEVEX_PAY.getOrdinal()
                            || selectedModeConfig.getPaymentOption() == PaymentOption.ICICI_UPI.getOrdinal()) {
                        paymentOption = PaymentOption.CASH;
                    } else {
                        paymentOption = PaymentOption.getPaymentOptionByValue(selectedModeConfig.getPaymentOption());
                    }
                } else {
                    paymentOption = PaymentOption.getPaymentOptionByValue(selectedModeConfig.getPaymentOption());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paymentOption;
    }

    /**
     * Adds up each entry's enabled value, so flags 1, 0, 1 give 2. A null list throws at size()
     * before anything is added, and the catch returns 0.
     */
    public int getEnabledModeCount() {
        int result = 0;
        try {
            for (int i = 0; i < paymentModeConfigs.size(); i++) {
                result += paymentModeConfigs.get(i).getEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Display name of the first MPESA entry, or title_payment_mpesa when there is none; like the
     * other title helpers, it throws on a null list.
     */
    public String getMpesaTitle(Context context) {
        List<PaymentModeConfigData> configDataList = getPaymentModeConfigs();
        String title = context.getString(R.string.title_payment_mpesa);

        for (PaymentModeConfigData config : configDataList) {
            if (config.getPaymentOption() == PaymentOption.MPESA.getOrdinal()) {
                title = config.getDisplayName();
                break;
            }
        }
        return title;
    }

    public int getValidPaymentOption(int paymentOption) {
        try {
            if (PaymentOption.PAYTM.getOrdinal() == paymentOption &&
                    Data.userData.getPaytmEnabled() == 1 && Data.userData.getPaytmBalance() > (-1)) {
                return PaymentOption.PAYTM.getOrdinal();
            } else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentOption &&
                    Data.userData.getMobikwikEnabled() == 1 && Data.userData.getMobikwikBalance() > (-1)) {
                return PaymentOption.MOBIKWIK.getOrdinal();
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal() &&
                    Data.userData.getFreechargeEnabled() == 1 && Data.userData.getFreechargeBalance() > (-1)) {
                return PaymentOption.FREECHARGE.getOrdinal();
            } else if (paymentOption == PaymentOption.MIVEVEX_PAY.getOrdinal() &&
                    Data.getPayData() != null && Data.getPayData().getPay().getHasVpa() == 1) {
                return PaymentOption.MIVEVEX_PAY.getOrdinal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentOption;
    }

    /**
     * Secondary text under an option: the formatted currency balance for the three wallets; the
     * RAZOR_PAY, PAYTM_ALL_IN_ONE and MPESA title helpers; the card label for card options; fixed
     * strings for CORPORATE, POS, TELR and CASH; and wallet_top_up_option_ir for anything else.
     * The title helpers throw on a null list, and the catch turns that into the cash string from
     * the instance context.
     */
    public String getPaymentOptionSubtitle(int paymentOption, Context context) {
        String value = context.getResources().getString(R.string.cash);
        try {
            if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
                value = UtilsKt.formatCurrencyAmount(Data.userData.getFormattedPaytmBalance(), context);
            } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
                value = UtilsKt.formatCurrencyAmount(Data.userData.getFormattedMobikwikBalance(), context);
            } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
                value = UtilsKt.formatCurrencyAmount(Data.userData.getFormattedFreechargeBalance(), context);
            } else if (paymentOption == PaymentOption.RAZOR_PAY.getOrdinal()) {
                value = getRazorPayTitle(context);
            } else if (paymentOption == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
                value = getPaytmAllInOneTitle(context);
            } else if (paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()
                    || paymentOption == PaymentOption.ACCEPT_CARD.getOrdinal()
                    || paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                value = getPaymentLabel(context, paymentOption);
            } else if (paymentOption == PaymentOption.MPESA.getOrdinal()) {
                value = getMpesaTitle(context);
            } else if (paymentOption == PaymentOption.CORPORATE.getOrdinal()) {
                value = context.getString(R.string.title_payment_corporate);
            } else if (paymentOption == PaymentOption.POS.getOrdinal()) {
                value = context.getString(R.string.title_paytm_pos);
            } else if (paymentOption == PaymentOption.TELR.getOrdinal()) {
                value = context.getString(R.string.title_payment_telr);
            } else if (paymentOption == PaymentOption.CASH.getOrdinal()) {
                value = context.getResources().getString(R.string.cash);
            } else if (paymentOption == PaymentOption.JUNGLEPAY.getOrdinal()) {
                // Read from the instance context's Prefs rather than the argument's; "" when no
                // name has been saved.
                value = Prefs.with(this.context).getString("name", "");
            } else {
                value = context.getResources().getString(R.string.wallet_top_up_option_ir);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = this.context.getResources().getString(R.string.cash);
        }
        return value;
    }

    /**
     * Maps an ordinal back to its PaymentOption by explicit comparison. JUNGLEPAY is not among
     * them, so it and any unknown value become CASH. getDefaultPaymentOption and the two alias
     * getters below depend on this mapping.
     */
    public PaymentOption paymentOptionFromValue(int paymentOption) {
        PaymentOption paymentOptionItem = PaymentOption.CASH;

        if (PaymentOption.PAYTM.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.PAYTM;
        } else if (PaymentOption.MOBIKWIK.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.MOBIKWIK;
        } else if (PaymentOption.FREECHARGE.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.FREECHARGE;
        } else if (PaymentOption.MIVEVEX_PAY.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.MIVEVEX_PAY;
        } else if (PaymentOption.RAZOR_PAY.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.RAZOR_PAY;
        } else if (PaymentOption.UPI_RAZOR_PAY.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.UPI_RAZOR_PAY;
        } else if (PaymentOption.ICICI_UPI.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.ICICI_UPI;
        } else if (PaymentOption.MPESA.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.MPESA;
        } else if (PaymentOption.TELR.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.TELR;
        } else if (PaymentOption.STRIPE_CARDS.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.STRIPE_CARDS;
        } else if (PaymentOption.ACCEPT_CARD.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.ACCEPT_CARD;
        } else if (PaymentOption.PAY_STACK_CARD.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.PAY_STACK_CARD;
        } else if (PaymentOption.CORPORATE.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.CORPORATE;
        } else if (PaymentOption.POS.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.POS;
        } else if (PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal() == paymentOption) {
            paymentOptionItem = PaymentOption.PAYTM_ALL_IN_ONE;
        }

        return paymentOptionItem;
    }

    /**
     * Large icon for PAYTM, PAYTM_ALL_IN_ONE, MOBIKWIK or FREECHARGE; every other option gets
     * ic_cash_big.
     */
    public int getPaymentIconBig(int paymentOption) {
        int value = R.drawable.ic_cash_big;

        if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
            value = R.drawable.ic_paytm_big;
        } else if (paymentOption == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
            value = R.drawable.ic_cards_grey;
        } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
            value = R.drawable.ic_mobikwik_big;
        } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
            value = R.drawable.ic_freecharge_big;
        }

        return value;
    }

    /**
     * Small icon per option. STRIPE_CARDS shows the selected card's brand through
     * getCardIconForOption, which throws on a null list because nothing here catches it.
     * ACCEPT_CARD and PAY_STACK_CARD get the generic card icon. Anything unlisted, CASH and
     * JUNGLEPAY included, gets ic_cash_small.
     */
    public int getPaymentIconSmall(int paymentOption) {
        int value;
        if (paymentOption == PaymentOption.PAYTM.getOrdinal()) {
            value = R.drawable.ic_paytm_small;
        } else if (paymentOption == PaymentOption.PAYTM_ALL_IN_ONE.getOrdinal()) {
            value = R.drawable.ic_paytm_small;
        } else if (paymentOption == PaymentOption.MOBIKWIK.getOrdinal()) {
            value = R.drawable.ic_mobikwik_small;
        } else if (paymentOption == PaymentOption.FREECHARGE.getOrdinal()) {
            value = R.drawable.ic_freecharge_small;
        } else if (paymentOption == PaymentOption.RAZOR_PAY.getOrdinal()) {
            value = R.drawable.ic_razorpay_mark;
        } else if (paymentOption == PaymentOption.TELR.getOrdinal()) {
            value = R.drawable.ic_cards_grey;
        } else if (paymentOption == PaymentOption.MPESA.getOrdinal()) {
            value = R.drawable.ic_mpesa_small;
        } else if (paymentOption == PaymentOption.CORPORATE.getOrdinal()) {
            value = R.drawable.ic_corporate;
        } else if (paymentOption == PaymentOption.POS.getOrdinal()) {
            value = R.drawable.ic_pos;
        } else if (paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal()) {
            value = getCardIconForOption(context, PaymentOption.STRIPE_CARDS.getOrdinal());
        } else if (paymentOption == PaymentOption.ACCEPT_CARD.getOrdinal() || paymentOption == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
            value = R.drawable.ic_card_default;
        } else {
            PaymentOption.CASH.getOrdinal();
            value = R.drawable.ic_cash_small;
        }
        return value;
    }

    public void onOptionChanged(int paymentOption) {

    }

    public void onOptionDataChanged(int paymentOption, String cardId) {

    }

    public void onCardSelected(int paymentOption, String cardId) {

    }

    public void onOptionCleared(int paymentOption) {

    }

    /**
     * Card label through the shared instance: the saved card's last digits for card options, and
     * the config's display name or title_payment_cards for the rest. A null paymentOption throws
     * NullPointerException when it is unboxed for getPaymentLabel.
     */
    public static String getPaymentOptionName(Context context, Integer paymentOption) {
        return MyApplication.getInstance().getWalletCore().getPaymentLabel(context, paymentOption);
    }

    /**
     * Position 0 leaves the choice of card to the saved selected_stripe_card id.
     */
    public String getPaymentLabel(Context context, int option) {
        return getPaymentDisplayName(context, option, 0);
    }

    /**
     * Returns the live list, not a copy, so changes by a caller show up here; null before
     * parsePaymentModes.
     */
    public ArrayList<JunglePayConfigData> getJunglePayConfigs() {
        return junglePayConfigs;
    }

    /**
     * The live, ordered list that every lookup here walks; null until parsePaymentModes has found
     * its key.
     */
    public ArrayList<PaymentModeConfigData> getPaymentModeConfigs() {
        return paymentModeConfigs;
    }

    /**
     * Title with position 0, so card options show the saved card.
     */
    public String getPaymentTitle(int oldPaymentOption, Context context) {
        return getPaymentOptionTitle(oldPaymentOption, context, 0);
    }

    /**
     * Label of the option getSelectedPaymentOption computes; results other than the three wallets,
     * CASH included, give the cash string.
     */
    public String getWalletLabel(Context context) {
        return getWalletLabel(getSelectedPaymentOption().getOrdinal());
    }

    /**
     * Uses the activity's own payment option selector as the callback.
     */
    public void selectPaymentOption(HomeActivity activity, PaymentOption option) {
        selectPaymentOption(activity, option, activity.getPaymentOptionSelector());
    }

    /** The option setDefaultPaymentOption made the default; null: the one getSelectedPaymentOption computes. */
    private Integer defaultPaymentOption;

    /**
     * An explicit default wins. It goes through paymentOptionFromValue, so a stored JUNGLEPAY or
     * unknown ordinal reads back as CASH.
     */
    public PaymentOption getDefaultPaymentOption() {
        return defaultPaymentOption == null ? getSelectedPaymentOption() : paymentOptionFromValue(defaultPaymentOption);
    }

    /**
     * Also stores the option as the pickup option. Null clears the default, and
     * setPickupPaymentOption then stores the computed option.
     */
    public void setDefaultPaymentOption(Integer paymentOption) {
        defaultPaymentOption = paymentOption;
        setPickupPaymentOption(paymentOption);
    }

    /**
     * Same as setPickupPaymentOption; the stored default stays as it is.
     */
    public void setSelectedPayment(Integer paymentOption) {
        setPickupPaymentOption(paymentOption);
    }

    /**
     * Same effect as setSelectedPayment: only the pickup option on Data.autoData changes.
     */
    public void updatePaymentInfo(Integer paymentOption) {
        setPickupPaymentOption(paymentOption);
    }

    public PaymentOption getPaymentOptionFromInt(int paymentOption) {
        return paymentOptionFromValue(paymentOption);
    }

    public PaymentOption getPaymentOptionByOrdinal(int paymentOption) {
        return paymentOptionFromValue(paymentOption);
    }

    public int getAvailablePaymentOrdinal(int paymentOption) {
        return getValidPaymentOption(paymentOption);
    }

    /**
     * The same live list as getPaymentModeConfigs.
     */
    public ArrayList<PaymentModeConfigData> getPaymentModeConfigDatas() {
        return paymentModeConfigs;
    }

    public ArrayList<PaymentModeConfigData> getPaymentModeConfigDatas(UserData userData) {
        return paymentModeConfigs;
    }

    public PaymentModeConfigData getConfigData(int paymentOption) {
        return getPaymentModeConfig(paymentOption);
    }

    public int getCouponPaymentOption(PromoCoupon promoCoupon) {
        return getPromoPaymentOption(promoCoupon);
    }

    /**
     * false means validatePromoWallet has already put a dialog on screen.
     */
    public boolean isCouponApplicable(Activity activity, int paymentOption, PromoCoupon promoCoupon) {
        return validatePromoWallet(activity, paymentOption, promoCoupon);
    }

    /** The wallet can pay and the coupon, if any, fits the option. */
    public boolean canProceedWithPayment(Activity activity, int paymentOption, PromoCoupon promoCoupon) {
        // checkWalletBalance runs first, and because of &&, the coupon is checked only when it
        // returns true, so a failed balance dialog never has a coupon dialog stacked on it. A
        // passing balance can still show its banner before the coupon check runs.
        return checkWalletBalance(activity, paymentOption)
                && (promoCoupon == null || validatePromoWallet(activity, paymentOption, promoCoupon));
    }

    /**
     * Same result and same dialogs as checkWalletBalance.
     */
    public boolean checkPaymentOption(Activity activity, int paymentOption) {
        return checkWalletBalance(activity, paymentOption);
    }

    /**
     * Another name for checkWalletBalance; a false result has already shown its dialog or message.
     */
    public boolean isPaymentOptionUsable(Activity activity, int paymentOption) {
        return checkWalletBalance(activity, paymentOption);
    }

    /**
     * Debug log whose tag carries the screen name.
     */
    public void logPaymentOption(int paymentOption, String screen) {
        Log.debug("paymentOption " + screen, ">" + paymentOption);
    }

    /**
     * Title with position 0, using the given context.
     */
    public String getPaymentName(int paymentOption, Context context) {
        return getPaymentTitle(paymentOption, context);
    }

    public String getPaymentOptionName(int paymentOption, Context context) {
        return getPaymentTitle(paymentOption, context);
    }

    /**
     * Uses the instance context, otherwise the same as the two-argument form.
     */
    public String getPaymentOptionName(int paymentOption) {
        return getPaymentTitle(paymentOption, context);
    }

    /**
     * Small icon, with the same rules as getPaymentIconSmall.
     */
    public int getPaymentOptionIcon(int paymentOption) {
        return getPaymentIconSmall(paymentOption);
    }

    /** A debt can't be paid online where cash is the only mode. */
    public static boolean hasPaymentRestriction(Context context) {
        // Goes through isCashOnly, so the result is true only when the single configured mode is
        // CASH and the region does not restrict it.
        return isCashOnly(context);
    }

    /** The masked number of the saved card with this id, or of these last digits when no card has it. */
    public static String getCardDisplayName(Context context, String cardId) {
        // Only the STRIPE_CARDS config is searched. getPaymentModeConfig throws when no list has
        // been parsed, and nothing here catches it.
        PaymentModeConfigData config = MyApplication.getInstance().getWalletCore().getPaymentModeConfig(PaymentOption.STRIPE_CARDS.getOrdinal());
        if (config != null && config.getCardsData() != null) {
            for (StripeCardData card : config.getCardsData()) {
                if (card.getCardId().equalsIgnoreCase(cardId)) {
                    return maskCardNumber(context, card.getLast4());
                }
            }
        }
        // No match: the id itself is masked as if it were the last digits, so id "abc" gives the
        // twelve masking strings followed by " abc".
        return maskCardNumber(context, cardId);
    }

    /**
     * Wall-clock time in milliseconds when the last fetch started; 0 until the first one, so the
     * first call fetches whenever staleMillis is no larger than the current time.
     */
    private long paymentOptionsFetchedAt;

    /** Fetches the wallet balances and payment modes again when the last fetch is older than staleMillis. */
    public void fetchIfStale(Activity activity, long staleMillis) {
        // Example: with staleMillis 60000, a fetch started 30000 ms ago returns early, and after
        // 60000 ms or more it fetches again. A clock set backwards makes the difference negative,
        // which also returns early.
        if (System.currentTimeMillis() - paymentOptionsFetchedAt < staleMillis) {
            return;
        }
        // Stamped before the request, so a slow or failed request still counts as a fetch until
        // staleMillis has passed again.
        paymentOptionsFetchedAt = System.currentTimeMillis();
        // Every callback body is empty, so any effect of the fetch comes from
        // ApiFetchWalletBalance itself.
        new ApiFetchWalletBalance(activity, new ApiFetchWalletBalance.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onRetry(View view) {
            }

            @Override
            public void onNoRetry(View view) {
            }
        }).fetchBalance(false);
    }

}
