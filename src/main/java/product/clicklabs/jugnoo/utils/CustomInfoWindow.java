/*
 * Supplies the inner content of a Google Maps info window, leaving the default frame to the map.
 * Title and snippet are fixed when the adapter is built, and the marker argument is not read.
 * Every marker shown through one instance gets the same text, with the title in the medium face
 * above an optional second line in the regular face.
 */
package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/** A marker's info window with a title and, when not empty, a second line. */
public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {

    private final Context context;
    private final String title, snippet;

    public CustomInfoWindow(Context context, String title, String snippet) {
        this.context = context;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the map's default window frame, so the map goes on to call getInfoContents
        // for the views inside it.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Fonts.getMediumTypeface(context));
        layout.addView(titleView);
        // A null or empty snippet leaves a window with the title line alone.
        if (snippet != null && !snippet.isEmpty()) {
            TextView snippetView = new TextView(context);
            snippetView.setText(snippet);
            snippetView.setTypeface(Fonts.getRegularTypeface(context));
            layout.addView(snippetView);
        }
        return layout;
    }
}
