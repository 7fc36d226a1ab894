/*
 * Binds the views of an OrderStatusFragment's layout to that fragment's fields, and later releases
 * them. The constructor looks up each view by id under the given root view and stores it in the
 * matching field of the target, so it has to run after the layout is inflated and before the
 * fragment uses those fields. unbind() drops the stored target and sets the same fields back to
 * null. It may be called only once per binding object.
 */
package product.clicklabs.jugnoo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The caller keeps this object as its Unbinder and calls unbind() to drop every view reference set
 * up in the constructor.
 */
public class OrderStatusFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled; it is set to null by unbind(), and that is how a second
   * unbind() call is detected.
   */
  private OrderStatusFragment target;

  /**
   * source is the root of the inflated layout, and every id looked up below must exist under it,
   * because the findRequired helpers throw an exception naming the quoted field instead of
   * returning null.
   */
  public OrderStatusFragment_ViewBinding(OrderStatusFragment target, View source) {
    this.target = target;

    // Each lookup also casts the found view to the given class, so a view with this id but of
    // another class fails here, at binding time, rather than at first use.
    target.tv2r = Utils.findRequiredViewAsType(source, R.id.tv2r, "field 'tv2r'", TextView.class);
    target.tv3r = Utils.findRequiredViewAsType(source, R.id.tv3r, "field 'tv3r'", TextView.class);
    target.ivDeliveryPlaceFeed = Utils.findRequiredViewAsType(source, R.id.ivDeliveryPlaceFeed, "field 'ivDeliveryPlaceFeed'", ImageView.class);
    target.tvDeliveryPlace = Utils.findRequiredViewAsType(source, R.id.tvDeliveryPlace, "field 'tvDeliveryPlace'", TextView.class);
    target.llDeliveryPlaceFeed = Utils.findRequiredViewAsType(source, R.id.llDeliveryPlaceFeed, "field 'llDeliveryPlaceFeed'", LinearLayout.class);
    target.tvDeliveryToValFeed = Utils.findRequiredViewAsType(source, R.id.tvDeliveryToValFeed, "field 'tvDeliveryToValFeed'", TextView.class);
    target.llMultipleDelivery = Utils.findRequiredViewAsType(source, R.id.llMultipleDelivery, "field 'llMultipleDelivery'", LinearLayout.class);
    target.tvAmountValue = Utils.findRequiredViewAsType(source, R.id.tvAmountValue, "field 'tvAmountValue'", TextView.class);
    target.ivPaidVia = Utils.findRequiredViewAsType(source, R.id.ivPaidVia, "field 'ivPaidVia'", ImageView.class);
    target.tvPaidViaValue = Utils.findRequiredViewAsType(source, R.id.tvPaidViaValue, "field 'tvPaidViaValue'", TextView.class);
    target.bNeedHelpFeed = Utils.findRequiredViewAsType(source, R.id.bNeedHelpFeed, "field 'bNeedHelpFeed'", Button.class);
    target.bCancelOrder = Utils.findRequiredViewAsType(source, R.id.bCancelOrder, "field 'bCancelOrder'", Button.class);
    target.tv1r = Utils.findRequiredViewAsType(source, R.id.tv1r, "field 'tv1r'", TextView.class);
    target.tv1l = Utils.findRequiredViewAsType(source, R.id.tv1l, "field 'tv1l'", TextView.class);
    target.tv2l = Utils.findRequiredViewAsType(source, R.id.tv2l, "field 'tv2l'", TextView.class);
    target.tv3l = Utils.findRequiredViewAsType(source, R.id.tv3l, "field 'tv3l'", TextView.class);
    target.tv4l = Utils.findRequiredViewAsType(source, R.id.tv4l, "field 'tv4l'", TextView.class);
    target.ivFromPlace = Utils.findRequiredViewAsType(source, R.id.ivFromPlace, "field 'ivFromPlace'", ImageView.class);
    target.tvFromPlace = Utils.findRequiredViewAsType(source, R.id.tvFromPlace, "field 'tvFromPlace'", TextView.class);
    target.llFromPlace = Utils.findRequiredViewAsType(source, R.id.llFromPlace, "field 'llFromPlace'", LinearLayout.class);
    target.tvFromToVal = Utils.findRequiredViewAsType(source, R.id.tvFromToVal, "field 'tvFromToVal'", TextView.class);
    target.llFromAddress = Utils.findRequiredViewAsType(source, R.id.llFromAddress, "field 'llFromAddress'", LinearLayout.class);
    target.tv5l = Utils.findRequiredViewAsType(source, R.id.tv5l, "field 'tv5l'", TextView.class);
    target.tvTaskDetails = Utils.findRequiredViewAsType(source, R.id.tvTaskDetails, "field 'tvTaskDetails'", TextView.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    target.llPaidVia = Utils.findRequiredViewAsType(source, R.id.llPaidVia, "field 'llPaidVia'", LinearLayout.class);
    // The cast requires the view with id rlOrderStatusFeed to be a LinearLayout.
    target.rlOrderStatusFeed = Utils.findRequiredViewAsType(source, R.id.rlOrderStatusFeed, "field 'rlOrderStatusFeed'", LinearLayout.class);
    // These two are fetched with findRequiredView and no class, so any kind of view with these ids
    // is accepted.
    target.dividerBelowRlOrderStatusFeed = Utils.findRequiredView(source, R.id.dividerBelowRlOrderStatusFeed, "field 'dividerBelowRlOrderStatusFeed'");
    target.feedFragmentShadowTop = Utils.findRequiredView(source, R.id.feedFragmentShadowTop, "field 'feedFragmentShadowTop'");
    target.cardFeedBillSummary = Utils.findRequiredViewAsType(source, R.id.cardFeedBillSummary, "field 'cardFeedBillSummary'", CardView.class);
    target.llFeedExtraCharges = Utils.findRequiredViewAsType(source, R.id.llFeedExtraCharges, "field 'llFeedExtraCharges'", LinearLayout.class);
    target.btRepeatOrderFeed = Utils.findRequiredViewAsType(source, R.id.btRepeatOrderFeed, "field 'btRepeatOrderFeed'", Button.class);
    target.btRateOrderFeed = Utils.findRequiredViewAsType(source, R.id.btRateOrderFeed, "field 'btRateOrderFeed'", Button.class);
    target.rvFeedPickupImages = Utils.findRequiredViewAsType(source, R.id.rvFeedPickupImages, "field 'rvFeedPickupImages'", RecyclerView.class);
    target.rvFeedDeliveriesImages = Utils.findRequiredViewAsType(source, R.id.rvFeedDeliveriesImages, "field 'rvFeedDeliveriesImages'", RecyclerView.class);
    target.cardDeliveriesFeedPhotos = Utils.findRequiredViewAsType(source, R.id.cardDeliveriesFeedPhotos, "field 'cardDeliveriesFeedPhotos'", CardView.class);
    target.cardPickupFeedPhotos = Utils.findRequiredViewAsType(source, R.id.cardPickupFeedPhotos, "field 'cardPickupFeedPhotos'", CardView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the fields below can still be cleared after
    // this.target is set to null.
    OrderStatusFragment target = this.target;
    // A second call finds the target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor filled, so the fragment no longer refers to views
    // from this layout; a field added to the constructor needs a matching line here.
    target.tv2r = null;
    target.tv3r = null;
    target.ivDeliveryPlaceFeed = null;
    target.tvDeliveryPlace = null;
    target.llDeliveryPlaceFeed = null;
    target.tvDeliveryToValFeed = null;
    target.llMultipleDelivery = null;
    target.tvAmountValue = null;
    target.ivPaidVia = null;
    target.tvPaidViaValue = null;
    target.bNeedHelpFeed = null;
    target.bCancelOrder = null;
    target.tv1r = null;
    target.tv1l = null;
    target.tv2l = null;
    target.tv3l = null;
    target.tv4l = null;
    target.ivFromPlace = null;
    target.tvFromPlace = null;
    target.llFromPlace = null;
    target.tvFromToVal = null;
    target.llFromAddress = null;
    target.tv5l = null;
    target.tvTaskDetails = null;
    target.llAmount = null;
    target.llPaidVia = null;
    target.rlOrderStatusFeed = null;
    target.dividerBelowRlOrderStatusFeed = null;
    target.feedFragmentShadowTop = null;
    target.cardFeedBillSummary = null;
    target.llFeedExtraCharges = null;
    target.btRepeatOrderFeed = null;
    target.btRateOrderFeed = null;
    target.rvFeedPickupImages = null;
    target.rvFeedDeliveriesImages = null;
    target.cardDeliveriesFeedPhotos = null;
    target.cardPickupFeedPhotos = null;
  }
}
