/*
 * Binds the two OfferingPromotionsAdapter.ViewHolder fields to views in an offering row. bind
 * looks up the name text and the nested coupon list by id, fails through findRequiredView if
 * either is absent, and casts each to its field type. unbind clears both fields so the holder
 * drops the views.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import android.view.View;

import butterknife.ButterKnife;

import product.clicklabs.jugnoo.R;

public class OfferingPromotionsAdapter$ViewHolder$$ViewBinder<T extends OfferingPromotionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.oldid.tvOfferingName, "field 'tvOfferingName'");
        target.tvOfferingName = finder.castView(view, R.oldid.tvOfferingName, "field 'tvOfferingName'");
        view = finder.findRequiredView(source, R.oldid.rvPromotions, "field 'rvPromotions'");
        target.rvPromotions = finder.castView(view, R.oldid.rvPromotions, "field 'rvPromotions'");
    }

    @Override
    public void unbind(T target) {
        target.tvOfferingName = null;
        target.rvPromotions = null;
    }
}
