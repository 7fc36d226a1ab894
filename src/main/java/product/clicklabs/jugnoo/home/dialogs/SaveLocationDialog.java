/*
 * Shows an address picked on the map in a confirm dialog built on dialog_home_confirm. newInstance
 * packs the coordinates, address, search flag and zoom into the fragment arguments. onCreateView
 * reads the arguments back and wires both buttons to the hosting activity when that activity
 * implements SaveLocationListener. Each button dismisses first and then reports, so the listener
 * runs while the dialog is already closing.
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

import com.google.android.gms.maps.model.LatLng;

import product.clicklabs.jugnoo.R;

/** Shows the address picked on the map; confirming takes it as the location, skipping keeps the old one. */
public class SaveLocationDialog extends DialogFragment {

    public interface SaveLocationListener {
        void onSaveLocationSkipped(boolean isPick);
        void onLocationSelected(LatLng latLng, String address, String placeId, Integer favIndex);
    }

    /**
     * The arguments go in a Bundle so they survive the fragment being recreated. These keys must
     * match the ones read through requireArguments() in onCreateView.
     */
    public static SaveLocationDialog newInstance(double latitude, double longitude, String address, boolean isSearch, float zoom) {
        SaveLocationDialog dialog = new SaveLocationDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("address", address);
        bundle.putBoolean("is_search", isSearch);
        bundle.putFloat("zoom", zoom);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_home_confirm, container, false);
        Bundle args = requireArguments();
        String address = args.getString("address");
        boolean isSearch = args.getBoolean("is_search");
        ((TextView) root.findViewById(R.id.tvTitle)).setText(R.string.pickup_location);
        ((TextView) root.findViewById(R.id.tvMessage)).setText(address);
        // The listener is looked up once each time the view is created. A host that does not
        // implement the interface gives null, and both buttons then only dismiss.
        SaveLocationListener listener = getActivity() instanceof SaveLocationListener ? (SaveLocationListener) getActivity() : null;
        root.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
            // The stored is_search flag is passed on as isPick.
            if (listener != null) listener.onSaveLocationSkipped(isSearch);
        });
        root.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dismiss();
            // The LatLng is rebuilt from the two stored doubles. The place id and the favourite
            // index are always null from this dialog.
            if (listener != null) listener.onLocationSelected(new LatLng(args.getDouble("latitude"), args.getDouble("longitude")),
                    address, null, null);
        });
        return root;
    }
}
