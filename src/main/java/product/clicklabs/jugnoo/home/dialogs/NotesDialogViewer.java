/*
 * Shows saved notes read-only in a dialog that scrolls long text. Each show call builds a new
 * Dialog. The dialog closes through the close icon, a tap on the outer layout, the back button or
 * a tap outside the window. The viewer callback interface declares no methods, so nothing is
 * reported back.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Fonts;

public class NotesDialogViewer {
    private final String TAG = NotesDialogViewer.class.getSimpleName();
    private Dialog dialog = null;
    private Context context;
    private NotesViewerCallback callback;
    /**
     * Set once in the constructor; show only reads it.
     */
    private String notes;

    public interface NotesViewerCallback {

    }

    public NotesDialogViewer(Context context, String notes, NotesViewerCallback callback) {
        this.context = context;
        this.callback = callback;
        this.notes = notes;
    }

    private void onCloseClicked(View view){
        if(dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Exceptions while building the dialog are printed, and the same instance is returned for
     * chaining.
     */
    public NotesDialogViewer show() {
        try {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_notes_viewer);
            dialog.setOnDismissListener(dialogInterface -> onDismissed(dialogInterface));
            RelativeLayout mRelativeLayout = (RelativeLayout) dialog.findViewById(R.id.rlMain);
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            LinearLayout relative = (LinearLayout) dialog.findViewById(R.id.linear);
            TextView tvHeading = dialog.findViewById(R.id.tvHeading);
            tvHeading.setTypeface(Fonts.getMediumTypeface(context));
            TextView tvNotesView = dialog.findViewById(R.id.notes_tv);
            // Null or empty notes leave the text view with whatever text the layout defines.
            if(!TextUtils.isEmpty(notes)) {
                tvNotesView.setText(this.notes);
            }
            tvNotesView.setTypeface(Fonts.getRegularTypeface(context));
            // Makes the text view scroll its own content, so long notes stay inside the dialog.
            tvNotesView.setMovementMethod(new ScrollingMovementMethod());
            ImageView icCloseNotesDialog = (ImageView) dialog.findViewById(R.id.close_notes_dialog_iv);
            // The close icon is optional in the layout and is wired only when it is found.
            if (icCloseNotesDialog != null)
                icCloseNotesDialog.setOnClickListener(view -> onCloseClicked(view));

            // A tap on the outer layout closes the dialog. The inner layout's do-nothing listener
            // consumes taps on the content so they do not reach the outer layout.
            mRelativeLayout.setOnClickListener(view -> onCancelClicked(view));
            relative.setOnClickListener(view -> onNoOpClick(view));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    private static void onDismissed(DialogInterface dialogInterface) {
    }

    private void onCancelClicked(View view){
        dialog.dismiss();
    }

    private static void onNoOpClick(View view) {
    }
}
