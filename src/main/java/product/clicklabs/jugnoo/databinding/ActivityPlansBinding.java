/*
 * Binding for the plans screen, which holds exactly two plan cards named by the suffixes "First"
 * and "Second". Each card has a header, a plan icon, a status icon, a radio button, an accent
 * view, and texts for title, date, payment status, remaining, status, transaction id and usage. A
 * single renew button, a swipe-to-refresh container and an included top bar, itself a
 * LayoutTopBarNewBinding, complete the screen. It has no variables, and inflate always creates the
 * tree without a parent.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public abstract class ActivityPlansBinding extends ViewDataBinding {
  /**
   * A single renew button, not one per card.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatButton btnRenew;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout viewHeaderFirst;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout viewHeaderSecond;

  /**
   * Card views come in First/Second pairs, so code that fills one card must use the matching
   * suffix on every view.
   */
  @NonNull
  public final androidx.cardview.widget.CardView layoutPlanFirst;

  @NonNull
  public final androidx.cardview.widget.CardView layoutPlanSecond;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivPlanIconFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivPlanIconSecond;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivStatusIconFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivStatusIconSecond;

  /**
   * The included top bar is exposed as its own binding, so its views are reached through topBar
   * and not directly here.
   */
  @NonNull
  public final product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding topBar;

  /**
   * One radio button per card; this binding does nothing to keep only one of them checked.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton rbSelectFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton rbSelectSecond;

  /**
   * Wraps the content for pull-to-refresh; its refreshing state is driven by whoever listens to
   * it, not by the binding.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDateFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDateSecond;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPaymentStatusFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPaymentStatusSecond;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPlanTitleFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPlanTitleSecond;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvRemainingFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvRemainingSecond;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvStatusFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvStatusSecond;

  /**
   * Here and in the constructor, the Second transaction id comes before the First, the reverse of
   * every other pair.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTransactionIdSecond;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTransactionIdFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvUsageFirst;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvUsageSecond;

  @NonNull
  public final android.view.View viewAccentFirst;

  @NonNull
  public final android.view.View viewAccentSecond;

  /**
   * Arguments are positional and most are the same few types, so a swap still compiles but crosses
   * the cards' views. For example, passing the first card's transaction id view in the
   * tvTransactionIdSecond slot would make tvTransactionIdSecond point at the first card.
   */
  protected ActivityPlansBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatButton btnRenew,
      androidx.constraintlayout.widget.ConstraintLayout viewHeaderFirst,
      androidx.constraintlayout.widget.ConstraintLayout viewHeaderSecond,
      androidx.cardview.widget.CardView layoutPlanFirst,
      androidx.cardview.widget.CardView layoutPlanSecond,
      androidx.appcompat.widget.AppCompatImageView ivPlanIconFirst,
      androidx.appcompat.widget.AppCompatImageView ivPlanIconSecond,
      androidx.appcompat.widget.AppCompatImageView ivStatusIconFirst,
      androidx.appcompat.widget.AppCompatImageView ivStatusIconSecond,
      product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding topBar,
      androidx.appcompat.widget.AppCompatRadioButton rbSelectFirst,
      androidx.appcompat.widget.AppCompatRadioButton rbSelectSecond,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      androidx.appcompat.widget.AppCompatTextView tvDateFirst,
      androidx.appcompat.widget.AppCompatTextView tvDateSecond,
      androidx.appcompat.widget.AppCompatTextView tvPaymentStatusFirst,
      androidx.appcompat.widget.AppCompatTextView tvPaymentStatusSecond,
      androidx.appcompat.widget.AppCompatTextView tvPlanTitleFirst,
      androidx.appcompat.widget.AppCompatTextView tvPlanTitleSecond,
      androidx.appcompat.widget.AppCompatTextView tvRemainingFirst,
      androidx.appcompat.widget.AppCompatTextView tvRemainingSecond,
      androidx.appcompat.widget.AppCompatTextView tvStatusFirst,
      androidx.appcompat.widget.AppCompatTextView tvStatusSecond,
      androidx.appcompat.widget.AppCompatTextView tvTransactionIdSecond,
      androidx.appcompat.widget.AppCompatTextView tvTransactionIdFirst,
      androidx.appcompat.widget.AppCompatTextView tvUsageFirst,
      androidx.appcompat.widget.AppCompatTextView tvUsageSecond,
      android.view.View viewAccentFirst,
      android.view.View viewAccentSecond) {
    // Base set-up runs first, then each final field takes its argument in order.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRenew = btnRenew;
    this.viewHeaderFirst = viewHeaderFirst;
    this.viewHeaderSecond = viewHeaderSecond;
    this.layoutPlanFirst = layoutPlanFirst;
    this.layoutPlanSecond = layoutPlanSecond;
    this.ivPlanIconFirst = ivPlanIconFirst;
    this.ivPlanIconSecond = ivPlanIconSecond;
    this.ivStatusIconFirst = ivStatusIconFirst;
    this.ivStatusIconSecond = ivStatusIconSecond;
    this.topBar = topBar;
    this.rbSelectFirst = rbSelectFirst;
    this.rbSelectSecond = rbSelectSecond;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvDateFirst = tvDateFirst;
    this.tvDateSecond = tvDateSecond;
    this.tvPaymentStatusFirst = tvPaymentStatusFirst;
    this.tvPaymentStatusSecond = tvPaymentStatusSecond;
    this.tvPlanTitleFirst = tvPlanTitleFirst;
    this.tvPlanTitleSecond = tvPlanTitleSecond;
    this.tvRemainingFirst = tvRemainingFirst;
    this.tvRemainingSecond = tvRemainingSecond;
    this.tvStatusFirst = tvStatusFirst;
    this.tvStatusSecond = tvStatusSecond;
    this.tvTransactionIdSecond = tvTransactionIdSecond;
    this.tvTransactionIdFirst = tvTransactionIdFirst;
    this.tvUsageFirst = tvUsageFirst;
    this.tvUsageSecond = tvUsageSecond;
    this.viewAccentFirst = viewAccentFirst;
    this.viewAccentSecond = viewAccentSecond;
  }

  @NonNull
  public static ActivityPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the XML root's layout params are not resolved against a parent at
    // inflation time, and false keeps the tree unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_plans, null, false, component);
  }
}
