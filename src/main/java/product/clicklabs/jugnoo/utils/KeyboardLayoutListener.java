/*
 * Decides on each global layout pass, from the window's visible frame, whether the soft keyboard
 * is showing. It calls the handler only when that answer changes. It has to be added to a
 * ViewTreeObserver to receive passes. setKeyboardDetection(false) makes passes be ignored without
 * resetting the last known state.
 */
package product.clicklabs.jugnoo.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view's visible height and reports when the soft keyboard opens or closes,
 * while detection is on.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardStateHandler {
        void onKeyboardOpened();

        void onKeyboardClosed();
    }

    private final View rootView;
    private final KeyBoardStateHandler keyBoardStateHandler;
    private boolean keyboardDetection = true;
    /**
     * Starts false, so a first pass with the keyboard already up reports it as opened.
     */
    private boolean keyboardOpen;

    public KeyboardLayoutListener(View rootView, View resizeView, KeyBoardStateHandler keyBoardStateHandler) {
        this.rootView = rootView;
        this.keyBoardStateHandler = keyBoardStateHandler;
    }

    public void setKeyboardDetection(boolean keyboardDetection) {
        this.keyboardDetection = keyboardDetection;
    }

    @Override
    public void onGlobalLayout() {
        if (!keyboardDetection) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // Open means more than 15% of the root height lies below the visible frame. On a 2000 px
        // root, a visible bottom of 1600 leaves 400 > 300, so the keyboard counts as open.
        boolean open = screenHeight - visible.bottom > screenHeight * 0.15;
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (open) {
                keyBoardStateHandler.onKeyboardOpened();
            } else {
                keyBoardStateHandler.onKeyboardClosed();
            }
        }
    }
}
