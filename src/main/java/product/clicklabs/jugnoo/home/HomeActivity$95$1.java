package product.clicklabs.jugnoo.home;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

class HomeActivity$95$1 implements Runnable {
    final HomeActivity$95 this$1;

    HomeActivity$95$1(HomeActivity$95 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        try {
            // The loading dialog is shown only when the caller asked for a message;
            // HomeActivity$95$2 dismisses it.
            if (this.this$1.val$showMessage) {
                DialogPopup.showLoadingDialog(this.this$1.homeActivity,
                        this.this$1.homeActivity.getString(R.string.searching_for_driver));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
