/*
 * Shows a title taken from MyApplication's saved menu name and, on a first creation, adds the
 * checkout fragment for the first subscription in the signed-in user's subscription data, passed
 * as Gson JSON together with its purchase type's ordinal. After a recreation the fragment manager
 * restores that fragment, so it is not added twice. With no subscriptions the screen shows only
 * its title and back button.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;

/**
 * The star subscription the user holds: its checkout offers the plans the server lists for the holder
 * (renew or upgrade, each plan with its purchase type).
 */
public class MivevexStarSubscribedActivity extends RazorpayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mivevex_star_subscribed);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(MyApplication.getInstance().mivevexStarName);
        // Back simply finishes; nothing is returned to the caller.
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        List<SubscriptionData.Subscription> subscriptions = getSubscriptions();
        // A null or empty list adds no checkout, leaving an empty container.
        if (savedInstanceState == null && subscriptions != null && !subscriptions.isEmpty()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.checkoutContainer, StarSubscriptionCheckoutFragment.newSubscriptionInstance(
                            new Gson().toJson(subscriptions.get(0)), subscriptions.get(0).getPurchaseType().getOrdinal()),
                            StarSubscriptionCheckoutFragment.class.getName())
                    .commit();
        }
    }

    public ArrayList<SubscriptionData.Subscription> getSubscriptions() {
        // A new list over the user's subscriptions, so callers can change it without touching
        // Data.userData's own list; the elements themselves are shared.
        return new ArrayList<>(Data.userData.getSubscriptionData().getSubscriptions());
    }
}
