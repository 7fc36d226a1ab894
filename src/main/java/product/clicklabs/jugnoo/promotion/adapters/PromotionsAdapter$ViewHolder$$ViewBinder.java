package product.clicklabs.jugnoo.promotion.adapters;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the five coupon-row views by id. vMultipleOffersBg is kept as a plain View without a cast.
 * Every lookup is required, so a layout missing one fails at bind.
 */
public class PromotionsAdapter$ViewHolder$$ViewBinder<T extends PromotionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131691504, "field 'vMultipleOffersBg'");
        target.vMultipleOffersBg = view;
        view = finder.findRequiredView(source, 2131691505, "field 'textViewCouponTitle'");
        target.textViewCouponTitle = finder.castView(view, 2131691505, "field 'textViewCouponTitle'");
        view = finder.findRequiredView(source, 2131691507, "field 'tvPromoCount'");
        target.tvPromoCount = finder.castView(view, 2131691507, "field 'tvPromoCount'");
        view = finder.findRequiredView(source, 2131689619, "field 'relative'");
        target.relative = finder.castView(view, 2131689619, "field 'relative'");
        view = finder.findRequiredView(source, 2131691506, "field 'textViewCouponExpiry'");
        target.textViewCouponExpiry = finder.castView(view, 2131691506, "field 'textViewCouponExpiry'");
    }

    @Override
    public void unbind(T target) {
        // Clears all five references.
        target.vMultipleOffersBg = null;
        target.textViewCouponTitle = null;
        target.tvPromoCount = null;
        target.relative = null;
        target.textViewCouponExpiry = null;
    }
}
