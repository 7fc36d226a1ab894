/*
 * Shows contacts' names and phone numbers. setList swaps the list and redraws, and getList returns
 * the current one. A tap passes only the row's current position to the hosting
 * NewConversationActivity.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.datastructure.UserContactObject;
import com.mimevo.fatafatchatpay.NewConversationActivity;

import java.util.ArrayList;

/**
 * The contacts who use the app: name and phone number.
 */
public class UserContactAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Context context;
    /**
     * Replaceable through setList; a null list shows no rows.
     */
    private ArrayList<UserContactObject> list;

    public ArrayList<UserContactObject> getList() {
        return list;
    }

    public void setList(ArrayList<UserContactObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The context must be a NewConversationActivity for taps to work, because the click handler
     * casts it to one.
     */
    public UserContactAdapter(Context context, ArrayList<UserContactObject> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        UserContactObject contact = list.get(position);
        holder.tvName.setText(contact.getName());
        holder.tvDetail.setText(contact.getPhoneNo());
        // a tap starts a chat with the contact (NewConversationActivity.startChat)
        holder.itemView.setOnClickListener(v -> ((NewConversationActivity) context).startChat(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
