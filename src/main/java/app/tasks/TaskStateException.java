/*
 * Unchecked IllegalStateException subtype, built empty or with a message and cause; its static
 * code is 0.
 */
package app.tasks;

public final class TaskStateException extends IllegalStateException {
    public static final int code = 0;

    public TaskStateException() {}

    public TaskStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
