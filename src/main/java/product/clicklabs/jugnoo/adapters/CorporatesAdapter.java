package product.clicklabs.jugnoo.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.model.Corporate;

/** The corporate accounts a ride can be billed to; a tap selects one, which carries the tick. */
public class CorporatesAdapter extends RecyclerView.Adapter<CorporatesAdapter.ViewHolder> {

	private final ArrayList<Corporate> corporates;
	private final RecyclerView recyclerView;
	private final Typeface typeface;
	private final OnSelectedCallback callback;
	private int selectedPosition = RecyclerView.NO_POSITION;

	public CorporatesAdapter(ArrayList<Corporate> corporates, RecyclerView recyclerView, Typeface typeface, OnSelectedCallback callback) {
		this.corporates = corporates;
		this.recyclerView = recyclerView;
		this.typeface = typeface;
		this.callback = callback;
	}

	/** Shows the tick on the corporate chosen last. */
	public void refreshSelectedCorporate() {
		notifyDataSetChanged();
	}

	public void clearSelectedCorporate() {
		selectedPosition = RecyclerView.NO_POSITION;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_corporate, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.name.setText(corporates.get(position).getBusinessName());
		holder.tick.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		holder.itemView.setOnClickListener(v -> {
			int pos = recyclerView.getChildAdapterPosition(v);
			if (pos != RecyclerView.NO_POSITION) {
				selectedPosition = pos;
				callback.onCorporateSelected(corporates.get(pos));
			}
		});
	}

	@Override
	public int getItemCount() {
		return corporates.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView name;
		final View tick;

		ViewHolder(View view) {
			super(view);
			tick = view.findViewById(R.id.ivSelected);
			name = view.findViewById(R.id.tvCorporateName);
			name.setTypeface(typeface);
		}
	}

	public interface OnSelectedCallback {
		void onCorporateSelected(Corporate corporate);
	}
}
