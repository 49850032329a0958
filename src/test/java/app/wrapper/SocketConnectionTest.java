/*
 * Tests SocketConnection as a Reed-Solomon decoder over GaloisField.DEFAULT and as a UPC-A encoder
 * built on Ean13Writer. Codewords are built here by polynomial division, changed at seeded random
 * positions, and compared with the original after decoding in place.
 */
package app.wrapper;

import static org.junit.Assert.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCAWriter;

import barcode.Ean13Writer;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class SocketConnectionTest {
    private static final GaloisField F = GaloisField.DEFAULT;
    private final SocketConnection rs = new SocketConnection(F, 0);
    private final SocketConnection upc = new SocketConnection(new Ean13Writer(0), 0);

    /** data followed by ec check symbols: the remainder of data*x^ec by the product of (x - a^i). */
    private static int[] codeword(int[] data, int ec) {
        Polynomial g = F.one;
        for (int i = 0; i < ec; i++) {
            // Each factor is x + a^(i + generatorBase), which equals x - a^(i + generatorBase)
            // because subtraction is XOR; g stays monic.
            g = g.multiply(new Polynomial(F, new int[]{1, F.expTable[i + F.generatorBase]}));
        }
        Polynomial r = new Polynomial(F, data).multiplyByMonomial(ec, 1);
        // Long division: each step cancels r's leading term, which works because g's leading
        // coefficient is 1, and the zero check ends the loop once nothing is left. For 20 data and
        // 10 check symbols, r starts at degree at most 29 and ends below 10.
        while (!r.isZero() && r.degree() >= g.degree()) {
            r = r.addOrSubtract(g.multiplyByMonomial(r.degree() - g.degree(), r.getCoefficient(r.degree())));
        }
        int[] out = Arrays.copyOf(data, data.length + ec);
        // Remainder terms fill from the end. Higher check positions that the remainder does not
        // reach keep the zeros copyOf padded in.
        for (int i = 0; i <= r.degree(); i++) {
            out[out.length - 1 - i] = r.getCoefficient(i);
        }
        return out;
    }

    /** A codeword of 20 data and 10 check symbols with `errors` distinct symbols changed. */
    private static int[][] corrupted(long seed, int errors) {
        Random random = new Random(seed);
        int[] data = new int[20];
        for (int i = 0; i < data.length; i++) {
            data[i] = random.nextInt(256);
        }
        int[] sent = codeword(data, 10);
        int[] received = sent.clone();
        for (int n = 0; n < errors; ) {
            int at = random.nextInt(received.length);
            // Only untouched positions change, so exactly `errors` distinct symbols differ. XOR
            // with 1 to 255 always alters the value.
            if (received[at] == sent[at]) {
                received[at] ^= 1 + random.nextInt(255);
                n++;
            }
        }
        return new int[][]{sent, received};
    }

    @Test
    public void decodeCorrectsUpToHalfTheCheckSymbols() throws ReedSolomonException {
        for (int errors = 0; errors <= 5; errors++) {
            // The seed equals the error count, so each case repeats exactly. Five errors is half
            // of the 10 check symbols.
            int[][] pair = corrupted(errors, errors);
            // decode repairs the array in place, so the received array is compared straight to the
            // sent one.
            rs.decode(pair[1], 10);
            assertArrayEquals(pair[0], pair[1]);
        }
    }

    @Test
    public void decodeRefusesTooManyErrors() {
        int[] received = corrupted(1, 8)[1];
        // 8 errors exceed the 5 that 10 check symbols can correct.
        assertThrows(ReedSolomonException.class, () -> rs.decode(received, 10));
    }

    @Test
    public void encodeAddsUpcACheckDigit() {
        BitMatrix expected = new UPCAWriter().encode("036000291452", BarcodeFormat.UPC_A, 200, 80, null);
        // The 11-digit input must come out identical to UPCAWriter's matrix for the 12-digit
        // string, which has the check digit appended, at the requested 200 by 80.
        BitMatrix matrix = upc.encode("03600029145", BarcodeFormat.UPC_A, 200, 80, null);
        assertEquals(200, matrix.getWidth());
        assertEquals(80, matrix.getHeight());
        assertEquals(expected, matrix);
    }

    @Test
    public void encodeTakesTwelveDigitsAsGiven() {
        BitMatrix expected = new UPCAWriter().encode("036000291452", BarcodeFormat.UPC_A, 200, 80, null);
        assertEquals(expected, upc.encode("036000291452", BarcodeFormat.UPC_A, 200, 80, null));
    }

    @Test
    public void encodeRefusesOtherLengthsAndFormats() {
        Exception length = assertThrows(IllegalArgumentException.class, () -> upc.encode("0360002914", BarcodeFormat.UPC_A, 200, 80, null));
        assertEquals("Requested contents should be 11 or 12 digits long, but got 10", length.getMessage());
        Exception format = assertThrows(IllegalArgumentException.class, () -> upc.encode("036000291452", BarcodeFormat.EAN_13, 200, 80, null));
        assertEquals("Can only encode UPC-A, but got EAN_13", format.getMessage());
    }
}
