/*
 * Concatenates three strings; a null argument becomes the text "null".
 */
package format;

public final class Joiner {
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
