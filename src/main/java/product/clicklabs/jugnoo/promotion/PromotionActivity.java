/*
 * Builds the offers list once in onCreate from the coupons on the global user data and shows
 * tvNoPromotions when the list is empty. showPromoTnC adds a description fragment over the list
 * and puts it on the back stack, so Back returns to the list.
 */
package product.clicklabs.jugnoo.promotion;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.promotion.adapters.OfferingPromotionsAdapter;
import product.clicklabs.jugnoo.promotion.fragments.PromoDescriptionFragment;

/** The user's offers; an offer's terms open over the list. */
public class PromotionActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> onBackPressed());
        ArrayList<OfferingPromotion> promotions = new ArrayList<>();
        ArrayList<PromoCoupon> coupons = Data.userData.getPromoCoupons();
        // One offering holding all coupons is added only when there are some; null or empty leaves
        // the list empty.
        if (coupons != null && !coupons.isEmpty()) {
            promotions.add(new OfferingPromotion(getString(R.string.app_name), Config.getAutosClientId(), 1, coupons));
        }
        RecyclerView recyclerView = findViewById(R.id.rvPromotions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OfferingPromotionsAdapter(this, promotions));
        // The empty state is set once here; nothing in this activity updates it later.
        findViewById(R.id.tvNoPromotions).setVisibility(promotions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showPromoTnC(String offeringName, String offeringCode, PromoCoupon coupon) {
        // add rather than replace keeps the list underneath; the class name serves as both tag and
        // back-stack name.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, PromoDescriptionFragment.newInstance(offeringName, offeringCode, coupon),
                        PromoDescriptionFragment.class.getName())
                .addToBackStack(PromoDescriptionFragment.class.getName())
                .commit();
    }
}
