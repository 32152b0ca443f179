/*
 * Stand-in for the QR-code scan screen (com.google.zxing.activity.MipCaptureActivity) of a zxing
 * scanner module, which no registry serves. There is no camera here: the screen closes at once
 * with no result.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/** The scan screen: closes with RESULT_CANCELED, as when the user backs out without a scan. */
public class MipCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
