package product.clicklabs.jugnoo.home;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

class UserStatusLoadingRunnable implements Runnable {
    final UserStatusTask task;

    UserStatusLoadingRunnable(UserStatusTask task) {
        this.task = task;
    }

    public void run() {
        try {
            // The loading dialog is shown only when the caller asked for a message;
            // UserStatusResultRunnable dismisses it.
            if (this.task.showMessage) {
                DialogPopup.showLoadingDialog(this.task.homeActivity,
                        this.task.homeActivity.getString(R.string.searching_for_driver));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
