/*
 * Binding for the payment-successful screen. It covers a back icon, a status image and title,
 * order and transaction id rows that each have a label, a value and a copy icon, a thank-you text,
 * a separator and a view-details button. It has no variables, so the binding only gives typed
 * access to these views. It is obtained with bind on a view already inflated from
 * activity_payment_successful.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

/**
 * Binding for R.layout.activity_payment_successful. It has no variables.
 */
public abstract class ActivityPaymentSuccessfulBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnViewDetails;

  @NonNull
  public final ConstraintLayout clPaymentSuccess;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCopyOrderId;

  @NonNull
  public final AppCompatImageView ivCopyTransactionId;

  @NonNull
  public final AppCompatImageView ivPaymentStatus;

  @NonNull
  public final AppCompatTextView tvPaymentTitle;

  @NonNull
  public final AppCompatTextView tvOrderIdLabel;

  @NonNull
  public final AppCompatTextView tvOrderIdValue;

  @NonNull
  public final AppCompatTextView tvTransactionIdLabel;

  @NonNull
  public final AppCompatTextView tvTransactionIdValue;

  @NonNull
  public final AppCompatTextView tvThankYou;

  @NonNull
  public final View viewSeparator;

  /**
   * Many arguments share a type, for example six AppCompatTextView in a row, so a swapped pair
   * compiles but points fields at the wrong views.
   */
  protected ActivityPaymentSuccessfulBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnViewDetails, ConstraintLayout clPaymentSuccess, AppCompatImageView ivBack,
      AppCompatImageView ivCopyOrderId, AppCompatImageView ivCopyTransactionId, AppCompatImageView ivPaymentStatus,
      AppCompatTextView tvPaymentTitle, AppCompatTextView tvOrderIdLabel, AppCompatTextView tvOrderIdValue,
      AppCompatTextView tvTransactionIdLabel, AppCompatTextView tvTransactionIdValue, AppCompatTextView tvThankYou,
      View viewSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnViewDetails = btnViewDetails;
    this.clPaymentSuccess = clPaymentSuccess;
    this.ivBack = ivBack;
    this.ivCopyOrderId = ivCopyOrderId;
    this.ivCopyTransactionId = ivCopyTransactionId;
    this.ivPaymentStatus = ivPaymentStatus;
    this.tvPaymentTitle = tvPaymentTitle;
    this.tvOrderIdLabel = tvOrderIdLabel;
    this.tvOrderIdValue = tvOrderIdValue;
    this.tvTransactionIdLabel = tvTransactionIdLabel;
    this.tvTransactionIdValue = tvTransactionIdValue;
    this.tvThankYou = tvThankYou;
    this.viewSeparator = viewSeparator;
  }

  public static ActivityPaymentSuccessfulBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component, which may be null.
   */
  @Deprecated
  public static ActivityPaymentSuccessfulBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the base bind builds the matching binding for the view; the cast
    // narrows its result.
    return (ActivityPaymentSuccessfulBinding)bind(component, view, R.layout.activity_payment_successful);
  }
}
