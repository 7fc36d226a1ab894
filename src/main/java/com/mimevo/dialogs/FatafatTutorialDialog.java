/*
 * Shows a dimmed, full-width dialog that lists tutorial entries in a vertical RecyclerView and
 * closes on back, an outside touch or the cross image. The constructor builds the dialog window
 * before attaching the adapter, because the RecyclerView reference is only obtained while the
 * window is set up. After that, showDialog can be called any number of times.
 */
package com.mimevo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.FatafatTutorialAdapter;
import com.mimevo.datastructure.FatafatTutorialData;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;

public class FatafatTutorialDialog {

    private Context context;
    private Dialog dialog;
    private RecyclerView recyclerView;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter works on
     * that list.
     */
    private ArrayList<FatafatTutorialData> tutorialList = new ArrayList<>();

    interface DialogCallback {

    }

    /**
     * setupDialog must run before setupRecycler, or recyclerView would still be null when the
     * adapter is set.
     */
    public FatafatTutorialDialog(Context context, ArrayList<FatafatTutorialData> list) {
        this.context = context;
        this.tutorialList = list;
        setupDialog();
        setupRecycler();
    }

    private void setupDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_fatafat_tutorial);

        // The width spans the screen, and dimAmount 0.6 sets how strongly the screen behind
        // darkens once FLAG_DIM_BEHIND is added.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.6f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Both lookups search the dialog's layout, so they must follow setContentView.
        ImageView crossImage = dialog.findViewById(R.id.img_cross);
        recyclerView = dialog.findViewById(R.id.recycler_oc_pages);

        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void setupRecycler() {
        FatafatTutorialAdapter adapter = new FatafatTutorialAdapter(context, tutorialList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void showDialog() {
        // Showing is skipped while the dialog is already visible, so repeated calls have no effect
        // until it is dismissed.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
