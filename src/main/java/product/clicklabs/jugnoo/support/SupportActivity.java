/*
 * Hosts the support screens in a single fragment container and picks one of two entry modes from
 * the "FromBad" intent extra. With no extra or a value of 0 it adds SupportMainFragment; otherwise
 * it maps the product type, fetches the ride or order summary through ApiGetRideSummary and opens
 * the support panel directly. The fetch stores its results in rideSummaryData, historyDatum and
 * panelItems, which showPanel reads and fragments reach through the getters, so showPanel only
 * does something after a successful fetch. Back handling finishes the activity once only one
 * back-stack entry remains.
 */
package product.clicklabs.jugnoo.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.apis.ApiGetRideSummary;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.EngagementStatus;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.support.fragments.SupportMainFragment;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.jugnoo.support.models.SupportCategory;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class SupportActivity extends BaseAppCompatActivity {

    private RelativeLayout rootLayout;
    private LinearLayout fragmentContainer;

    private TextView titleText;
    private ImageView backButton, helpButton;
    /**
     * 0 selects the main-fragment mode in onCreate; the fetch callbacks test specifically for 1 to
     * decide between opening the panel and notifying the main fragment.
     */
    public  int fromBad = 0;
    /**
     * -1 means no id was supplied; it is passed to the summary API unchanged, as is orderId.
     */
    private int engagementId = -1;
    private int orderId = -1;
    private int productType = ProductType.NOT_SURE.getOrdinal();

    private EndRideData rideSummaryData;  private HistoryResponse.Datum historyDatum;
    private ArrayList<ShowPanelResponse.Item> panelItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        rootLayout = findViewById(R.id.rv_support_activity);
        new ASSL(this, rootLayout, 1134, 720, false);

        // Extras are read only when "FromBad" is present; without it every field keeps its default
        // and the main fragment is shown.
        if(getIntent().hasExtra("FromBad")){
            fromBad = getIntent().getExtras().getInt("FromBad", -1);
            engagementId = getIntent().getExtras().getInt("engagement_id", -1);
            orderId = getIntent().getExtras().getInt("order_id", -1);
            productType = getIntent().getExtras().getInt("product_type", ProductType.NOT_SURE.getOrdinal());
        }
        fragmentContainer = findViewById(R.id.support_fragment_container);

        titleText = findViewById(R.id.tv_screen_header);
        titleText.setTypeface(Fonts.getRegularTypeface(this));
        backButton = findViewById(R.id.iv_back);
        helpButton = findViewById(R.id.iv_help);
        titleText.setText(MyApplication.getInstance().supportName);

        backButton.setOnClickListener(view -> goBack());

        // The tag and the back-stack entry name are both the class name; getMainFragment finds the
        // fragment by that tag, and goBack treats this single entry as the last screen.
        if (fromBad == 0) {
            getSupportFragmentManager().beginTransaction()
                    .add(fragmentContainer.getId(), new SupportMainFragment(),
                            SupportMainFragment.class.getName())
                    .addToBackStack(SupportMainFragment.class.getName())
                    .commit();
        } else {
            // Only AUTO also changes the support category, to the ENDED ordinal; an unmatched
            // product type is sent as NOT_SURE with the NOT_SURE category.
            ProductType apiProductType = ProductType.NOT_SURE;
            int supportCategory = SupportCategory.NOT_SURE.getOrdinal();
            if(productType == ProductType.AUTO.getOrdinal()){
                apiProductType = ProductType.AUTO;
                supportCategory = EngagementStatus.ENDED.getOrdinal();
            } else if (productType == ProductType.FRESH.getOrdinal()){
                apiProductType = ProductType.FRESH;
            } else if(productType == ProductType.MEALS.getOrdinal()){
                apiProductType = ProductType.MEALS;
            } else if (productType == ProductType.GROCERY.getOrdinal()){
                apiProductType = ProductType.GROCERY;
            } else if (productType == ProductType.MENUS.getOrdinal()){
                apiProductType = ProductType.MENUS;
            } else if (productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()){
                apiProductType = ProductType.DELIVERY_CUSTOMER;
            } else if (productType == ProductType.PAY.getOrdinal()){
                apiProductType = ProductType.PAY;
            }


            fetchRideSummary(this, apiProductType, supportCategory);
            // setTitle also hides the help button, so the direct mode starts with help hidden.
            setTitle(getResources().getString(R.string.support));
        }
    }

    /**
     * Every title change hides help; a fragment that wants it must call setHelpVisibility after
     * setting the title.
     */
    public void setTitle(String title){
        titleText.setText(title); helpButton.setVisibility(View.GONE);
    }

    /**
     * Same effect as setTitle, help button hidden included.
     */
    public void setHeaderTitle(String title){
        setTitle(title);
    }

    public EndRideData getRideSummaryData(){
        return rideSummaryData;
    }

    /**
     * Loads the ride or order summary and the support panel items for it.
     */
    public void fetchRideSummary(final Activity activity, ProductType productType, int supportCategory){
        try {
            new ApiGetRideSummary(activity, Data.userData.accessToken, engagementId, orderId, Data.autoData.getSelectedRegion().getRegionId(),  new ApiGetRideSummary.Callback() {

                @Override
                public boolean onActionFailed(String errorMessage) {
                    // In the direct mode no main fragment was added, so failures only go to it
                    // when fromBad is not 1; returning false lets the API class handle the error
                    // itself.
                    if(fromBad != 1) {
                        getMainFragment().onRideSummaryFailed();
                    }
                    return false;
                }
                @Override
                public void onSuccess(EndRideData endRideData, HistoryResponse.Datum historyDatum, ArrayList<ShowPanelResponse.Item> items) {
                    // The fields are stored before showPanel is called because showPanel reads
                    // them rather than the callback arguments.
                    setRideSummaryData(SupportActivity.this, endRideData); setHistoryDatum(SupportActivity.this, historyDatum);
                    setPanelItems(SupportActivity.this, items);
                    if(fromBad == 1) {
                        showPanel(EngagementStatus.ENDED.getOrdinal());
                    } else {
                        getMainFragment().onRideSummaryLoaded();
                    }
                }

                @Override
                public void onFailure() {
                    if(fromBad != 1) {
                        getMainFragment().onRideSummaryFailed();
                    }
                }

                @Override
                public void onRetry(View view) {
                    // Retrying repeats the call with the same product type and category;
                    // engagementId and orderId are read again from the fields.
                    fetchRideSummary(activity, productType, supportCategory);
                }

                @Override
                public void onNoRetry(View view) {
                }
            }).getRideSummary(supportCategory, productType, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the main fragment is not in the manager, as in the direct mode.
     */
    public SupportMainFragment getMainFragment(){
        Fragment f = getSupportFragmentManager().findFragmentByTag(SupportMainFragment.class.getName());
        if(f instanceof SupportMainFragment) {
            return (SupportMainFragment) f;
        }else{
            return null;
        }
    }


    public void openRideSummary(EndRideData endRideData, boolean backToProvider, int userScroll) {
        // Does nothing if a summary fragment is already added. engagementId must parse as an int.
        // The hide call finds the top back-stack entry by its name, so entry names must equal
        // fragment tags.
        if (!new TransactionUtils().isFragmentAdded(this, RideSummaryFragment.class.getName())) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                            R.anim.slide_in_left, R.anim.slide_out_right)
                    .add(getFragmentContainer().getId(),
                            RideSummaryFragment.newInstance(Integer.parseInt(endRideData.engagementId),
                                    endRideData, backToProvider, userScroll),
                            RideSummaryFragment.class.getName())
                    .addToBackStack(RideSummaryFragment.class.getName())
                    .hide(getSupportFragmentManager().findFragmentByTag
                            (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
                    .commit();
        }
    }

    /**
     * Both ids fall back to -1: the first try also covers a null rideSummaryData or a non-numeric
     * id, the second a null historyDatum. The panel opens only when at least one summary object
     * and the panel items are set.
     */
    public void showPanel(int supportCategory) {
        int engagementIdInt = -1;
        int orderIdInt = -1;
        try {
            engagementIdInt = Integer.parseInt(rideSummaryData.engagementId);
        } catch (Exception e) {

        }
        try {
            orderIdInt = historyDatum.getOrderId();
        } catch (Exception e) {

        }
        try {
            if (rideSummaryData != null || historyDatum != null) {
                if (panelItems != null) {
                    new TransactionUtils().openSupportPanel(this, getFragmentContainer(), engagementIdInt, orderIdInt, rideSummaryData, panelItems, fromBad, false, supportCategory, historyDatum, -1, -1, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static setters let the anonymous API callback write the private fields of this activity.
     */
    static void setHistoryDatum(SupportActivity supportActivity, HistoryResponse.Datum historyDatum) {
        supportActivity.historyDatum = historyDatum;
    }

    static void setPanelItems(SupportActivity supportActivity, ArrayList<ShowPanelResponse.Item> items) {
        supportActivity.panelItems = items;
    }

    static void setRideSummaryData(SupportActivity supportActivity, EndRideData endRideData) {
        supportActivity.rideSummaryData = endRideData;
    }

    public LinearLayout getFragmentContainer() {
        return fragmentContainer;
    }

    public HistoryResponse.Datum getHistoryDatum(){
        return historyDatum;
    }

    public void setHelpClickListener(View.OnClickListener listener){
        helpButton.setOnClickListener(listener);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack(){
        Utils.hideSoftKeyboard(this, fragmentContainer);
        // A count of 1 means only the first screen is left; finishing with the left slide avoids
        // popping back to an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            super.onBackPressed();
        }
    }

    public void setHelpVisibility(int visibility){
        helpButton.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is checked on every resume, including returns from other apps.
        HomeActivity.verifyUserSession(this);
    }



    @Override
    protected void onDestroy() {
        // rootLayout is null if onCreate failed before the lookup, hence the check before
        // releasing the scaled views.
        if(rootLayout!=null)
            ASSL.releaseViews(rootLayout);
        System.gc();
        super.onDestroy();
    }


}
