/*
 * Builds the exponent and logarithm tables once, then multiplies by adding logarithms and inverts
 * by negating one, modulo size - 1. Zero has no logarithm and is handled apart in both.
 */
package app.wrapper;

/** Arithmetic in GF(size) built from a primitive polynomial, with log/antilog tables. */
public final class GaloisField {
    public static final GaloisField DEFAULT = new GaloisField(0x011D, 256, 0);

    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int generatorBase;
    public final Polynomial zero;
    public final Polynomial one;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            // Doubling past the field size reduces by the primitive polynomial. For DEFAULT, 128
            // doubles to 256, and (256 ^ 0x011D) & 255 gives expTable[8] = 29.
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Stops one short: with a primitive polynomial expTable[size - 1] is 1 again, which would
        // overwrite logTable[1]. logTable[0] stays 0 and is never read for a zero operand.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new Polynomial(this, new int[]{0});
        this.one = new Polynomial(this, new int[]{1});
    }

    /** coefficient * x^degree */
    public Polynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new Polynomial(this, coefficients);
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - 1 - logTable[a]];
    }
}
