// Stand-in for a library's process-wide registry; callers use its single instance.
package registry;

public final class Registry {
    public static final Registry INSTANCE = new Registry();
}
