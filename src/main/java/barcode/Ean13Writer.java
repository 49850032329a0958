/*
 * Passes encode calls unchanged to a zxing EAN13Writer created with each instance, so zxing's own
 * checks on format and contents apply.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.EnumMap;

/** Hands EAN-13 encoding on to zxing's EAN13Writer. */
public final class Ean13Writer {
    private final EAN13Writer writer = new EAN13Writer();

    public Ean13Writer(int kind) {
    }

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, EnumMap hints) {
        return writer.encode(contents, format, width, height, hints);
    }
}
