/*
 * Shows the wallet step of the new-user flow: a list of three wallet rows built from the app-wide
 * payment mode configs. Each row offers a button that opens the recharge screen, or shows the
 * user's balance once that wallet is linked. onCreateView wires the views, sets the host's title
 * and step icons, and hooks each option to WalletCore. onResume then calls refreshPaymentOptions,
 * so rows, labels and balances are rebuilt each time the user returns, for example from a
 * recharge. The hosting activity must be NewUserFlow.
 */
package product.clicklabs.jugnoo.tutorials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

public class NewUserWalletFragment extends Fragment {

    private View rootView;

    private RelativeLayout contentLayout;
    /**
     * Cast from getActivity in onCreateView, so any other host type throws ClassCastException
     * there.
     */
    private NewUserFlow flowActivity;
    private Button continueButton;
    private WalletCore walletCore;

    private ImageView paytmOption, freechargeOption, mobikwikOption;
    private TextView paytmBalance, freechargeBalance, mobikwikBalance;
    private TextView paytmLabel, freechargeLabel, mobikwikLabel;
    private LinearLayout optionsContainer;
    private RelativeLayout paytmRow, freechargeRow, mobikwikRow;
    /**
     * Filled from enabled configs. They start empty, so a label stays hidden until a config
     * supplies a name. As fields, they keep their last value across refreshes.
     */
    private String paytmDefaultLabel = "", freechargeDefaultLabel = "", mobikwikDefaultLabel = "";

    /**
     * The arguments bundle is empty; the fragment reads its state from Data and the application's
     * WalletCore instead.
     */
    public static NewUserWalletFragment newInstance() {

        Bundle bundle = new Bundle();

        NewUserWalletFragment frag = new NewUserWalletFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_user_wallet, container, false);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        flowActivity = (NewUserFlow) getActivity();

        try {
            if (contentLayout != null) {
                new ASSL(getActivity(), contentLayout, 1134, 720, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        continueButton = (Button) rootView.findViewById(R.id.btnContinue);

        optionsContainer = (LinearLayout) rootView.findViewById(R.id.optionsContainer);
        paytmRow = (RelativeLayout) rootView.findViewById(R.id.paytmRow);
        mobikwikRow = (RelativeLayout) rootView.findViewById(R.id.mobikwikRow);
        freechargeRow = (RelativeLayout) rootView.findViewById(R.id.freeChargeRow);

        paytmOption = (ImageView) rootView.findViewById(R.id.paytmOption);
        mobikwikOption = (ImageView) rootView.findViewById(R.id.mobikwikOption);
        freechargeOption = (ImageView) rootView.findViewById(R.id.freechargeOption);

        paytmBalance = (TextView) rootView.findViewById(R.id.paytmBalance);
        mobikwikBalance = (TextView) rootView.findViewById(R.id.mobikwikBalance);
        freechargeBalance = (TextView) rootView.findViewById(R.id.freechargeBalance);

        paytmLabel = (TextView) rootView.findViewById(R.id.paytmLabel);
        mobikwikLabel = (TextView) rootView.findViewById(R.id.mobikwikLabel);
        freechargeLabel = (TextView) rootView.findViewById(R.id.freechargeLabel);

        // This instance is used only to open recharge screens; the config list comes from
        // MyApplication's WalletCore.
        walletCore = new WalletCore(flowActivity);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowActivity.closeWithAnimation();
            }
        });

