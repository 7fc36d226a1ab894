/*
 * Binds the five PromotionsAdapter.ViewHolder fields to views in a coupon card. The
 * multiple-offers background is kept as a plain View, while the title, count, container and expiry
 * views are cast to their field types. findRequiredView fails if any of these ids is missing from
 * the layout. unbind nulls every field so the holder no longer references its views.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import android.view.View;

import butterknife.ButterKnife;

import product.clicklabs.jugnoo.R;

public class PromotionsAdapter$ViewHolder$$ViewBinder<T extends PromotionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.oldid.vMultipleOffersBg, "field 'vMultipleOffersBg'");
        // No cast is needed because this field is typed View.
        target.vMultipleOffersBg = view;
        view = finder.findRequiredView(source, R.oldid.textViewCouponTitle, "field 'textViewCouponTitle'");
        target.textViewCouponTitle = finder.castView(view, R.oldid.textViewCouponTitle, "field 'textViewCouponTitle'");
        view = finder.findRequiredView(source, R.oldid.tvPromoCount, "field 'tvPromoCount'");
        target.tvPromoCount = finder.castView(view, R.oldid.tvPromoCount, "field 'tvPromoCount'");
        view = finder.findRequiredView(source, R.oldid.relative, "field 'relative'");
        target.relative = finder.castView(view, R.oldid.relative, "field 'relative'");
        view = finder.findRequiredView(source, R.oldid.textViewCouponExpiry, "field 'textViewCouponExpiry'");
        target.textViewCouponExpiry = finder.castView(view, R.oldid.textViewCouponExpiry, "field 'textViewCouponExpiry'");
    }

    @Override
    public void unbind(T target) {
        target.vMultipleOffersBg = null;
        target.textViewCouponTitle = null;
        target.tvPromoCount = null;
        target.relative = null;
        target.textViewCouponExpiry = null;
    }
}
