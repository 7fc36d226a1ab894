/*
 * Shows a membership screen built from Data.userData's subscription data: header, subtitle,
 * footer, a benefits list and up to two selectable plan rows. Tapping a row marks its radio image
 * and stores that plan both as an object and as Gson JSON. The join button opens a checkout
 * fragment in a container with that JSON. When the intent carries a "checkout_fragment" extra, the
 * plan comes from that JSON and checkout opens at once, and back then finishes the screen
 * directly. The back arrow and the system back both route through closeScreen.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;

import product.clicklabs.jugnoo.adapters.StarMembershipAdapter;
import product.clicklabs.jugnoo.datastructure.StarPurchaseType;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.NonScrollListView;

public class MivevexStarActivity extends RazorpayBaseActivity implements View.OnClickListener {
    private ImageView backButton, radioFirst, radioSecond;
    private TextView titleView, headerText, subtitleText, footerText, firstPlanPrice, secondPlanPrice;
    private TextView firstBadgeText, secondBadgeText, firstPlanName, secondPlanName;
    private RelativeLayout rootLayout, checkoutContainer, firstPlanLayout, secondPlanLayout;
    private Button joinButton;
    private NonScrollListView membersShipBenefitsList;
    private StarMembershipAdapter membersShipAdapter;
    /**
     * The JSON form of selectedPlan, kept in step with it, is what the checkout fragment receives.
     */
    private String selectedPlanString;
    private SubscriptionData.Subscription selectedPlan;
    /**
     * Set only when the intent carried a plan; closeScreen then finishes without consulting the
     * fragment back stack.
     */
    private boolean fromActivity;

    /**
     * Both radios are reset before the chosen one is marked, so exactly one appears selected. The
     * id indexes the subscriptions list (0 for the first row, 1 for the second), and any
     * exception, for example from null subscription data, is printed and swallowed.
     */
    private void checkAndSelectPlans(RelativeLayout plan, ImageView radioButton, int id) {
        try {

            radioFirst.setImageResource(R.drawable.ic_radio_button_normal);
            radioSecond.setImageResource(R.drawable.ic_radio_button_normal);
            radioButton.setImageResource(R.drawable.ic_order_status_green);
            selectedPlan = Data.userData.getSubscriptionData().getSubscriptions().get(id);
            selectedPlanString = new Gson().toJson(selectedPlan);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mivevex_star);

        rootLayout = findViewById(R.id.rootLayout);
        new ASSL(this, rootLayout, 1134, 720, false);
        GAUtils.trackScreen("J Star Home ");

        checkoutContainer = (RelativeLayout) findViewById(R.id.checkoutContainer);
        titleView = findViewById(R.id.title);
        titleView.setTypeface(Fonts.getRegularTypeface(this));
        backButton = findViewById(R.id.backIV);
        backButton.setOnClickListener(this);

        titleView.setText(MyApplication.getInstance().mivevexStarName);

        joinButton = findViewById(R.id.joinNowBtn);
        joinButton.setTypeface(Fonts.getRegularTypeface(this));
        joinButton.setOnClickListener(this);

        headerText = findViewById(R.id.headerText);
        headerText.setTypeface(Fonts.getRegularTypeface(this));
        headerText.setText(getString(R.string.mivevex_star_header_msg, getString(R.string.app_name)));


        firstPlanLayout = findViewById(R.id.firstPlan);
        firstPlanLayout.setOnClickListener(this);
        // Both plan rows start hidden; the loop below reveals one row for each subscription
        // present.
        firstPlanLayout.setVisibility(View.GONE);
        secondPlanLayout = findViewById(R.id.secondPlan);
        secondPlanLayout.setOnClickListener(this);
        secondPlanLayout.setVisibility(View.GONE);
        radioFirst = findViewById(R.id.radioImage1);
        radioSecond = findViewById(R.id.radioImage2);

        firstBadgeText = findViewById(R.id.firstPlanBadge);
        firstBadgeText.setTypeface(Fonts.getRegularTypeface(this));
        secondBadgeText = findViewById(R.id.secondPlanBadge);
        secondBadgeText.setTypeface(Fonts.getRegularTypeface(this));

        firstPlanName = findViewById(R.id.firstPlanName);
        firstPlanName.setTypeface(Fonts.getRegularTypeface(this));
        secondPlanName = findViewById(R.id.secondPlanName);
        secondPlanName.setTypeface(Fonts.getRegularTypeface(this));

        firstPlanPrice = findViewById(R.id.firstPlanPrice);
        firstPlanPrice.setTypeface(Fonts.getRegularTypeface(this));
        secondPlanPrice = findViewById(R.id.secondPlanPrice);
        secondPlanPrice.setTypeface(Fonts.getRegularTypeface(this));

        membersShipBenefitsList = findViewById(R.id.starMembersShipBenefitsList);

        subtitleText = findViewById(R.id.membershipSubTitle);
        footerText = findViewById(R.id.gocashFooterText);

        if (getIntent().hasExtra("checkout_fragment")) {
            fromActivity = true;
            selectedPlanString = getIntent().getStringExtra("checkout_fragment");
            selectedPlan = new Gson().fromJson(selectedPlanString, SubscriptionData.Subscription.class);
            // performClick goes through onClick, so checkout opens with the plan from the extra,
            // and the join event is logged, before the plan rows and benefits are filled in.
            joinButton.performClick();
        }

        try {
            headerText.setText(Data.userData.getSubscriptionData().getHeaderText());
            subtitleText.setText(Data.userData.getSubscriptionData().getSubTitle());
            footerText.setText(Data.userData.getSubscriptionData().getFooterText());

            if (Data.userData.getSubscriptionData().getSubscriptions() != null) {
                // Only indexes 0 and 1 have rows; with three subscriptions, the first two rows
                // show and the third plan is not displayed.
                for (int i = 0; i < Data.userData.getSubscriptionData().getSubscriptions().size(); i++) {
                    if (i == 0) {
                        firstPlanLayout.setVisibility(View.VISIBLE);
                        // The badge shows only for non-empty text, and then both the badge and the
                        // plan name turn green; a plan without a badge keeps the layout's default
                        // colours.
                        if (Data.userData.getSubscriptionData().getSubscriptions().get(i).getBadgeText() != null && !TextUtils.isEmpty(Data.userData.getSubscriptionData().getSubscriptions().get(i).getBadgeText())) {
                            firstBadgeText.setVisibility(View.VISIBLE);
                            firstBadgeText.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getBadgeText() + " ");
                            firstBadgeText.setTextColor(ContextCompat.getColor(this, R.color.green));
                            firstPlanName.setTextColor(ContextCompat.getColor(this, R.color.green));
                        }
                        firstPlanName.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getPlanName());
                        // The amount is shown through String.valueOf, with no currency or number
                        // formatting.
                        firstPlanPrice.setText(String.valueOf(Data.userData.getSubscriptionData().getSubscriptions().get(i).getAmount()));
                    } else if (i == 1) {
                        secondPlanLayout.setVisibility(View.VISIBLE);
                        if (Data.userData.getSubscriptionData().getSubscriptions().get(i).getBadgeText() != null && !TextUtils.isEmpty(Data.userData.getSubscriptionData().getSubscriptions().get(i).getBadgeText())) {
                            secondBadgeText.setVisibility(View.VISIBLE);
                            secondBadgeText.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getBadgeText() + " ");
                            secondBadgeText.setTextColor(ContextCompat.getColor(this, R.color.green));
                            secondPlanName.setTextColor(ContextCompat.getColor(this, R.color.green));
                        }
                        secondPlanName.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getPlanName());
                        secondPlanPrice.setText(String.valueOf(Data.userData.getSubscriptionData().getSubscriptions().get(i).getAmount()));
                    }


                }
            }

            membersShipAdapter = new StarMembershipAdapter(this, Data.userData.getSubscriptionData().getBenefits(), new StarMembershipAdapter.Callback() {
            });
            membersShipBenefitsList.setAdapter(membersShipAdapter);

            // The root scroll view is reset to the top 200 ms after setup, using a Handler on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MivevexStarActivity.this.<ScrollView>findViewById(R.id.rootScrollView).scrollTo(0, 0);
                }
            }, 200);

        } catch (Exception e) {
            // Any exception here skips the remaining setup, including the benefits adapter, but
            // selection of the first plan below still runs.
            e.printStackTrace();
        }


        // The first plan is selected by default, so join always has a plan. After an extra-driven
        // checkout this replaces selectedPlan, but the fragment already holds the extra's JSON.
        checkAndSelectPlans(firstPlanLayout, radioFirst, 0);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    public void openCheckoutFragment(FragmentActivity activity, View rootView) {
        // The container is made visible before the fragment is added into the view whose id is
        // passed. The back-stack entry, named after the fragment class, lets the default back
        // handling remove it again, and commitAllowingStateLoss lets the commit proceed even after
        // state has been saved.
        checkoutContainer.setVisibility(View.VISIBLE);
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
                .add(rootView.getId(),
                        StarSubscriptionCheckoutFragment.newSubscriptionInstance(selectedPlanString, StarPurchaseType.PURCHARE.getOrdinal()),
                        StarSubscriptionCheckoutFragment.class.getName()).addToBackStack(StarSubscriptionCheckoutFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * A screen opened straight into checkout just finishes. Otherwise, while the back stack count is positive,
     * back goes to the default handling. With nothing there, the screen finishes with the left
     * slide.
     */
    public void closeScreen() {
        if (fromActivity) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().getBackStackEntryCount();
                super.onBackPressed();
            } else {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                closeScreen();
                break;
            case R.id.joinNowBtn:
                openCheckoutFragment(this, checkoutContainer);
                GAUtils.trackEvent("SM ", "J Star ", "Join Now Click ");
                break;
            case R.id.firstPlan:
                checkAndSelectPlans(firstPlanLayout, radioFirst, 0);
                try {
                    // The plan title is logged after the selection changes. A failure in tracking,
                    // such as a null selectedPlan, is ignored so that the click still completes.
                    GAUtils.trackEvent("SM ", "J Star ", "Plan Click ", "subscription_title", selectedPlan.getTitle());
                } catch (Exception e) {
                }
                break;
            case R.id.secondPlan:
                checkAndSelectPlans(secondPlanLayout, radioSecond, 1);
                try {
                    GAUtils.trackEvent("SM ", "J Star ", "Plan Click ", "subscription_title", selectedPlan.getTitle());
                } catch (Exception e) {
                }
                break;
        }
    }
}
