// Stand-in for the work library's Result.retry(): the outcome of a worker that asks to run again.
package work;

public final class RetryResult {
}
