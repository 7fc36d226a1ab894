/*
 * Looks up the views of a CheckoutPriceMismatchDialog in a source view, assigns them to its
 * fields, and sends clicks from the cancel and OK buttons to its onViewClicked, in Butter Knife's
 * binding style. The constructor does all the lookups and throws if a required view is missing or
 * has the wrong type. unbind clears those fields and click listeners, and it may be called only
 * once.
 */
package com.mimevo.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.NonScrollListView;

public class CheckoutPriceMismatchDialog_ViewBinding implements Unbinder {
    private CheckoutPriceMismatchDialog target;

    /**
     * The button views are kept so unbind can detach their listeners, and btnOk has no field on
     * the target.
     */
    private View btnCancelView;
    private View btnOkView;

    public CheckoutPriceMismatchDialog_ViewBinding(final CheckoutPriceMismatchDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted text names the field in that error.
        target.listViewCart = Utils.findRequiredViewAsType(source, R.id.listViewCart, "field 'listViewCart'", NonScrollListView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        target.listViewCharges = Utils.findRequiredViewAsType(source, R.id.listViewCharges, "field 'listViewCharges'", NonScrollListView.class);
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        // Butter Knife's debouncing listener drops a second click that comes in quick succession,
        // so a double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.textViewCartItems = Utils.findRequiredViewAsType(source, R.id.textViewCartItems, "field 'textViewCartItems'", TextView.class);
        // btnOk is looked up only to attach its click handler, and the handler passes the clicked
        // view so onViewClicked can tell the two buttons apart by id.
        view = Utils.findRequiredView(source, R.id.btnOk, "method 'onViewClicked'");
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CheckoutPriceMismatchDialog target = this.target;
        // A second unbind throws here, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listViewCart = null;
        target.rootLayout = null;
        target.listViewCharges = null;
        target.btnCancel = null;
        target.textViewCartItems = null;

        // Detaching the listeners stops later taps from reaching a dialog whose bindings are gone.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
