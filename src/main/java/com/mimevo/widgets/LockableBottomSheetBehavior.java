/*
 * Bottom sheet behaviour whose touch and nested-scroll handling can be switched off at run time
 * through one flag. While locked, each overridden callback returns false or returns without
 * calling the parent, so the sheet neither intercepts touches nor starts, consumes or flings
 * nested scrolls. While unlocked, every call goes to BottomSheetBehavior unchanged. Setting the
 * flag does not move the sheet or change its state.
 */
package com.mimevo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {


    /**
     * Default constructor for instantiating BottomSheetBehaviors.
     */
    public LockableBottomSheetBehavior() {
    }

    /**
     * Default constructor for inflating BottomSheetBehaviors from layout.
     *
     * @param context The {@link Context}.
     * @param attrs   The {@link AttributeSet}.
     */
    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts unlocked, so a behaviour inflated from layout acts as a plain bottom sheet until
     * setLocked(true) is called.
     */
    private boolean locked = false;

    /**
     * Disable or enable this view's behavior.
     *
     * @param locked true to lock, false to unlock
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        // Because of the short-circuit, the parent never sees any touch event while the sheet is
        // locked.
        return !locked && super.onInterceptTouchEvent(coordinatorLayout, child, event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        return !locked && super.onTouchEvent(coordinatorLayout, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                     View directTargetChild, View target, int nestedScrollAxes, int type) {
        return !locked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                  View target, int type) {
        // If the lock is set partway through a scroll, the parent got the start but will not get
        // this stop.
        if (!locked)
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        // Leaving consumed untouched means the scrolling child keeps the whole dy while the sheet
        // is locked.
        if (!locked)
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        // Returning false leaves the fling to the scrolling child instead of letting the sheet
        // settle.
        return !locked && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
