/*
 * Binds a list of ContactBean into rows inflated from a layout the caller chooses, showing name,
 * phone with country code and a selection mark. The list is held, not copied, so selection toggles
 * change the caller's beans directly, and changes the caller makes to the list need a notify call
 * on the adapter.
 */
package product.clicklabs.jugnoo.emergency.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.emergency.models.ContactBean;

/**
 * Contacts, one row each. In the modes that pick contacts (add contacts, send ride status) a tap
 * toggles the row's selection before the callback hears of it.
 */
public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ViewHolder> {

    /**
     * Modes are compared here by enum identity; the integer codes are not used in this class.
     */
    public enum ListMode {
        ADD_CONTACTS(0), EMERGENCY_CONTACTS(1), DELETE_CONTACTS(2), CALL_CONTACTS(3), SEND_RIDE_STATUS(4);

        private final int ordinal;

        ListMode(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }

    public interface Callback {
        void onContactClick(int position, ContactBean contact);
    }

    private final ArrayList<ContactBean> contacts;
    private final Activity activity;
    private final int rowLayout;
    private final Callback callback;
    private final ListMode listMode;

    public ContactsListAdapter(ArrayList<ContactBean> contacts, Activity activity, int rowLayout, Callback callback, ListMode listMode) {
        this.contacts = contacts;
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.callback = callback;
        this.listMode = listMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactBean contact = contacts.get(position);
        holder.name.setText(contact.getName());
        // A null country code shows the bare number; otherwise the code is prefixed with no space,
        // so +1 and 5550100 give +15550100, and the short constructor's empty code also shows the
        // bare number.
        holder.phone.setText(contact.getCountryCode() == null ? contact.getPhoneNo() : contact.getCountryCode() + contact.getPhoneNo());
        boolean selectable = listMode == ListMode.ADD_CONTACTS || listMode == ListMode.SEND_RIDE_STATUS;
        // In the other modes the mark stays hidden even for a selected bean.
        holder.select.setVisibility(selectable && contact.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time, since the holder may have been rebound to another row after this
            // listener was set.
            int pos = holder.getAdapterPosition();
            if (selectable) {
                contacts.get(pos).setSelected(!contacts.get(pos).isSelected());
                // Redraws only this row so its mark follows the new state.
                notifyItemChanged(pos);
            }
            // Called in every mode; in the non-selecting ones it is the only effect of a tap.
            callback.onContactClick(pos, contacts.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Looks up the three views once per inflated row; each row layout passed in needs the ids
     * name, phone and select.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, phone;
        final View select;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            select = itemView.findViewById(R.id.select);
        }
    }
}
