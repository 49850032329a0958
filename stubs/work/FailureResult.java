// Stand-in for the work library's Result.failure(): the outcome of a worker that failed.
package work;

public final class FailureResult {
}
