/*
 * First page of the full-time partner flow. On view creation it asks the host, which must
 * implement InteractionListener, to set its header, and the next button asks the host to show the
 * second page. The header call runs each time the view is created, so returning to this page from
 * the back stack sets the header again.
 */
package product.clicklabs.jugnoo.promotion.fulltimepartner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.AutoData;

/** What a full-time partner does; next shows what the company does. */
public class WhatToDoFragment extends Fragment {

    private InteractionListener listener;

    public static WhatToDoFragment newInstance() {
        return new WhatToDoFragment();
    }

    public WhatToDoFragment() {
        super(R.layout.fragment_what_to_do);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time when the host does not implement the listener.
        listener = (InteractionListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the click listener is set, so the header is in place before the user can
        // move on.
        listener.setWhatToDoHeader();
        view.findViewById(R.id.btnNext).setOnClickListener(v -> listener.showWhatWeDoFragment());
    }

    public interface InteractionListener {
        AutoData getAutoData();

        void setWhatToDoHeader();

        void showWhatWeDoFragment();

        void openVideo(String title, String videoURL);
    }
}
