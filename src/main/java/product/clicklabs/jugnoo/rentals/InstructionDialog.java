/*
 * Shows a paged dialog of bike-rental instructions and then starts a QR scan through ZXing's
 * IntentIntegrator, with ScannerActivity as the capture screen. The pages come from the
 * instructions of the region in Data.autoData whose ride type is BIKE_RENTAL. They are wrapped in
 * InstructionDialogModel objects and handed to InstructionDialogAdapter inside a ViewPager with a
 * circle indicator. A static flag, set once the dialog is shown, makes every later call skip the
 * dialog and open the scanner directly for as long as the class stays loaded.
 */
package product.clicklabs.jugnoo.rentals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.rentals.qrscanner.ScannerActivity;

public class InstructionDialog {

    // Once the instructions have been shown, later calls go straight to the scanner
    public static boolean instructionShown;

    public static void showInstructions(final Activity activity) {

        // After the first showing, the dialog is bypassed entirely.
        if (instructionShown) {
            new IntentIntegrator(activity).setCaptureActivity(ScannerActivity.class).initiateScan();
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.instruction_dialog_layout);

        List<InstructionDialogModel> list = new ArrayList<>();
        List<Region.Instructions> instructions = null;

        List<Region> regionList = Data.autoData.getRegions();

        // If several regions carry the bike-rental ride type, the last one's instructions win. If
        // none does, instructions stays null and the pager gets an empty list.
        for (int i = 0; i < regionList.size(); i++) {
            if (regionList.get(i).getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
               instructions = regionList.get(i).getInstructions();
            }
        }

        if(instructions != null){
            for (int i = 0; i < instructions.size(); i++) {
                String title = instructions.get(i).getTitle();
                String icon = instructions.get(i).getImage();
                String description = instructions.get(i).getDescription();
                list.add(new InstructionDialogModel(title, icon, description));

            }
        }

        final ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);


        Button whiteButton = (Button) dialog.findViewById(R.id.whiteButton);
        Button blueButton = (Button) dialog.findViewById(R.id.blueButton);

        ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_button);

        // Closing dismisses without scanning, but the flag is still set, so the next call goes
        // straight to the scanner.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        whiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances one page, or on the last page dismisses and scans. For example, with 3
                // pages on index 2, 2 + 1 == 3, so the scanner opens.
                if (pager.getCurrentItem() + 1 == pager.getAdapter().getCount()) {
                    dialog.dismiss();
                    new IntentIntegrator(activity).setCaptureActivity(ScannerActivity.class).initiateScan();

                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });

        // Skips any remaining pages and opens the scanner at once.
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new IntentIntegrator(activity).setCaptureActivity(ScannerActivity.class).initiateScan();

            }
        });

        InstructionDialogAdapter adapter = new InstructionDialogAdapter(activity, list);

        // Centers the window, makes its background transparent and stretches it to full screen, so
        // only the layout's own content is drawn.
        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        pager.setAdapter(adapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(pager);
        final CirclePageIndicator finalCircleIndicator = circlePageIndicator;
        finalCircleIndicator.setCurrentItem(pager.getCurrentItem());
        // Keeps the indicator dot in step with each page the user settles on.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                finalCircleIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        dialog.show();

        // Set right after show, whatever way the dialog is later dismissed.
        instructionShown = true;

    }
}
