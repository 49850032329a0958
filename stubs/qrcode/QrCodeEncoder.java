// Stand-in for a QR code encoder library that is not served: it hands the text on to zxing core's
// QRCodeWriter and draws the matrix into a bitmap.
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class QrCodeEncoder {
    public final String contents;
    public final int dimension;

    public QrCodeEncoder(String contents, Bundle bundle, String type, int dimension) {
        this.contents = contents;
        this.dimension = dimension;
    }

    /** Encodes the contents as a square QR code bitmap of the given dimension. */
    public Bitmap encodeAsBitmap() throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
