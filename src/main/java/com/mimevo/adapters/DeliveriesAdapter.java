/*
 * Lists saved delivery addresses in a RecyclerView for the FreshActivity. Each row shows an icon,
 * a two-part styled text of label and address, and optional name and phone lines. A tap on the row
 * hands its index to the activity's anywhere-home fragment. Labels matching the localized home or
 * work strings, ignoring case, get their own icon and the localized spelling; any other display
 * name is shown as is with a generic icon. updateList replaces the list wholesale, and
 * getItemCount treats a null list as empty.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;

import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.utils.Fonts;

public class DeliveriesAdapter extends RecyclerView.Adapter<DeliveriesAdapter.ViewHolder> {


    private FreshActivity activity;
    private List<SearchResult> searchResults;
    private boolean[] selected;

    public DeliveriesAdapter(FreshActivity activity, List<SearchResult> searchResults) {
        this.activity = activity;
        this.searchResults = searchResults;
        selected = new boolean[searchResults.size()];
    }

    @Override
    public void onBindViewHolder(final DeliveriesAdapter.ViewHolder holder, int parentPosition) {

        // The holder's adapter position, not the bind argument, indexes the list. It is fixed at
        // bind time and captured by the click listener below.
        final int position = holder.getAdapterPosition();

        String name = "";
        // getDisplayName must return non-null here, since equalsIgnoreCase is called on its
        // result.
        if (searchResults.get(position).getDisplayName().equalsIgnoreCase(activity.getString(R.string.recents_home))) {
            holder.iconView.setImageResource(R.drawable.ic_home);
            name = activity.getString(R.string.recents_home);
        } else if (searchResults.get(position).getDisplayName().equalsIgnoreCase(activity.getString(R.string.recents_work))) {
            holder.iconView.setImageResource(R.drawable.ic_work);
            name = activity.getString(R.string.recents_work);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_loc_other);
            name = searchResults.get(position).getDisplayName();
        }

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_color));
        ForegroundColorSpan grayForegroundSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_color_hint));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.15f);
        SpannableString addressSpannable;
        // Example: label "Home" becomes "Home\n" (5 chars); with address "12 Main St" (10 chars)
        // the text is 15 chars. Range 0–5 gets hint color at 1.15x size and range 5–15 gets text
        // color. An empty label adds no newline, so its two spans cover nothing.
        if (name.length() != 0)
            name = name + "\n";
        addressSpannable = new SpannableString(name + searchResults.get(position).getAddress());
        addressSpannable.setSpan(grayForegroundSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        addressSpannable.setSpan(relativeSizeSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The address span's start is counted back from the end of the text, so it lands on the
        // address whatever the label length.
        addressSpannable.setSpan(foregroundSpan, addressSpannable.length() - searchResults.get(position).getAddress().length(), addressSpannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        holder.addressView.setText(addressSpannable);

        // Name and phone lines appear only when there is more than one result. phoneView carries
        // the person's name and landmarkView the phone number, and each is hidden when its value
        // is null.
        if (searchResults.size() > 1) {
            if (searchResults.get(position).getPersonName() == null) {
                holder.phoneView.setVisibility(View.GONE);
            } else {
                holder.phoneView.setVisibility(View.VISIBLE);
                holder.phoneView.setText(activity.getResources().getString(R.string.name) + ": " + searchResults.get(position).getPersonName());
            }

            if (searchResults.get(position).getPhone() == null) {
                holder.landmarkView.setVisibility(View.GONE);
            } else {
                holder.landmarkView.setVisibility(View.VISIBLE);
                holder.landmarkView.setText(activity.getResources().getString(R.string.phone_no) + ": " + searchResults.get(position).getPhone());
            }

        } else {
            holder.phoneView.setVisibility(View.GONE);
            holder.landmarkView.setVisibility(View.GONE);
        }

        // rootView is an ImageView in the row layout, and it is what receives the tap.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getAnywhereHomeFragment().onEmptyCallback(position);
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_delivery, viewGroup, false);
        // The layout params are replaced so each row fills the list width and wraps its height,
        // whatever the inflated root declared.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view, activity);
    }

    public void updateList(List<SearchResult> list) {
        this.searchResults = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return searchResults == null ? 0 : searchResults.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView addressView, landmarkView,phoneView;
        public ImageView iconView,rootView;

        /**
         * Typefaces are applied once per holder at creation, not on each bind.
         */
        public ViewHolder(View itemView, Activity activity) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_address);
            rootView = itemView.findViewById(R.id.iv_root_item);
            addressView = itemView.findViewById(R.id.tv_search_result);
            addressView.setTypeface(Fonts.getRegularTypeface(activity));
            phoneView = itemView.findViewById(R.id.submessage);
            phoneView.setTypeface(Fonts.getRegularTypeface(activity));
            landmarkView = itemView.findViewById(R.id.landmark);
            landmarkView.setTypeface(Fonts.getRegularTypeface(activity));
        }
    }

}
