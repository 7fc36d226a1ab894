/*
 * Abstract binding for layout dialog_common_debt_clear_webview that holds a reference to its
 * WebView. The static inflate and bind methods both create the concrete binding through
 * ViewDataBinding, using the default binding component.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public abstract class DialogCommonDebtClearWebviewBinding extends ViewDataBinding {
  @NonNull
  public final android.webkit.WebView webView;

  protected DialogCommonDebtClearWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.webkit.WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static DialogCommonDebtClearWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding that the default component creates for it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common_debt_clear_webview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCommonDebtClearWebviewBinding bind(@NonNull View view) {
    // Expects the root view of dialog_common_debt_clear_webview; the binding that ViewDataBinding
    // returns is cast to this type.
    return (DialogCommonDebtClearWebviewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_common_debt_clear_webview);
  }
}
