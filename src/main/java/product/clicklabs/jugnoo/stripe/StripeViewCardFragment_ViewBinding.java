/*
 * Binds a StripeViewCardFragment's title text, menu icon and card list to views found under a root
 * view, and sends clicks on the menu icon and the back area to the fragment's onViewClicked. The
 * constructor does every lookup and listener setup at once, and unbind undoes them and can run
 * only once per binding.
 */
package product.clicklabs.jugnoo.stripe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import product.clicklabs.jugnoo.R;

public class StripeViewCardFragment_ViewBinding implements Unbinder {
    private StripeViewCardFragment target;

    /**
     * Kept only so unbind can remove the click listeners that the constructor sets.
     */
    private View ivMoreView;
    private View backView;

    public StripeViewCardFragment_ViewBinding(final StripeViewCardFragment target, View source) {
        this.target = target;

        View view;
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
        ivMoreView = view;
        // ButterKnife's debouncing listener drops a click that follows another before the next
        // frame, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cardsRecycler = Utils.findRequiredViewAsType(source, R.id.cards_recycler, "field 'cardsRecycler'", RecyclerView.class);
        // backView is bound for clicks only and not stored on the fragment, so onViewClicked must
        // tell the two sources apart by the view it is given.
        view = Utils.findRequiredView(source, R.id.backView, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        StripeViewCardFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind throw instead of nulling already cleared
        // fields.
        this.target = null;

        target.textViewTitle = null;
        target.ivMore = null;
        target.cardsRecycler = null;

        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
