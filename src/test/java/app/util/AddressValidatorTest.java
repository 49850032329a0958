/*
 * Checks one valid address and a set of strings that parse must reject.
 */
package app.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class AddressValidatorTest {
    @Test
    public void dottedAddressParses() {
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 0, 25}, AddressValidator.parse("192.168.0.25"));
    }

    @Test
    public void malformedAddressesGiveNull() {
        // The trailing and doubled dots yield empty parts, which split keeps because of its -1
        // limit; the leading space fails the digit check.
        for (String bad : new String[]{"", "1.2.3", "1.2.3.4.5", "1.2.3.256", "a.b.c.d", "1.2.3.x", "1..2.3", "1.2.3.4.", " 1.2.3.4"}) {
            assertNull(bad, AddressValidator.parse(bad));
        }
    }
}
