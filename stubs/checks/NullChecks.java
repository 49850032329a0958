// Stand-in for the tasks library's Preconditions.checkNotNull.
package checks;

public final class NullChecks {
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
