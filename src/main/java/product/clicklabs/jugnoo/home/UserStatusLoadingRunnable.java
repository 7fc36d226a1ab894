package product.clicklabs.jugnoo.home;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

class UserStatusLoadingRunnable implements Runnable {
    final UserStatusTask this$1;

    UserStatusLoadingRunnable(UserStatusTask this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        try {
            // The loading dialog is shown only when the caller asked for a message;
            // UserStatusResultRunnable dismisses it.
            if (this.this$1.val$showMessage) {
                DialogPopup.showLoadingDialog(this.this$1.homeActivity,
                        this.this$1.homeActivity.getString(R.string.searching_for_driver));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
