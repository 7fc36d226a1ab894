package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import product.clicklabs.jugnoo.retrofit.OfferingsVisibilityResponse;

/** The floating button menu of the delivery home (switch between the offerings). */
public class FABViewTest {

    /** The menu of the button: open or closed. */
    public static class Menu {
        private final View view;
        private boolean opened;

        Menu(View view) {
            this.view = view;
        }

        public boolean isOpened() {
            return opened;
        }

        public void close(boolean animate, boolean fromUser) {
            opened = false;
        }

        public void toggle() {
            opened = !opened;
        }
    }

    private final Activity activity;
    private final View fabView;
    public final Menu menu;

    public FABViewTest(Activity activity, View fabView) {
        this.activity = activity;
        this.fabView = fabView;
        this.menu = new Menu(fabView);
        fabView.setOnClickListener(v -> menu.toggle());
    }

    public View getFabView() {
        return fabView;
    }

    public void setFabVisibility(int visibility) {
        fabView.setVisibility(visibility);
    }

    public boolean isMenuOpened() {
        return menu.isOpened();
    }

    public void setMenuOpened(boolean opened) {
        if (!opened) {
            menu.close(false, false);
        } else if (!menu.isOpened()) {
            menu.toggle();
        }
    }

    /** Lifts the button above the bottom bar by this many pixels. */
    public void setBottomMargin(float bottomMargin) {
        if (fabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) fabView.getLayoutParams()).bottomMargin = (int) bottomMargin;
            fabView.requestLayout();
        }
    }

    /** True when the offerings shown changed, so the side menu is redrawn; the data names none. */
    public boolean setOfferingsVisibility(OfferingsVisibilityResponse.OfferingsVisibilityData data) {
        return false;
    }
}
