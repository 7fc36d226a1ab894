/*
 * Shows the chosen new drop address with a fare line and reports the user's answer to the hosting
 * activity through Callback. newInstance keeps the EditDropDatum both in a field and in the
 * arguments. Because its two LatLng fields are transient and skipped by serialization, they travel
 * beside it as Parcelables and are put back in onCreateView when the fragment was recreated and
 * the field is empty. Confirm sends the drop through onDropLocationSelected, and the cancel button
 * sends onDialogDismissed.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import product.clicklabs.jugnoo.R;

/** Shows the new drop of a booked ride with its fare; confirming hands the drop to the host. */
public class EditDropDialog extends DialogFragment {

    /** What the host hears; hosts that book no drop change take none of it. */
    public interface Callback {
        /**
         * By default forwards to onLocationPicked, so a host overriding either one receives the
         * drop; a host overriding neither ignores it.
         */
        default void onDropLocationSelected(LatLng dropLatLng, String dropLocation, String dropRoute, Integer pickupId) {
            onLocationPicked(dropLatLng, dropLocation, dropRoute, pickupId);
        }
        /** The same drop, under the name the ride history's host gives it. */
        default void onLocationPicked(LatLng dropLatLng, String dropLocation, String dropRoute, Integer pickupId) {}
        /**
         * Only the cancel button calls this; back press and a touch outside do not.
         */
        default void onDialogDismissed() {}
    }

    /** The ride's pickup, the new drop (its address as the place picker names it) and route, and the fare shown for it. */
    public static class EditDropDatum implements Serializable {
        public Integer pickupId;
        /**
         * Transient: Java serialization skips these, so they come back null after a round trip
         * unless newInstance's Parcelable copies are put back.
         */
        public transient LatLng pickupLatLng, dropLatLng;
        public String pickupAddress, route, dropAddress, dropPlaceId, currency;
        /**
         * Of the fares, only customerFareEstimate is read here, as the fallback when fareRange is
         * empty.
         */
        public Double minFare, maxFare, fareEstimate, customerFareEstimate, distance;
        public Integer dropAddressId;
        public String fareRange;
        public int selectedIndex, limit;

        public EditDropDatum(Integer pickupId, LatLng pickupLatLng, String pickupAddress, LatLng dropLatLng, String dropAddress,
                             String route, String dropPlaceId, Double minFare, Double maxFare, String currency,
                             Integer dropAddressId) {
            this.pickupId = pickupId;
            this.pickupLatLng = pickupLatLng;
            this.pickupAddress = pickupAddress;
            this.dropLatLng = dropLatLng;
            this.route = route;
            this.dropAddress = dropAddress;
            this.dropPlaceId = dropPlaceId;
            this.minFare = minFare;
            this.maxFare = maxFare;
            this.currency = currency;
            this.dropAddressId = dropAddressId;
        }
    }

    private EditDropDatum datum;

    public static EditDropDialog newInstance(EditDropDatum datum) {
        EditDropDialog dialog = new EditDropDialog();
        dialog.datum = datum;
        Bundle args = new Bundle();
        args.putSerializable("datum", datum);
        // A null datum still gets arguments without coordinates; onCreateView then finds no datum
        // and dismisses.
        if (datum != null) {
            args.putParcelable("pickupLatLng", datum.pickupLatLng);
            args.putParcelable("dropLatLng", datum.dropLatLng);
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_home_confirm, container, false);
        // After recreation the field is null, so the datum is read back from the arguments and its
        // coordinates reattached.
        if (datum == null && getArguments() != null) {
            datum = (EditDropDatum) getArguments().getSerializable("datum");
            if (datum != null) {
                datum.pickupLatLng = getArguments().getParcelable("pickupLatLng");
                datum.dropLatLng = getArguments().getParcelable("dropLatLng");
            }
        }
        // Without data there is nothing to show, so the dialog closes and the unfilled layout is
        // returned.
        if (datum == null) {
            dismiss();
            return root;
        }
        ((TextView) root.findViewById(R.id.tvTitle)).setText(R.string.change_destination);
        // fareRange wins when not empty; otherwise customerFareEstimate as text is used, e.g.
        // 120.0 shows "120.0"; with neither, the fare line is empty, and with no drop address the
        // message is the fare alone.
        String fare = !TextUtils.isEmpty(datum.fareRange) ? datum.fareRange
                : datum.customerFareEstimate != null ? String.valueOf(datum.customerFareEstimate) : "";
        ((TextView) root.findViewById(R.id.tvMessage)).setText(TextUtils.isEmpty(datum.dropAddress) ? fare : datum.dropAddress + "\n" + fare);
        root.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
            if (getActivity() instanceof Callback) {
                ((Callback) getActivity()).onDialogDismissed();
            }
        });
        // The host receives the coordinates held by the datum, which after recreation are the
        // Parcelable copies restored above.
        root.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dismiss();
            if (getActivity() instanceof Callback) {
                ((Callback) getActivity()).onDropLocationSelected(datum.dropLatLng, datum.dropAddress, datum.route, datum.pickupId);
            }
        });
        return root;
    }
}
