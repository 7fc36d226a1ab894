/*
 * A dialog fragment that shows the pending ride request's pickup address and fare and, on confirm,
 * asks the hosting activity to request the ride again through CallDriverListener. newInstance puts
 * the request into the arguments and onCreateView reads it back, so the text can be rebuilt when
 * the fragment is recreated.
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

/** Offers to place the request again for a driver to call back on. */
public class DriverCallDialog extends DialogFragment {

    public interface CallDriverListener {
        void onConfirmRideRequested();
    }

    public static DriverCallDialog newInstance(RequestRideConfirm request) {
        DriverCallDialog dialog = new DriverCallDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request", request);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_home_confirm, container, false);
        // requireArguments throws when the fragment was made without newInstance.
        RequestRideConfirm request = (RequestRideConfirm) requireArguments().getSerializable("request");
        ((TextView) root.findViewById(R.id.tvTitle)).setText(R.string.call_driver_title);
        ((TextView) root.findViewById(R.id.tvMessage)).setText(request.getPickupAddress() + "\n" + request.getFareText());
        ((TextView) root.findViewById(R.id.btnConfirm)).setText(R.string.confirm);
        root.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        // The dialog closes before the host is told; a host that does not implement
        // CallDriverListener gets nothing, and confirm only closes the dialog.
        root.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dismiss();
            if (getActivity() instanceof CallDriverListener) {
                ((CallDriverListener) getActivity()).onConfirmRideRequested();
            }
        });
        return root;
    }
}
