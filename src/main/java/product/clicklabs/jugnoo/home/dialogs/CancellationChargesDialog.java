package product.clicklabs.jugnoo.home.dialogs;

/** The cancellation charges notice; its host learns when cancel is tapped. */
public class CancellationChargesDialog {

    public interface Callback {
        void onCancelClicked();
    }
}
