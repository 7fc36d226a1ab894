/*
 * Holds non-null references to the history screen's views: the root, a top bar with back and
 * title, a search icon, a tab row, the offerings list with its group, a divider, and an
 * empty-state layout with its image. It declares no bound variables and no inflate or bind
 * helpers, so instances come only from a subclass calling the protected constructor.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for R.layout.activity_history. It has no variables.
 */
public abstract class ActivityHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout layoutNoHistory;

  @NonNull
  public final Group groupOfferings;

  @NonNull
  public final AppCompatImageView imvSearch;

  @NonNull
  public final AppCompatImageView ivNoHistory;

  @NonNull
  public final LinearLayout linearLayoutTabs;

  @NonNull
  public final RecyclerView rvHistoryOfferings;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final View viewDivider;

  /**
   * Each argument goes to the same-named final field, so the argument order must match the
   * parameter list exactly.
   */
  protected ActivityHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, RelativeLayout layoutNoHistory, Group groupOfferings, AppCompatImageView imvSearch,
      AppCompatImageView ivNoHistory, LinearLayout linearLayoutTabs, RecyclerView rvHistoryOfferings, TextView tvBack,
      AppCompatTextView tvTitle, ConstraintLayout topBar, View viewDivider) {
    // ViewDataBinding must be set up before the fields are assigned; the field count is passed
    // through unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.layoutNoHistory = layoutNoHistory;
    this.groupOfferings = groupOfferings;
    this.imvSearch = imvSearch;
    this.ivNoHistory = ivNoHistory;
    this.linearLayoutTabs = linearLayoutTabs;
    this.rvHistoryOfferings = rvHistoryOfferings;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
    this.topBar = topBar;
    this.viewDivider = viewDivider;
  }
}
