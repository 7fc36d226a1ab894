/*
 * Binds the four views of a badge row to the holder's fields when it is constructed, and clears
 * them again in unbind. Each lookup by id fails with an exception that names the field if the view
 * is missing, or, for the typed lookups, if it has the wrong class.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;

public class CarRentalBadgesAdapter$viewholder_ViewBinding implements Unbinder {
    private CarRentalBadgesAdapter.viewholder target;

    public CarRentalBadgesAdapter$viewholder_ViewBinding(CarRentalBadgesAdapter.viewholder target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textView'", TextView.class);
        target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
        target.badgeTick = Utils.findRequiredViewAsType(source, R.id.badge_tick, "field 'badgeTick'", ImageView.class);
    }

    @Override
    public void unbind() {
        CarRentalBadgesAdapter.viewholder target = this.target;
        // target is set to null on the first unbind, so a second call throws here instead of
        // clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imageView = null;
        target.textView = null;
        target.border = null;
        target.badgeTick = null;

    }
}
