/*
 * Second page of the full-time partner flow. On view creation the host sets its header, and the
 * join button asks it to show the payment methods. The host activity must implement
 * InteractionListener, or attaching fails with a cast error.
 */
package product.clicklabs.jugnoo.promotion.fulltimepartner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.R;

/** What the company does for a full-time partner; joining goes on to the payment. */
public class WhatWeDoFragment extends Fragment {

    private InteractionListener listener;

    public static WhatWeDoFragment newInstance() {
        return new WhatWeDoFragment();
    }

    public WhatWeDoFragment() {
        super(R.layout.fragment_what_we_do);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (InteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener.setWhatWeDoHeader();
        // Always passes subscription id 0; this page offers no other choice.
        view.findViewById(R.id.btnJoin).setOnClickListener(v -> listener.showPaymentMethods(0));
    }

    public interface InteractionListener {
        void setWhatWeDoHeader();

        void showPaymentMethods(int subscriptionId);
    }
}
