/*
 * Checked exception that the Reed-Solomon decoder throws when received data cannot be corrected.
 */
package app.wrapper;

public final class ReedSolomonException extends Exception {

  public ReedSolomonException(String message) {
    super(message);
  }
}
