/*
 * Lists the active locales as single-choice rows and checks the one whose code matches the
 * language LocaleHelper reports for the activity. setList replaces the locales, and a tap hands
 * the chosen locale to the callback. The check marks only change when the adapter is redrawn.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.retrofit.model.FetchActiveLocaleResponse;
import product.clicklabs.jugnoo.utils.LocaleHelper;

/** The app's languages; the one in use is marked. */
public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.ViewHolder> {

    public interface Callback {
        void onLanguageSelected(FetchActiveLocaleResponse.Locale locale);
    }

    private final Activity activity;
    private final Callback callback;
    /**
     * The adapter's own copy, filled by setList, so changes to the caller's list do not reach the
     * rows.
     */
    private final ArrayList<FetchActiveLocaleResponse.Locale> locales = new ArrayList<>();

    public LanguagesAdapter(Activity activity, RecyclerView recyclerView, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setList(ArrayList<FetchActiveLocaleResponse.Locale> list) {
        locales.clear();
        locales.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast holds because the root of simple_list_item_single_choice is a CheckedTextView.
        return new ViewHolder((CheckedTextView) LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FetchActiveLocaleResponse.Locale locale = locales.get(position);
        holder.text.setText(locale.getName());
        // The comparison ignores case, so codes such as "en" and "EN" match. If no locale matches,
        // no row is checked.
        holder.text.setChecked(LocaleHelper.getLanguage(activity).equalsIgnoreCase(locale.getLocale()));
        // The listener sits on the CheckedTextView, which is the whole row, so a tap anywhere on
        // the row selects the locale.
        holder.text.setOnClickListener(v -> callback.onLanguageSelected(locale));
    }

    @Override
    public int getItemCount() {
        return locales.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(CheckedTextView text) {
            super(text);
            this.text = text;
        }
    }
}
