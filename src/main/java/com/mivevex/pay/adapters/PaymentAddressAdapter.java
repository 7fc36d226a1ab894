/*
 * Lists saved payment addresses by name and address, filters them by name, and lets the user pick
 * or delete one. The hosting SelectContactActivity supplies the binding whose results and
 * no-results views filter toggles. After the user confirms in a two-button dialog, the activity
 * performs the delete through deleteVPAAPI. filteredAddresses is the caller's own list, mutated in
 * place. allAddresses is a private copy that setAllAddresses replaces. A tap on a row goes to
 * Callback.onAddressClicked with the position that row was bound at.
 */
package com.mivevex.pay.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevex.pay.activities.SelectContactActivity;
import com.mivevex.pay.models.FetchPaymentAddressResponse;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;

public class PaymentAddressAdapter extends RecyclerView.Adapter<PaymentAddressAdapter.MyViewHolder> {

    /**
     * Public and shared with the caller; the list shows its contents, and the click and delete
     * handlers index into it.
     */
    public ArrayList<FetchPaymentAddressResponse.VpaList> filteredAddresses;
    private Callback callback;
    private SelectContactActivity activity;
    /**
     * Source for every search; only setAllAddresses replaces its contents after construction.
     */
    private ArrayList<FetchPaymentAddressResponse.VpaList> allAddresses;

    public interface Callback {

        void onAddressClicked(int position);

        void onSearchTextChanged(String query);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, vpaText;
        public ImageView avatarImage, actionImage;
        public LinearLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameText = itemView.findViewById(R.id.name);
            nameText.setTypeface(Fonts.getRegularTypeface(activity));
            vpaText = itemView.findViewById(R.id.mobileTxt);
            vpaText.setTypeface(Fonts.getRegularTypeface(activity));
            avatarImage = itemView.findViewById(R.id.thumb);
            // Row icon that opens the delete confirmation.
            actionImage = itemView.findViewById(R.id.delete);
        }
    }

    public PaymentAddressAdapter(SelectContactActivity activity, ArrayList<FetchPaymentAddressResponse.VpaList> filteredAddresses, Callback callback) {
        this.filteredAddresses = filteredAddresses;
        this.activity = activity;
        this.allAddresses = new ArrayList<>();
        this.allAddresses.addAll(filteredAddresses);
        this.callback = callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_payment_address, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Case-insensitive substring match on the name only; the address string itself is not
     * searched. An empty query shows every address and the results view.
     */
    public void filter(String word) {
        word = word.toLowerCase(Locale.getDefault());
        filteredAddresses.clear();
        if (word.length() == 0) {
            activity.getBinding().getNoResultsView().setVisibility(View.GONE);
            activity.getBinding().getResultsView().setVisibility(View.VISIBLE);
            filteredAddresses.addAll(allAddresses);
        }
        else
        {
            for (FetchPaymentAddressResponse.VpaList wp : allAddresses)
            {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(word))
                {
                    activity.getBinding().getNoResultsView().setVisibility(View.GONE);
                    activity.getBinding().getResultsView().setVisibility(View.VISIBLE);
                    filteredAddresses.add(wp);
                } else if (wp == allAddresses.get(allAddresses.size()-1)) {
                    // Reached the last address without any match
                    if (filteredAddresses.size() == 0) {
                        activity.getBinding().getNoResultsView().setVisibility(View.VISIBLE);
                        activity.getBinding().getResultsView().setVisibility(View.GONE);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nameText.setText(filteredAddresses.get(position).getName());
        holder.vpaText.setText(filteredAddresses.get(position).getVpa());

        // Every row shows the same circle-cropped default icon; the catch retries that load and
        // logs the failure.
        try {
            Picasso.with(activity)
                    .load(R.drawable.ic_user)
                    .transform(new CircleTransform()).into(holder.avatarImage);

        } catch (Exception e) {
            Picasso.with(activity)
                    .load(R.drawable.ic_user)
                    .transform(new CircleTransform()).into(holder.avatarImage);
            e.printStackTrace();
        }
        // Listeners are reassigned on every bind, replacing those set for the row's previous item,
        // and each captures the position given to this bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAddressClicked(position);
            }
        });

        holder.actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirm handler reads name and address from filteredAddresses at click time,
                // so it sends whichever entry occupies that position then. The cancel handler only
                // dismisses the dialog.
                DialogPopup.showTwoButtonDialogDefault(activity, "",
                        activity.getString(R.string.delete_this_address),
                        activity.getString(R.string.delete), activity.getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.deleteVPAAPI(filteredAddresses.get(position).getName(), filteredAddresses.get(position).getVpa());
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogPopup.dismissCurrentDialog();
                            }
                        }, false, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredAddresses.size();
    }

    /**
     * Replaces the search source but leaves filteredAddresses untouched, so the visible rows
     * change only once filter runs again; the notify here just rebinds the current rows.
     */
    public void setAllAddresses(ArrayList<FetchPaymentAddressResponse.VpaList> allAddresses) {
        this.allAddresses.clear();
        this.allAddresses.addAll(allAddresses);
        notifyDataSetChanged();
    }
}
