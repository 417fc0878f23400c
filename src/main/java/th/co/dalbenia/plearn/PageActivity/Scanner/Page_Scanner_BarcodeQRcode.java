/*
 * Scans a barcode or QR code with the camera and returns its text to the caller. On Android 6.0
 * and later the camera permission is requested first, and the ZXingScannerView is added only once
 * it is granted; older versions start straight away. The camera runs between onResume and onPause.
 * The first decoded result is returned with RESULT_OK as the "code" extra, and then the activity
 * finishes.
 */
package th.co.dalbenia.plearn.PageActivity.Scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.shiftright.co.th.plearn.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class Page_Scanner_BarcodeQRcode extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    /**
     * True between onResume and onPause; the permission callback uses it to tell whether onResume
     * already ran while no scanner view existed.
     */
    private boolean mResumed;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA_QR_SCAN = 86;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_scanner);

        // Below API 23 the permission is granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                this.requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA_QR_SCAN);
            } else {
                startQRscan();
            }
        }else {
            startQRscan();
        }
    }

    void startQRscan() {
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(Page_Scanner_BarcodeQRcode.this);   // Programmatically initialize the scanner view
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        contentFrame.addView(mScannerView); // Add the scanner view to the content frame
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA_QR_SCAN:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // success, go ahead and call next step
                    startQRscan();
                    // Start the camera right away only if already resumed. Otherwise onResume
                    // starts the view just created.
                    if (mResumed) {
                        mScannerView.startCamera();
                    }
                } else {

                    // Permission denied, close the scanner.
                    finish();

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions,
                        grantResults);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        // mScannerView is null until permission is granted, so the first onResume may have no
        // camera to start.
        if (mScannerView != null) {
            mScannerView.startCamera();          // Start camera on resume
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (mScannerView != null) {
            mScannerView.stopCamera();           // Stop camera on pause
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Return the scanned code to the caller
        String qrCode = rawResult.getText();

        // The launching intent is reused, so any extras the caller sent come back alongside
        // "code".
        Intent returnIntent = getIntent();
        returnIntent.putExtra("code", qrCode);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
