/*
 * Shows a confirm-style dialog for a revealed scratch card, set up entirely through the arguments
 * bundle that newInstance fills. onCreateView reads those arguments back to decide whether the
 * dialog can be cancelled and whether the confirm button appears. Pressing confirm closes the
 * dialog and, when the host activity implements ScratchCardRevealedListener, hands control to that
 * activity.
 */
package product.clicklabs.jugnoo.newui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.models.Promo;

/** The scratch card of the reward a ride ended with; revealing it leads to the free rides. */
public class RewardsDialog extends DialogFragment {

    public interface ScratchCardRevealedListener {
        void onFreeRidesClick();
    }

    /**
     * Use this factory rather than the constructor, because onCreateView calls requireArguments,
     * which throws when no bundle was set.
     */
    public static RewardsDialog newInstance(Promo promo, boolean showFreeRides, boolean cancelable) {
        RewardsDialog dialog = new RewardsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("promo", promo);
        bundle.putBoolean("show_free_rides", showFreeRides);
        bundle.putBoolean("cancelable", cancelable);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_home_confirm, container, false);
        setCancelable(requireArguments().getBoolean("cancelable"));
        ((TextView) root.findViewById(R.id.tvTitle)).setText(R.string.scratch_card_title);
        root.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        // When show_free_rides is false the button is GONE, so the confirm click path below cannot
        // be reached.
        root.findViewById(R.id.btnConfirm).setVisibility(requireArguments().getBoolean("show_free_rides") ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dismiss();
            // A host activity that does not implement the interface gets only the dismissal.
            if (getActivity() instanceof ScratchCardRevealedListener) {
                ((ScratchCardRevealedListener) getActivity()).onFreeRidesClick();
            }
        });
        return root;
    }
}