        // Each option passes its own PaymentOption ordinal to openWalletRecharge; the three
        // listeners differ only in that value.
        paytmOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCore.openWalletRecharge(flowActivity, PaymentOption.PAYTM.getOrdinal());
            }
        });

        mobikwikOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCore.openWalletRecharge(flowActivity, PaymentOption.MOBIKWIK.getOrdinal());
            }
        });

        freechargeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCore.openWalletRecharge(flowActivity, PaymentOption.FREECHARGE.getOrdinal());
            }
        });

        // Updates the host's shared header. updateStepIcons marks the wallet step current once
        // this fragment is the one found in the container.
        flowActivity.getTitleText().setText(flowActivity.getResources().getString(R.string.wallet));
        flowActivity.updateStepIcons();
        return rootView;
    }

    /**
     * Refreshing on resume rather than in onCreateView picks up links and balances that changed
     * while another screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPaymentOptions();
    }

    /**
     * First rebuilds the option list, then sets each wallet's button, balance and label. Only a
     * non-empty config list changes the list: the container is emptied and the row of each enabled
     * option is re-added in config order. Disabled or unrecognised options are dropped. Exceptions
     * in that part are only logged, so the updates below still run.
     */
    private void refreshPaymentOptions() {
        try {
            ArrayList<PaymentModeConfigData> paymentModeConfigDatas = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
            // A null or empty config list leaves the container as it was.
            if (paymentModeConfigDatas != null && paymentModeConfigDatas.size() > 0) {
                optionsContainer.removeAllViews();
                for (PaymentModeConfigData data : paymentModeConfigDatas) {
                    if (data.getEnabled() == 1) {
                        if (data.getPaymentOption() == PaymentOption.PAYTM.getOrdinal()) {
                            paytmDefaultLabel = data.getName();
                            optionsContainer.addView(paytmRow);
                        } else if (data.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal()) {
                            mobikwikDefaultLabel = data.getName();
                            optionsContainer.addView(mobikwikRow);
                        } else if (data.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal()) {
                            freechargeDefaultLabel = data.getName();
                            optionsContainer.addView(freechargeRow);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A linked wallet (flag 1) swaps its button for the balance, formatted with
        // getMoneyDecimalFormat and then formatCurrencyAmount, and checks the host's wallet step
        // icon. One linked wallet is enough to check it, and nothing here resets it.
        // requireActivity throws if the fragment is detached.
        if (Data.userData.getPaytmEnabled() == 1) {
            flowActivity.getWalletIcon().setImageResource(R.drawable.ic_bar_check);
            paytmOption.setVisibility(View.GONE);
            paytmBalance.setVisibility(View.VISIBLE);
            paytmBalance.setText(UtilsKt.formatCurrencyAmount(Utils.getMoneyDecimalFormat().format(Data.userData.getPaytmBalance()), requireActivity()));
        } else {
            paytmOption.setVisibility(View.VISIBLE);
            paytmBalance.setVisibility(View.GONE);
        }

        // The label shows only when the configs supplied a non-empty name; otherwise it is hidden.
        if (paytmDefaultLabel != null && !paytmDefaultLabel.equalsIgnoreCase("")) {
            paytmLabel.setVisibility(View.VISIBLE);
            paytmLabel.setText(paytmDefaultLabel);
        } else {
            paytmLabel.setVisibility(View.GONE);
        }

        // Same handling for the second wallet: its link flag picks between button and balance.
        if (Data.userData.getMobikwikEnabled() == 1) {
            flowActivity.getWalletIcon().setImageResource(R.drawable.ic_bar_check);
            mobikwikOption.setVisibility(View.GONE);
            mobikwikBalance.setVisibility(View.VISIBLE);
            mobikwikBalance.setText(UtilsKt.formatCurrencyAmount(Utils.getMoneyDecimalFormat().format(Data.userData.getMobikwikBalance()), requireActivity()));
        } else {
            mobikwikOption.setVisibility(View.VISIBLE);
            mobikwikBalance.setVisibility(View.GONE);
        }

        if (mobikwikDefaultLabel != null && !mobikwikDefaultLabel.equalsIgnoreCase("")) {
            mobikwikLabel.setVisibility(View.VISIBLE);
            mobikwikLabel.setText(mobikwikDefaultLabel);
        } else {
            mobikwikLabel.setVisibility(View.GONE);
        }

        // Same handling for the third wallet; any linked wallet also checks the step icon.
        if (Data.userData.getFreechargeEnabled() == 1) {
            flowActivity.getWalletIcon().setImageResource(R.drawable.ic_bar_check);
            freechargeOption.setVisibility(View.GONE);
            freechargeBalance.setVisibility(View.VISIBLE);
            freechargeBalance.setText(UtilsKt.formatCurrencyAmount(Utils.getMoneyDecimalFormat().format(Data.userData.getFreechargeBalance()), requireActivity()));
        } else {
            freechargeOption.setVisibility(View.VISIBLE);
            freechargeBalance.setVisibility(View.GONE);
        }

        if (freechargeDefaultLabel != null && !freechargeDefaultLabel.equalsIgnoreCase("")) {
            freechargeLabel.setVisibility(View.VISIBLE);
            freechargeLabel.setText(freechargeDefaultLabel);
        } else {
            freechargeLabel.setVisibility(View.GONE);
        }
    }
}
