/*
 * Shows the pickup address of a request no driver accepted and lets the user retry it. newInstance
 * stores the request in the fragment arguments, which onCreateView reads back, so the dialog can
 * be rebuilt after recreation. The retry button then calls onConfirmRideRequested on the hosting
 * activity when it implements RideRequestConfirmListener.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.model.RequestRideConfirm;

/** Tells that no driver took the request; retry sends it again. */
public class DriverNotFoundDialog extends DialogFragment {

    public interface RideRequestConfirmListener {
        void onConfirmRideRequested();
    }

    public static DriverNotFoundDialog newInstance(RequestRideConfirm request) {
        DriverNotFoundDialog dialog = new DriverNotFoundDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request", request);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_home_confirm, container, false);
        // Must be created through newInstance, because requireArguments throws when no arguments
        // are set.
        RequestRideConfirm request = (RequestRideConfirm) requireArguments().getSerializable("request");
        ((TextView) root.findViewById(R.id.tvTitle)).setText(R.string.no_drivers_nearby);
        ((TextView) root.findViewById(R.id.tvMessage)).setText(request.getPickupAddress());
        ((TextView) root.findViewById(R.id.btnConfirm)).setText(R.string.retry);
        root.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        // Dismisses first and then notifies the host; cancel only dismisses, so the host hears
        // nothing on that path.
        root.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dismiss();
            if (getActivity() instanceof RideRequestConfirmListener) {
                ((RideRequestConfirmListener) getActivity()).onConfirmRideRequested();
            }
        });
        return root;
    }
}
