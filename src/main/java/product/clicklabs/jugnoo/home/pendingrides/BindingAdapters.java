package product.clicklabs.jugnoo.home.pendingrides;

import android.view.View;
import android.widget.ImageView;

/** The binding adapters of the pending requests screen. */
public class BindingAdapters {

    /** The image beside an empty list tells a failed load from an empty answer. */
    public static void setViewState(View view, DataState state) {
        if (view instanceof ImageView && state != null) {
            ((ImageView) view).setImageResource(state == DataState.ERROR
                    ? android.R.drawable.stat_notify_error : android.R.drawable.ic_menu_agenda);
        }
    }
}
