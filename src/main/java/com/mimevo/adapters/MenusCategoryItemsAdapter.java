package com.mimevo.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.menus.Item;

import java.util.List;

/**
 * The items of a vendor's menu category; a tap picks one (adding may first ask to clear another vendor's cart).
 */
public class MenusCategoryItemsAdapter extends RecyclerView.Adapter<RowHolder> {

	public interface Callback {
		void onItemClicked(int position, Item item);
	}

	public interface CallbackCheckForAdd {
		void onAddConfirmed(int position, Item item);
	}

	private final List<Item> list;
	private final Callback callback;

	public MenusCategoryItemsAdapter(Activity activity, List<Item> list, Callback callback) {
		this.list = list;
		this.callback = callback;
	}

	@NonNull
	@Override
	public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return RowHolder.create(parent);
	}

	@Override
	public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
		Item item = list.get(position);
		holder.tvName.setText(item.getItemName());
		holder.tvDetail.setText(String.valueOf(item.getTotalPrice()));
		holder.tvQuantity.setText(item.getTotalQuantity() > 0 ? String.valueOf(item.getTotalQuantity()) : "");
		holder.itemView.setOnClickListener(v -> callback.onItemClicked(holder.getAdapterPosition(), list.get(holder.getAdapterPosition())));
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}
}
