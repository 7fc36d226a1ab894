/*
 * Binds a StripeAddCardFragment to its inflated layout. The constructor looks up each required
 * view in source, casts it to the declared type and stores it in the fragment's fields. It then
 * sends clicks on the add-card button and on the parent view to the fragment's onViewClicked.
 * unbind undoes all of this once: it clears the fragment's fields and both click listeners, and
 * any later call throws IllegalStateException.
 */
package product.clicklabs.jugnoo.stripe;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

import product.clicklabs.jugnoo.R;

public class StripeAddCardFragment_ViewBinding implements Unbinder {
  private StripeAddCardFragment target;

  /**
   * Kept so that unbind can remove the button's click listener after the fragment's field has been
   * cleared.
   */
  private View btnAddCardView;

  private View parentView;

  public StripeAddCardFragment_ViewBinding(final StripeAddCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from source. The
    // found view is held in view so the listener below attaches to the same instance.
    target.btnAddCard = Utils.castView(view = Utils.findRequiredView(source, R.id.btnAddCard, "field 'btnAddCard' and method 'onViewClicked'"), R.id.btnAddCard, "field 'btnAddCard'", Button.class);
    btnAddCardView = view;
    // The debouncing listener ignores rapid repeated clicks before passing the clicked view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtCardNumber = Utils.findRequiredViewAsType(source, R.id.edtCardNumber, "field 'edtCardNumber'", CardNumberEditText.class);
    target.edtDate = Utils.findRequiredViewAsType(source, R.id.edtDate, "field 'edtDate'", ExpiryDateEditText.class);
    target.edtCvv = Utils.findRequiredViewAsType(source, R.id.edtCvv, "field 'edtCvv'", StripeEditText.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.edtCardHolderName = Utils.findRequiredViewAsType(source, R.id.edtCardHolderName, "field 'edtCardHolderName'", EditText.class);
    // The parent view has no field on the fragment, so only its click is bound. It shares
    // onViewClicked with the button, and that method tells them apart by the view it receives.
    parentView = Utils.findRequiredView(source, R.id.viewParent, "method 'onViewClicked'");
    parentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StripeAddCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes the check above throw on any second unbind.
    this.target = null;

    target.btnAddCard = null;
    target.edtCardNumber = null;
    target.edtDate = null;
    target.edtCvv = null;
    target.textViewTitle = null;
    target.edtCardHolderName = null;

    btnAddCardView.setOnClickListener(null);
    btnAddCardView = null;
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
