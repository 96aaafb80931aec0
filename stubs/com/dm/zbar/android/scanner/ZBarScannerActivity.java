// Stand-in for the ZBar camera scanner (a device; not on Maven Central): there is no camera, so it returns RESULT_CANCELED.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.os.Bundle;

public class ZBarScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Always cancels, unlike the real scanner, which returns RESULT_OK with SCAN_RESULT after
		// a scan.
		setResult(RESULT_CANCELED);
		finish();
	}
}
