// Stand-in for the ZBar scanner library's constants (a camera scanner, a device; not on Maven Central).
package com.dm.zbar.android.scanner;

public interface ZBarConstants {
	public static final String SCAN_MODES = "SCAN_MODES";
	public static final String SCAN_RESULT = "SCAN_RESULT";
}
