/*
 * A fragment that inflates fragment_add_bike through the layout constructor and keeps an
 * integer-keyed view map, which is emptied whenever its view is destroyed.
 */
package product.clicklabs.jugnoo.v2newui;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import product.clicklabs.jugnoo.R;

public final class AddBikeFragment extends Fragment {

    public Map<Integer, View> cachedViews;
    public AddBikeFragment() {
        super(R.layout.fragment_add_bike);
        cachedViews = new LinkedHashMap<>();
    }

    public void clearViews() {
        this.cachedViews.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }
}
