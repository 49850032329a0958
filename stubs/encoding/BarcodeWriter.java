// Stand-in for zxing's Writer as the callers spell it: encodes contents into a bit matrix.
package encoding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;

public interface BarcodeWriter {
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, EnumMap hints);
}
