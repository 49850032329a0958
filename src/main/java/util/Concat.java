/*
 * Joins two strings with +, so a null operand becomes the text "null".
 */
package util;

public final class Concat {
    public static String concat(String first, String second) {
        return first + second;
    }
}
