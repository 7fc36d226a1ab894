/*
 * Shows the coupons of one offering as cards and opens their terms on tap. Each card gets a bold
 * title and an expiry line built from the localised end date, with the label in blue and the date
 * in bold. A count badge and its background appear when the coupon is repeated, and cards at the
 * list ends get a wider outer margin. The adapter is also its own ItemListener: each holder
 * forwards taps on its container here, and the row is mapped back to a position through the
 * RecyclerView given to the constructor.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimevo.adapters.ItemListener;
import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.promotion.PromotionActivity;
import product.clicklabs.jugnoo.utils.DateOperations;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.ViewHolder> implements ItemListener {

    private ArrayList<PromoCoupon> coupons = new ArrayList<>();
    private Activity activity;
    /**
     * This must be the list this adapter is attached to, because onItemClick resolves tapped rows
     * through it.
     */
    private RecyclerView recyclerView;
    private String offeringName;
    private String offeringCode;

    public PromotionsAdapter(Activity activity, ArrayList<PromoCoupon> coupons,
                             RecyclerView recyclerView, String offeringName, String offeringCode) {
        this.activity = activity;
        this.coupons = coupons;
        this.recyclerView = recyclerView;
        this.offeringName = offeringName;
        this.offeringCode = offeringCode;
    }

    /**
     * Replaces the coupon list and the offering labels when an outer row is reused. The list
     * reference is held, not copied.
     */
    public void updateData(ArrayList<PromoCoupon> coupons, String offeringName, String offeringCode){
        this.coupons = coupons;
        notifyDataSetChanged();
        this.offeringName = offeringName;
        this.offeringCode = offeringCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindCoupon(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View vMultipleOffersBg;
        TextView textViewCouponTitle;
        TextView tvPromoCount;
        RelativeLayout relative;
        TextView textViewCouponExpiry;
        /**
         * listener is this adapter, passed in by inflateViewHolder. A click reports both the
         * container and the whole row view so that the row's position can be looked up later.
         */
        ViewHolder(final View itemView, final ItemListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(relative, itemView);
                }
            });
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_promotion, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, this);
        return viewHolder;
    }


    public void bindCoupon(ViewHolder holder, int position) {
        PromoCoupon coupon = coupons.get(position);

        // The end date is converted from UTC to local time and then formatted. The string is also
        // the tail of the expiry text, so its length fixes the span ranges below.
        String expiry = DateOperations.formatDateCommaYear(DateOperations.utcToLocalDateTime(coupon.getEndOn()));

        SpannableStringBuilder couponTitleSpan = new SpannableStringBuilder(coupon.getTitle());
        SpannableStringBuilder couponExpirySpan = new SpannableStringBuilder(activity.getString(R.oldstring.coupon_valid_until, expiry));

        StyleSpan boldSpanCoupon = new StyleSpan(android.graphics.Typeface.BOLD);
        StyleSpan boldExpirySpan = new StyleSpan(android.graphics.Typeface.BOLD);
        RelativeSizeSpan redSpan = new RelativeSizeSpan(0.8f);
        ForegroundColorSpan colorBlue = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.text_color_blue));

        couponTitleSpan.setSpan(boldSpanCoupon, 0, couponTitleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shrinks the whole expiry line to 0.8 of the normal text size.
        couponExpirySpan.setSpan(redSpan, 0, couponExpirySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These ranges assume coupon_valid_until ends with the date. For example, with a
        // 20-character line and a 12-character date, blue covers 0 to 8 and bold covers 8 to 20.
        couponExpirySpan.setSpan(colorBlue, 0, couponExpirySpan.length() - expiry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponExpirySpan.setSpan(boldExpirySpan, couponExpirySpan.length() - expiry.length(), couponExpirySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.textViewCouponTitle.setText(couponTitleSpan);
        holder.textViewCouponExpiry.setText(couponExpirySpan);

        // A count of 1 still writes "1X", but the badge and background are hidden. INVISIBLE keeps
        // their space in the layout.
        holder.tvPromoCount.setText(coupon.getRepeatedCount()+"X");
        holder.vMultipleOffersBg.setVisibility((coupon.getRepeatedCount()>1 ? View.VISIBLE : View.INVISIBLE));
        holder.tvPromoCount.setVisibility((coupon.getRepeatedCount()>1 ? View.VISIBLE : View.INVISIBLE));

        int spacing = activity.getResources().getDimensionPixelSize(R.id.promotionSpacing);
        int marginLeft = spacing;
        int marginRight = spacing;
        // The first card gets the edge margin on its left side and the last card on its right
        // side, while inner sides keep the normal spacing.
        if(position == 0){
            marginLeft = activity.getResources().getDimensionPixelSize(R.id.promotionEdgeMargin);
        }else if(position == getItemCount() - 1){
            marginRight = activity.getResources().getDimensionPixelSize(R.id.promotionEdgeMargin);
        }

        // The cast needs relative to carry layout params from the RecyclerView. Top and bottom
        // margins are kept as they are.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.relative.getLayoutParams();
        layoutParams.setMargins(marginLeft, layoutParams.topMargin, marginRight, layoutParams.bottomMargin);
        holder.relative.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(View clickedView, View rowView) {
        // Any exception during the tap, such as a position past the list, is printed and
        // swallowed, so a tap does not throw.
        try {
            // The position comes from the row view, and NO_POSITION is ignored.
            int position = recyclerView.getChildAdapterPosition(rowView);
            if(position != RecyclerView.NO_POSITION) {
                PromoCoupon coupon;
                switch (clickedView.getId()) {

                    // Only the container tap is handled. It opens the terms when the host is
                    // PromotionActivity and logs an analytics event in either case.
                    case R.oldid.relative:
                        coupon = coupons.get(position);
                        if(activity instanceof PromotionActivity){
                            ((PromotionActivity)activity).showPromoTnC(offeringName, offeringCode, coupon);
                        }

                        GAUtils.trackEvent("Side Menu ", "Promotions Offer TnC Clicked ", coupon.getTitle());
						break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
