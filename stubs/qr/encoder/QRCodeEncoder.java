// Stand-in for a QR code encoder library (not served): ExhibitorListing only holds a field of this type.
package qr.encoder;

public class QRCodeEncoder {
}
