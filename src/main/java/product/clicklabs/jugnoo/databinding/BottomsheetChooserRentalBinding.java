/*
 * Holds the views of the bottom-sheet chooser layout as final fields: an icon, three text views
 * and two dividers. Static inflate methods build the layout and return a binding for it.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;

public abstract class BottomsheetChooserRentalBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView chooserIcon;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView actionText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Stores each view it is given in its field, and _localFieldCount tells the base class how many
   * observable slots to keep; BottomsheetChooserRentalBindingImpl passes 0.
   */
  protected BottomsheetChooserRentalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView chooserIcon, MaterialTextView titleText,
      MaterialTextView subtitleText, MaterialTextView actionText, View topDivider,
      View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooserIcon = chooserIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public static BottomsheetChooserRentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomsheetChooserRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottomsheet_chooser_rental, null, false, component);
  }
}
