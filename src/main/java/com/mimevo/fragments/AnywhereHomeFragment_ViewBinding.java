/*
 * Connects an AnywhereHomeFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in a fragment field and gives the clickable ones handlers that all forward to the
 * fragment's onViewClicked. Those clickable views are also kept in this object's own fields so
 * that unbind can detach their listeners later. unbind clears every fragment field set here and
 * every listener, and a second call throws.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import product.clicklabs.jugnoo.R;

public class AnywhereHomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AnywhereHomeFragment target;

  /**
   * This field and the eight after it hold the clickable views, so unbind can remove their
   * listeners without looking them up again.
   */
  private View asapView;

  private View stView;

  private View pickupAddressView;

  private View deliveryAddressView;

  private View deliveryChargeView;

  private View promoView;

  private View applyPromoView;

  private View uploadImagesView;

  private View uploadImageView;

  /**
   * source is the root of the fragment's layout. Every lookup below is required, so a layout that
   * lacks one of these ids, or holds a view of another type, makes the constructor throw rather
   * than leave a field null.
   */
  public AnywhereHomeFragment_ViewBinding(final AnywhereHomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string passed with each lookup is used only to name the field in the error
    // raised when the view is missing or of the wrong type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.ivPickUpAddressType = Utils.findRequiredViewAsType(source, R.id.ivPickUpAddressType, "field 'ivPickUpAddressType'", ImageView.class);
    target.ivDelAddressType = Utils.findRequiredViewAsType(source, R.id.ivDelAddressType, "field 'ivDelAddressType'", ImageView.class);
    target.switchDeliveryTime = Utils.findRequiredViewAsType(source, R.id.switchDeliveryTime, "field 'switchDeliveryTime'", SwitchCompat.class);
    target.labelDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.labelDeliveryInfo, "field 'labelDeliveryInfo'", TextView.class);
    target.labelDeliveryValue = Utils.findRequiredViewAsType(source, R.id.labelDeliveryValue, "field 'labelDeliveryValue'", TextView.class);
    target.edtTaskDescription = Utils.findRequiredViewAsType(source, R.id.edtTaskDescription, "field 'edtTaskDescription'", EditText.class);
    target.tvPickupAddress = Utils.findRequiredViewAsType(source, R.id.tvPickupAddress, "field 'tvPickupAddress'", TextView.class);
    target.etPickupPhone = Utils.findRequiredViewAsType(source, R.id.etPickupPhone, "field 'etPickupPhone'", EditText.class);
    target.etPickupName = Utils.findRequiredViewAsType(source, R.id.etPickupName, "field 'etPickupName'", EditText.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tvDeliveryAddress, "field 'tvDeliveryAddress'", TextView.class);
    // A clickable view is first fetched as a plain View so that one object can be cast into the
    // fragment field, remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.rbAsap, "field 'rbAsap' and method 'onViewClicked'");
    target.rbAsap = Utils.castView(view, R.id.rbAsap, "field 'rbAsap'", TextView.class);
    asapView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap runs the handler once.
    // All nine handlers call the same method and pass the tapped view, so that view is the only
    // way onViewClicked can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rbSt is bound the same way as rbAsap and shares its handler, so the two differ only in the
    // view handed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rbSt, "field 'rbSt' and method 'onViewClicked'");
    target.rbSt = Utils.castView(view, R.id.rbSt, "field 'rbSt'", TextView.class);
    stView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both address cards are made clickable as whole CardViews rather than through a child view.
    view = Utils.findRequiredView(source, R.id.cvPickupAddress, "field 'cvPickupAddress' and method 'onViewClicked'");
    target.cvPickupAddress = Utils.castView(view, R.id.cvPickupAddress, "field 'cvPickupAddress'", CardView.class);
    pickupAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvDeliveryAddress, "field 'cvDeliveryAddress' and method 'onViewClicked'");
    target.cvDeliveryAddress = Utils.castView(view, R.id.cvDeliveryAddress, "field 'cvDeliveryAddress'", CardView.class);
    deliveryAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rvDeliveries is only looked up here; its layout manager and adapter are left to the
    // fragment.
    target.rvDeliveries = Utils.findRequiredViewAsType(source, R.id.rvDeliveries, "field 'rvDeliveries'", RecyclerView.class);
    // The delivery charge row is a RelativeLayout that gets the same kind of click handler as the
    // cards above.
    view = Utils.findRequiredView(source, R.id.rlDeliveryCharge, "field 'rlDeliveryCharge' and method 'onViewClicked'");
    target.rlDeliveryCharge = Utils.castView(view, R.id.rlDeliveryCharge, "field 'rlDeliveryCharge'", RelativeLayout.class);
    deliveryChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Of the promo views bound from here on, only the card and the apply button receive listeners;
    // the label, the code field and the error text are plain references.
    target.tvPromoLabel = Utils.findRequiredViewAsType(source, R.id.tvPromoLabel, "field 'tvPromoLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cvPromo, "field 'cvPromo' and method 'onViewClicked'");
    target.cvPromo = Utils.castView(view, R.id.cvPromo, "field 'cvPromo'", CardView.class);
    promoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtPromo = Utils.findRequiredViewAsType(source, R.id.edtPromo, "field 'edtPromo'", EditText.class);
    // Button.class must match both the field type declared in the fragment and the view type in
    // the layout, or castView throws.
    view = Utils.findRequiredView(source, R.id.tvApplyPromo, "field 'tvApplyPromo' and method 'onViewClicked'");
    target.tvApplyPromo = Utils.castView(view, R.id.tvApplyPromo, "field 'tvApplyPromo'", Button.class);
    applyPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPromoError = Utils.findRequiredViewAsType(source, R.id.tvPromoError, "field 'tvPromoError'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.nsvAnywhere = Utils.findRequiredViewAsType(source, R.id.nsvAnywhere, "field 'nsvAnywhere'", NestedScrollView.class);
    // cvUploadImages and ivUploadImage each get a handler, so a tap on either one reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cvUploadImages, "field 'cvUploadImages' and method 'onViewClicked'");
    target.cvUploadImages = Utils.castView(view, R.id.cvUploadImages, "field 'cvUploadImages'", CardView.class);
    uploadImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cvImages = Utils.findRequiredViewAsType(source, R.id.cvImages, "field 'cvImages'", CardView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivUploadImage, "field 'ivUploadImage' and method 'onViewClicked'");
    target.ivUploadImage = Utils.castView(view, R.id.ivUploadImage, "field 'ivUploadImage'", ImageView.class);
    uploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three views are bound without listeners.
    target.svImages = Utils.findRequiredViewAsType(source, R.id.svImages, "field 'svImages'", HorizontalScrollView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
    target.rvVehicles = Utils.findRequiredViewAsType(source, R.id.rvVehicles, "field 'rvVehicles'", RecyclerView.class);
  }

  /**
   * Drops the fragment's references to the old view tree and detaches every listener, each of
   * which holds the fragment.
   */
  @Override
  public void unbind() {
    AnywhereHomeFragment target = this.target;
    // target is read and cleared before anything else, so a second unbind throws here rather than
    // calling methods on View fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivPickUpAddressType = null;
    target.ivDelAddressType = null;
    target.switchDeliveryTime = null;
    target.labelDeliveryInfo = null;
    target.labelDeliveryValue = null;
    target.edtTaskDescription = null;
    target.tvPickupAddress = null;
    target.etPickupPhone = null;
    target.etPickupName = null;
    target.tvDeliveryAddress = null;
    target.rbAsap = null;
    target.rbSt = null;
    target.cvPickupAddress = null;
    target.cvDeliveryAddress = null;
    target.rvDeliveries = null;
    target.rlDeliveryCharge = null;
    target.tvPromoLabel = null;
    target.cvPromo = null;
    target.edtPromo = null;
    target.tvApplyPromo = null;
    target.tvPromoError = null;
    target.relativeLayout = null;
    target.nsvAnywhere = null;
    target.cvUploadImages = null;
    target.cvImages = null;
    target.rvImages = null;
    target.ivUploadImage = null;
    target.svImages = null;
    target.tvOffer = null;
    target.rvVehicles = null;

    // Listeners are removed through this object's stored views, because the fragment's fields were
    // set to null just above.
    asapView.setOnClickListener(null);
    asapView = null;
    stView.setOnClickListener(null);
    stView = null;
    pickupAddressView.setOnClickListener(null);
    pickupAddressView = null;
    deliveryAddressView.setOnClickListener(null);
    deliveryAddressView = null;
    deliveryChargeView.setOnClickListener(null);
    deliveryChargeView = null;
    promoView.setOnClickListener(null);
    promoView = null;
    applyPromoView.setOnClickListener(null);
    applyPromoView = null;
    uploadImagesView.setOnClickListener(null);
    uploadImagesView = null;
    uploadImageView.setOnClickListener(null);
    uploadImageView = null;
  }
}
