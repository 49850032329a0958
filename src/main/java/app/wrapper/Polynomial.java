/*
 * Immutable polynomials over a GaloisField. Coefficients are stored leading term first with
 * leading zeros stripped, so degree and isZero can read the array's first entry. Addition and
 * subtraction are both XOR, and products use the field's table multiply.
 */
package app.wrapper;

import java.util.Arrays;

/** Polynomial over a GaloisField; coefficients run from the highest degree down to x^0. */
public final class Polynomial {
    private final GaloisField field;
    private final int[] coefficients;

    public Polynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        // Keeps at least one entry, so an all-zero array becomes {0}, the zero polynomial of
        // degree 0.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.coefficients = Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    public int getCoefficient(int degree) {
        // Counts from the end: for {3, 0, 5}, getCoefficient(0) is 5 and getCoefficient(2) is 3.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        int result = 0;
        for (int coefficient : coefficients) {
            // Horner's rule, with XOR as the field addition.
            result = field.multiply(a, result) ^ coefficient;
        }
        return result;
    }

    public Polynomial addOrSubtract(Polynomial other) {
        int[] small = coefficients;
        int[] large = other.coefficients;
        if (small.length > large.length) {
            small = other.coefficients;
            large = coefficients;
        }
        int[] sum = large.clone();
        // Aligns the constant ends. {1, 2, 3} plus {4, 5} has offset 1 and gives {1, 2^4, 3^5} =
        // {1, 6, 6}; leading terms that cancel are stripped by the constructor.
        int offset = large.length - small.length;
        for (int i = 0; i < small.length; i++) {
            sum[offset + i] ^= small[i];
        }
        return new Polynomial(field, sum);
    }

    public Polynomial multiply(Polynomial other) {
        if (isZero() || other.isZero()) {
            return field.zero;
        }
        int[] product = new int[coefficients.length + other.coefficients.length - 1];
        for (int i = 0; i < coefficients.length; i++) {
            for (int j = 0; j < other.coefficients.length; j++) {
                product[i + j] ^= field.multiply(coefficients[i], other.coefficients[j]);
            }
        }
        return new Polynomial(field, product);
    }

    public Polynomial multiplyByScalar(int scalar) {
        return multiplyByMonomial(0, scalar);
    }

    /** this * coefficient * x^degree */
    public Polynomial multiplyByMonomial(int degree, int coefficient) {
        if (coefficient == 0) {
            return field.zero;
        }
        // The extra slots at the low end stay 0, which shifts every term up by degree.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new Polynomial(field, product);
    }
}
