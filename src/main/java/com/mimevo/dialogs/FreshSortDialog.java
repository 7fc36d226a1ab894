/*
 * Displays a list of sort options as a dialog that drops down from an anchor view, growing out of
 * it and shrinking back into it. The constructor fills the RecyclerView through
 * FreshSortingAdapter, which receives the caller's callback. It also pins the window to the
 * top-left with a transparent background. Callers must open it with showAnchored, because plain
 * show does nothing. showAnchored stores the anchor, places the window and animates it, and
 * dismiss uses that anchor for the closing animation before clearing it.
 */
package com.mimevo.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.FreshSortingAdapter;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SortResponseModel;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;

public class FreshSortDialog extends Dialog {

    private View anchorView;
    private FreshSortingAdapter adapter;

    /**
     * The type parameter only requires that callback implements FreshSortingAdapter.Callback;
     * theme goes straight to the Dialog constructor.
     */
    public <T extends FreshSortingAdapter.Callback> FreshSortDialog(T callback, int theme,
                                                                    FreshActivity activity,
                                                                    ArrayList<SortResponseModel> dataList) {
        super(activity, theme);
        setContentView(R.layout.dialog_fresh_sort);
        RecyclerView mRecyclerView = findViewById(R.id.rvOrderSort);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FreshSortingAdapter(activity, dataList, mRecyclerView, callback);
        mRecyclerView.setAdapter(adapter);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Top-start gravity makes the x and y set in positionNearAnchor offsets from the screen's
        // top-left corner, while wrap height and full width let the list size itself.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(layoutParams);
    }


    /**
     * Places the window's top-left just under the anchor: an anchor at screen position (40, 300)
     * with height 60 gives x 40 and y 360. The decor view starts at scale 0 and grows to full size
     * over 150 ms, pivoting on the anchor's horizontal middle.
     */
    private void positionNearAnchor() {
        if (anchorView != null) {
            int[] position = new int[2];
            anchorView.getLocationOnScreen(position);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.x = position[0];
            params.y = position[1] + anchorView.getHeight();

            getWindow().getDecorView().setPivotX(position[0] + (anchorView.getMeasuredWidth() / 2));
            getWindow().getDecorView().setPivotY(anchorView.getY());
            getWindow().getDecorView().setScaleX(0f);
            getWindow().getDecorView().setScaleY(0f);
            getWindow().setAttributes(params);
            // setListener(null) drops any end listener that dismiss left on this animator, which
            // would otherwise dismiss the dialog when the grow animation ends.
            getWindow().getDecorView().animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).setListener(null);
        }
    }

    /**
     * Ignored so that the dialog appears only through showAnchored, which supplies an anchor
     * first.
     */
    @Override
    public void show() {
        //Do nothing
    }

    public void showAnchored(View anchorView) {
        this.anchorView = anchorView;
        // The window must be positioned and scaled to zero before super.show makes it visible.
        positionNearAnchor();
        super.show();
    }

    @Override
    public void dismiss() {
        if (anchorView != null) {
            int[] position = new int[2];
            anchorView.getLocationOnScreen(position);
            getWindow().getDecorView().setPivotX(position[0] + (anchorView.getMeasuredWidth() / 2));
            getWindow().getDecorView().setPivotY(anchorView.getY());
            // The real dismiss runs only when the shrink animation ends, and the anchor is cleared
            // then. A later dismiss with no new showAnchored therefore takes the plain branch and
            // closes at once.
            getWindow().getDecorView().animate().scaleX(0f).scaleY(0f).setDuration(150).setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getWindow().getDecorView() != null)
                                FreshSortDialog.super.dismiss();
                            anchorView = null;
                        }
                    });
        } else {
            super.dismiss();
        }
    }
}
