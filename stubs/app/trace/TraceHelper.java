// Stand-in for an inlined trace helper of a library; callers read its marker before tracing.
package app.trace;

public final class TraceHelper {
    public static int marker;
}
