package product.clicklabs.jugnoo.rentals.qrscanner;

import com.journeyapps.barcodescanner.CaptureActivity;

/** Scans a rental vehicle's QR code; the result goes back to the screen that started the scan. */
public class ScannerActivity extends CaptureActivity {
}
