/*
 * Shows a list of DocumentData in item_verify_details rows, one row per document. Each row shows
 * the document name, a horizontal nested list of its images, a status icon and a coloured status
 * label. The icon, colours and label are all chosen by comparing the document's int status against
 * the DocStatus codes. A tap on a row is passed to OnDocumentClicked as the row's adapter
 * position. updateList swaps in a new list and redraws every row.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fragments.DocStatus;
import product.clicklabs.jugnoo.retrofit.model.DocumentData;

public class CarPoolDocumentStatusAdapter extends RecyclerView.Adapter<CarPoolDocumentStatusAdapter.ViewHolder> {

    private Activity activity;
    private OnDocumentClicked listener;
    /**
     * Package-private and may be null, in which case getItemCount reports 0 rows.
     */
    List<DocumentData> documents;

    public CarPoolDocumentStatusAdapter(Activity activity, List<DocumentData> documents, OnDocumentClicked listener) {
        this.activity = activity;
        this.listener = listener;
        this.documents = documents;
    }

    /**
     * Only VERIFIED and UPLOADED get the green background. Every other code gets red, including
     * codes that match no DocStatus value.
     */
    private int getStatusBackgroundColor(int status) {
        if (status == DocStatus.VERIFIED.getI() || status == DocStatus.UPLOADED.getI())
            return activity.getResources().getColor(R.color.green_status_bg_color);
        else
            return activity.getResources().getColor(R.color.red_status_bg_color);
    }

    /**
     * The five known codes map to upper-cased labels. Any other code falls back to the error
     * string, which is not upper-cased.
     */
    private String getStatusLabel(int status) {
        if (status == DocStatus.NOT_UPLOADED.getI())
            return activity.getString(R.string.upload_required).toUpperCase();
        else if (status == DocStatus.VERIFIED.getI())
            return activity.getString(R.string.verified).toUpperCase();
        else if (status == DocStatus.APPROVAL_PENDING.getI())
            return activity.getString(R.string.pending).toUpperCase();
        else if (status == DocStatus.REJECTED.getI())
            return activity.getString(R.string.rejected).toUpperCase();
        else if (status == DocStatus.UPLOADED.getI())
            return activity.getString(R.string.uploaded).toUpperCase();
        else
            return activity.getString(R.string.error_occured);
    }

    /**
     * Uses the same green/red split as the background, so text and background always come from the
     * same colour pair.
     */
    private int getStatusTextColor(int status) {
        if (status == DocStatus.VERIFIED.getI() || status == DocStatus.UPLOADED.getI())
            return activity.getResources().getColor(R.color.green_status_text_color);
        else
            return activity.getResources().getColor(R.color.red_status_text_color);
    }

    @Override
    public void onBindViewHolder(@NonNull final CarPoolDocumentStatusAdapter.ViewHolder holder, final int position) {
        // A fresh nested adapter and layout manager are built on every bind, so a recycled holder
        // never shows the previous document's images.
        holder.imagesAdapter = new UploadedImagesAdapter();
        holder.imagesList.setItemAnimator(new DefaultItemAnimator());
        holder.imagesList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        holder.imagesList.setAdapter(holder.imagesAdapter);
        holder.imagesAdapter.setImageUrls(documents.get(position).getImages());
        holder.titleView.setText(documents.get(position).getName());

        // For a status outside these five, the icon is cleared so no earlier image remains.
        if (documents.get(position).getStatus() == DocStatus.NOT_UPLOADED.getI())
            holder.statusIcon.setImageResource(R.drawable.ic_upload_button);
        else if (documents.get(position).getStatus() == DocStatus.VERIFIED.getI())
            holder.statusIcon.setImageResource(R.drawable.ic_checked);
        else if (documents.get(position).getStatus() == DocStatus.APPROVAL_PENDING.getI())
            holder.statusIcon.setImageResource(R.drawable.ic_sand_glass);
        else if (documents.get(position).getStatus() == DocStatus.REJECTED.getI())
            holder.statusIcon.setImageResource(R.drawable.ic_cancel_red);
        else if (documents.get(position).getStatus() == DocStatus.UPLOADED.getI())
            holder.statusIcon.setImageResource(R.drawable.ic_info_yellow);
        else
            holder.statusIcon.setImageDrawable(null);


        // Background, text colour and label are all derived from the same status value, so the
        // three stay consistent for each row.
        holder.statusView.setBackgroundColor(getStatusBackgroundColor(documents.get(position).getStatus()));
        holder.statusView.setTextColor(getStatusTextColor(documents.get(position).getStatus()));
        holder.statusView.setText(getStatusLabel(documents.get(position).getStatus()));
    }

    @NonNull
    @Override
    public CarPoolDocumentStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_verify_details, viewGroup, false);
        return new CarPoolDocumentStatusAdapter.ViewHolder(activity, view, listener);
    }

    /**
     * Keeps the caller's list reference rather than copying it, and notifyDataSetChanged rebinds
     * all rows with no item animations.
     */
    public void updateList(List<DocumentData> documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return documents != null ? documents.size() : 0;
    }

    /**
     * Caches the row's views. imagesAdapter is left null here and is only assigned in
     * onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon;
        TextView titleView;
        RecyclerView imagesList;
        UploadedImagesAdapter imagesAdapter;
        TextView statusView;

        public ViewHolder(Activity activity, View view, OnDocumentClicked listener) {
            super(view);
            this.statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
            this.titleView = (TextView) view.findViewById(R.id.titleView);
            this.imagesList = (RecyclerView) view.findViewById(R.id.imagesList);
            this.statusView = (TextView) view.findViewById(R.id.statusView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                    // removed, and that value is passed to the listener unchanged.
                    listener.onDocumentClicked(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Receives the position of the tapped row, to be looked up in the adapter's current list.
     */
    public interface OnDocumentClicked {
        void onDocumentClicked(int position);
    }
}
