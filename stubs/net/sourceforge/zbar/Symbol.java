// Stand-in for ZBar's Symbol (the camera scanner, a device; not on Maven Central): only the QR code type.
package net.sourceforge.zbar;

public class Symbol {
	public static final int QRCODE = 64;
}
