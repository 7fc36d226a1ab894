/*
 * Shows a searchable list of contacts, each with a name, a phone number and a circular thumbnail,
 * and reports row taps to a listener with the row's adapter position. filter rewrites the list
 * passed in, in place, and the adapter displays that list. A private copy taken at construction
 * keeps every contact, so a query can widen again. When a non-empty query matches nothing, filter
 * adds one synthetic entry built from the typed text.
 */
package com.mivevex.pay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevex.pay.models.SelectUser;
import com.mivevex.pay.utils.CommonMethods;
import com.mivevex.pay.utils.RecyclerViewClickListener;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Fonts;

public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in, so the caller sees each filter result; filter clears
     * and refills it.
     */
    List<SelectUser> filteredContacts;
    private RecyclerViewClickListener clickListener;
    private Activity activity;
    /**
     * Snapshot of the initial list, never changed afterwards, so contacts added later to the
     * caller's list are not searched.
     */
    private ArrayList<SelectUser> allContacts;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText, phoneText;
        public ImageView thumbImage;

        public MyViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
            nameText.setTypeface(Fonts.getRegularTypeface(activity));
            phoneText = view.findViewById(R.id.mobileTxt);
            phoneText.setTypeface(Fonts.getRegularTypeface(activity));
            thumbImage = view.findViewById(R.id.thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while a data change is pending; the
            // listener receives it as is.
            clickListener.onItemClicked(v, getAdapterPosition());
        }
    }

    public ContactsListAdapter(Activity activity, List<SelectUser> filteredContacts, RecyclerViewClickListener listener) {
        this.filteredContacts = filteredContacts;
        this.activity = activity;
        this.allContacts = new ArrayList<>();
        this.allContacts.addAll(filteredContacts);
        this.clickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_recycler_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Matching is a case-insensitive substring test on both name and phone, so the query 98 keeps
     * every contact whose number contains 98. An empty query restores all contacts.
     */
    public void filter(String word) {
        word = word.toLowerCase(Locale.getDefault());
        filteredContacts.clear();
        if (word.length() == 0) {
            filteredContacts.addAll(allContacts);
        }
        else
        {
            for (SelectUser wp : allContacts)
            {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(word) || wp.getPhone().toLowerCase(Locale.getDefault()).contains(word))
                {
                    filteredContacts.add(wp);
                }
            }
            // No match: offer the typed text as a phone number, or as an invite if it is not one
            if (filteredContacts.size() == 0) {
                SelectUser user = new SelectUser();
                // Spaces are stripped first, so typing "98 76" hands "9876" to the extractor. If
                // it returns an empty string, the raw text becomes an invite entry instead.
                final String phoneNo = CommonMethods.extractPhoneNumber(word.replace(" ", ""));
                user.setPhone(phoneNo);
                if (user.getPhone().length() == 0) {
                    user.setPhone(word.replace(" ", ""));
                    user.setName(activity.getString(R.string.invite_user));
                } else {
                    user.setName(activity.getString(R.string.payment_mobile_no));
                }
                filteredContacts.add(user);
            }
        }
        // Rebinds the whole list, since rows may have been removed, added or replaced.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.nameText.setText(filteredContacts.get(position).getName());
        // Spaces are removed before the number is inserted into the phone_no_format string.
        String phoneNo = filteredContacts.get(position).getPhone().replace(" ", "").trim();
        holder.phoneText.setText(activity.getString(R.string.phone_no_format, phoneNo));

        // Rows without a thumbnail get the default user icon, also circle-cropped; if Picasso
        // throws, the icon is set directly without the crop.
        try {
            if (filteredContacts.get(position).getThumb() != null) {
                Picasso.with(activity)
                        .load(filteredContacts.get(position).getThumb())
                        .transform(new CircleTransform()).into(holder.thumbImage);
            } else {
                Picasso.with(activity)
                        .load(R.drawable.ic_user)
                        .transform(new CircleTransform()).into(holder.thumbImage);
            }

        } catch (Exception e) {
            holder.thumbImage.setImageResource(R.drawable.ic_user);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

}
