// Stand-in for a QR code encoder library (not on Maven Central): ExhibitorListing only holds a field of this type.
package qr.encoder;

public class QRCodeEncoder {
}
