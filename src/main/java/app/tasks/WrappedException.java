/*
 * Unchecked RuntimeException that carries another Throwable only as its cause.
 */
package app.tasks;

public final class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
