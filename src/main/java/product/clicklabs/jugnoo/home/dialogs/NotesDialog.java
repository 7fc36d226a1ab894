/*
 * Shows an editable notes dialog filled with the current notes and passes the trimmed text to
 * NotesCallback on submit. Each show2 call builds a new Dialog. Blank input shows a toast and
 * keeps the dialog open. The notes field is overwritten on every submit attempt, so a later show2
 * on the same instance starts from the last trimmed text, not the text first passed in. Tapping
 * the outer layout, the close icon, the back button or outside the window closes the dialog
 * without notifying the callback.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class NotesDialog {
    private final String TAG = NotesDialog.class.getSimpleName();
    private Dialog dialog = null;
    private Context context;
    private NotesCallback callback;
    private String notes;

    public interface NotesCallback {
        void onNotesSaved(String notes);
    }

    public NotesDialog(Context context, String notes, NotesCallback callback) {
        this.context = context;
        this.callback = callback;
        this.notes = notes;
    }

    /**
     * The window resizes while the input has focus, so the keyboard does not cover it, and pans
     * once focus leaves.
     */
    private void onFocusChanged(View view, boolean hasFocus){
        if(hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Trims before checking, so "  hi  " is saved as "hi". "   " becomes empty and only triggers
     * the error toast.
     */
    private void onSubmit(EditText editText, View view){
        notes = editText.getText().toString().trim();
        if(TextUtils.isEmpty(notes)){
            Toast.makeText(context, context.getString(R.string.empty_notes_error),
                    Toast.LENGTH_SHORT).show();
        } else{
            callback.onNotesSaved(notes);
            dialog.dismiss();
        }
    }

    private void onCloseClicked(View view){
        if(dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The dialog must come from this method before the private handlers run, because they all use
     * the dialog field. Exceptions are printed, and the instance is returned either way.
     */
    public NotesDialog show2(final ProductType productType){
        try {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_notes);
            dialog.setOnDismissListener(dialogInterface -> onDismissed(dialogInterface));
            RelativeLayout rlMain = (RelativeLayout) dialog.findViewById(R.id.rlMain);
            new ASSL(context, rlMain, 1134, 720, false);
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            LinearLayout relative = (LinearLayout) dialog.findViewById(R.id.linear);
            Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
            TextView tvHeading = dialog.findViewById(R.id.tvHeading);
            tvHeading.setTypeface(Fonts.getMediumTypeface(context));
            EditText et = (EditText) dialog.findViewById(R.id.etNotesInput);

            // Fills in the saved notes and moves the cursor to the end of the text.
            if(!TextUtils.isEmpty(notes)) {
                et.setText(this.notes);
                et.setSelection(et.getText().toString().length());
            }

            et.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
            et.setTypeface(Fonts.getRegularTypeface(context));
            btnSubmit.setTypeface(Fonts.getMediumTypeface(context));
            btnSubmit.setOnClickListener(view -> onSubmit(et, view));
            ImageView icCloseNotesDialog = dialog.findViewById(R.id.close_notes_dialog_iv);
            // The close icon is looked up by id and null-checked, so a layout without it still
            // works.
            if (icCloseNotesDialog != null)
                icCloseNotesDialog.setOnClickListener(view -> onCloseClicked(view));

            // A tap on the outer layout closes the dialog. The inner layout gets a do-nothing
            // listener so taps on the card are consumed there instead of reaching the outer
            // layout.
            rlMain.setOnClickListener(view -> onCancelClicked(view));
            relative.setOnClickListener(view -> onNoOpClick(view));
            if(!TextUtils.isEmpty(notes)) {
                et.setText(this.notes);
                et.setSelection(et.getText().toString().length());
            }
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
