// Stand-in for a library's Preconditions.checkNotNull.
package checks;

public final class Checks {
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
